package ru.zalnevik.volgalife

import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Test

/** The start (README): runs the app in its host, Robolectric, against the stand-in API and prints the Home screen. */
class Start : AppTest() {
    @Test
    fun start() {
        val activity = main()
        // Home fills asynchronously, so printing waits until homelist gets its first entry.
        waitFor { activity.findViewById<LinearLayout>(R.id.homelist).childCount > 0 }
        println("== " + activity.findViewById<TextView>(R.id.toolbartext).text)
        texts(activity.findViewById(R.id.container)).filter { it.isNotEmpty() }.forEach(::println)
    }
}
