/*
 * Loads the home feed for one category and stores the raw response in getJson. A non-empty
 * response that differs from the cached copy is saved to preferences, and the response is parsed
 * on the main thread. If the request or the parsing fails, the cached savedJSONHome is parsed
 * instead; if there is no cached copy, the nointernet view is shown.
 */
package ru.zalnevik.volgalife.fragments

import android.view.View
import android.widget.Toast

import java.net.URL
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

internal class LoadHomeFeed(
    private val getJson: AtomicReference<String?>,
    private val requestHome: RequestHome,
    private val category: String
) : suspend (CoroutineScope) -> Unit {

    private val prefs = sharedp // the Home preferences, even if another screen takes sharedp over

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val url = URL(requestHome.activity.resources.getString(R.string.api_url) + "getHome.php?tape=" + category + "&v=" + requestHome.activity.resources.getString(R.string.cver))
            getJson.set(url.readText())
            // Cache the response only when it differs from the saved copy
            if (getJson.get()!!.isNotEmpty() && getJson.get() != savedJSONHome) {
                // Only the preference under SAVED_JSON_HOME is written here, and savedJSONHome
                // keeps its old value. If prefs is null, the write is skipped.
                val editor = prefs?.edit()
                editor?.putString(SAVED_JSON_HOME, getJson.get())
                editor?.apply()
            }
            // An exception thrown by parseHome also leaves the outer try, so a response that fails
            // to parse falls back to the cached copy below.
            withContext(Dispatchers.Main) {
                requestHome.parseHome(getJson.get())
                try {
                    requestHome.activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                } catch (e: Exception) {}
            }
        } catch (e: Exception) {
            // Without network, fall back to the cached home feed if there is one
            if (savedJSONHome != null && savedJSONHome!!.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    requestHome.parseHome(savedJSONHome)
                    try {
                        Toast.makeText(requestHome.context, R.string.tapesOffline, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {}
                }
            } else {
                // This branch is reached when loading failed and savedJSONHome is null or empty.
                withContext(Dispatchers.Main) {
                    try {
                        requestHome.activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
                    } catch (e: Exception) {}
                }
            }
        }
    }
}
