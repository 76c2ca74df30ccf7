/*
 * Shows a single news item: it sets the layout and makes the toolbar the action bar. It then asks
 * RequestNewsItem to load the item whose id came in the "id" intent extra that News.openNews sets.
 * Up navigation is routed through onBackPressed.
 */
package ru.zalnevik.volgalife

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

var imgarr         = arrayOf<String>()
var images         = arrayOf<String>()


class NewsItem : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_item)

        val newsitemtoolbar: Toolbar = findViewById(R.id.newsitemtoolbar)
        setSupportActionBar(newsitemtoolbar)

        val dialogNews          : RequestNewsItem = RequestNewsItem(this)


        dialogNews.getNewsItem(intent.getStringExtra("id"))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
