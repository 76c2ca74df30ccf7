/*
 * Loads one market item and draws it into the activity's marketitem layout. getMarketItem runs on
 * the main thread and shows the progress bar. It hands the download to LoadMarketItem on IO, with
 * the shared getJson reference carrying the result back. It then parses the "item" object and
 * calls addMarketItem. Any parse or view error replaces the bar with the nointernet view.
 * addMarketItem adds a card with an optional poster, title and text. When the item has photos, it
 * also starts LoadMarketAlbum on IO, with a progress bar as a placeholder.
 */
package ru.zalnevik.volgalife.activity

import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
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

class RequestMarketItem (var activity: Activity, val context: Context) {

    private val component = Components(context)

    fun getMarketItem(itemId: String){

        // The reference starts as an empty string. If the download never sets it, JSONObject
        // throws below and the no-internet view is shown.
        val getJson = AtomicReference<String?>("")

        CoroutineScope(Main).launch {

            try {
                // If a view is missing from the layout, these calls throw. The try lets the load
                // go ahead anyway.
                activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.itemmarketbar).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.marketitem).visibility = View.GONE
            } catch (e: Exception){}

            // withContext suspends until the download block returns, so the parsing below always
            // runs after it.
            withContext(IO, LoadMarketItem(getJson, this@RequestMarketItem, itemId))

            try{

                // This throws when the body is not JSON or has no "item" object, and control goes
                // to the catch.
                val json = JSONObject(getJson.get()).getJSONObject("item")

                // "photos" is required here: getBoolean throws when it is absent. The three
                // strings below are optional and fall back to an empty string.
                val isPhotos = json.getBoolean("photos")
                val ico = if (json.has("ico") && !json.getString("ico").isNullOrEmpty()) json.getString("ico") else ""
                val title = if (json.has("title") && !json.getString("title").isNullOrEmpty()) json.getString("title") else ""
                val content = if (json.has("content") && !json.getString("content").isNullOrEmpty()) json.getString("content") else ""

                // The container is not cleared first, so each call appends one more card.
                addMarketItem(activity.findViewById(R.id.marketitem), itemId, ico, title, content, isPhotos)

                activity.findViewById<LinearLayout>(R.id.marketitem).visibility = View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.itemmarketbar).visibility = View.GONE

            } catch(e: Exception){
                activity.findViewById<ProgressBar>(R.id.itemmarketbar).visibility = View.GONE
                activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each part is added only when its value is non-empty, in this order: poster, title, text,
     * then the album.
     */
    private fun addMarketItem(container: LinearLayout, id: String, poster: String, title: String, text: String, isPhotos: Boolean){

        val layout = component.contentLine()
        container.addView(layout)

        if(poster.length > 0){
            val posterBorder = component.aroundImage(3,3,3,3)
            layout.addView(posterBorder)

            val posterImg = component.contentPoster(poster)
            posterBorder.addView(posterImg)

            // A click opens the same poster string in ViewImage.
            posterImg.setOnClickListener(){
                OpenActivity(context).openImage(poster)
            }
        }

        if(title.length > 0){
            val posterTitle = component.contentText(title)
            posterTitle.setTextColor(ContextCompat.getColor(context, R.color.vlife))
            posterTitle.textSize = 17f
            layout.addView(posterTitle)
        }

        if(text.length > 0){
            val posterText = component.contentText(text)
            Linkify.addLinks(posterText, Linkify.ALL)
            // A long press copies the whole text; returning true consumes the press.
            posterText.setOnLongClickListener(){
                CopyText(posterText, context).setBuffer(posterText.text.toString())
                return@setOnLongClickListener true
            }
            layout.addView(posterText)
        }

        if(isPhotos){
            val photoAlbum = component.contentLine(cstartm = 0, ctopm = 0, cendm = 0)
            layout.addView(photoAlbum)

            val pb = component.progressBar()
            photoAlbum.addView(pb)

            // The coroutine is not tied to the activity. It gets a fresh empty reference for the
            // photo JSON, plus the container to fill and the bar to hide.
            CoroutineScope(IO).launch(
                block = LoadMarketAlbum(AtomicReference<String?>(""), photoAlbum, this, id, pb)
            )
        }
    }
}
