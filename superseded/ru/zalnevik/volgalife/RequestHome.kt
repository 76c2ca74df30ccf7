/*
 * Loads a feed for one category over HTTP, keeps the last non-empty response text in preferences,
 * and builds boxes for posts inside the homelist layout. getHome clears the list, shows a progress
 * bar, reads the URL on the IO dispatcher, saves a changed response, and passes the text to
 * parseHome. If the request throws IOException, it reuses the cached text with a toast, or shows
 * the nointernet image when nothing is cached. parseHome starts a coroutine that invokes
 * RequestHomeParseHomeClosure with four null AtomicReferences and this instance. activity is read
 * with !!, so it must be set whenever these methods run.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.graphics.BitmapFactory
import android.text.util.Linkify
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import java.io.IOException
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RequestHome (var activity: Home?, val context: Context)
{

    /**
     * Touches views, so it must run on the main thread. list[0] is "nointernet", "nulls" or Base64
     * image data, and list[1] to list[3] are the name, post text and time. Any call not starting
     * with "nointernet" needs at least four entries, while showHome("nointernet") with one entry
     * never reaches the other indexes.
     */
    private fun showHome(vararg list:String){
        if (list[0] == "nointernet"){
            activity!!.view?.findViewById<ImageView>(R.id.nointernet)?.visibility = View.VISIBLE
        }
        else {
            activity!!.view?.findViewById<ImageView>(R.id.nointernet)?.visibility = View.GONE
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10 dp
            // gives 20.5, stored as 20 px, and 5 dp gives 10 px.
            val dpAsPixels = (10 * scale + 0.5f).toInt()
            val dpAsPixelsih = (5 * scale + 0.5f).toInt()
            val postBox = LinearLayout(context)
            val posting = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            postBox.layoutParams = posting
            // The margins still apply after the assignment at 46 because posting is the same
            // object the box holds, and the box is only added at 50.
            posting.setMargins(dpAsPixels, dpAsPixelsih, dpAsPixels, dpAsPixelsih)
            postBox.orientation = LinearLayout.VERTICAL
            postBox.background = ContextCompat.getDrawable(context, R.drawable.around_dark)
            // The box is attached before it is filled; if homelist is not found, the box is built
            // but never shown.
            activity!!.view?.findViewById<LinearLayout>(R.id.homelist)?.addView(postBox)
            // "nulls" marks a post without an image, so no CardView is created.
            if (list[0] != "nulls") {
                val pat = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val cardView = CardView(context)
                cardView.layoutParams = pat
                cardView.cardElevation = 0F
                cardView.radius = 15F
                postBox.addView(cardView)
                val bytes = Base64.decode(list[0], Base64.DEFAULT)
                // decodeByteArray returns null for bytes it cannot decode, which leaves the
                // ImageView empty.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val imageView = ImageView(context)
                imageView.layoutParams = pat
                imageView.adjustViewBounds = true
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageBitmap(bitmap)
                imageView.setPadding(0, 0, 0, 0)
                cardView.addView(imageView)
            }
            if (list[1].isNotEmpty()) {
                val nameView = TextView(context)
                nameView.layoutParams = layoutParams
                nameView.text = list[1]
                nameView.setTextColor(ContextCompat.getColor(context, R.color.vlife))
                nameView.setPadding(dpAsPixels, dpAsPixelsih, dpAsPixels, 0)
                nameView.textSize = (15).toFloat()
                nameView.setTextIsSelectable(true)
                postBox.addView(nameView)
            }
            if (list[2].isNotEmpty()) {
                val post = TextView(context)
                post.layoutParams = layoutParams
                post.text = list[2]
                post.textSize = (15).toFloat()
                post.setTextIsSelectable(true)
                post.setTextColor(ContextCompat.getColor(context, R.color.white))
                post.setPadding(dpAsPixels, dpAsPixelsih, dpAsPixels, 0)
                // Turns web, email and phone patterns in the post text into tappable links.
                Linkify.addLinks(post, Linkify.ALL)
                postBox.addView(post)
            }
            if (list[3].isNotEmpty()) {
                val time = TextView(context)
                time.layoutParams = layoutParams
                time.text = list[3]
                time.textSize = (12).toFloat()
                time.gravity = Gravity.END
                time.setTextColor(ContextCompat.getColor(context, R.color.gray))
                time.setPadding(dpAsPixels, dpAsPixelsih, dpAsPixels, 0)
                postBox.addView(time)
            }
            // Bottom padding is added only when at least one text row exists, so a box with only
            // an image has no gap under it.
            if (list[1].isNotEmpty() || list[2].isNotEmpty() || list[3].isNotEmpty())
                postBox.setPadding(0, 0, 0, dpAsPixelsih)
        }
    }

    /**
     * Returns as soon as the coroutine is launched, without waiting for the closure to finish.
     */
    private fun parseHome(getjson: String?) {

        val iduser = AtomicReference<Any?>(null)
        val date = AtomicReference<Any?>(null)
        val name = AtomicReference<Any?>(null)
        val post = AtomicReference<Any?>(null)

        CoroutineScope(Dispatchers.IO).launch {
            RequestHomeParseHomeClosure(getjson, iduser, date, name, post, this@RequestHome).invoke(this)
        }

    }

    fun getHome(category: String) {

        // Clears boxes from an earlier load so a reload does not duplicate posts.
        activity!!.view?.findViewById<LinearLayout>(R.id.homelist)!!.removeAllViews()

        lateinit var getjson :String
        // getjson is assigned only when the read succeeds, so every read of it is guarded by this
        // flag.
        var error = false

        // Read before the request, so both the change check and the offline fallback use the value
        // cached before this load.
        savedJSONHome = sharedp?.getString(SAVED_JSON_HOME,"")
        val prefs = sharedp // настройки Главной, даже если другой экран сменит sharedp

        CoroutineScope(Dispatchers.IO).launch {

            withContext(Dispatchers.Main){
                activity!!.view?.findViewById<ProgressBar>(R.id.homebar)?.visibility = View.VISIBLE
            }

            try {
            withContext(Dispatchers.IO) {

                // Example: api_url followed by getHome.php?tape=news&v= and cver when category is
                // "news".
                val url =
                    URL(context.resources.getString(R.string.api_url)+"getHome.php?tape=$category&v="+context.resources.getString(R.string.cver))
                getjson = String(url.readBytes())}
            }
            catch(e: IOException){error = true }

            if (!error) {
                try {
                    if (getjson.isNotEmpty()) {
                        // An empty response is parsed but never cached, and an unchanged one is
                        // not written again.
                        if (getjson != savedJSONHome) {
                            val editor = prefs?.edit()
                            editor?.putString(SAVED_JSON_HOME, getjson)
                            editor?.apply()
                        }
                    }

                    parseHome(getjson)
                }
                catch(e: IOException){error = true
                }
            }
            if (error) {
                // fall back to the cached feed when the request failed
                if (!savedJSONHome.isNullOrEmpty()) {
                    // Uses the text cached before this load, shown with a short offline toast.
                    parseHome(savedJSONHome)
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Оффлайн лента", Toast.LENGTH_SHORT).show()
                    }
                }
                else {

                    withContext(Dispatchers.Main) {
                        showHome("nointernet")
                    }

                }
            }


            // Runs once parseHome has launched its coroutine, so the bar can hide before parsing
            // finishes.
            withContext(Dispatchers.Main) {
                activity!!.view?.findViewById<ProgressBar>(R.id.homebar)?.visibility = View.GONE
            }

        }

    }

}
