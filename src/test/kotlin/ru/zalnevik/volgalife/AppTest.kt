package ru.zalnevik.volgalife

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zalnevik.volgalife.activity.MainActivity
import stubs.StubApi

/** Runs the app in Robolectric against the stand-in API, started before each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * The port comes from api_url, so the test server listens where the app sends its requests.
     */
    val port get() = URL(app.getString(R.string.api_url)).port
    /** what a thread of the app threw and nothing caught: a crash on a device */
    private val crashes: MutableList<Throwable> = Collections.synchronizedList(ArrayList())

    @Before
    fun startApi() {
        // Throwables from any thread are recorded, and stopApi fails the test if any were caught.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        StubApi.start(port)
    }

    @After
    fun stopApi() {
        StubApi.stop()
        // The server is stopped before this check, so it is down even when the check fails.
        assertEquals(emptyList<Throwable>(), crashes.toList())
    }

    /** serves [handler] in place of the stand-in API; the test stops it */
    fun serveInstead(handler: HttpHandler): HttpServer {
        // Frees the port first; the new server could not bind while the old one holds it.
        StubApi.stop()
        return HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply { createContext("/", handler); start() }
    }

    /** lets the IO work land on the main looper until [done] holds */
    fun waitFor(done: () -> Boolean) {
        // Gives up with "timed out" after 10 s.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // IO results are posted to the main looper, and each round runs what has been queued
            // there.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * setup() drives create, start and resume, so the first screen is already in place.
     */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** picks a drawer item, as a tap on it does */
    fun pick(a: MainActivity, item: Int) {
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // Runs the fragment transaction and the work it posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** the activity that the app asked to start, created from the Intent it built */
    fun <T : Activity> started(cls: Class<T>): T {
        // nextStartedActivity takes the Intent off the queue; the next call sees the following
        // one.
        val intent = shadowOf(app).nextStartedActivity
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** the texts of the visible TextViews below [v] */
    fun texts(v: View): List<String> = when {
        // Hidden subtrees add nothing. Texts come depth-first, in child order.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Null when no toast has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
