/*
 * Lists market categories. Once the view exists, it asks RequestMarket to load "getMarket.php?"
 * into the listmarket layout. openMarket starts MarketList with the chosen id and title as extras.
 */
package ru.zalnevik.volgalife.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.RequestMarket
import ru.zalnevik.volgalife.activity.MarketList

class Market : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.market, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RequestMarket(requireActivity(), view.findViewById<LinearLayout>(R.id.listmarket).context).getMarket("getMarket.php?")
    }

    /**
     * Call this only while the fragment's view exists, because the listmarket lookup is
     * force-unwrapped. MarketList reads the extras back under the same "id" and "title" keys.
     */
    fun openMarket(id: String, title: String){
        val openList = Intent(view?.findViewById<LinearLayout>(R.id.listmarket)!!.context, MarketList::class.java)
        openList.putExtra("id", id)
        openList.putExtra("title", title)
        startActivity(openList)
    }
}
