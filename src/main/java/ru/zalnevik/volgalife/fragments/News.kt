/*
 * Shows a paged news list for one category, with categories loaded into the options menu from a
 * JSON endpoint. The paging state lives in package-level variables, so it outlives any single
 * fragment instance. The first page is requested when the view is created. On API 23 and above,
 * reaching the bottom of the scroll view loads the next page; older devices use a button instead.
 * Pull-to-refresh and choosing a menu item both clear the list, reset the counters and load from
 * offset "0" again.
 */
package ru.zalnevik.volgalife.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import ru.zalnevik.volgalife.R

/**
 * This mutable state is shared at package level. The handlers below reset currNews and flagEnd
 * before each fresh load.
 */
var currNews = 0
var flagEnd = false
var totalNews = 0
var categoryId = "5"
/**
 * countNews is the page size, passed as the first argument to every getNews call.
 */
var countNews = "7"
/**
 * This gates paging: it is cleared before each follow-up request so that repeated scroll events or
 * taps do not send duplicates. Nothing in this file sets it back to true.
 */
var position = true
var hidebtnnewsmore = true

class News : Fragment() {

    private var groups: Job? = null // загрузка списка рубрик, отменяется вместе с фрагментом

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currNews = 0

        // The next offset is the list's current child count, so earlier pages must already be
        // added to the list before the next request.
        val news = RequestNews(requireActivity(), requireView().findViewById<LinearLayout>(R.id.newslist).context)
        news.getNews(countNews, categoryId, "0")

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Load the next page once the list is scrolled to its bottom
            requireView().findViewById<ScrollView>(R.id.newsscroll).setOnScrollChangeListener{ _, _, _, _, _ ->
                val diff: Int = requireView().findViewById<ScrollView>(R.id.newsscroll).getChildAt(0).bottom - (requireView().findViewById<ScrollView>(R.id.newsscroll).height + requireView().findViewById<ScrollView>(R.id.newsscroll).scrollY)
                if (position) {
                    if (diff <= 0) {
                        // Another page is requested only while the loaded rows do not exceed
                        // totalNews.
                        if (requireView().findViewById<LinearLayout>(R.id.newslist).childCount <= totalNews) {
                            position = false
                            if (requireView().findViewById<ScrollView>(R.id.newsscroll) != null) {
                                news.getNews(
                                    countNews,
                                    categoryId,
                                    requireView().findViewById<LinearLayout>(R.id.newslist).childCount.toString()
                                )
                            }
                        }
                    }
                }
            }
        }
        else {
            // Older APIs have no scroll listener, so a "load more" button is used instead
            hidebtnnewsmore = false
            requireView().findViewById<Button>(R.id.newsbtnloadmore).setOnClickListener {
                if (position) {
                    if (requireView().findViewById<LinearLayout>(R.id.newslist).childCount <= totalNews) {
                        position = false
                        news.getNews(
                            countNews,
                            categoryId,
                            requireView().findViewById<LinearLayout>(R.id.newslist).childCount.toString()
                        )
                    }
                }
            }
        }
        // The spinner is stopped right after the request is issued, not when its results arrive.
        requireView().findViewById<SwipeRefreshLayout>(R.id.newsrefresh).setOnRefreshListener {
            requireView().findViewById<LinearLayout>(R.id.newslist).removeAllViews()
            currNews = 0
            flagEnd = false
            news.getNews(countNews, categoryId, "0")
            requireView().findViewById<SwipeRefreshLayout>(R.id.newsrefresh).setRefreshing(false)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        // This must run during onCreate so the fragment takes part in building the options menu.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        var getJson = ""
        // The fetch runs on IO and the parsing runs back on Main, where the menu may be changed.
        groups = CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                try {
                    val url = URL("${requireActivity().resources.getString(R.string.api_url)}getNews.php?caid=list&v=${requireActivity().resources.getString(
                        R.string.cver
                    )}")
                    // If the request fails, getJson stays empty. JSONObject then throws, and that
                    // is caught below, so no categories are added.
                    getJson = (url.readBytes()).toString(Charsets.UTF_8)
                } catch (e: Exception) {}
            }
            try {
                val jsonArray = JSONObject(getJson).getJSONArray("list")
                val len = jsonArray.length()
                if (len > 0) {
                    for (i in 0 until len) {
                        val item = jsonArray.getJSONObject(i)
                        val id = item.getInt("itemId")
                        val title = item.getString("title")
                        // Each entry's itemId becomes the menu item id, which
                        // onOptionsItemSelected later uses as the category.
                        menu.add(Menu.NONE, id, Menu.NONE, title)
                    }
                }
            } catch (e: Exception) {}
        }
        // The static items are inflated right away, and the fetched categories are appended once
        // the coroutine finishes.
        inflater.inflate(R.menu.newsgroups, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        groups?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        requireView().findViewById<LinearLayout>(R.id.newslist).removeAllViews()
        // Every selected item is treated as a category, including items from R.menu.newsgroups.
        // The new id persists for later paging and refreshes.
        categoryId = id.toString()
        currNews = 0
        flagEnd = false
        val news = RequestNews(requireActivity(), requireView().findViewById<LinearLayout>(R.id.newslist).context)
        news.getNews(
            countNews,
            id.toString(),
            "0"
        )
        return super.onOptionsItemSelected(item)
    }
}
