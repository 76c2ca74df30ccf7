/*
 * Runs the photo-list load on the IO dispatcher, then reads the JSON string it left in the shared
 * reference to choose between building the album and hiding the progress bar. Only a non-empty
 * "photos" array reaches the builder; an empty string, an empty array or a parse error all hide
 * the bar on the main thread.
 */
package ru.zalnevik.volgalife.activity

import android.widget.LinearLayout
import android.widget.ProgressBar
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Loads the item's photo list in the background, then fills the album or hides the progress bar.
internal class LoadMarketAlbum(
    private val getPhotos: AtomicReference<String?>,
    private val photoAlbum: LinearLayout,
    private val item: RequestMarketItem,
    private val id: String,
    private val pb: ProgressBar
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the IO block returns, so getPhotos is read only after that
        // load has finished.
        withContext(Dispatchers.IO, LoadMarketPhotoList(getPhotos, item, id))
        if (getPhotos.get()!!.isNotEmpty()) {
            try {
                val jPhotos = JSONObject(getPhotos.get())
                val jarr = jPhotos.getJSONArray("photos")
                if (jarr.length() > 0)
                    photoAlbum.post {
                        // The build is queued on the album view's thread and then launched in a
                        // new IO scope that is separate from the caller's scope.
                        CoroutineScope(Dispatchers.IO).launch(
                            block = BuildMarketAlbum(item, photoAlbum, jarr, pb)
                        )
                    }
                else withContext(Dispatchers.Main, HideAlbumBar(pb))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, HideAlbumBar(pb))
            }
        } else {
            withContext(Dispatchers.Main, HideAlbumBar(pb))
        }
    }
}
