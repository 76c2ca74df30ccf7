package ru.zalnevik.volgalife.activity

import kotlinx.coroutines.CoroutineScope
import ru.zalnevik.volgalife.R
import java.net.URL

// Marks the news item as read on the server; any failure is ignored.
internal class MarkNewsItemRead(
	private val item: RequestNewsItem,
	private val itemId: String?
) : suspend (CoroutineScope) -> Unit {

	/**
	 * The response is read and discarded. hashapp is the device hash stored by
	 * ResponseStat.setDev; if it is null, "null" is sent.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		try {
			val url = URL(
				item.activity.resources.getString(R.string.api_url) + "setReadContent.php?v=" + item.activity.resources.getString(R.string.cver) + "&coid=" + itemId + "&hashapp=" + hashapp
			)
			url.readBytes()
		} catch (e: Exception) {
		}
	}
}
