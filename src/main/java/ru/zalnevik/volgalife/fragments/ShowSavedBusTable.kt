/*
 * A suspend block that renders the cached savedJSONBus string through parseTransport. It then
 * hides the no-internet view, shows the container and pops a short "offline schedule" toast.
 */
package ru.zalnevik.volgalife.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope

import ru.zalnevik.volgalife.R

internal class ShowSavedBusTable(
    private val schedule: RequestSchedule
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        schedule.parseTransport(savedJSONBus)
        try {
            // This runs after parsing, so it hides the no-internet view even if parseTransport had
            // just shown it.
            schedule.activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
            schedule.activity.findViewById<LinearLayout>(R.id.transportcontainer).visibility = View.VISIBLE
            Toast.makeText(schedule.context, "Оффлайн расписание", Toast.LENGTH_SHORT).show()
        } catch (e: Exception){}
    }
}
