/*
 * Runs as a coroutine block that ignores its scope argument. It builds the URL from the api_url
 * and cver resources and sends the item id as aid. It then stores the whole response, decoded as
 * UTF-8.
 */
package ru.zalnevik.volgalife.activity

import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import ru.zalnevik.volgalife.R

// Downloads the JSON list of the item's photos into getPhotos; any failure leaves it empty.
internal class LoadMarketPhotoList(
    private val getPhotos: AtomicReference<String?>,
    private val item: RequestMarketItem,
    private val id: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val url = URL(item.activity.resources.getString(R.string.api_url) +
                    "getMarketItemPhotos.php?v=${item.activity.resources.getString(R.string.cver)}&aid=$id")
            // readBytes blocks the calling thread until the whole body has been read.
            getPhotos.set(url.readBytes().toString(Charsets.UTF_8))
        } catch (ignored: Exception) {}
    }
}
