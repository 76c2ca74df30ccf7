/*
 * Pages through news category 5 by scrolling to the bottom until the end is reported, switches
 * category from the toolbar menu, and opens a news item by tapping its row.
 */
package ru.zalnevik.volgalife

import android.view.Window
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import ru.zalnevik.volgalife.activity.NewsItem
import ru.zalnevik.volgalife.fragments.categoryId

class NewsTest : AppTest() {

    @Test
    fun pagesCategoriesEndAndOpening() {
        // Set before main() so the news screen starts on category 5.
        categoryId = "5"
        val a = main()
        pick(a, R.id.news)
        val list = a.findViewById<LinearLayout>(R.id.newslist)
        waitFor { list.childCount > 0 }
        assertEquals(7, list.childCount)
        assertEquals(listOf("Открыт новый сквер", "10.12.2026 12:00"), texts(list.getChildAt(0)))

        val scroll = a.findViewById<ScrollView>(R.id.newsscroll)
        // Scrolls to the largest offset, which is content height minus viewport height, then runs
        // the main looper 400 ms ahead so work posted or delayed after the scroll executes.
        fun toBottom() {
            scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        }
        toBottom()
        waitFor { list.childCount == 9 }
        assertEquals("Отключение воды", texts(list.getChildAt(8))[0])
        toBottom()
        waitFor { toast() == "Больше нечего показать" }
        assertEquals(9, list.childCount)

        val menu = a.findViewById<Toolbar>(R.id.toolbar).menu
        // Item 6 is only in the menu once it has been filled, so selecting it earlier would pass
        // null.
        waitFor { menu.findItem(6) != null }
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(6))
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Лыжня России", "Турнир по хоккею"), (0 until 2).map { texts(list.getChildAt(it))[0] })

        list.getChildAt(0).performClick()
        // The tap hands the news id to NewsItem as the intent's "id" extra.
        assertEquals("201", started(NewsItem::class.java).intent.getStringExtra("id"))
    }
}
