/*
 * Opens the transport screen, checks the bus tables, then taps transportelectron and checks the
 * train table. Each cell is read as its text plus whether it has the highlight colour.
 */
package ru.zalnevik.volgalife

import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TransportTest : AppTest() {

    /** each table: its caption, then its cells, highlighted ones marked with "*" */
    private fun tables(container: LinearLayout): List<List<String>> {
        val vlife = ContextCompat.getColor(app, R.color.vlife)
        // Only TableLayout children are read, so the titles between tables are skipped; each
        // table's rows are flattened into one list.
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<TableLayout>().map { t ->
            (0 until t.childCount).flatMap { r ->
                val row = t.getChildAt(r) as TableRow
                (0 until row.childCount).map { (row.getChildAt(it) as TextView).let { c -> c.text.toString() + if (c.currentTextColor == vlife) "*" else "" } }
            }
        }
    }

    @Test
    fun busAndTrainTablesWithTheNextDepartureHighlighted() {
        val a = main()
        pick(a, R.id.transport)
        val container = a.findViewById<LinearLayout>(R.id.transportcontainer)
        waitFor { container.childCount > 0 }
        assertEquals("Автобус 1: Мост — ЖК", (container.getChildAt(0) as TextView).text)
        val bus = tables(container)
        // Captions are highlighted too, so two stars per table mean the caption plus exactly one
        // departure. The stub always marks one, falling back to the first time once all have
        // passed, so this holds at any hour.
        assertEquals(listOf("От Моста*", "От ЖК*"), bus.map { it[0] })
        for (t in bus) {
            assertEquals(17, t.size)
            assertEquals(2, t.count { it.endsWith("*") })
            assertTrue(t.none { it.contains("^") })
        }

        a.findViewById<TextView>(R.id.transportelectron).performClick()
        waitFor { texts(container).contains("Электричка: Волжский — Город") }
        val train = tables(container).single()
        assertEquals(13, train.size)
        assertEquals(2, train.count { it.endsWith("*") })
        // The 13 cells are the caption and 12 cells, of which the last three are the empty strings
        // the API pads the last row with.
        assertEquals(listOf("", "", ""), train.takeLast(3))
    }
}
