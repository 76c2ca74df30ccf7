/*
 * Builds the home screen and a card detail sheet from JSON text. getHome clears the card row and
 * timeline list, shows a spinner and hands the category to LoadHomeFeed on the IO dispatcher.
 * parseHome turns a "cards" array into weighted small cards and a "timeline" array into content
 * lines. Tapping a card that has an id calls getCard, which opens the bottom sheet and fills it
 * through LoadHomeCard and the same addLineHome builder. UI work runs in main-dispatcher
 * coroutines, and view or JSON errors are swallowed, so a failing piece leaves the rest of the
 * screen in place.
 */
package ru.zalnevik.volgalife.fragments

import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import ru.zalnevik.volgalife.Components
import ru.zalnevik.volgalife.CopyText
import ru.zalnevik.volgalife.OpenActivity
import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp
import java.util.concurrent.atomic.AtomicReference

/**
 * The activity must contain the cardsline, homelist and homebar views, and the bottom sheet must
 * contain carditemslist and cardbar, or the lookups below fail and are silently skipped.
 */
class RequestHome(
    val activity: Activity,
    val context: Context,
    val bottomSheet: BottomSheetDialog
    ) {

    private val cp: Components = Components(context)

    fun getHome(category: String){

        // This reference is handed to the loader that runs on the IO thread; this method does not
        // read it again afterwards.
        val getJson = AtomicReference<String?>("")

        CoroutineScope(Dispatchers.Main).launch{

            try {
                // The cached feed text is reloaded from preferences on every call, and
                // savedJSONHome becomes null when sharedp is null.
                savedJSONHome = sharedp?.getString(SAVED_JSON_HOME, "")
                activity.findViewById<LinearLayout>(R.id.cardsline).removeAllViews()
                activity.findViewById<LinearLayout>(R.id.homelist).removeAllViews()
                activity.findViewById<ProgressBar>(R.id.homebar).visibility = ProgressBar.VISIBLE
            } catch (_: Exception) { }


            // This suspends the main coroutine until the loader returns, so the spinner below is
            // hidden only after the load ends.
            withContext(Dispatchers.IO, LoadHomeFeed(getJson, this@RequestHome, category))

                try {
                    activity.findViewById<ProgressBar>(R.id.homebar).visibility = ProgressBar.GONE
                } catch (_: Exception) { }

        }
    }



    internal fun addLineHome(cont: LinearLayout, ico: String, name: String, title: String, content: String, date: String){

        var copyText = ""
        // The line's children are added in a fixed order: name, single image, title, content,
        // album, then date.
        val line = cp.contentLine()
        if (
            title.isNotEmpty() ||
            content.isNotEmpty() ||
            date.isNotEmpty()
        ) line.setPadding(0, 0, 0, ((context.resources.displayMetrics.density * 5) + 0.5f).toInt())
        // The lambda reads copyText when the long press happens, so it copies the text that the
        // code below appends.
        line.setOnLongClickListener {
            CopyText(line, context).setBuffer(copyText)
            true
        }
        cont.addView(line)
        if (name.isNotEmpty()){
            val contentname = cp.contentText(name)
            contentname.setTextColor(ContextCompat.getColor(context, R.color.vlife))
            line.addView(contentname)
            copyText += "${contentname.text}\n"
        }

        // ico must be JSON array text, which is why callers pass "[]" instead of an empty string;
        // other text throws here.
        val jarray = JSONArray(ico)

        if (jarray.length() == 1){
            // The frame and spinner are added right away so the image keeps its place above the
            // title even though it arrives later.
            val frame = cp.aroundImage(2,2,2,2)
            line.addView(frame)

            val bar = cp.progressBar()
            line.addView(bar)

            // The launched block runs after this method has returned, so the text views are
            // already in the line when the image is attached.
            CoroutineScope(Dispatchers.Main).launch {

                val bitmap = cp.getBitmap(ico)
                // A portrait or square image is capped at half the line width; for example, with a
                // 600 px wide line, an 800 px tall bitmap gets height 300 and a 200 px one keeps
                // 200.
                val imageView = if (bitmap.height >= bitmap.width){
                    cp.contentPoster(
                        cheight = if (bitmap.height > line.width/2) line.width/2 else bitmap.height,
                        img = ico
                    )
                }
                else {
                    cp.contentPoster(
                        img = ico
                    )
                }
                frame.addView(imageView)
                imageView.setOnClickListener {
                    OpenActivity(context).openImage(ico)
                }
                bar.visibility = ProgressBar.GONE
            }
        }
        if (title.isNotEmpty()){
            val contentTitle = cp.contentText(title)
            contentTitle.setTextColor(ContextCompat.getColor(context, R.color.vlife))
            line.addView(contentTitle)
            copyText += "${contentTitle.text}\n"
        }
        if (content.isNotEmpty()){
            val contentText = cp.contentText(content)
            contentText.setTextColor(ContextCompat.getColor(context, R.color.white))
            Linkify.addLinks(contentText, Linkify.ALL)
            line.addView(contentText)
            copyText += "${contentText.text}\n"
        }

        // Two or more images go into a separate frame below the content and are built by
        // BuildHomeAlbum instead of the single-poster path.
        if (jarray.length() > 1){

            val postersframe = cp.contentLine(cstartm = 0, ctopm = 0, cendm = 0)
            line.addView(postersframe)

            val bar = cp.progressBar()
            postersframe.addView(bar)

            // the album is loaded once the frame has been laid out
            postersframe.post {
                CoroutineScope(Dispatchers.IO).launch(block = BuildHomeAlbum(this@RequestHome, postersframe, jarray, bar))
            }
        }
        if (date.isNotEmpty()){
            val contentdate = cp.contentText(date)
            contentdate.textSize = 12f
            contentdate.setTextColor(ContextCompat.getColor(context, R.color.gray))
            contentdate.gravity = Gravity.END
            line.addView(contentdate)
            copyText += "${contentdate.text}"
        }


    }

    /**
     * A card with an empty selectId gets no click listener, and an empty icon or name adds no
     * view.
     */
    private fun addHomeCard(cont: LinearLayout, selectId: String, ico: String, name: String, weight: Double){

        val cardView = cp.smallCard(weight)
        cont.addView(cardView)

        if (selectId.isNotEmpty()) cardView.setOnClickListener {
            getCard(selectId)
        }
        if (ico.isNotEmpty()) cardView.addView(cp.smallCardIco(ico))
        if (name.isNotEmpty()) cardView.addView(cp.smallCardTitle(name))

    }


    private fun getCard(cardid: String){

        val getJson = AtomicReference<String?>("")

        CoroutineScope(Dispatchers.Main).launch{

            try {
                // The old items are cleared before the sheet is shown, so earlier card content
                // does not flash.
                bottomSheet.findViewById<LinearLayout>(R.id.carditemslist)!!.removeAllViews()
                bottomSheet.show()
                bottomSheet.findViewById<ProgressBar>(R.id.cardbar)!!.visibility = ProgressBar.VISIBLE
            } catch (_: Exception) { }


            withContext(Dispatchers.IO, LoadHomeCard(getJson, this@RequestHome, cardid))

            try {

                // An exception stops the loop at that item; lines already added stay in the sheet.
                val jObject = JSONObject(getJson.get())
                val jarray = jObject.getJSONArray("card")
                bottomSheet.findViewById<ProgressBar>(R.id.cardbar)!!.visibility = ProgressBar.GONE
                for (i in 0 until jarray.length()) {
                    val jobj = jarray.getJSONObject(i)
                    // A missing or empty icon becomes "[]" so that the JSONArray parse in
                    // addLineHome succeeds.
                    val ico = if (jobj.has("ico") && jobj.getString("ico").isNotEmpty()) jobj.getString("ico") else "[]"
                    val name = if (jobj.has("name") && jobj.getString("name").isNotEmpty()) jobj.getString("name") else ""
                    val title = if (jobj.has("title") && jobj.getString("title").isNotEmpty()) jobj.getString("title") else ""
                    val content = if (jobj.has("content") && jobj.getString("content").isNotEmpty()) jobj.getString("content") else ""
                    val date = if (jobj.has("date") && jobj.getString("date").isNotEmpty()) jobj.getString("date") else ""

                    addLineHome(bottomSheet.findViewById<LinearLayout>(R.id.carditemslist)!!, ico, name, title, content,    date)
                }

            } catch (_: Exception) {}

            try {
                // The spinner is hidden again here because a parse failure can skip the hide
                // inside the try.
                bottomSheet.findViewById<ProgressBar>(R.id.cardbar)!!.visibility = ProgressBar.GONE
            } catch (_: Exception) { }

        }
    }

    internal fun parseHome(getJson: String?){

        try {
            // The "cards" and "timeline" keys are handled independently, but an exception in the
            // cards part also skips the timeline part.
            if (JSONObject(getJson).has("cards")) {
                val jObject = JSONObject(getJson)
                val jarray = jObject.getJSONArray("cards")

                for (i in 0 until jarray.length()) {
                    val jobj = jarray.getJSONObject(i)
                    val selectId = if (jobj.has("id") && jobj.getString("id").isNotEmpty()) jobj.getString("id") else ""
                    // Card icons default to "" because addHomeCard skips an empty icon, while
                    // timeline icons default to "[]" for addLineHome.
                    val ico = if (jobj.has("ico") && jobj.getString("ico").isNotEmpty()) jobj.getString("ico") else ""
                    val title = if (jobj.has("title") && jobj.getString("title").isNotEmpty()) jobj.getString("title") else ""
                    // A weight below 0.01 or a missing weight falls back to 1.0; for example, 0
                    // becomes 1.0 and 0.5 stays 0.5.
                    val weight = if (jobj.has("weight") && jobj.getDouble("weight") >= 0.01) jobj.getDouble("weight") else 1.0
                    addHomeCard(activity.findViewById(R.id.cardsline), selectId, ico, title, weight)
                }

            }
            if (JSONObject(getJson).has("timeline")) {
                val jObject = JSONObject(getJson)
                val jarray = jObject.getJSONArray("timeline")

                for (i in 0 until jarray.length()) {
                    val jobj = jarray.getJSONObject(i)
                    val ico = if (jobj.has("ico") && jobj.getString("ico").isNotEmpty()) jobj.getString("ico") else "[]"
                    val name = if (jobj.has("name") && jobj.getString("name").isNotEmpty()) jobj.getString("name") else ""
                    val title = if (jobj.has("title") && jobj.getString("title").isNotEmpty()) jobj.getString("title") else ""
                    val content = if (jobj.has("content") && jobj.getString("content").isNotEmpty()) jobj.getString("content") else ""
                    val date = if (jobj.has("date") && jobj.getString("date").isNotEmpty()) jobj.getString("date") else ""

                    addLineHome(activity.findViewById(R.id.homelist), ico, name, title, content, date)
                }

            }

        } catch (_: Exception) {
        }
    }
}
