/*
 * Covers MainActivity's start-up and navigation. The first launch opens Home, registers the device
 * once and stores its hash in settings. A second launch reports a start for that hash without
 * registering again. Each drawer item shows its fragment and its title, and only Home shows the
 * toolbar icon. Back first closes the drawer. After that, leaving takes two presses, and a press
 * made 2.1 s after the warning starts over.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import ru.zalnevik.volgalife.activity.MainActivity
import ru.zalnevik.volgalife.fragments.Contacts
import ru.zalnevik.volgalife.fragments.Home
import ru.zalnevik.volgalife.fragments.Info
import ru.zalnevik.volgalife.fragments.Market
import ru.zalnevik.volgalife.fragments.News
import ru.zalnevik.volgalife.fragments.Transport
import stubs.StubApi

class MainActivityTest : AppTest() {

    @Test
    fun startOpensHomeAndRegistersTheDevice() {
        val a = main()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.container) is Home)
        waitFor { a.findViewById<LinearLayout>(R.id.homelist).childCount > 0 }
        val settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        waitFor { settings.getString("hashapp", "")!!.isNotEmpty() }
        val hash = settings.getString("hashapp", "")!!
        // A newly registered hash has zero starts, so the launch that registers does not also
        // report a start.
        assertEquals(0, StubApi.starts[hash])

        // The second launch finds the saved hash and reports a start instead of calling setDev.
        main()
        waitFor { StubApi.starts[hash] == 1 }
        assertEquals(1, StubApi.log.count { it.startsWith("/setDev.php") })
    }

    @Test
    fun drawerItemsShowTheirScreens() {
        val a = main()
        val screens = listOf(
            Triple(R.id.transport, Transport::class.java, "Транспорт"),
            Triple(R.id.market, Market::class.java, "Маркет"),
            Triple(R.id.news, News::class.java, "Новости"),
            Triple(R.id.info, Info::class.java, "Инфо"),
            Triple(R.id.contacts, Contacts::class.java, "Контакты"),
            Triple(R.id.home, Home::class.java, "Волга Лайф"))
        for ((item, screen, title) in screens) {
            pick(a, item)
            // Info's button appears only after its background check, so the test waits for that
            // work before picking the next item.
            if (item == R.id.info) waitFor { a.findViewById<View>(R.id.updateapp).visibility == View.VISIBLE }
            assertEquals(screen, a.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
            assertEquals(title, a.findViewById<TextView>(R.id.toolbartext).text)
            // The toolbar icon is visible only on Home.
            assertEquals(item == R.id.home, a.findViewById<View>(R.id.toolbaricon).visibility == View.VISIBLE)
        }
    }

    @Test
    fun backClosesTheDrawerThenAsksTwiceToLeave() {
        val a = main()
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer)
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        a.onBackPressed()
        repeat(50) { // the slide runs as the drawer is drawn, which Robolectric doesn't do
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            drawer.computeScroll()
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(a.isFinishing)

        // With the drawer closed, the first Back only shows the warning.
        a.onBackPressed()
        assertEquals("Нажмите еще раз, чтобы выйти", toast())
        assertFalse(a.isFinishing)
        // Advancing 2.1 s lets the warning expire. The next Back warns again, and the press right
        // after it finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        a.onBackPressed()
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
