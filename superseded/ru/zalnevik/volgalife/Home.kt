/*
 * Shows the home feed and lets the user switch between three tapes. A RequestHome created in
 * onViewCreated is called with "0" at start and on pull-to-refresh, and with "0", "1" or "2" from
 * the options menu. The fragment also points the shared sharedp preferences at the "volgaifeHome"
 * file, replacing whatever that global held before.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

const val SAVED_JSON_HOME: String = ""

var savedJSONHome: String? = null

class Home : Fragment() {

    /**
     * Stays null until onViewCreated, so the safe calls ignore any menu selection that arrives
     * earlier.
     */
    private var home: RequestHome? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers for onCreateOptionsMenu, which adds the tapes menu to the activity's action
        // bar.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tapes, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.uktape -> {
                home?.getHome("0")
            }
            R.id.tltape -> {
                home?.getHome("1")
            }
            R.id.vltape -> {
                home?.getHome("2")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedp = activity?.getSharedPreferences("volgaifeHome", Context.MODE_PRIVATE)
        home = view.findViewById<LinearLayout>(R.id.homelist).context?.let { RequestHome(this, it) }!!
        home?.getHome("0")
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            home?.getHome("0")
            // The refresh spinner is cleared right after the request is issued, without waiting
            // for the load to finish.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false)
        }
    }

}
