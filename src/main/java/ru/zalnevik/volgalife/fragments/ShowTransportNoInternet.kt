/*
 * A suspend block that shows the no-internet view and hides the transport container. Any exception
 * from the view lookups is swallowed.
 */
package ru.zalnevik.volgalife.fragments

import android.view.View
import android.widget.LinearLayout

import kotlinx.coroutines.CoroutineScope

import ru.zalnevik.volgalife.R

internal class ShowTransportNoInternet(
    private val schedule: RequestSchedule
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            schedule.activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
            schedule.activity.findViewById<LinearLayout>(R.id.transportcontainer).visibility = View.GONE
        } catch (e: Exception){}
    }
}
