/*
 * Builds a transport timetable inside the transportcontainer layout of a Transport view, one
 * command at a time. getTransport clears the container and starts a background request, and
 * showTransport then receives command arrays. "grouptitle" adds a heading, "rasptitle" starts a
 * new table kept in tl, and any other command fills that table with rows of JSON cells. Data
 * commands therefore need an earlier "rasptitle", or tl is uninitialized and throws.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class RequestSchedule(var activity: Transport?,val context: Context) {
    /**
     * Each "rasptitle" replaces this, so data rows always land in the newest table.
     */
    private lateinit var tl: TableLayout
    private lateinit var tr: TableRow
    private var counter=1
    var nocontent=true
    /**
     * arr[1] is the heading text or a JSON array string of cells; arr[2], read only by data
     * commands, is the cell count per row.
     */
    internal fun showTransport(vararg arr:String){
        if (activity?.view == null) return // the screen was left before the answer came
        val scale: Float = activity!!.getResources().getDisplayMetrics().density
        // Rounds dp to pixels: at density 2.75, 10 dp gives 27.5+0.5=28 px and 5 dp gives 14.25,
        // truncated to 14.
        var dpAsPixels10 = (10*scale + 0.5f).toInt()
        var dpAsPixels5 = (5*scale + 0.5f).toInt()
        var dpAsPixels0 = (0*scale + 0.0f).toInt()
        if (arr[0]=="nointernet"){
            activity!!.view!!.findViewById<ImageView>(R.id.nointernet).visibility=View.VISIBLE
        }
        else
        if (arr[0]=="grouptitle") {
            val textView = TextView(activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).context)
            textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            textView.text = arr[1]
            textView.setPadding(0,dpAsPixels10,0,dpAsPixels10)
            textView.setTextColor(ContextCompat.getColor(context, R.color.vlife))
            activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).addView(textView)
        }else
        if (arr[0]=="rasptitle") {
            tl = TableLayout(activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).context)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            lp.setMargins(0,0,0,dpAsPixels10)
            tl.layoutParams = lp

            tl.setBackground(ContextCompat.getDrawable(context, R.drawable.around_dark))
            activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).addView(tl)
            if (arr[1].length > 0) {
                val row = TableRow(activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).context)
                row.setPadding(0, dpAsPixels5, 0, dpAsPixels5)
                tl.addView(row)
                val textView = TextView(activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).context)
                textView.layoutParams = TableRow.LayoutParams(dpAsPixels0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                textView.setTextColor(ContextCompat.getColor(context, R.color.vlife))
                textView.setGravity(Gravity.CENTER_HORIZONTAL)
                textView.text = arr[1]
                row.addView(textView)
            }
        }
        else{
            activity!!.view!!.findViewById<ImageView>(R.id.nointernet).visibility=View.GONE
            var countbus=JSONArray(arr[1]).length()
            var busperrow=arr[2].toInt()
            // Integer division counts full rows, and leftovers are not shown: 7 entries at 3 per
            // row give 2 rows of 6 cells. A count below 1 draws nothing, and a non-numeric arr[2]
            // throws.
            if (busperrow>=1&&countbus/busperrow>0){
                for (a in 0 until (countbus/busperrow)) {
                    tr=TableRow(activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).context)
                    tr.setPadding(dpAsPixels5,dpAsPixels5, dpAsPixels5, dpAsPixels10)
                    tl.addView(tr)
                    counter = 1


                    for (b in 0 until busperrow) {
                        val textView = TextView(activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).context)
                        // Zero width with weight 1 gives each cell an equal share of the row.
                        textView.layoutParams =
                            TableRow.LayoutParams(dpAsPixels0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        textView.gravity = Gravity.CENTER_HORIZONTAL
                        // Index b + a*busperrow walks the array row by row; blank entries skip the
                        // marker check, so arr2[0] never reads an empty array.
                        if (JSONArray(arr[1]).get(b + a * busperrow).toString().trim().length > 0) {
                            val arr2 = JSONArray(arr[1]).get(b + a * busperrow).toString().toCharArray()
                            // entries starting with "^" are highlighted and shown without the marker
                            if ((arr2[0]).toString()=="^"){
                                textView.setTextColor(ContextCompat.getColor(context, R.color.vlife))
                                textView.text=JSONArray(arr[1]).get(b + a * busperrow).toString().replace("^","")

                            }else textView.text = (JSONArray(arr[1]).get(b + a * busperrow)).toString()
                        } else textView.text = (JSONArray(arr[1]).get(b + a * busperrow)).toString()
                        tr.addView(textView)
                    }
                }
            }
        }
    }
    internal fun parseTransport(getjson:String){
        // The new scope is not stored, so nothing here cancels the parse when the screen closes.
        CoroutineScope(Dispatchers.IO).launch(block = RequestScheduleParseTransportClosure(getjson, this))
    }
    fun getTransport(variant:String){
        // Passed to the request closure; the atomic holder lets text set on a background thread be
        // read from another.
        var getjson= AtomicReference<String?>()
        // Unlike showTransport, this throws if activity or its view is null; old content is
        // cleared before the new request.
        activity!!.view!!.findViewById<LinearLayout>(R.id.transportcontainer).removeAllViews()
        savedJSONBus= sharedp?.getString("","")
        CoroutineScope(Dispatchers.IO).launch(block = RequestScheduleGetTransportClosure(variant, getjson, this))
    }

}
