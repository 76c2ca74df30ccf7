package ru.zalnevik.volgalife.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope

// Adds the finished album to the photo container and hides its progress bar
internal class ShowNewsAlbum(
    private val photoAlbum: LinearLayout,
    private val album: LinearLayout,
    private val pb: ProgressBar
) : suspend (CoroutineScope) -> Unit {

    /**
     * Changes views, so it must run on Main. BuildNewsAlbum calls it through
     * withContext(Dispatchers.Main).
     */
    override suspend fun invoke(scope: CoroutineScope) {
        photoAlbum.addView(album)
        pb.visibility = View.GONE
    }
}
