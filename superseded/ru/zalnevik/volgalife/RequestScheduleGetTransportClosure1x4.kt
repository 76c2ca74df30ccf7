/*
 * Asks showTransport to reveal the no-internet image, which does nothing if the screen's view is
 * already gone.
 */
package ru.zalnevik.volgalife

import kotlinx.coroutines.CoroutineScope

internal class RequestScheduleGetTransportClosure1x4(private val schedule: RequestSchedule) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        schedule.showTransport("nointernet")
    }
}
