/*
 * Turns a transport-schedule JSON document into views inside the transportcontainer layout.
 * getTransport runs on the main dispatcher. It resets the views and shows the progress bar, then
 * suspends while LoadTransport runs on the IO dispatcher with a shared string holder, and finally
 * reveals the container. parseTransport walks the groups and their tables and calls showTransport
 * in a fixed order: group title, then caption, then rows. showTransport keeps the current table in
 * the tl field, so a "rasp" call must follow the "rasptitle" call that created that table.
 */
package ru.zalnevik.volgalife.fragments

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.zalnevik.volgalife.Components
import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

/**
 * The activity supplies every view lookup, and the context supplies colors, drawables and the
 * Components helper.
 */
class RequestSchedule(var activity: Activity, val context: Context) {
    private lateinit var tl: TableLayout
    private lateinit var tr: TableRow
    private val component = Components(context)
    private var counter = 1
    /**
     * Starts true and is set to false only when parseTransport fails.
     */
    internal var nocontent = true

    /**
     * Each call launches a new main-dispatcher coroutine, and the steps inside it run one after
     * another.
     */
    fun getTransport(variant: String) {
        // The holder starts as an empty string rather than null. The same reference is handed to
        // LoadTransport for the loaded text.
        val getJson = AtomicReference<String?>()
        getJson.set("")
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Refreshes the cached copy before loading. With no preferences object the value
                // becomes null.
                savedJSONBus = sharedp?.getString(SAVED_JSON_BUS, "")
                // Errors in this view setup, such as a missing view, are swallowed so the load
                // still runs.
                activity.findViewById<LinearLayout>(R.id.transportcontainer).removeAllViews()
                activity.findViewById<LinearLayout>(R.id.transportcontainer).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.transportbar).visibility = View.VISIBLE
                activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
            } catch (e: Exception) {
            }

            // withContext suspends until the LoadTransport block completes, so the container is
            // shown only after it ends.
            withContext(Dispatchers.IO, LoadTransport(getJson, this@RequestSchedule, variant))
            try {
                activity.findViewById<LinearLayout>(R.id.transportcontainer).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.transportbar).visibility = View.GONE
            } catch (e: Exception) {
            }

        }

    }

    /**
     * Expects an object with a "transport" array. Each group holds "title" and a "table" array
     * whose entries carry "caption", "time" (a JSON array string) and "cols".
     */
    internal fun parseTransport(jsons: String?) {
        var group = 0
        try {
            // Any missing key, bad JSON or exception thrown by showTransport jumps to the catch,
            // which shows the no-internet view.
            val groups = JSONObject(jsons).getJSONArray("transport")
            activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
            // Clears earlier output so that a repeated parse replaces the content instead of
            // appending to it.
            activity.findViewById<LinearLayout>(R.id.transportcontainer).removeAllViews()
            val grps = groups.length()
            // The do-while loops run at least once, so the length checks keep an empty array from
            // being read at index 0.
            if (grps > 0) {
                do {
                    val rasps = groups.getJSONObject(group++)
                    val gettbl = rasps.getJSONArray("table")
                    showTransport("grouptitle", rasps.getString("title"))
                    val tables = gettbl.length()
                    if (tables > 0) {
                        var table = 0
                        do {
                            val gettabl = gettbl.getJSONObject(table++)
                            showTransport("rasptitle", gettabl.getString("caption"))
                            showTransport("rasp", gettabl.getString("time"), gettabl.getString("cols"))
                        } while (table < tables)
                    }
                } while (group < grps)
            }
        } catch (e: Exception){
            activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
            nocontent = false
        }
    }

    /**
     * The first argument picks the mode: "grouptitle", "rasptitle" or anything else for rows. Rows
     * need the cell array and the column count as the second and third arguments.
     */
    @kotlin.jvm.Throws(JSONException::class)
    private fun showTransport(vararg arr: String) {
        // The group title gets white text and 10 dp of bottom padding.
        if (arr[0] == "grouptitle"){
            val tv = component.contentText(arr[1])
            tv.setPadding(0,0,0, 10 * component.dp1)
            tv.setTextColor(ContextCompat.getColor(context, R.color.white))
            activity.findViewById<LinearLayout>(R.id.transportcontainer).addView(tv)
        } else if (arr[0] == "rasptitle"){
            // Creates the table that later row calls fill, replacing the previous one held in tl.
            tl = TableLayout(activity.findViewById<LinearLayout>(R.id.transportcontainer).context)
            val tll = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            tll.setMargins(0,0,0, 10 * component.dp1)


            tl.layoutParams = tll
            tl.background = ContextCompat.getDrawable(context, R.drawable.around_dark)
            activity.findViewById<LinearLayout>(R.id.transportcontainer).addView(tl)
            // An empty caption produces a table with no heading row. This local tr does not change
            // the field.
            if (arr[1].length > 0){
                val tr = TableRow(activity.findViewById<LinearLayout>(R.id.transportcontainer).context)
                tr.setPadding(0, 5 * component.dp1, 0, 5 * component.dp1)
                tl.addView(tr)
                val c1 = TextView(activity.findViewById<LinearLayout>(R.id.transportcontainer).context)
                c1.layoutParams = (TableRow.LayoutParams(0,
                    TableRow.LayoutParams.WRAP_CONTENT, 1.0f))
                c1.setTextColor(ContextCompat.getColor(context, R.color.vlife))
                c1.gravity = Gravity.CENTER_HORIZONTAL
                c1.text = arr[1]
                tr.addView(c1)
            }
        } else  {activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
            val cells = JSONArray(arr[1]).length()
            // A non-numeric cols value throws NumberFormatException, which parseTransport catches.
            val rcols = Integer.parseInt(arr[2])
            // Returning here avoids dividing by zero in the next step.
            if (rcols < 1) return
            // Integer division drops a partial last row. For example, 7 cells with 3 columns give
            // 2 rows, and cell 6 is not shown.
            val rows = cells / rcols
            if (rows > 0){
                var row = 0
                // The post-increment condition runs rows times: with rows = 2, the loop runs for
                // row 0 and row 1 only.
                do {
                    tr = TableRow(activity.findViewById<LinearLayout>(R.id.transportcontainer).context)
                    tr.setPadding(5 * component.dp1, 5 * component.dp1, 5 * component.dp1, 10 * component.dp1)
                    tl.addView(tr)
                    counter = 1
                    // Cells row*rcols through b are inclusive. For example, row 1 with 3 columns
                    // covers indices 3 to 5, because the loop stops after a equals b.
                    var a = row * rcols
                    val b = a + (rcols - 1)
                    if (a <= b)do {
                        val c1 = TextView(activity.findViewById<LinearLayout>(R.id.transportcontainer).context)
                        c1.layoutParams = (TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f))
                        c1.gravity = Gravity.CENTER_HORIZONTAL
                        // Blank or whitespace-only cells are shown as they are, without the
                        // highlight check.
                        if (JSONArray(arr[1])[a].toString().trim().isNotEmpty()) {
                            val ch = JSONArray(arr[1])[a].toString().toCharArray()
                            // a leading "^" marks a highlighted cell
                            if (ch[0].toString() == "^") {
                                c1.setTextColor(ContextCompat.getColor(context, R.color.vlife))
                                // Every "^" in the text is removed, not only the leading one.
                                c1.text = JSONArray(arr[1])[a].toString()
                                        .replace("^", "")
                            } else c1.text = JSONArray(arr[1])[a].toString()
                        } else c1.text = JSONArray(arr[1])[a].toString()
                        tr.addView(c1)
                    } while (a++ != b)
                } while (row++ < rows - 1)
            }
        }
    }
}
