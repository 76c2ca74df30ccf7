/*
 * Starts the app's screens from any Context. newsItem, marketList and marketItem each put the item
 * id into the Intent as the extra "id", and marketList also adds "title". openImage works
 * differently: it passes no extra and instead stores the image string in the shared top-level
 * viewimage, which ViewImage reads in onCreate.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.content.Intent

import ru.zalnevik.volgalife.activity.MarketItem
import ru.zalnevik.volgalife.activity.MarketList
import ru.zalnevik.volgalife.activity.NewsItem
import ru.zalnevik.volgalife.activity.ViewImage

/**
 * Открытие экранов приложения
 *
 * @property context Контекст
 */
class OpenActivity(val context: Context) {

    fun openImage(img: String) {
        // This must be set before startActivity, because ViewImage reads its image from this
        // variable and not from the Intent.
        viewimage = img
        context.startActivity(Intent(context, ViewImage::class.java))
    }

    fun newsItem(id: String) {
        val intent = Intent(context, NewsItem::class.java)
        intent.putExtra("id", id)
        context.startActivity(intent)
    }

    fun marketList(id: String, title: String) {
        val intent = Intent(context, MarketList::class.java)
        intent.putExtra("id", id)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun marketItem(id: String) {
        val intent = Intent(context, MarketItem::class.java)
        intent.putExtra("id", id)
        context.startActivity(intent)
    }
}
