/*
 * Hosts the main screen: a toolbar with a drawer toggle, a navigation drawer, and a container that
 * shows one fragment at a time. onCreate wires the drawer and toggle and shows Home on a fresh
 * start. It then reads the stored hashapp value and calls setDev or setStat on ResponseStat
 * depending on whether that value is empty. Drawer choices swap the fragment, retitle the toolbar
 * and close the drawer. Back presses close an open drawer first; otherwise two presses within two
 * seconds are needed to leave.
 */
package ru.zalnevik.volgalife.activity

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
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.fragments.Contacts
import ru.zalnevik.volgalife.fragments.Home
import ru.zalnevik.volgalife.fragments.Info
import ru.zalnevik.volgalife.fragments.Market
import ru.zalnevik.volgalife.fragments.News
import ru.zalnevik.volgalife.fragments.Transport

/**
 * Held at file level rather than in the instance, so a recreated activity overwrites it in
 * onCreate before it is used.
 */
private lateinit var toggle: ActionBarDrawerToggle
var sharedp: SharedPreferences? = null
/**
 * Set from preferences in onCreate; being top-level, it holds the last value loaded by any
 * instance.
 */
var hashapp: String? = null
/**
 * HASH_APP is the preference key for hashapp, stored in the private SETTINGS file.
 */
const val HASH_APP: String = "hashapp"
const val SETTINGS = "settings"


class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * True during the two-second window after a first back press; the delayed runnable in
     * onBackPressed clears it.
     */
    private var doubleback: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Raises the drawer's view above its siblings so its items receive touches.
        findViewById<NavigationView>(R.id.nav_view).bringToFront()
        toggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawer), findViewById<Toolbar>(R.id.toolbar), R.string.drawero, R.string.drawerc)
        findViewById<DrawerLayout>(R.id.drawer).addDrawerListener(toggle)
        // Matches the toolbar indicator to the drawer's current open or closed state, once the
        // listener is attached.
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and replacing it here would reset the screen to Home.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, Home()).commit()
            findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.home)
        }
        val sharedPreferences = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        // The empty default means a first run with nothing stored takes the setDev branch below.
        hashapp = sharedPreferences.getString(HASH_APP, "")

        val getStat = ResponseStat(this)
        if (hashapp?.isEmpty() == true) {
            getStat.setDev()
        } else {
            getStat.setStat(hashapp)
        }

    }

    /**
     * Each branch swaps the container fragment and sets the toolbar title; the toolbar icon is
     * visible only for Home. An unmatched id changes nothing but still closes the drawer.
     * Returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Home()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.volgahome)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.VISIBLE
            }
            R.id.transport -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Transport())
                    .commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.transport)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }

            R.id.market -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Market())
                    .commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.market)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }
            R.id.news -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, News()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.news)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }
            R.id.info -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Info()).commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.info)
                findViewById<ImageView>(R.id.toolbaricon).visibility = View.GONE
            }
            R.id.contacts -> {
                supportFragmentManager.beginTransaction().replace(R.id.container, Contacts())
                    .commit()
                findViewById<TextView>(R.id.toolbartext).text = resources.getString(R.string.contacts)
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
            // Example: a press at 0 s shows the toast and a second press at 1.5 s exits; at 2.5 s
            // the flag is already reset, so the toast shows again.
            if (doubleback) {
                super.onBackPressed()
            } else {
                // a second back press within 2 seconds closes the app
                doubleback = true
                Toast.makeText(this, R.string.clickToExit, Toast.LENGTH_SHORT).show()
                Handler().postDelayed(Runnable() { doubleback = false }, 2000)
            }
        }
    }
}
