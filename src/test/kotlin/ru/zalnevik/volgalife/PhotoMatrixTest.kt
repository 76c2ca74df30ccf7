/*
 * Builds albums of one to seven identical 30×20 photos and checks the row count and the photos per
 * row. For example, five photos give a row of 2 followed by a row of 3.
 */
package ru.zalnevik.volgalife

import android.view.ViewGroup
import android.widget.LinearLayout
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.StubApi

class PhotoMatrixTest : AppTest() {

    @Test
    fun albumRowsForOneToSevenPhotos() {
        val photo = StubApi.png(JSONArray("[30, 20]"))
        val rows = (1..7).map { n ->
            val album = PhotoMatrix(app).buildAlbum(LinearLayout(app), JSONArray(List(n) { photo }))
            (0 until album.childCount).map { (album.getChildAt(it) as ViewGroup).childCount }
        }
        assertEquals(listOf(listOf(1), listOf(2), listOf(3), listOf(2, 2), listOf(2, 3), listOf(3, 3), listOf(2, 2, 3)), rows)
    }
}
