/*
 * Fetches a market listing as JSON from the configured API and fills the listmarket container with
 * category rows and then product rows. getMarket starts a main-thread coroutine that shows the
 * progress bar, reads the response on the IO dispatcher and parses it back on the main thread.
 * Each parsed entry goes to addLineGroup or addLineProduct, which build rows through the shared
 * Components instance and set a click handler that opens the category or the item.
 */
package ru.zalnevik.volgalife

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL

class RequestMarket(val activity: Activity, val context: Context) {

    /**
     * Shared by both row builders, so every row is built from the same Context.
     */
    private val component = Components(context)

    /**
     * Returns at once. All work runs in a new coroutine on Dispatchers.Main that is not tied to
     * any lifecycle, and every call appends its rows to the same container.
     */
    fun getMarket(url: String) {

        // Written inside the IO block and read after it. withContext suspends until the read ends,
        // so the parse always sees the final value.
        var getJson = ""

            CoroutineScope(Dispatchers.Main).launch {

                try {
                    // The try lets the call go on when the current layout lacks these views.
                    activity.findViewById<ProgressBar>(R.id.marketbar).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                } catch (e: Exception) {
                }

                //Проводим действие в отдельном потоке
                withContext(Dispatchers.IO) {
                    try {
                        val apiUrl = activity.resources.getString(R.string.api_url)
                        val cver = activity.resources.getString(R.string.cver)
                        // The url argument sits between the API base and a literal "v=", so the
                        // caller must supply its own "?" or "&" separator. For example, "list?"
                        // becomes apiUrl + "list?v=" + cver.
                        val source = URL("$apiUrl${url}v=$cver")
                        // Reads the whole response body into memory in one call and decodes it as
                        // UTF-8.
                        getJson = source.readBytes().toString(Charsets.UTF_8)
                    } catch (e: Exception) {
                        // Views may only be touched on the main thread, so the error notice is
                        // switched back to Main. getJson stays empty here.
                        withContext(Dispatchers.Main) {
                            try {
                                activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                try {
                    // After a failed read, getJson is "", so this constructor throws. Control then
                    // goes to the outer catch, and the list stays hidden.
                    val obj = JSONObject(getJson)
                    if (obj.has("category")) {
                        val jsonArray = obj.getJSONArray("category")
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            // Each entry has its own try, so one malformed element is skipped and
                            // the rest still render.
                            try {
                                val jsonObject = jsonArray.getJSONObject(i)

                                // A missing key and an empty value both give "". The row builders
                                // then treat "" as absent.
                                val id = if (jsonObject.has("id") && jsonObject.getString("id").isNotEmpty()) {
                                    jsonObject.getString("id")
                                } else {
                                    ""
                                }

                                val ico = if (jsonObject.has("ico") && jsonObject.getString("ico").isNotEmpty()) {
                                    jsonObject.getString("ico")
                                } else {
                                    ""
                                }

                                val title = if (jsonObject.has("title") && jsonObject.getString("title").isNotEmpty()) {
                                    jsonObject.getString("title")
                                } else {
                                    ""
                                }

                                // Looked up for every entry. Rows are appended in JSON order, with
                                // all categories before any product.
                                val layout = activity.findViewById<LinearLayout>(R.id.listmarket)
                                addLineGroup(layout, id, ico, title)

                            } catch (e: Exception) {
                            }
                        }
                    }

                    if (obj.has("product")) {
                        val jsonArray = obj.getJSONArray("product")
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            try {
                                val jsonObject = jsonArray.getJSONObject(i)

                                val id = if (jsonObject.has("id") && jsonObject.getString("id").isNotEmpty()) {
                                    jsonObject.getString("id")
                                } else {
                                    ""
                                }

                                val ico = if (jsonObject.has("ico") && jsonObject.getString("ico").isNotEmpty()) {
                                    jsonObject.getString("ico")
                                } else {
                                    ""
                                }

                                val title = if (jsonObject.has("title") && jsonObject.getString("title").isNotEmpty()) {
                                    jsonObject.getString("title")
                                } else {
                                    ""
                                }

                                val content = if (jsonObject.has("content") && jsonObject.getString("content").isNotEmpty()) {
                                    jsonObject.getString("content")
                                } else {
                                    ""
                                }

                                val layout = activity.findViewById<LinearLayout>(R.id.listmarket)
                                addLineProduct(layout, id, ico, title, content)

                            } catch (e: Exception) {
                            }
                        }
                    }

                    try {
                        // Reached only when the JSON parsed as an object, even if both arrays were
                        // missing.
                        activity.findViewById<LinearLayout>(R.id.listmarket).visibility = View.VISIBLE
                    } catch (e: Exception) {
                    }

                } catch (e: Exception) {
                }

                try {
                    // Runs after every path, because every failure above is caught, so the spinner
                    // never stays visible.
                    activity.findViewById<ProgressBar>(R.id.marketbar).visibility = View.GONE
                } catch (e: Exception) {
                }
            }

    }

    /**
     * Builds a category row with an optional icon and title. With an empty id, the row is still
     * shown but does nothing on click.
     */
    private fun addLineGroup(view: LinearLayout, id: String, ico: String, title: String) {
        val layout = component.itemLine()
        layout.setOnClickListener {
            if (id.isNotEmpty()) {
                // An empty title is replaced by a fixed label before it is passed to the list
                // screen.
                OpenActivity(context).marketList(id, title.ifEmpty { "Категория" })
            }
        }
        // The row joins the container before its children are added, so it appears even if it has
        // no icon and no title.
        view.addView(layout)

        if (ico.isNotEmpty()) {
            val icoView = component.marketGroupIco(ico)
            layout.addView(icoView)
        }

        if (title.isNotEmpty()) {
            val titleView = component.marketGroupTitle(title)
            layout.addView(titleView)
        }
    }

    /**
     * Builds a product row: an optional small icon, then a box that stacks an optional title above
     * optional content. A click opens the item only when id is non-empty.
     */
    private fun addLineProduct(view: LinearLayout, id: String, ico: String, title: String, content: String) {
        val layout = component.itemLine()
        layout.setOnClickListener {
            if (id.isNotEmpty()) {
                OpenActivity(context).marketItem(id)
            }
        }
        view.addView(layout)

        if (ico.isNotEmpty()) {
            val icoView = component.itemSmallIco(ico)
            layout.addView(icoView)
        }

        // The box is added even when title and content are both empty.
        val box = component.itemBox()
        layout.addView(box)

        if (title.isNotEmpty()) {
            val titleView = component.itemTitle(title)
            box.addView(titleView)
        }

        if (content.isNotEmpty()) {
            val contentView = component.itemContent(content)
            box.addView(contentView)
        }
    }
}
