/*
 * Builds Android views in code. Each method creates one LinearLayout, CardView, ImageView,
 * TextView or ProgressBar with LinearLayout.LayoutParams, margins, padding and styling already
 * set, and returns it unattached for the caller to add to a parent. Sizes in dp are turned into
 * pixels through the display density, which is read once at construction. Every image method
 * decodes its Base64 string anew through getBitmap.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class Components(val context: Context) {
    /**
     * Pixels per dp for this context's display. It is read once, so this instance keeps the
     * density it was created with.
     */
    private val scale: Float = context.resources.displayMetrics.density

    /**
     * Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which is
     * truncated to 3. The rounding is correct only for non-negative values.
     */
    private fun Int.dpToPx(): Int {
        return (this * scale + 0.5f).toInt()
    }

    /**
     * Margins and paddings below multiply this rounded pixel count. At density 2.75, 5*dp1 is 15
     * px, where 5.dpToPx() would give 14.
     */
    val dp1 = 1.dpToPx()

    /**
     * Margin arguments are in dp. cwidth and cheight are used as raw pixels or layout constants.
     */
    fun contentLine(
        cwidth: Int = LinearLayout.LayoutParams.MATCH_PARENT,
        cheight: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        cstartm: Int = 5,
        ctopm: Int = 5,
        cendm: Int = 5,
        cbottomm: Int = 0,
    ): LinearLayout {
        val containerParams = LinearLayout.LayoutParams(cwidth, cheight)
        containerParams.setMargins(cstartm*dp1, ctopm*dp1, cendm*dp1, cbottomm*dp1)
        return LinearLayout(context).apply {
            layoutParams = containerParams
            orientation = LinearLayout.VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.around_dark)
        }
    }

    /**
     * A flat card with rounded corners. The radius 15f is in pixels, not dp, so the corners look
     * smaller on denser screens.
     */
    fun aroundImage(
        cstartm: Int = 0,
        ctopm: Int = 0,
        cendm: Int = 0,
        cbottomm: Int = 0
    ): CardView {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerParams.setMargins(cstartm*dp1, ctopm*dp1, cendm*dp1, cbottomm*dp1)

        return CardView(context).apply {
            layoutParams = containerParams
            cardElevation = 0f
            radius = 15f
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.lightb))
        }
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException. Bytes that are not an
     * image make decodeByteArray return null, which fails the non-null return type with an
     * exception.
     */
    fun getBitmap(img: String): Bitmap {
        val imageBytes = Base64.decode(img, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    fun setDrawable(
        cwidth: Int = LinearLayout.LayoutParams.MATCH_PARENT,
        cheight: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    ): ImageView {
        val containerParams = LinearLayout.LayoutParams(cwidth, cheight)
        // End gravity with vertical centring places the image at the trailing edge of a row.
        containerParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL

        return ImageView(context).apply {
            layoutParams = containerParams
        }
    }

    fun contentPoster(
        img: String,
        cwidth: Int = LinearLayout.LayoutParams.MATCH_PARENT,
        cheight: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    ): ImageView {
        val containerParams = LinearLayout.LayoutParams(cwidth, cheight)

        return ImageView(context).apply {
            layoutParams = containerParams
            // With the default WRAP_CONTENT height, adjustViewBounds makes the view take the
            // bitmap's aspect ratio, and CENTER_CROP fills a fixed size by cropping.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageBitmap(getBitmap(img))
            setPadding(0,0,0,0)
        }
    }

    fun contentText(
        text: String,
        cwidth: Int = LinearLayout.LayoutParams.MATCH_PARENT,
        cheight: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
    ): TextView {
        val containerParams = LinearLayout.LayoutParams(cwidth, cheight)

        return TextView(context).apply {
            layoutParams = containerParams
            setText(text)
            // A plain float is taken as sp. No colour is set, so the theme's colour applies.
            textSize = 15f
            setPadding(10*dp1, 5*dp1, 10*dp1, 0)
        }
    }

    fun progressBar(): ProgressBar {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        return ProgressBar(context).apply {
            layoutParams = containerParams
            // This still takes effect after the assignment above, because the view holds this same
            // params object.
            containerParams.gravity = Gravity.CENTER
        }
    }

    /**
     * Orientation stays at LinearLayout's default of horizontal, so children sit side by side.
     */
    fun itemLine(): LinearLayout {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerParams.setMargins(5*dp1, 5*dp1, 5*dp1, 0)
        
        // The four-argument constructor that applies the rippleItemLine style exists only from API
        // 21. Older devices get ripple_dark set directly as the background.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout(context, null, 0, R.style.rippleItemLine).apply {
                layoutParams = containerParams
            }
        } else {
            LinearLayout(context).apply {
                background = ContextCompat.getDrawable(context, R.drawable.ripple_dark)
                layoutParams = containerParams
            }
        }
    }

    /**
     * Weight 1 makes this column share its parent's space with weighted siblings in proportion to
     * their weights.
     */
    fun itemBox(): LinearLayout {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1F
        )

        return LinearLayout(context).apply {
            setPadding(0, 5*dp1, 10*dp1, 5*dp1)
            layoutParams = containerParams
            orientation = LinearLayout.VERTICAL
        }
    }

    fun itemSmallIco(ico: String): ImageView {
        val bitmap = getBitmap(ico)
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            3F
        )
        containerParams.setMargins(5*dp1, 5*dp1, 5*dp1, 5*dp1)

        return ImageView(context).apply {
            layoutParams = containerParams
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
            // The rounded drawable with 10 px corners is set last, so it replaces the plain bitmap
            // set just above.
            val roundImage = RoundedBitmapDrawableFactory.create(Resources.getSystem(), bitmap)
            roundImage.cornerRadius = 10f
            setImageDrawable(roundImage)
        }
    }

    fun itemTitle(title: String): TextView {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerParams.setMargins(5*dp1, 0, 0, 0)

        return TextView(context).apply {
            layoutParams = containerParams
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setPadding(0, 0, 5*dp1, 0)
            textSize = 15f
            text = title
        }
    }

    fun itemContent(text: String): TextView {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        containerParams.setMargins(5*dp1, 0, 0, 0)

        return TextView(context).apply {
            layoutParams = containerParams
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.gray))
            // The this. prefix is needed because a bare text here would refer to the String
            // parameter.
            this.text = text
        }
    }

    /**
     * Same rounded-icon build as itemSmallIco, but with 10 dp margins on all sides and weight 6.
     */
    fun marketGroupIco(ico: String): ImageView {
        val bitmap = getBitmap(ico)
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            6F
        )
        containerParams.setMargins(10*dp1,10*dp1,10*dp1,10*dp1)

        return ImageView(context).apply {
            layoutParams = containerParams
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
            val roundImage = RoundedBitmapDrawableFactory.create(Resources.getSystem(), bitmap)
            roundImage.cornerRadius = 10f
            setImageDrawable(roundImage)
        }
    }

    fun marketGroupTitle(title: String): TextView {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1F
        )
        containerParams.setMargins(5*dp1, 0, 0, 0)

        return TextView(context).apply {
            layoutParams = containerParams
            setPadding(10*dp1, 0, 5*dp1, 0)
            gravity = Gravity.CENTER_VERTICAL
            textSize = 17f
            text = title
        }
    }

    fun smallCard(weight: Double): LinearLayout {
        // Weight is scaled to hundreds of dp. For example, 1.5 gives 150 dp wide by 100 dp high,
        // and toInt drops any further fraction.
        val containerWidth = (weight * 100).toInt()
        val containerHeight = 100

        val containerParams = LinearLayout.LayoutParams(containerWidth.dpToPx(), containerHeight.dpToPx())
        // No end margin is set, so cards placed side by side are separated only by each card's 5
        // dp start margin.
        containerParams.setMargins(5*dp1, 5*dp1, 0, 5*dp1)

        return LinearLayout(context).apply {
            layoutParams = containerParams
            setPadding(10*dp1, 10*dp1, 10*dp1, 10*dp1)
            orientation = LinearLayout.VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.ripple_dark)
        }
    }

    fun smallCardIco(ico: String): ImageView {
        // A fixed 20×20 dp box. ImageView's default FIT_CENTER scales the bitmap into it.
        val containerParams = LinearLayout.LayoutParams(20.dpToPx(), 20.dpToPx())
        containerParams.bottomMargin = 5*dp1

        return ImageView(context).apply {
            layoutParams = containerParams
            setImageBitmap(getBitmap(ico))
        }
    }

    fun smallCardTitle(title: String): TextView {
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
            1F
        )

        return TextView(context).apply {
            layoutParams = containerParams
            gravity = Gravity.START or Gravity.BOTTOM
            textSize = 13f
            text = title
        }
    }
}
