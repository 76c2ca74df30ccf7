/*
 * Walks the market from the root list into a category and then into a product. It checks the texts
 * each screen shows and that the product's album lays its photos out in rows, waiting each time
 * for the API content before asserting on it.
 */
package ru.zalnevik.volgalife

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalnevik.volgalife.activity.MarketItem
import ru.zalnevik.volgalife.activity.MarketList

class MarketTest : AppTest() {

    @Test
    fun categoryListThenItemWithItsAlbum() {
        val a = main()
        pick(a, R.id.market)
        val top = a.findViewById<LinearLayout>(R.id.listmarket)
        // The root answer holds both categories and products, so three rows give four texts; the
        // last two come from one product's title and price line.
        waitFor { top.childCount == 3 }
        assertEquals(listOf("Продукты", "Услуги", "Доставка воды", "19 л — 250 ₽"), texts(top))

        top.getChildAt(0).performClick()
        val list = started(MarketList::class.java)
        assertEquals("Продукты", list.findViewById<TextView>(R.id.ttextlistitemmarket).text)
        val sub = list.findViewById<LinearLayout>(R.id.listmarket)
        waitFor { sub.childCount == 2 }
        assertEquals(listOf("Выпечка", "Мед с пасеки", "1 кг — 600 ₽"), texts(sub))

        // Child 1 is the product, not the subcategory, so this tap opens MarketItem rather than
        // another MarketList.
        sub.getChildAt(1).performClick()
        val item = started(MarketItem::class.java).findViewById<LinearLayout>(R.id.marketitem)
        waitFor { item.childCount > 0 }
        val line = item.getChildAt(0) as ViewGroup
        assertEquals(listOf("Мед с пасеки", "1 кг — 600 ₽"), texts(line))
        val album = line.getChildAt(3) as ViewGroup
        // The album's child 0 is its spinner, so a second child means the photo rows have arrived;
        // two rows of two match the layout PhotoMatrix gives four photos.
        waitFor { album.childCount == 2 }
        val rows = album.getChildAt(1) as ViewGroup
        assertEquals(listOf(2, 2), (0 until rows.childCount).map { (rows.getChildAt(it) as ViewGroup).childCount })
        // the first photo is laid out where it can be seen
        val photo = (rows.getChildAt(0) as ViewGroup).getChildAt(0)
        assertTrue(photo.width > 0 && photo.height > 0)
    }
}
