/*
 * Parses a JSON array string and passes each of its objects to RequestHome.showHome on the main
 * dispatcher, as a four-string array of icon, title, content and date. The four atomic references
 * are overwritten for each item, so after the loop they hold the last item's values. Any
 * JSONException, from parsing or from a missing key, stops the loop and sends "nointernet"
 * instead.
 */
package ru.zalnevik.volgalife

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

internal class RequestHomeParseHomeClosure(
    private val getjson: String,
    private val ico: AtomicReference<String?>,
    private val title: AtomicReference<String?>,
    private val content: AtomicReference<String?>,
    private val datetime: AtomicReference<String?>,
    private val home: RequestHome
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Parsing runs in the caller's context. Only the loop below switches to Main.
            val json = JSONArray(getjson);
            withContext(Dispatchers.Main) {
                val length = json.length();
                if (length>0) {
                    for (i in 0 until length) {
                        val jsonObject = json.getJSONObject(i);
                        ico.set(jsonObject.getString("ico"));
                        title.set(jsonObject.getString("title"));
                        content.set(jsonObject.getString("content"));
                        datetime.set(jsonObject.getString("date"));

                        // An empty icon is passed on as the "nulls" marker
                        if (ico.get()!!.length>0) home.showHome(arrayOf(ico.get()!!, title.get()!!, content.get()!!, datetime.get()!!));
                        else home.showHome(arrayOf("nulls", title.get()!!, content.get()!!, datetime.get()!!));
                    }
                }
            }
        } catch (e: JSONException) {
            // Items shown before a failing one stay shown. This call follows them.
            withContext(Dispatchers.Main) { home.showHome("nointernet"); };
        }
    }
}
