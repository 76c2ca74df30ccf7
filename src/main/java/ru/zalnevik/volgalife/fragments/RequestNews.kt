/*
 * Fetches a page of news from the getNews.php endpoint and appends each entry as a tappable row to
 * the activity's newslist layout. getNews starts on the main thread, does only the network read on
 * the IO dispatcher, then parses and builds views back on main. Calls build on shared counters and
 * flags (currNews, totalNews, flagEnd, hidebtnnewsmore, position), so each page adds to what
 * earlier calls counted. After a good page it may call itself for one more item until the list
 * fills its frame or the end is reached.
 */
package ru.zalnevik.volgalife.fragments

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.zalnevik.volgalife.Components
import ru.zalnevik.volgalife.OpenActivity
import ru.zalnevik.volgalife.R

class RequestNews(val activity: Activity, val context: Context) {
    private val component = Components(context)

    fun getNews(count: String,
                category: String,
                offset: String) {
        // Stays empty if the request fails, so JSONObject below throws and success becomes false.
        var getJson = ""
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // View lookups are wrapped so a missing view or a detached activity does not stop
                // the load.
                activity.findViewById<Button>(R.id.newsbtnloadmore).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.newsbar).visibility = View.VISIBLE
            } catch (e: Exception) {}

            withContext(Dispatchers.IO) {
                try {
                    val url = java.net.URL("${activity.resources.getString(
                        R.string.api_url)}getNews.php?" +
                            "v=${activity.resources.getString(R.string.cver)}" +
                            "&count=$count&caid=$category&offset=$offset")
                    // Decodes the response with the platform default charset.
                    getJson = String(url.readBytes())
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        try {
                            // On network failure the list is hidden and the no-internet
                            // placeholder is shown instead.
                            activity.findViewById<LinearLayout>(R.id.newscontainer).visibility = View.GONE
                            activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
                        } catch (e: Exception) {}
                    }
                }
            }

            val success = try {
                val json = JSONObject(getJson)
                totalNews = json.getString("total").toInt()
                val jsonarray = json.getJSONArray("listnews")
                for (i in 0 until jsonarray.length()) {
                    // currNews counts every array item, even skipped ones. With totalNews 25,
                    // currNews 20 and ten items, items 21 to 25 are added, the sixth item sets
                    // flagEnd, and currNews ends at 30.
                    currNews += 1
                    if (currNews > totalNews) {
                        flagEnd = true
                    } else {
                        try {
                            val jsonobject = jsonarray.getJSONObject(i)
                            // A missing or empty field becomes "", and addLineNews then leaves out
                            // the matching view.
                            val id = if (jsonobject.has("id") && !jsonobject.getString("id").isNullOrEmpty())
                            { jsonobject.getString("id") } else {""}
                            val ico = if (jsonobject.has("ico") && !jsonobject.getString("ico").isNullOrEmpty()) {
                                jsonobject.getString("ico")
                            } else {""}
                            val title = if (jsonobject.has("title") && !jsonobject.getString("title").isNullOrEmpty())
                            { jsonobject.getString("title") } else {""}
                            val times = if (jsonobject.has("times") && !jsonobject.getString("times").isNullOrEmpty())
                            { jsonobject.getString("times") } else {""}
                            val view = activity.findViewById<LinearLayout>(R.id.newslist)
                            addLineNews(view, id, ico, title, times)
                        } catch (e: Exception) {}
                    }
                }
                true
            } catch (e: Exception) {false}

            if (success) {
                try {
                    activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.newscontainer).visibility = View.VISIBLE
                    // flagEnd is set only while parsing a page, so the toast appears once the
                    // server total has been passed.
                    if (flagEnd) {
                        Toast.makeText(context, "Больше нечего показать", Toast.LENGTH_SHORT).show()
                        activity.findViewById<Button>(R.id.newsbtnloadmore).visibility = View.GONE
                    }
                    if (!hidebtnnewsmore && !flagEnd) {
                        activity.findViewById<Button>(R.id.newsbtnloadmore).visibility = View.VISIBLE
                    }
                    // Gives layout time to measure the new rows before the heights are compared.
                    delay(300)

                    // Keep loading while the list does not yet fill the frame
                    val notFilled = activity.findViewById<LinearLayout>(R.id.newscontainer)
                        .getHeight() <= activity.findViewById<FrameLayout>(R.id.newsframe)
                        .getHeight()
                    // The offset is the current row count, so the next request continues after the
                    // last shown row. currNews != 0 stops the chain when no item has been counted.
                    if (notFilled && !flagEnd && currNews != 0) {
                        getNews("1", categoryId,
                        activity.findViewById<LinearLayout>(R.id.newslist)
                            .childCount.toString())
                    }
                } catch (e: Exception) {}

                try {
                    position = true
                } catch (e: Exception) {}
            }
            try {
                activity.findViewById<ProgressBar>(R.id.newsbar).visibility = View.GONE
            } catch (e: Exception) {}
        }
    }

    private fun addLineNews(view: LinearLayout,
                            id: String,
                            ico: String,
                            title: String,
                            times: String) {
        // The row is attached before its children are added. Only parts with non-empty text are
        // created.
        val box = component.itemLine()
        box.setOnClickListener{
            // Rows without an id ignore taps.
            if (id.length > 0) {
                OpenActivity(context).newsItem(id)
            }
        }
        view.addView(box)
        if (ico.length > 0) { box.addView(component.itemSmallIco(ico)) }
        val boxleft = component.itemBox()
        box.addView(boxleft)
        if (title.length > 0) { boxleft.addView(component.itemTitle(title)) }
        if (times.length > 0) {
            boxleft.addView(component.itemContent(times))
        }
    }
}
