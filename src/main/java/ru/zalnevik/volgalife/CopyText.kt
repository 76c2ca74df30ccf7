/*
 * Copies a string to the clipboard and briefly highlights the view that triggered it. The
 * background switches to around_dark_light, the text is stored as a plain-text clip, and after 150
 * ms a main-thread coroutine restores around_dark. A short toast confirms the copy.
 */
package ru.zalnevik.volgalife

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CopyText(val container: View, val context: Context) {

    fun setBuffer(content: String) {
        container.background = AppCompatResources.getDrawable(context, R.drawable.around_dark_light)

        // Set buffer
        val clipboardManager: ClipboardManager? = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        clipboardManager!!.setPrimaryClip(ClipData.newPlainText("copied", content))

        // Restore the background after a short highlight
        CoroutineScope(Dispatchers.Main).launch {
            // delay suspends instead of blocking, so the highlight is drawn in the meantime.
            delay(150)
            container.background = AppCompatResources.getDrawable(context, R.drawable.around_dark)
        }
        Toast.makeText(context, "Текст скопирован!", Toast.LENGTH_SHORT).show()
    }
}
