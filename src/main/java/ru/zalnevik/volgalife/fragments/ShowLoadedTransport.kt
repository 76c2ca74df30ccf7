/*
 * A suspend block that passes the current string in the shared holder to parseTransport of the
 * given RequestSchedule.
 */
package ru.zalnevik.volgalife.fragments

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class ShowLoadedTransport(
    private val schedule: RequestSchedule,
    private val getJson: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        schedule.parseTransport(getJson.get())
    }
}
