/*
 * Shows a paged news list in a LinearLayout inside a ScrollView, loading each page through one
 * RequestNews object, with top-level vars holding the page number, category and load gate. When
 * the view is created it resets the counters and requests page 1. On API 23+ scrolling to the
 * bottom requests the next page, and on older versions a button does. Pull-to-refresh and the
 * category menu clear the list and start again from page 1. The position flag is cleared before
 * each next-page request, and nothing in this file sets it back to true; openNews opens NewsItem
 * for one id.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.content.Intent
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

/**
 * Passed as the first argument of every getNews call, as a string.
 */
var countnews                                   = "7"

/**
 * The default "5" is the same value the catvl menu item sets, and menu choices overwrite it.
 */
var categoryid                                  = "5"

/**
 * The page number starts at 1 and goes up by one before each next-page request.
 */
var page                                        = 1
/**
 * Gates next-page loading: a request is made only while this is true, and it is set false just
 * before that request.
 */
var position                                    = true
/**
 * Reset to false on refresh and on a category change, but not read in this file.
 */
var flagend                                     = false
/**
 * Only the pre-API-23 branch sets this, to false.
 */
var hidebtnnewsmore                             = true
/**
 * Compared with the list's child count to decide whether another page may be loaded; it is not
 * assigned in this file.
 */
var totalnews                                   = 0
var currnews                                    = 0


class News : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These counters are top-level, so they outlive the fragment, and are reset here so that a
        // new view starts at page 1.
        currnews = 0
        page = 1

        val context             : Context   = requireView().findViewById<LinearLayout>(R.id.newslist).context
        // The scroll, button and refresh listeners below all share this one request object.
        val dialogNews          : RequestNews = RequestNews(this, context)

        dialogNews.getNews(countnews, page.toString(), categoryid)

        // View.setOnScrollChangeListener needs API 23, so older devices get a load-more button
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<ScrollView>(R.id.newsscroll).setOnScrollChangeListener { _, _, _, _ ,_ ->
                val view        : View  = requireView().findViewById<ScrollView>(R.id.newsscroll).getChildAt(0)
                // The distance from the viewport bottom to the content bottom: with a child bottom
                // of 2000, a height of 800 and scrollY 1200, diff is 0 and a load starts.
                val diff        : Int   = view.bottom - (requireView().findViewById<ScrollView>(R.id.newsscroll).height + requireView().findViewById<ScrollView>(R.id.newsscroll).scrollY)

                if (position&&diff<=0) {

                    // Loading continues only while the number of shown rows is at most totalnews.
                    if (requireView().findViewById<LinearLayout>(R.id.newslist).childCount <= totalnews) {

                        // Cleared before the request so that further scroll events at the bottom
                        // don't fire duplicate requests.
                        position = false

                        if (requireView().findViewById<ScrollView>(R.id.newsscroll) != null) {

                            page += 1
                            dialogNews.getNews(countnews, page.toString(), categoryid)

                        }
                    }


                }
            }
        }
        else {
            hidebtnnewsmore = false
            requireView().findViewById<Button>(R.id.newsbtnloadmore).setOnClickListener {
                if (position) {

                    if (requireView().findViewById<LinearLayout>(R.id.newslist).childCount <= totalnews) {
                        position = false
                        page += 1
                        dialogNews.getNews(countnews, page.toString(), categoryid)

                    }
                }
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.newsrefresh).setOnRefreshListener { // Тянем вниз == обновить контент
            // Clearing the rows first makes the refreshed page 1 replace the list instead of being
            // appended.
            requireView().findViewById<LinearLayout>(R.id.newslist).removeAllViews()
            currnews = 0
            page = 1
            flagend = false
            dialogNews.getNews(countnews, page.toString(), categoryid)
            // The spinner is stopped right after the request is issued, without waiting for its
            // result.
            requireView().findViewById<SwipeRefreshLayout>(R.id.newsrefresh).isRefreshing = false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newsgroups, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        val context             : Context   = requireView().findViewById<LinearLayout>(R.id.newslist).context
        val dialogNews          : RequestNews = RequestNews(this, context)

        // The list and counters are reset for any selected item, but only the four category ids
        // below request data again.
        requireView().findViewById<LinearLayout>(R.id.newslist).removeAllViews()
        currnews = 0
        page = 1
        flagend = false

        if (id == R.id.catvl) {
            categoryid = "5"
            dialogNews.getNews(countnews, page.toString(), categoryid)
        }

        if (id == R.id.cattroubles) {
            categoryid = "1"
            dialogNews.getNews(countnews, page.toString(), categoryid)
        }

        if (id == R.id.catuseful) {
            categoryid = "6"
            dialogNews.getNews(countnews, page.toString(), categoryid)
        }

        if (id == R.id.cattver) {
            categoryid = "9"
            dialogNews.getNews(countnews, page.toString(), categoryid)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The id is passed under the "id" extra key, which NewsItem reads.
     */
    fun openNews(id: String) {
        val intent = Intent(requireView().findViewById<LinearLayout>(R.id.newslist).context, NewsItem::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
    }

}
