/*
 * Downloads the schedule for variant in one blocking UTF-8 read and stores the text in getjson;
 * variant is appended unencoded, and network errors propagate to the caller.
 */
package ru.zalnevik.volgalife

import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class RequestScheduleGetTransportClosure1x2(
    private val getjson: AtomicReference<String?>,
    private val schedule: RequestSchedule,
    private val variant: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        getjson.set(URL(schedule.context.resources.getString(R.string.api_url)+"getTransport.php?type="+variant+"&v="+schedule.context.resources.getString(R.string.cver)).readText(
            Charsets.UTF_8))
    }
}
