/*
 * Runs the main screens and item screens with the stub API stopped or replaced by a local server
 * that answers as each test needs. It checks saved copies, the no-internet view, error text and
 * spinners. serveInstead takes a handler per exchange, and each test stops what it returns in
 * finally, so a failed assertion does not leave it answering later tests.
 */
package ru.zalnevik.volgalife

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import ru.zalnevik.volgalife.activity.MainActivity
import ru.zalnevik.volgalife.activity.MarketItem
import ru.zalnevik.volgalife.activity.NewsItem
import stubs.StubApi

/** the screens without the server, with a saved copy and without one, and with an answer they can't read */
class OfflineTest : AppTest() {

    private fun MainActivity.list(id: Int) = findViewById<LinearLayout>(id)

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as not shown.
     */
    private fun Activity.noInternet() = findViewById<View>(R.id.nointernet).visibility == View.VISIBLE

    @Test
    fun savedCopiesAreShownWithTheirToast() {
        val a = main()
        // Each screen is visited once while the stub API is up, so the app has a copy to fall back
        // on after StubApi.stop().
        waitFor { a.list(R.id.homelist).childCount == 3 }
        pick(a, R.id.transport)
        waitFor { a.list(R.id.transportcontainer).childCount > 0 }
        pick(a, R.id.contacts)
        waitFor { a.list(R.id.contactslist).childCount == 3 }
        StubApi.stop()

        pick(a, R.id.home)
        waitFor { a.list(R.id.homelist).childCount == 3 }
        assertEquals("Оффлайн лента", toast())
        pick(a, R.id.transport)
        waitFor { a.list(R.id.transportcontainer).childCount == 3 }
        assertEquals("Оффлайн расписание", toast())
        // The "^" marker the API puts on the next departure does not show from the saved copy
        // either.
        assertTrue(texts(a.list(R.id.transportcontainer)).none { it.contains("^") })
        pick(a, R.id.contacts)
        waitFor { a.list(R.id.contactslist).childCount == 3 }
        assertTrue(!a.noInternet())
    }

    @Test
    fun withNothingSavedTheNoInternetViewShows() {
        // Stopped before the first screen loads, so no screen has a copy and each one falls back
        // to the no-internet view.
        StubApi.stop()
        val a = main()
        waitFor { a.noInternet() }
        for (screen in listOf(R.id.transport, R.id.contacts)) {
            pick(a, screen)
            waitFor { a.noInternet() }
        }
    }

    @Test
    fun unreadableAnswers() {
        // Every request, whatever its path, gets status 200 with an HTML body, so the failure lies
        // in reading the answer and not in the connection.
        val broken = serveInstead { ex ->
            val body = "<html>502</html>".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        try {
            val a = main()
            pick(a, R.id.contacts)
            waitFor { a.list(R.id.contactslist).childCount == 1 }
            assertEquals(listOf("\nНе могу понять, что мне ответил сервер(\n"), texts(a.list(R.id.contactslist)))
            pick(a, R.id.transport)
            waitFor { a.noInternet() }
            assertEquals(0, a.list(R.id.transportcontainer).childCount)
            // a market or news item shows the no-internet view in place of its spinner
            OpenActivity(a).marketItem("11")
            val market = started(MarketItem::class.java)
            OpenActivity(a).newsItem("101")
            // Both item screens are started before either is checked; each must show the
            // no-internet view and hide its spinner.
            for ((item, bar) in listOf(market to R.id.itemmarketbar, started(NewsItem::class.java) to R.id.newsitembar)) {
                waitFor { item.noInternet() }
                assertEquals(View.GONE, item.findViewById<View>(bar).visibility)
            }
        } finally {
            broken.stop(0)
        }
    }

    @Test
    fun anAnswerThatComesAfterLeavingIsSavedForItsOwnScreen() {
        val left = CountDownLatch(1)
        val contacts = "{\"contacts\":[{\"phone\":\"Скорая помощь: 103\"}]}"
        // The contacts answer is held until the test has left for Home; the 5-second timeout lets
        // the handler finish if countDown is never reached. Other paths get an empty home answer.
        val server = serveInstead { ex ->
            val isContacts = ex.requestURI.path.endsWith("getContacts.php")
            if (isContacts) left.await(5, TimeUnit.SECONDS)
            val body = (if (isContacts) contacts else "{\"timeline\":[],\"cards\":[]}").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        try {
            val a = main()
            pick(a, R.id.contacts)
            pick(a, R.id.home) // Home takes the shared preferences handle over
            left.countDown()
            // The late answer must land in the contacts preferences file, not in the one Home now
            // holds.
            waitFor { app.getSharedPreferences("volgalifeContacts", 0).getString("", null) == contacts }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anEmptyOrUnreadableAlbumHidesItsSpinner() {
        val server = serveInstead { ex ->
            val body = when {
                // Items carry only a title and the photos flag, so the album request is still made
                // and the album ends up as the line's second child.
                !ex.requestURI.path.contains("Photos") -> "{\"item\":{\"title\":\"Сквер\",\"photos\":true}}"
                // Item 7's photo query ends in id=7 and gets an empty list, while item 8's gets
                // HTML, so both cases run for market and news alike.
                ex.requestURI.query.endsWith("id=7") -> "{\"photos\":[]}"
                else -> "<html>502</html>"
            }.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        try {
            val open = OpenActivity(Robolectric.buildActivity(Activity::class.java).get())
            for (id in listOf("7", "8")) {
                open.marketItem(id)
                val market = started(MarketItem::class.java).findViewById<LinearLayout>(R.id.marketitem)
                open.newsItem(id)
                for (item in listOf(market, started(NewsItem::class.java).findViewById(R.id.newsitem))) {
                    waitFor { item.childCount > 0 }
                    val album = (item.getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
                    // Child 0 of the album is its spinner, which must end up GONE whether the list
                    // was empty or unreadable.
                    waitFor { album.childCount > 0 && album.getChildAt(0).visibility == View.GONE }
                }
            }
        } finally {
            server.stop(0)
        }
    }
}
