/*
 * Checks the companion screen against StubApi. The first ad loads. Tapping igo with some text adds
 * an ad labelled Пойду at the top. Tapping idrive with an empty comment sends no request and
 * leaves both rows.
 */
package ru.zalnevik.volgalife

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.StubApi

class CompanionTest : AppTest() {

    @Test
    fun postingAddsTheAdAndAnEmptyTextPostsNothing() {
        val a = main()
        a.supportFragmentManager.beginTransaction().replace(R.id.container, CompanionFragment()).commitNow()
        val list = a.findViewById<LinearLayout>(R.id.listcomp)
        waitFor { list.childCount == 1 }
        assertEquals(listOf("Поеду", "Еду в город в 8:00, есть 2 места, 8 900 111 22 33"), texts(list))

        a.findViewById<EditText>(R.id.comment).setText("Иду к мосту в 9:00")
        a.findViewById<Button>(R.id.igo).performClick()
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Пойду", "Иду к мосту в 9:00"), texts(list.getChildAt(0)))

        a.findViewById<EditText>(R.id.comment).setText("")
        val asked = StubApi.log.size
        a.findViewById<Button>(R.id.idrive).performClick()
        // With a condition that is already true, waitFor idles the main looper once. Anything the
        // click posted runs before the request log is compared.
        waitFor { true }
        assertEquals(asked, StubApi.log.size)
        assertEquals(2, list.childCount)
    }
}
