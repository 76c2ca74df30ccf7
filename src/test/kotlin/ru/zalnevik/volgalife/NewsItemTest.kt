/*
 * Opens news item 101 three times under one device hash, checking its layout and its views count,
 * which the stub API raises by one for each distinct hash that reported reading it.
 */
package ru.zalnevik.volgalife

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import ru.zalnevik.volgalife.activity.NewsItem
import ru.zalnevik.volgalife.activity.hashapp
import stubs.StubApi

class NewsItemTest : AppTest() {

    /**
     * Starts NewsItem from a bare Activity through OpenActivity and returns the item's first
     * child, the line holding its parts, once it has been filled.
     */
    private fun open(): LinearLayout {
        OpenActivity(Robolectric.buildActivity(Activity::class.java).get()).newsItem("101")
        val item = started(NewsItem::class.java).findViewById<LinearLayout>(R.id.newsitem)
        waitFor { item.childCount > 0 }
        return item.getChildAt(0) as LinearLayout
    }

    @Test
    fun itemShowsItsPartsAndCountsTheReadOnce() {
        // A non-empty hash is needed, because the stub answers setReadContent.php with 404 and
        // records nothing when hashapp is empty.
        hashapp = "reader1"
        val item = open()
        // poster, title, text, album, views and date
        assertEquals(5, item.childCount)
        assertEquals(listOf("Открыт новый сквер", "В центре открыт сквер. Фото: https://example.org/skver", "12   10.12.2026 12:00"), texts(item))
        val album = item.getChildAt(3) as ViewGroup
        waitFor { album.childCount == 2 }
        val row = (album.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(3, row.childCount)
        // the first photo and the views/date line are laid out where they can be seen
        val viewsLabel = (item.getChildAt(4) as ViewGroup).getChildAt(1)
        assertTrue(listOf(row.getChildAt(0), viewsLabel).all { it.width > 0 && it.height > 0 })
        waitFor { StubApi.log.any { it.contains("setReadContent.php") } }

        // The count goes from 12 to 13 because the stub adds the size of its read set for 101. The
        // second report from the same hash leaves that set, and so the count, unchanged.
        assertEquals("13   10.12.2026 12:00", texts(open()).last())
        waitFor { StubApi.log.count { it.contains("setReadContent.php") } == 2 }
        assertEquals("13   10.12.2026 12:00", texts(open()).last())
    }
}
