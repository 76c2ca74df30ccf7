/*
 * A coroutine block that adds a photo album to the home feed. It asks PhotoMatrix to build an
 * album view from the JSON posters for the given container. Then, on the main thread, it hides the
 * progress bar and appends the album, so the bar stays in place as a hidden sibling.
 */
package ru.zalnevik.volgalife.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray

import ru.zalnevik.volgalife.PhotoMatrix

internal class BuildHomeAlbum(
    private val requestHome: RequestHome,
    private val photoAlbum: LinearLayout,
    private val posters: JSONArray,
    private val pb: ProgressBar
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The album is built off the main thread, then attached on it
        val album = PhotoMatrix(requestHome.context).buildAlbum(photoAlbum, posters, 3, 0, 3)
        withContext(Dispatchers.Main) {
            pb.visibility = View.GONE
            photoAlbum.addView(album)
        }
    }
}
