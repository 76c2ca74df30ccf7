/*
 * Shows one market item: after setting the layout and toolbar, it passes the intent's id extra to
 * RequestMarketItem.getMarketItem, but only when that id is present and non-empty.
 */
package ru.zalnevik.volgalife.activity

import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import ru.zalnevik.volgalife.R

class MarketItem : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_item)
        setSupportActionBar(findViewById(R.id.toolbarmarketitem))
        val getMI = RequestMarketItem(this, findViewById<LinearLayout>(R.id.marketitem).context)
        val idItem = intent.getStringExtra("id")
        if(!idItem.isNullOrEmpty()){
            getMI.getMarketItem(idItem)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Makes the toolbar Up arrow go through back handling; returning true marks the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
