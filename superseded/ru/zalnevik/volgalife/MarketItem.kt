/*
 * Shows one market item. It reads the "id" extra set by MarketList.openMarketItem and passes it to
 * a getMarketItem task. The up arrow behaves like back.
 */
package ru.zalnevik.volgalife

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * These top-level arrays are shared across the whole process and start empty.
 */
var minmarketimg = arrayOf<String>()
var origmarketimg = arrayOf<String>()

class MarketItem : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_item)
        setSupportActionBar(findViewById(R.id.toolbarmarketitem))
        val listmarketitemId = intent.getStringExtra("id")
        getMarketItem(this).execute(listmarketitemId)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
