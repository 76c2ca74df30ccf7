/*
 * Loads one news item in stages, switching between the main thread and the IO dispatcher by
 * running step blocks built from the same RequestNewsItem. The IO step that receives getjson is
 * followed by parsing getjson: its first object sets isphotos and feeds the 1x3 and 1x4 steps,
 * while an IO failure or bad JSON runs the 1x5 step instead. Afterwards the loading bar is hidden.
 * Only when isphotos is true is getphotos fetched and parsed into the shared images and imgarr
 * arrays, which are then bound to a ViewPager through ImageAdapter.
 */
package ru.zalnevik.volgalife

import android.view.View
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * The AtomicReferences let the IO step blocks hand results back to this coroutine, which reads
 * them after each withContext returns.
 */
internal class RequestNewsItemGetNewsItemClosure(
    private val getjson: AtomicReference<String?>,
    private val isphotos: AtomicReference<Boolean?>,
    private val item: RequestNewsItem,
    private val arg: Array<String>,
    private val getphotos: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main, RequestNewsItemGetNewsItemClosure1x1(item))

        // Only an IOException marks the fetch as failed; other exceptions propagate out of invoke.
        val iFailed = try {
            // Выполняем вычисления в контексте Dispatchers.IO
            withContext(Dispatchers.IO, RequestNewsItemGetNewsItemClosure1x2(getjson, item, arg))
            false // Ошибок не было
        } catch (e: IOException) {
            true // Произошла ошибка
        }

        if (iFailed) {
            withContext(Dispatchers.Main, RequestNewsItemGetNewsItemClosure1x5(item))
        } else {
            try {
                // Expects an array whose first element has a boolean "photos"; a missing key or
                // malformed text throws JSONException. In that case isphotos stays unset, so no
                // photo load happens later.
                val myarr = JSONArray(
                    getjson.get()
                        ?: throw UninitializedPropertyAccessException("lateinit property getjson has not been initialized")
                )
                val jsobj = myarr.getJSONObject(0)
                isphotos.set(jsobj.getBoolean("photos"))
                try {
                    // An IOException here is ignored so that the 1x4 step still runs.
                    withContext(Dispatchers.IO, RequestNewsItemGetNewsItemClosure1x3(item, jsobj))
                } catch (e: IOException) {
                }
                try {
                    withContext(Dispatchers.Main, RequestNewsItemGetNewsItemClosure1x4(item, jsobj))
                } catch (e: IOException) {
                    withContext(Dispatchers.Main, RequestNewsItemGetNewsItemClosure1x5(item))
                }

            } catch (e: JSONException) {
                withContext(Dispatchers.Main, RequestNewsItemGetNewsItemClosure1x5(item))
            }
        }

        // Runs after either branch, so the item loading bar is hidden on success and on failure
        // alike.
        withContext(Dispatchers.Main) {
            item.activity!!.findViewById<ProgressBar>(R.id.newsitembar).visibility = View.GONE
            // Загружаем фотографии новости, если они есть; при ошибке загрузки или разбора значок загрузки фото просто скрывается
            if(isphotos.get() == true) {
                item.activity!!.findViewById<ProgressBar>(R.id.newsitemphotosbar).visibility = View.VISIBLE
                try {
                    // The failure is swallowed; the parsing below then reads whatever getphotos
                    // holds.
                    withContext(Dispatchers.IO, RequestNewsItemGetNewsItemClosure1x6x1(getphotos, item, arg))
                } catch (e: IOException) {

                }
                try {
                    val myarr = JSONArray(
                        getphotos.get()
                            ?: throw UninitializedPropertyAccessException("lateinit property getphotos has not been initialized")
                    )
                    val jsobj = myarr.getJSONObject(0)
                    val imgmin = jsobj.getJSONArray("imgmin")
                    val imgorig = jsobj.getJSONArray("imgorig")
                    if(imgmin.length()>0) {
                        // Pairs each thumbnail with the original at the same index. For example,
                        // an imgmin of length 3 reads indices 0, 1 and 2 from both arrays. A
                        // shorter imgorig makes get throw a JSONException, which is caught below,
                        // and the pager stays hidden.
                        for(i in 0..< imgmin.length()) {
                            images += imgmin.get(i).toString()
                            imgarr += imgorig.get(i).toString()
                        }
                    }
                    if(imgarr.isNotEmpty()) {
                        val adapter = ImageAdapter(item.activity!!, images, imgarr)
                        item.activity!!.findViewById<ViewPager>(R.id.pager).adapter = adapter
                        item.activity!!.findViewById<ProgressBar>(R.id.newsitemphotosbar).visibility = View.GONE
                        item.activity!!.findViewById<ViewPager>(R.id.pager).visibility = View.VISIBLE
                        // Resets the shared arrays after the adapter has received them, so the
                        // next load does not append to these URLs.
                        images = emptyArray()
                        imgarr = emptyArray()
                    }
                } catch (e: JSONException) {

                } catch (e: UninitializedPropertyAccessException) {
                }
                // Reached after success or after a caught parse error, so the photo bar is always
                // hidden when this branch ends.
                item.activity!!.findViewById<ProgressBar>(R.id.newsitemphotosbar).visibility = View.GONE

            }
        }
    }
}
