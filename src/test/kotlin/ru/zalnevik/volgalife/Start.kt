package ru.zalnevik.volgalife

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalnevik.volgalife.activity.MainActivity
import stubs.StubApi

/** The start (README): runs the app in its host, Robolectric, against the stand-in API and prints the Home screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        StubApi.start(URL(RuntimeEnvironment.getApplication().getString(R.string.api_url)).port)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val end = System.currentTimeMillis() + 10000
            while (activity.findViewById<LinearLayout>(R.id.homelist).childCount == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            println("== " + activity.findViewById<TextView>(R.id.toolbartext).text)
            show(activity.findViewById(R.id.container))
        } finally {
            StubApi.stop()
        }
    }

    private fun show(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) println(v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) show(v.getChildAt(i))
    }
}
