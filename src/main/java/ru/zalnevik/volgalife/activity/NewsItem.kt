/*
 * Shows one news item: after setting the layout and toolbar, it passes the intent's id extra to
 * RequestNewsItem.getNewsItem and skips the request when the id is missing or empty.
 */
package ru.zalnevik.volgalife.activity

import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import ru.zalnevik.volgalife.R

class NewsItem : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_item)
        setSupportActionBar(findViewById(R.id.newsitemtoolbar))
        val getNewsItem = RequestNewsItem(this, findViewById<LinearLayout>(R.id.newsitem).context)
        val idItem = intent.getStringExtra("id")
        if(!idItem.isNullOrEmpty()){
            getNewsItem.getNewsItem(idItem)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Makes the toolbar Up arrow act like back; returning true marks the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
