package ru.zalnevik.volgalife.activity

import android.widget.LinearLayout
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import ru.zalnevik.volgalife.PhotoMatrix

// Builds the photo album off the main thread, then hands it to the main thread for display.
internal class BuildNewsAlbum(
	private val item: RequestNewsItem,
	private val photoAlbum: LinearLayout,
	private val photos: JSONArray,
	private val pb: ProgressBar
) : suspend (CoroutineScope) -> Unit {

	/**
	 * The album is built on the caller's dispatcher. ShowNewsAlbum then attaches it and hides pb
	 * on Main.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		val mPhotoMatrix = PhotoMatrix(item.context)
		val albumView = mPhotoMatrix.buildAlbum(photoAlbum, photos)

		withContext(Dispatchers.Main, ShowNewsAlbum(photoAlbum, albumView, pb))
	}
}
