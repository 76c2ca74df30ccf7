/*
 * Shows one image full screen. onCreate takes the image from the shared viewimage variable, using
 * an empty string when it is null. It shows the progress bar and has Components.getBitmap build
 * the bitmap on an IO coroutine. It then sets the bitmap and hides the bar on the main thread.
 */
package ru.zalnevik.volgalife.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.zalnevik.volgalife.Components
import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.viewimage

class ViewImage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_image)
        setSupportActionBar(findViewById(R.id.toolbarimgitem))
        val img = viewimage ?: ""
        findViewById<ProgressBar>(R.id.itemimgbar).visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch {
            // the image is decoded off the main thread, then shown on it
            val bitmap = Components(this@ViewImage).getBitmap(img)
            withContext(Dispatchers.Main) {
                findViewById<ImageView>(R.id.viewimg).setImageBitmap(bitmap)
                findViewById<ProgressBar>(R.id.itemimgbar).visibility = View.GONE
            }
        }
    }

    /**
     * The toolbar's Up button acts like Back; returning true marks it as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
