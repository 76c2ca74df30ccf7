/*
 * Runs the main screen. A drawer with a navigation view swaps fragments into the container and
 * updates the toolbar title and icon for each one. On first creation it shows Home. It then
 * reports to ResponseStat, calling setDev when no hashapp value is stored and setStat with the
 * stored value otherwise. Back closes an open drawer first; otherwise two presses within two
 * seconds are needed to leave. The top-level sharedp variable declared here is also written by
 * Home.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

const val HASH_APP: String = "hashapp"
const val SETTINGS: String = "settings"

/**
 * Loaded in onCreate from the settings preferences. It holds the getString default when the key
 * was never written.
 */
var hashapp: String? = null
var sharedp: SharedPreferences? = null
/**
 * Assigned in every onCreate. Reading it before the first activity creation throws, because it is
 * lateinit.
 */
lateinit var toggle: ActionBarDrawerToggle

class MainActivity : AppCompatActivity(),NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by a first back press and cleared by the delayed handler. While it is true, the next
     * back press exits.
     */
    private var doubleback:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Raises the navigation view above the other drawer children so it receives touches.
        findViewById<NavigationView>(R.id.nav_view).bringToFront()
        toggle = ActionBarDrawerToggle(
            this,
            findViewById(R.id.drawer),
            findViewById(R.id.toolbar),
            R.string.drawero,
            R.string.drawerc
        )
        findViewById<DrawerLayout>(R.id.drawer).addDrawerListener(toggle)
        // Makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        // On recreation the fragment manager restores the previous fragment, so Home is added and
        // checked only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, Home()).commit()
            findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.home)
        }

        val sharedPreferences: SharedPreferences = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        hashapp = sharedPreferences.getString(HASH_APP, "")
        val stat = ResponseStat(this)
        if(hashapp?.isEmpty() == true){
            stat.setDev()
        }
        else{
            stat.setStat(hashapp)
        }

    }

    /**
     * Each known item replaces the container fragment and sets the toolbar text; only Home shows
     * the toolbar icon. The drawer closes and true is returned for every item, including unmatched
     * ones, so the tapped item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Home()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.volgahome)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.VISIBLE
            }

            R.id.transport -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Transport()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.transport)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }

            R.id.news -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, News()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.news)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }

            R.id.contacts -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Contacts()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.contacts)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }

            R.id.info -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Info()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.info)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }

        }
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
        return true
    }

    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
        } else {
            if (doubleback) {
                super.onBackPressed()
                return
            }
            // A second back press within two seconds exits
            doubleback = true
            Toast.makeText(this, "Нажмите еще раз, чтобы выйти", Toast.LENGTH_SHORT).show()
            // The no-argument Handler uses the calling thread's looper, so the reset runs on the
            // UI thread after 2000 ms.
            Handler().postDelayed({ doubleback = false }, 2000)
        }
    }

}
