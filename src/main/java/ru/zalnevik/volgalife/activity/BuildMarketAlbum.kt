package ru.zalnevik.volgalife.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import ru.zalnevik.volgalife.PhotoMatrix

// Builds the photo album off the main thread, then adds it on the main thread and hides the progress bar.
internal class BuildMarketAlbum(
    private val item: RequestMarketItem,
    private val photoAlbum: LinearLayout,
    private val photos: JSONArray,
    private val pb: ProgressBar
) : suspend (CoroutineScope) -> Unit {

    /**
     * buildAlbum runs on the dispatcher this block was launched on (IO from LoadMarketAlbum). Only
     * addView and hiding pb switch to Main, where views may be changed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val album = PhotoMatrix(item.context).buildAlbum(photoAlbum, photos)
        withContext(Dispatchers.Main) {
            photoAlbum.addView(album)
            pb.visibility = View.GONE
        }
    }
}
