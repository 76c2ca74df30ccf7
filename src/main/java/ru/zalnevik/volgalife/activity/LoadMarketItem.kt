/*
 * Fetches the market item as a UTF-8 string and stores it in the shared reference for later
 * readers. The address is built from the API URL, the version resource and the item id. On any
 * failure the reference is left unchanged, and the main thread swaps the progress bar for the
 * no-internet view.
 */
package ru.zalnevik.volgalife.activity

import android.view.View
import android.widget.ProgressBar
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalnevik.volgalife.R

// Downloads the market item JSON; on failure shows the "no internet" view instead of the progress bar.
internal class LoadMarketItem(
    private val getJson: AtomicReference<String?>,
    private val item: RequestMarketItem,
    private val itemId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val url = URL(item.activity.resources.getString(R.string.api_url) +
                    "getMarketItem.php?v=${item.activity.resources.getString(R.string.cver)}&aid=$itemId")
            // readBytes blocks until the whole response body has been read.
            getJson.set(url.readBytes().toString(Charsets.UTF_8))
        } catch (ignored: Exception) {
            withContext(Dispatchers.Main) {
                // This inner try stops a lookup failure from escaping the error handler.
                try {
                    val progressBar = item.activity.findViewById<ProgressBar>(R.id.itemmarketbar)
                    progressBar.visibility = View.GONE
                    item.activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
                } catch (ignored: Exception) {}
            }
        }
    }
}
