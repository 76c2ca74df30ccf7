/*
 * Fetches the companion ads and draws them into the fragment's listcomp list. execute shows the
 * progress bar, sends the request on IO, rebuilds the list from the "companion" array and then
 * hides the bar. When called with exactly three arguments, the same request also posts a new ad
 * with its text, device hash and type. Any other argument count only reads the list. Every view
 * access is wrapped in try, so a fragment whose view has gone does not stop the coroutine.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * API-запросы попутчиков
 *
 * @property fragment Parent-объект
 * @property context Контекст
 */
class setCompanion(val fragment: Fragment, val context: Context) {

    private val component = Components(context)

    /**
     * Загрузка списка объявлений; с параметрами (текст, хэш устройства, тип) сначала добавляет объявление
     */
    fun execute(vararg params: String?) {
        // This plain var is shared by the Main and IO parts. withContext returns only after the
        // write, so the read below sees it. If the request fails, it stays empty and the parse
        // shows nointernet.
        var getJson = ""
        CoroutineScope(Dispatchers.Main).launch {
            try {
                fragment.requireView().findViewById<ProgressBar>(R.id.compbar).visibility = View.VISIBLE
                fragment.requireView().findViewById<View>(R.id.nointernet).visibility = View.GONE
            } catch (e: Exception) {}

            withContext(Dispatchers.IO) {
                try {
                    var query = "setCompanion.php?v=" + fragment.resources.getString(R.string.cver)
                    // Only the text is URL-encoded; the hash and type are appended exactly as
                    // given.
                    if (params.size == 3) {
                        query += "&text=" + URLEncoder.encode(params[0], "UTF-8") + "&hashapp=" + params[1] + "&type=" + params[2]
                    }
                    getJson = URL(fragment.resources.getString(R.string.api_url) + query).readText()
                } catch (e: Exception) {}
            }

            try {
                val list = JSONObject(getJson).getJSONArray("companion")
                val listcomp = fragment.requireView().findViewById<LinearLayout>(R.id.listcomp)
                // The list is cleared only after the array has parsed. A failed request therefore
                // keeps the previous rows, while each success replaces them all.
                listcomp.removeAllViews()
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i)
                    val line = component.contentLine()
                    listcomp.addView(line)
                    // Only the exact string "1" is labelled igo. Any other value, such as "2" or
                    // "", gets idrive.
                    val type = if (item.getString("type") == "1") R.string.igo else R.string.idrive
                    val title = component.contentText(context.getString(type))
                    title.setTextColor(ContextCompat.getColor(context, R.color.vlife))
                    line.addView(title)
                    line.addView(component.contentText(item.getString("text")))
                }
            } catch (e: Exception) {
                try {
                    // This catch is reached by a failed request, a malformed body or a missing
                    // view.
                    fragment.requireView().findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
                } catch (e: Exception) {}
            }

            try {
                // This runs after both success and failure, so the bar is hidden once the request
                // has ended.
                fragment.requireView().findViewById<ProgressBar>(R.id.compbar).visibility = View.GONE
            } catch (e: Exception) {}
        }
    }
}
