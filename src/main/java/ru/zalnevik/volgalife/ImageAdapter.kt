/*
 * Feeds a ViewPager with pages made from Base64 images. instantiateItem inflates viewpager_item,
 * decodes the image at that position and shows a page counter. A tap stores the matching orig
 * entry in the top-level viewimage and then starts ViewImage. Each page view is returned as its
 * own key, so isViewFromObject matches by identity.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import ru.zalnevik.volgalife.activity.ViewImage

/**
 * This is shared across the process, and each tap on a page overwrites it.
 */
var viewimage: String? = null

class ImageAdapter(private val context: Context, imagesa: Array<String>, imgorig: Array<String>): PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    var images = imagesa
    var orig = imgorig

    override fun getCount(): Int {
        return this.images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.viewpager_item, container, false)
        val img = view.findViewById<ImageView>(R.id.pagerimg)
        val positionText = view.findViewById<TextView>(R.id.posimg)

        val imageBytes = Base64.decode(images[position], Base64.DEFAULT)
        val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

        img.setImageBitmap(decodedImage)

        img.setOnClickListener {
            // orig needs an entry for every index of images, otherwise tapping that page throws.
            viewimage = orig[position]
            val intent = Intent(context, ViewImage::class.java)
            context.startActivity(intent)
        }

        if (images.size > 1) {
            // The counter is 1-based, so position 0 of 3 reads "1 / 3". A single image hides it.
            positionText.text = (position+1).toString() + " / " + images.size.toString()
        }
        else positionText.visibility = View.GONE

        container.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
