/*
 * Fetches one news item from the API in a coroutine block and publishes the response text through
 * a shared AtomicReference, so another block can read it afterwards.
 */
package ru.zalnevik.volgalife.activity

import android.view.View
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope
import ru.zalnevik.volgalife.R
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

// Downloads the news item JSON into getJson; on failure shows the "no internet" view.
internal class LoadNewsItem(
	private val getJson: AtomicReference<String?>,
	private val item: RequestNewsItem,
	private val itemId: String?
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		try {
			// A null itemId is joined into the query as the text null.
			val url = URL(
				item.activity.resources.getString(R.string.api_url) + "getNewsItem.php?v=" + item.activity.resources.getString(R.string.cver) + "&coid=" + itemId
			)
			val bytes = url.readBytes()
			getJson.set(String(bytes, Charsets.UTF_8))
		} catch (e: Exception) {
			// On failure getJson keeps its earlier value, and errors from the view lookups are
			// swallowed.
			try {
				item.activity.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.GONE
				item.activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
				return
			} catch (e1: Exception) {
			}
		}
	}
}
