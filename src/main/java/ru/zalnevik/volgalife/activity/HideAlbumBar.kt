/*
 * Sets the passed progress bar to GONE when run as a coroutine block, freeing its layout space.
 */
package ru.zalnevik.volgalife.activity

import android.view.View
import android.widget.ProgressBar
import kotlinx.coroutines.CoroutineScope

internal class HideAlbumBar(
	private val pb: ProgressBar
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		pb.visibility = View.GONE
	}
}
