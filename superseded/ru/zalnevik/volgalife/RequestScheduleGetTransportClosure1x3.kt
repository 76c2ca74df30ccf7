/*
 * Shows a short toast reading "offline schedule" in Russian, using the schedule's context; it must
 * run on a thread with a Looper.
 */
package ru.zalnevik.volgalife

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class RequestScheduleGetTransportClosure1x3(private val schedule: RequestSchedule) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(
            schedule.context,
            "Оффлайн расписание",
            Toast.LENGTH_SHORT
        ).show()
    }
}
