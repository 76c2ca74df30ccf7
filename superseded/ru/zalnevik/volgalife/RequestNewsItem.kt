/*
 * Loads one news item from the server as JSON and shows its title, time, content, view count and a
 * Base64-encoded image on the NewsItem screen, then reports the view back to the server.
 * getNewsItem does the network work in an IO coroutine and posts screen updates to the main
 * thread, where showNewsItem receives either the item's six fields or the single marker
 * "nointernet". The progress bar is shown at the start and hidden at the end on both paths. Both
 * methods require activity to be non-null.
 */
package ru.zalnevik.volgalife

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.readBytes
import kotlin.text.Charsets
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import org.json.JSONObject

/**
 * activity is the screen whose views are updated; every access uses !!, so it must be set while a
 * request runs.
 */
class RequestNewsItem (var activity: NewsItem?) {

    /**
     * arg[0] is the content id sent as coid. With no arguments, the index fails inside the try and
     * the no-internet view is shown.
     */
    fun getNewsItem(vararg arg:String) {//отримати і вивести на екран картинку і текст
        var getjson =""
        var getphotos =""
        // Any catch below sets this flag, which chooses between the error view and the photos
        // request.
        var noInternet =false

        CoroutineScope(Dispatchers.IO).launch {
            try {
                //показати значок загрузки, сховати таблицю
                launch(Dispatchers.Main) {
                    // These are child coroutines on the main dispatcher, so they run when the main
                    // thread is free rather than before the request starts.
                    activity!!.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.VISIBLE
                    activity!!.findViewById<LinearLayout>(R.id.newsitem).visibility = View.GONE
                }

                //подключаемся к интернету и получаем JSON
                withContext(Dispatchers.IO) {
                    val url = URL(activity!!.resources.getString(R.string.api_url) + "getNewsItem.php?v="+activity!!.resources.getString(R.string.cver)+"&coid="+arg[0])
                    getjson = url.readBytes().toString(Charsets.UTF_8)
                }

                //получаем новость из JSON
                val data = JSONObject(getjson)

                // The view mark is never awaited, so its result or failure does not change what
                // the screen shows; it uses the id from the response, not arg[0].
                GlobalScope.async {//в раздельном потоке отправляем серверу отметку о просмотре новости
                    val url = URL(activity!!.resources.getString(R.string.api_url) + "setReadContent.php?v="+activity!!.resources.getString(R.string.cver)+"&coid="+data.getString("id")+"&hashapp="+hashapp)
                    url.readBytes().toString(Charsets.UTF_8)
                }

                //выводим на экран информацию с этой новости
                val item = arrayOf(data.getString("id"), data.getString("title"), data.getString("times"), data.getString("ico"), data.getString("content"), data.getString("views"))
                launch(Dispatchers.Main) {
                    showNewsItem(*item)
                }

                //закидываем в GC
                System.gc()

            } catch (e1: UnknownHostException){
                noInternet=true
            } catch (e2: ConnectException){
                noInternet=true
            } catch (e3: SocketException){
                noInternet=true
            } catch (e4: SocketTimeoutException){
                noInternet=true
            } catch (e5: Exception){
                // Any other failure, such as malformed JSON, is printed and then shown the same
                // way as a network error.
                println(e5.toString())
                noInternet=true
            }

            if (noInternet){
                launch(Dispatchers.Main) {
                    showNewsItem("nointernet")
                }
            } else {
                //подключаемся к интернету и получаем от сервера JSON с инфо о фото с этой новости
                launch {
                    try {
                        withContext(Dispatchers.IO) {
                            val url = URL(activity!!.resources.getString(R.string.api_url) + "getNewsItemPhotos.php?v="+activity!!.resources.getString(R.string.cver)+"&coid="+arg[0])
                            getphotos = url.readBytes().toString(Charsets.UTF_8)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            //спрятать значок загрузки
            launch(Dispatchers.Main) {
                // This runs on both the success path and the error path.
                activity!!.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.GONE
            }
        }
    }

    internal fun showNewsItem(vararg att: String) {
        // "nointernet" as the first element selects the error view; any other call must pass all
        // six item fields.
        if (att[0]=="nointernet") {
            activity!!.findViewById<LinearLayout>(R.id.newsitem).visibility = View.GONE
            activity!!.findViewById<ImageView>(R.id.nointernet).visibility = View.VISIBLE

        } else{
            activity!!.findViewById<ImageView>(R.id.nointernet).visibility = View.GONE
            activity!!.findViewById<LinearLayout>(R.id.newsitem).visibility = View.VISIBLE

            activity!!.findViewById<TextView>(R.id.newsitemtitle).text = att[1]
            activity!!.findViewById<TextView>(R.id.newsitemtitle).setTextIsSelectable(true)

            activity!!.findViewById<TextView>(R.id.newsitemtime).text = att[2]

            activity!!.findViewById<TextView>(R.id.newsitemcontent).text = att[4]
            activity!!.findViewById<TextView>(R.id.newsitemcontent).setTextIsSelectable(true)

            activity!!.findViewById<TextView>(R.id.newsitemviews).text = att[5]

            val imageAsBytes = Base64.decode(att[3], Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not an image, and
            // setImageBitmap(null) then leaves the image view empty.
            val img: Bitmap? = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)

            activity!!.findViewById<ImageView>(R.id.newsitemimg).setImageBitmap(img)
            activity!!.findViewById<ImageView>(R.id.newsitemimg).visibility = View.VISIBLE
        }
    }

}
