/*
 * Loads one news item and builds its views inside an activity's layout. getNewsItem runs on the
 * main thread: it shows the progress bar, hands a shared AtomicReference to LoadNewsItem on the IO
 * dispatcher, then parses the "item" object from the text left there and passes its fields to
 * addNewsItem. MarkNewsItemRead runs on IO afterwards, whether the display succeeded or failed.
 * addNewsItem appends a vertical line of poster, title, linkified text, an optional photo album
 * filled by a second request, and a views-and-date row.
 */
package ru.zalnevik.volgalife.activity

import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.zalnevik.volgalife.Components
import ru.zalnevik.volgalife.CopyText
import ru.zalnevik.volgalife.OpenActivity
import ru.zalnevik.volgalife.R

/**
 * The activity is used to find views by id and read string resources, while Components builds
 * every new view from context.
 */
class RequestNewsItem (var activity: Activity, val context: Context) {

    private val component = Components(context)

    fun getNewsItem(itemId: String){

        // Starts as an empty string, so if the loader leaves it empty or not JSON, JSONObject
        // throws at parse time and the catch shows the no-internet view.
        val getJson = AtomicReference<String?>("")
        var isPhotos = false

        CoroutineScope(Main).launch {

            try {
                // Missing views here are ignored by the empty catch so the load still proceeds.
                activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.newsitem).visibility = View.GONE
            } catch (e: Exception){}

            // LoadNewsItem is the block run on IO; withContext suspends until it returns, so
            // getJson is read only after the loader has finished.
            withContext(IO, LoadNewsItem(getJson, this@RequestNewsItem, itemId))

            try{

                val json = JSONObject(getJson.get()).getJSONObject("item")

                // getBoolean throws when "photos" is absent or not boolean, which sends the whole
                // item to the error branch.
                isPhotos = json.getBoolean("photos")

                var ico = ""
                // Each optional field defaults to empty, and addNewsItem skips the view for any
                // empty value; for example, a missing "ico" means no poster is shown.
                if(json.has("ico") && !json.getString("ico").isNullOrEmpty()){
                    ico = json.getString("ico")
                }

                var title = ""
                if(json.has("title") && !json.getString("title").isNullOrEmpty()){
                    title = json.getString("title")
                }

                var content = ""
                if(json.has("content") && !json.getString("content").isNullOrEmpty()){
                    content = json.getString("content")
                }

                var times = ""
                if(json.has("times") && !json.getString("times").isNullOrEmpty()){
                    times = json.getString("times")
                }

                var views = ""
                if(json.has("views") && !json.getString("views").isNullOrEmpty()){
                    views = json.getString("views")
                }

                // Views are appended to the existing container, so a second call for the same
                // screen adds a second copy below the first.
                addNewsItem(activity.findViewById(R.id.newsitem), itemId, ico, title, content, times, views, isPhotos)

                activity.findViewById<LinearLayout>(R.id.newsitem).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.GONE

            } catch(e: Exception){
                activity.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.GONE
                activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
            }

            // Reached after both the success and the catch path, because neither returns early.
            withContext(IO, MarkNewsItemRead(this@RequestNewsItem, itemId))

        } // CoroutineScope
    } // getNewsItem

    /**
     * Each non-empty argument adds its own child, and the order of the addView calls fixes the
     * vertical order on screen.
     */
    private fun addNewsItem ( container: LinearLayout, id: String, poster: String, title: String, text: String, date: String, views: String, isPhotos: Boolean){

        var layout = component.contentLine()
        container.addView(layout)

        if(poster.length > 0){

            var posterBorder = component.aroundImage(3,3,3,3)
            layout.addView(posterBorder)

            var posterImg = component.contentPoster(poster)
            posterBorder.addView(posterImg)

            // Tapping the poster passes its URL string to OpenActivity.openImage.
            posterImg.setOnClickListener(){
                OpenActivity(context).openImage(poster)
            }
        }

        if(title.length > 0){
            var posterTitle = component.contentText(title)
            posterTitle.setTextColor(ContextCompat.getColor(context, R.color.vlife))
            posterTitle.textSize = 17f
            layout.addView(posterTitle)
        }

        if(text.length > 0){
            var posterText = component.contentText(text)
            Linkify.addLinks(posterText, Linkify.ALL)
            // A long press copies the whole text through CopyText.setBuffer; returning true
            // consumes the event.
            posterText.setOnLongClickListener(){
                var ct = CopyText(posterText, context)
                ct.setBuffer(posterText.text.toString())
                return@setOnLongClickListener true
            }
            layout.addView(posterText)
        }

        if(isPhotos){

            // The album container is added now, so photos that load later still sit between the
            // text and the stats row.
            var photoAlbum = component.contentLine(cstartm = 0, ctopm = 0, cendm = 0)
            layout.addView(photoAlbum)

            // Network work runs on IO, and every view change inside switches to Main.
            CoroutineScope(IO).launch{

                var getJson = ""

                val pb = component.progressBar()

                withContext(Main){
                    photoAlbum.addView(pb)
                }

                withContext(IO){

                    try {
                        // The request carries the API version from cver and the item id as coid.
                        val url = URL(activity.resources.getString(R.string.api_url) + "getNewsItemPhotos.php?v=" + activity.resources.getString(R.string.cver) + "&coid=" + id)

                        // Any network or read failure leaves getJson empty, which only hides the
                        // album progress bar.
                        getJson = String(url.readBytes())

                    } catch (e: Exception) { }

                } // withContext(IO)

                if(getJson.length > 0) {
                    try {

                        val json = JSONObject(getJson).getJSONArray("photos")

                        if (json.length() > 0) {

                            // post defers to the UI thread, which then launches BuildNewsAlbum on
                            // IO with the photo array and the progress bar.
                            photoAlbum.post({
                                CoroutineScope(IO).launch(
                                    block = BuildNewsAlbum(
                                        this@RequestNewsItem,
                                        photoAlbum,
                                        json,
                                        pb
                                    )
                                )
                            })
                        } else withContext(Main, HideAlbumBar(pb))

                    } catch (e: Exception) {
                        // A response without a "photos" array, or with invalid JSON, just removes
                        // the spinner and leaves the album empty.
                        withContext(Main, HideAlbumBar(pb))
                    }
                }
                else {
                    withContext(Main, HideAlbumBar(pb))
                }
            }
        }

        if(date.length > 0){

            // The stats row depends only on date, so the views count is never shown without a
            // date.
            var line = component.contentLine(cstartm = component.dp1 * 5, ctopm = 0, cendm = 0)
            line.orientation = LinearLayout.HORIZONTAL
            line.setGravity(Gravity.END)
            layout.addView(line)

            var viewsIcon = component.setDrawable(
                component.dp1 * 17,
                component.dp1 * 17
            )
            viewsIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.views))
            viewsIcon.setPadding(0,0,component.dp1 * 5, 0)
            line.addView(viewsIcon)

            // Views and date share one label; views "120" with date "yesterday" reads "120
            // yesterday".
            var viewsLabel = component.contentText(views + "   " + date, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewsLabel.textSize = 12f
            viewsLabel.setTextColor(ContextCompat.getColor(context, R.color.gray))
            viewsLabel.setGravity(Gravity.END)
            viewsLabel.setPadding(0, component.dp1 * 5, component.dp1 * 10, component.dp1 * 5)
            line.addView(viewsLabel)
        }
    }
}
