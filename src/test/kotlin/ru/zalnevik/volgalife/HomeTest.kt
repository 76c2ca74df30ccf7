/*
 * Tests the home feed against StubApi: the cards row, the timeline, the tape menu in the toolbar,
 * the card bottom sheet and its error state, copying a line by long press, and opening a poster or
 * an album photo in ViewImage. Most tests start from home(), which waits for all three timeline
 * rows. One test serves its own handler to hold the list answers until the user has left the
 * screen.
 */
package ru.zalnevik.volgalife

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.zalnevik.volgalife.activity.MainActivity
import ru.zalnevik.volgalife.activity.ViewImage
import stubs.StubApi

class HomeTest : AppTest() {

    /**
     * Three timeline rows mean the whole feed has been drawn.
     */
    private fun home(): MainActivity {
        val a = main()
        waitFor { a.findViewById<LinearLayout>(R.id.homelist).childCount == 3 }
        return a
    }

    @Test
    fun feedShowsCardsAndTimelineAndTheTapePicked() {
        val a = home()
        assertEquals(listOf("Погода", "Дежурные аптеки"), texts(a.findViewById(R.id.cardsline)))
        assertEquals(listOf("Администрация", "Ремонт моста", "Мост закроют на ремонт с 1 июня. Подробности: https://example.org/most", "10.12.2026"),
            texts((a.findViewById<LinearLayout>(R.id.homelist)).getChildAt(0)))

        val menu = a.findViewById<Toolbar>(R.id.toolbar).menu
        // A menu with two items means the tape list has arrived; 1001 is the id served for Афиша.
        waitFor { menu.size() == 2 }
        assertEquals("Афиша", menu.findItem(1001).title)
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1001))
        waitFor { texts(a.findViewById(R.id.homelist)).contains("Премьера недели") }
        // Choosing a tape clears the cards row.
        assertEquals(0, a.findViewById<LinearLayout>(R.id.cardsline).childCount)
    }

    @Test
    fun aListAnsweredAfterLeavingItsScreenStaysOutOfTheNextMenu() {
        val left = CountDownLatch(1)
        val answered = AtomicInteger()
        // Both list answers are held back until the test has moved on to Contacts.
        val server = serveInstead { ex ->
            val query = ex.requestURI.query ?: ""
            val list = when {
                // tape=list and caid=list are the two list queries. Every other request gets a
                // 404, so no other content loads.
                query.contains("tape=list") -> "[{\"itemId\":1001,\"title\":\"Афиша\"}]"
                query.contains("caid=list") -> "[{\"itemId\":6,\"title\":\"Спорт\"}]"
                else -> null
            }
            if (list == null) {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            } else {
                // This blocks the server thread for up to 5 seconds, until News has been left.
                left.await(5, TimeUnit.SECONDS)
                val body = "{\"list\":$list}".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
                answered.incrementAndGet()
            }
        }
        try {
            val a = main()
            pick(a, R.id.news)
            pick(a, R.id.contacts)
            left.countDown()
            // answered counts only the bodies that have been written. The sleep and the idle then
            // let the app's coroutines post their results before the menu is checked.
            waitFor { answered.get() == 2 }
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            // An empty menu shows that neither late answer was applied after its screen had gone.
            assertEquals(0, a.findViewById<Toolbar>(R.id.toolbar).menu.size())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun cardOpensTheSheetWithItsLinesOrTheError() {
        val a = home()
        val cards = a.findViewById<LinearLayout>(R.id.cardsline)
        // The first card is expected to show two lines in its sheet.
        cards.getChildAt(0).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        waitFor { sheet.findViewById<LinearLayout>(R.id.carditemslist)!!.childCount == 2 }
        assertTrue(sheet.isShowing)
        assertEquals(listOf("Сегодня", "-5°, снег", "10.12.2026"), texts(sheet.findViewById<LinearLayout>(R.id.carditemslist)!!.getChildAt(0)))

        // With the API stopped, the second card's load fails. The same sheet must then show only
        // the error text once cardbar is hidden.
        StubApi.stop()
        cards.getChildAt(1).performClick()
        waitFor { sheet.findViewById<View>(R.id.cardbar)!!.visibility == View.GONE }
        assertEquals(listOf(a.getString(R.string.internetErrorMessage)), texts(sheet.findViewById(R.id.carditemslist)!!))
    }

    @Test
    fun longPressCopiesTheLine() {
        val a = home()
        val line = a.findViewById<LinearLayout>(R.id.homelist).getChildAt(2)
        // The long press copies the title, heading, text and date joined by newlines, and shows a
        // toast.
        line.performLongClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Школа №1\nКаникулы\nЗимние каникулы начнутся 29 декабря\n08.12.2026", clip.getItemAt(0).text)
        assertEquals("Текст скопирован!", toast())
        // the highlight is taken back on the main thread, 150 ms later
        Thread.sleep(300)
        // The real sleep gives the app time to post its delayed reset. idle runs only tasks that
        // are already due, so the highlight is still there.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.around_dark_light, shadowOf(line.background).createdFromResId)
        // Moving Robolectric's clock forward 150 ms makes the reset due, which restores the normal
        // background.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS)
        assertEquals(R.drawable.around_dark, shadowOf(line.background).createdFromResId)
    }

    @Test
    fun posterAndAlbumPhotoOpenViewImage() {
        val a = home()
        val list = a.findViewById<LinearLayout>(R.id.homelist)
        // Child 1 of the first row is the poster card. Its image is added asynchronously, so the
        // test waits for it.
        val poster = ((list.getChildAt(0) as ViewGroup).getChildAt(1) as CardView)
        waitFor { poster.childCount == 1 }
        poster.getChildAt(0).performClick()
        // The poster is expected to open at 300 by 200 pixels.
        assertImage(started(ViewImage::class.java), 300, 200)

        // the album of the second line: rows of photos in frames
        val frame = (list.getChildAt(1) as ViewGroup).getChildAt(3) as ViewGroup
        // The frame holds two children: the hidden progress bar, then the album appended after it.
        waitFor { frame.childCount == 2 }
        val row = (frame.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        // The first album row holds three photos, and the middle one is opened.
        assertEquals(3, row.childCount)
        (row.getChildAt(1) as CardView).getChildAt(0).performClick()
        assertImage(started(ViewImage::class.java), 200, 200)
    }

    /**
     * Waits for ViewImage's bitmap, then compares the drawable's intrinsic size.
     */
    private fun assertImage(v: ViewImage, width: Int, height: Int) {
        val img = v.findViewById<ImageView>(R.id.viewimg)
        waitFor { img.drawable != null }
        assertEquals(width, img.drawable.intrinsicWidth)
        assertEquals(height, img.drawable.intrinsicHeight)
    }
}
