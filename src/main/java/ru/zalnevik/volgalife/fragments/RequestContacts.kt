/*
 * Loads a contact list from a server and shows each phone as a tappable, copyable text row.
 * getContacts runs a coroutine that hides the list and shows a progress bar, downloads JSON on the
 * IO dispatcher, and caches it in prefs when it changed. It then hands the JSON to parseContacts
 * on the main thread. If the download fails, it falls back to the cached JSON, or shows the
 * no-internet view when nothing is cached. parseContacts adds one row per phone through
 * addLineContacts.
 */
package ru.zalnevik.volgalife.fragments

import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.net.URL

import org.json.JSONObject

import ru.zalnevik.volgalife.Components
import ru.zalnevik.volgalife.CopyText
import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

class RequestContacts(var activity: Activity, val context: Context) {

    private val component = Components(context)

    fun getContacts()
    {
        // Declared outside the coroutine so the IO block can assign it and the main-thread block
        // can read it.
        var getJson = ""
        val prefs = sharedp // настройки Контактов, даже если другой экран сменит sharedp
        CoroutineScope(Dispatchers.Main).launch {
            try
            {
                // The cached copy is read before the download so it can be compared with the new
                // response and used as the offline fallback.
                savedJSONContacts = prefs?.getString(SAVED_JSON_CONTACTS, "")
                // View updates here and below are wrapped in try/catch, so any failure while
                // looking up or changing these views is ignored instead of ending the coroutine.
                activity.findViewById<LinearLayout>(R.id.contactslist).visibility = View.GONE
                activity.findViewById<ProgressBar>(R.id.contactsbar).visibility = View.VISIBLE
            }
            catch (e: Exception)
            {

            }

            withContext(Dispatchers.IO) {
                try {
                    // readText blocks while downloading, which is why this runs on Dispatchers.IO.
                    // The request is api_url followed by getContacts.php, with the cver string
                    // passed as parameter v.
                    getJson = URL("${activity.resources.getString(R.string.api_url)}getContacts.php?v=${activity.resources.getString(R.string.cver)}").readText(Charsets.UTF_8)

                    // The cache is written only for a non-empty response that differs from the
                    // stored one.
                    if (getJson.isNotEmpty() && getJson != savedJSONContacts)
                    {
                        prefs?.edit()?.putString(SAVED_JSON_CONTACTS, getJson)?.apply()
                    }

                    withContext(Dispatchers.Main)
                    {
                        // Parsing adds views, so it switches back to the main thread.
                        parseContacts(getJson)

                        try
                        {
                            activity.findViewById<LinearLayout>(R.id.contactslist).visibility = View.VISIBLE
                            activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                        }
                        catch (e: Exception)
                        {

                        }
                    }
                }
                catch (e: Exception)
                {
                    // Any exception from the download or the cache write lands here. With no
                    // cached JSON, the no-internet view is shown; otherwise the cached list is
                    // rendered.
                    if (savedJSONContacts.isNullOrEmpty())
                    {
                        withContext(Dispatchers.Main)
                        {
                            try
                            {
                                activity.findViewById<View>(R.id.nointernet).visibility = View.VISIBLE
                                activity.findViewById<LinearLayout>(R.id.contactslist).visibility = View.GONE
                            }
                            catch (e: Exception)
                            {

                            }
                        }
                    }
                    else
                    {
                        withContext(Dispatchers.Main)
                        {
                            parseContacts(savedJSONContacts)

                            try
                            {
                                activity.findViewById<View>(R.id.nointernet).visibility = View.GONE
                                activity.findViewById<LinearLayout>(R.id.contactslist).visibility = View.VISIBLE
                            }
                            catch (e: Exception)
                            {

                            }
                        }
                    }
                }
            }

            // withContext suspends until its block finishes, so the progress bar is hidden only
            // after one of the branches above has completed.
            try
            {
                activity.findViewById<ProgressBar>(R.id.contactsbar).visibility = View.GONE
            }
            catch (e: Exception)
            {

            }
        }
    }

    /**
     * Expects an object with a "contacts" array whose items each have a "phone" string. A null,
     * empty or malformed input adds a single error row instead, and rows added before the failure
     * stay.
     */
    fun parseContacts(json: String?)
    {
        try {
            val contactsJsonObject = JSONObject(json)
            val contactsJsonArray = contactsJsonObject.getJSONArray("contacts")
            val count = contactsJsonArray.length()
            if (count > 0) for (i in 0 until count)
            {
                val contactJsonObject = contactsJsonArray.getJSONObject(i)
                addLineContacts(activity.findViewById(R.id.contactslist), contactJsonObject.getString("phone"))
            }
        }
        catch (e: Exception)
        {
            addLineContacts(activity.findViewById(R.id.contactslist), "\nНе могу понять, что мне ответил сервер(\n")
        }
    }

    // добавляем телефон
    private fun addLineContacts(container: LinearLayout, linetext: String)
    {
        // setup текстового поля контента
        val lineLayout = component.contentLine()
        // The row layout is attached first; the text view is added into it at the end.
        container.addView(lineLayout)

        val line = component.contentText(linetext)
        // Makes phone numbers and other recognised patterns in the text clickable.
        Linkify.addLinks(line, Linkify.ALL)
        line.setLinkTextColor(ContextCompat.getColor(context, R.color.vlife))
        // The padding is 10 and 5 times component.dp1 horizontally and vertically.
        line.setPadding(component.dp1 * 10, component.dp1 * 5, component.dp1 * 10, component.dp1 * 5)
        // A long press copies the raw linetext. Returning true marks the long press as handled.
        line.setOnLongClickListener{
            CopyText(line, context).setBuffer(linetext)
            true
        }
        lineLayout.addView(line)
    }
}
