/*
 * Fetches one home card's JSON from the API as a suspend block for a coroutine scope. On success
 * the raw text is only stored in the shared getJson reference and is not parsed here. On any
 * failure, an error line is added to the bottom sheet's card list on the main thread.
 */
package ru.zalnevik.volgalife.fragments

import android.widget.LinearLayout

import java.net.URL
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalnevik.volgalife.R

internal class LoadHomeCard(
    private val getJson: AtomicReference<String?>,
    private val requestHome: RequestHome,
    private val cardId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val url = URL(requestHome.activity.resources.getString(R.string.api_url) + "getHomeCard.php?card=" + cardId + "&v=" + requestHome.activity.resources.getString(R.string.cver))
            getJson.set(url.readText())
        } catch (e: Exception) {
            // On a failed request, show the error message in the card list instead
            withContext(Dispatchers.Main) {
                try {
                    // The inner try keeps a missing list view or a bottom sheet that is gone from
                    // throwing out of the coroutine, so the error line is then silently skipped.
                    val cardItemsList: LinearLayout = requestHome.bottomSheet.findViewById<LinearLayout>(R.id.carditemslist)!!
                    val msg = requestHome.activity.resources.getString(R.string.internetErrorMessage)
                    requestHome.addLineHome(cardItemsList, "[]", "", "", msg, "")
                } catch (e: Exception) {}
            }
        }
    }
}
