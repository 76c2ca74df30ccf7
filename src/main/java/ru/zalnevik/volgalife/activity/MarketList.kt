/*
 * Shows the market list for one group: the title extra becomes the toolbar text, and the id extra
 * goes into the request path passed to RequestMarket.getMarket.
 */
package ru.zalnevik.volgalife.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.RequestMarket

class MarketList : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_list)
        setSupportActionBar(findViewById(R.id.toolbarlistitemmarket))
        val idItem = intent.getStringExtra("id")
        val titItem = intent.getStringExtra("title")
        findViewById<TextView>(R.id.ttextlistitemmarket).text = titItem
        val getMarketList = RequestMarket(this, findViewById<LinearLayout>(R.id.listmarket).context)
        // The id is inserted as is, so id 12 gives getMarketList.php?bid=12&, and a missing extra
        // gives bid=null.
        getMarketList.getMarket("getMarketList.php?bid=$idItem&")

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
