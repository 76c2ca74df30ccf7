/*
 * Opens Contacts from the drawer and expects the three lines served by StubApi, in order, each as
 * "name: number".
 */
package ru.zalnevik.volgalife

import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test

class ContactsTest : AppTest() {

    @Test
    fun contactsListTheirLines() {
        val a = main()
        pick(a, R.id.contacts)
        val list = a.findViewById<LinearLayout>(R.id.contactslist)
        waitFor { list.childCount == 3 }
        assertEquals(listOf("Администрация: 8 (84463) 2-00-00", "Скорая помощь: 103", "Такси «Волга»: 8 900 000 00 00"), texts(list))
    }
}
