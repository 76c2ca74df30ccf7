package ru.zalnevik.volgalife

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import org.json.JSONArray

/**
 * Построитель фотоальбомов
 *
 * @property context Контекст
 */
class PhotoMatrix(val context: Context) {
    /**
     * Подключение к объекту построения контентных элементов
     */
    private val component = Components(context);

    /**
     * Функция построения массива рекомендуемого формата размещения изображений
     *
     * @param countImage Количество изображений
     * @param matrix Лучшие возможные варианты фотоальбома (по умолчанию пустой массив)
     * @return Массив количеств изображений в строках фотоальбома
     */
    private fun buildMatrix(countImage: Int, matrix: ArrayList<Int> = arrayListOf<Int>()): ArrayList<Int> {
        // A single photo gets a row of one. Zero photos yields an empty list, because 0 % 3 == 0
        // adds no trios.
        if (countImage < 2 && countImage != 0 && matrix.size == 0) {
            matrix.add(1)
        } else {
            // Removing 2 from a count with remainder 1 or 2 reaches a multiple of 3 within two
            // steps. Rows are therefore at most two pairs followed by trios, summing to
            // countImage: 7 gives [2, 2, 3] and 4 gives [2, 2].
            if ((countImage % 3 == 1) || (countImage % 3 == 2)) {
                matrix.add(2)
                buildMatrix((countImage - 2), matrix)
            }
            // countImage is unchanged after the recursive call, so this branch never runs in the
            // same call as the one above.
            if (countImage % 3 == 0) {
                var countTrio = countImage / 3

                for (nt in 0 until countTrio) {
                    matrix.add(3)
                }
            }
        }
        return matrix
    }

    /**
     * Функция построения фотоальбома
     *
     * @param parent Parent-объект фотоальбома
     * @param photos Массив путей до графических файлов
     * @param lineMarginLeft Левое поле добавляемой строки на фотоальбоме (по умолчанию 1)
     * @param lineMarginTop Верхнее поле добавляемой строки на фотоальбоме (по умолчанию 0)
     * @param lineMarginRight Правое поле добавляемой строки на фотоальбоме (по умолчанию 1)
     * @param lineMarginBottom Нижнее поле добавляемой строки на фотоальбоме (по умолчанию 0)
     * @return Созданный фотоальбом
     */
    fun buildAlbum(
        parent: LinearLayout,
        photos: JSONArray,
        lineMarginLeft: Int = 1,
        lineMarginTop: Int = 0,
        lineMarginRight: Int = 1,
        lineMarginBottom: Int = 0
    ): LinearLayout {
        var matrix = buildMatrix(photos.length())
        var result = component.contentLine(cstartm = 1, ctopm = 5, cendm = 1)
        var countArray = matrix.count()

        // Both loops are do-while, so this guard keeps an empty album from reading matrix[0].
        if (countArray > 0) {
            var aPhoto = 0
            var nLine = 0

            do {
                var imageRow = component.contentLine(
                    cstartm = lineMarginLeft,
                    ctopm = lineMarginTop,
                    cendm = lineMarginRight,
                    cbottomm = lineMarginBottom
                )

                imageRow.orientation = LinearLayout.HORIZONTAL
                imageRow.gravity = Gravity.CENTER
                result.addView(imageRow)
                var imageInRow = matrix[nLine]

                if (imageInRow > 0) {
                    var imageLine = 0

                    do {
                        // aPhoto runs across all rows. Row counts sum to photos.length(), so it
                        // never passes the last index.
                        var currImg = photos.getString(aPhoto)
                        var layImage = component.aroundImage(1, 1, 1, 1)

                        // Each cell's width is an equal share of the parent width, less per-image
                        // padding and the row margins. For width 900, 3 per row and margins 1 and
                        // 1, it is 300 − (3·dp1 + 2). Height keeps the full share, so cells are
                        // slightly taller than wide. parent must already be laid out, because its
                        // width is 0 before that.
                        layImage.layoutParams.width =
                            (parent.width / imageInRow) - ((imageInRow * component.dp1) + lineMarginLeft + lineMarginRight)

                        layImage.layoutParams.height = (parent.width / imageInRow)
                        imageRow.addView(layImage)

                        var bitmap = component.getBitmap(currImg)
                        // Landscape images fill the cell height, portrait ones use the
                        // contentPoster defaults, and square ones fill both directions.
                        var image = if (bitmap.getWidth() > bitmap.getHeight()) {
                            component.contentPoster(currImg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        } else if (bitmap.getWidth() < bitmap.getHeight()) {
                            component.contentPoster(currImg)
                        } else {
                            component.contentPoster(currImg,ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT)
                        }

                        image.setOnClickListener {
                            var openActivity = OpenActivity(context)
                            openActivity.openImage(currImg)
                        }
                        layImage.addView(image)
                        aPhoto++
                        imageLine++
                    } while (imageLine < imageInRow)
                }
                nLine++
            } while (nLine < countArray)
        }
        return result
    }
}
