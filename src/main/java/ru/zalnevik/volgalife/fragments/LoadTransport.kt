/*
 * Downloads transport data for one variant as a coroutine body, stores the text in the shared
 * AtomicReference and hands drawing to a Main-thread step. Variant "0" (buses) also keeps a
 * preferences cache, which becomes the fallback when the download fails; other variants go
 * straight to the no-internet view.
 */
package ru.zalnevik.volgalife.fragments

import java.net.URL
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

internal class LoadTransport(
        private val getJson: AtomicReference<String?>,
        private val schedule: RequestSchedule,
        private val variant: String
) : suspend (CoroutineScope) -> Unit {

    private val prefs = sharedp // the Transport preferences, even if another screen takes sharedp over

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val url =
                    URL(schedule.activity.resources.getString(R.string.api_url) + "getTransport.php?type=" + variant + "&v=" + schedule.activity.resources.getString(R.string.cver))
            // Blocking read of the whole response, run on whichever dispatcher invoke is called
            // from.
            val jsonData = url.readBytes()
            val json = String(jsonData, Charsets.UTF_8)
            getJson.set(json)

            // Bus data is cached without the '^' markers whenever it changed
            if (variant == "0" && json.isNotEmpty() && json.replace("^", "") != savedJSONBus) {
                prefs?.edit()?.apply {
                    putString(SAVED_JSON_BUS, json.replace("^", ""))
                    apply()
                }
            }

            withContext(Dispatchers.Main, ShowLoadedTransport(schedule, getJson))
        } catch (e: Exception) {
            // Exceptions from building the URL, reading, caching or the Main-thread step all land
            // here, and buses use the saved table only when one exists.
            if (variant == "0" && !savedJSONBus.isNullOrEmpty()) {
                withContext(Dispatchers.Main, ShowSavedBusTable(schedule))
            } else {
                withContext(Dispatchers.Main, ShowTransportNoInternet(schedule))
                schedule.nocontent = false
            }
        }
    }
}
