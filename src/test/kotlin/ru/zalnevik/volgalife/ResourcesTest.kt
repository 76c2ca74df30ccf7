/*
 * Compares the cardview default radius dimension with a new CardView's radius exactly, with a
 * delta of 0. It then inflates each listed binding by reflection: the class name is the entry plus
 * "Binding", and its static inflate(LayoutInflater) is invoked with a null receiver.
 */
package ru.zalnevik.volgalife

import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import ru.zalnevik.volgalife.activity.MainActivity

/** the resources that aapt built agree with the committed R of cardview and with the view bindings */
class ResourcesTest : AppTest() {

    @Test
    fun cardviewStyleAndEveryBindingInflate() {
        val a = Robolectric.buildActivity(MainActivity::class.java).get()
        assertEquals(a.resources.getDimension(androidx.cardview.R.dimen.cardview_default_radius), CardView(a).radius, 0f)
        val inflater = LayoutInflater.from(a)
        val bindings = listOf("ActivityMain", "BottomSheet", "Contacts", "FragmentCompanion", "Header", "Home", "Info",
            "Market", "MarketItem", "MarketList", "News", "NewsItem", "Nointernet", "SpinnerItem", "Transport", "ViewImage", "ViewpagerItem")
        for (b in bindings) {
            // A missing binding class or a failing inflate throws and fails the test.
            Class.forName("ru.zalnevik.volgalife.databinding.${b}Binding").getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
        }
    }
}
