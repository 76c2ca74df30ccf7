/*
 * Parses a JSON array of transport groups and rebuilds the transport list on the main thread. Each
 * group is [title, rows] and each row is [title, value, value], passed to schedule.showTransport
 * in order as grouptitle, rasptitle and rasp entries. If the text is not valid JSON or a group
 * lacks that shape, showTransport("nointernet") runs and nocontent is cleared.
 */
package ru.zalnevik.volgalife

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

internal class RequestScheduleParseTransportClosure(
        private val getjson: String,
        private val schedule: RequestSchedule,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {

            // Parsing happens before switching to Main, so a malformed string throws here before
            // any view is touched.
            val json = JSONArray(getjson)

            withContext(Dispatchers.Main) {
                val nointernet = schedule.activity!!.view?.findViewById<View>(R.id.nointernet) as? ImageView
                nointernet?.visibility = View.GONE

                (schedule.activity!!.view?.findViewById<View>(R.id.transportcontainer) as? LinearLayout)?.removeAllViews()

                // For example, [["Bus",[["Route 1","8:00","9:00"]]]] yields one grouptitle call,
                // one rasptitle call and one rasp call.
                for (i in 0 until json.length()) {
                    val group = json.getJSONArray(i)
                    val rasp = group.getJSONArray(1)
                    schedule.showTransport("grouptitle", group.get(0).toString())
                    for (ii in 0 until rasp.length()) {
                        schedule.showTransport("rasptitle", rasp.getJSONArray(ii).get(0).toString())
                        schedule.showTransport("rasp", rasp.getJSONArray(ii).get(1).toString(),
                                rasp.getJSONArray(ii).get(2).toString())
                    }
                }
            }


        } catch (e: JSONException) {
            // A JSONException thrown partway through the loop also lands here, after some entries
            // may already be shown.
            withContext(Dispatchers.Main) {
                schedule.showTransport("nointernet")
            }
            schedule.nocontent = false
        }
    }
}
