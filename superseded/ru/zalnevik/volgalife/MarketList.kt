/*
 * Shows the items of one market category. It puts the "title" extra into the toolbar text and runs
 * getListMarket with the "id" extra. openMarketItem starts MarketItem for a chosen item, and the
 * up arrow behaves like back.
 */
package ru.zalnevik.volgalife

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class MarketList : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_item_market)
        setSupportActionBar(findViewById(R.id.toolbarlistitemmarket))
        val listmarketId = intent.getStringExtra("id")
        val listmarketTitle = intent.getStringExtra("title")
        findViewById<TextView>(R.id.ttextlistitemmarket).text = listmarketTitle
        getListMarket(this).execute(listmarketId)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * MarketItem reads the id back from the same "id" extra key.
     */
    fun openMarketItem(id: String) {
        val openList = Intent(this, MarketItem::class.java)
        openList.putExtra("id", id)
        startActivity(openList)
    }

}
