/*
 * Shows the transport container again and hides the progress bar, undoing
 * RequestScheduleGetTransportClosure1x1; like it, this throws if activity is null and skips the
 * view changes when the view is gone.
 */
package ru.zalnevik.volgalife

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope

internal class RequestScheduleGetTransportClosure1x5(private val schedule: RequestSchedule) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        schedule.activity!!.view?.findViewById<LinearLayout>(R.id.transportcontainer)?.visibility =
            View.VISIBLE
        schedule.activity!!.view?.findViewById<ProgressBar>(R.id.transportbar)?.visibility =
            View.GONE
    }
}
