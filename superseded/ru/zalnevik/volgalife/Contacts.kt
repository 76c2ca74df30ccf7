/*
 * Loads the contacts list for this screen. A coroutine on the IO dispatcher fetches JSON from the
 * api_url endpoint, caches it in the volgalifeContacts preferences when it has changed, and hands
 * it to RequestContacts on the main thread. While loading, the list is hidden and the progress bar
 * shown, and both are swapped back once data is rendered. On an IOException the cached JSON is
 * rendered instead, or "nointernet" is passed to showContacts when there is no cache.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Contacts :Fragment() {

    /**
     * Kept so that onDestroyView can cancel the load started in onViewCreated.
     */
    private var job: Job? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.contacts, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contacts = RequestContacts(this, requireView().findViewById<LinearLayout>(R.id.contactslist).context)

        sharedp = activity?.getSharedPreferences(
            "volgalifeContacts",
            Context.MODE_PRIVATE
        )
        val prefs = sharedp // настройки Контактов, даже если другой экран сменит sharedp

        // An absent key yields "", which the catch branch treats the same as having no cache.
        savedJSONContacts = sharedp?.getString(SAVED_JSON_CONTACTS, "")

        requireView().findViewById<LinearLayout>(R.id.contactslist).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.contactsbar).visibility = View.VISIBLE

        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                lateinit var getjson: String
                withContext(Dispatchers.IO) {
                    val result = URL(resources.getString(R.string.api_url) + "getContacts.php?v=" + resources.getString(R.string.cver)).readBytes()
                    getjson = String(result, Charsets.UTF_8)
                }
                // Only new, non-empty responses are written, so a body identical to the cached one
                // skips the write.
                if (getjson.isNotEmpty() && getjson != savedJSONContacts) {

                    val editor = prefs?.edit()
                    editor?.putString(SAVED_JSON_CONTACTS, getjson)
                    editor?.apply()

                }

                // Views may only be touched on the main thread, hence the switch before rendering
                // and toggling visibility.
                withContext(Dispatchers.Main) {
                    contacts.getContacts(getjson)

                    requireView().findViewById<LinearLayout>(R.id.contactslist).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.contactsbar).visibility = View.GONE

                }

            } catch (noe: IOException) {
                if (savedJSONContacts.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        contacts.showContacts("nointernet")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        contacts.getContacts(savedJSONContacts)

                        requireView().findViewById<LinearLayout>(R.id.contactslist).visibility = View.VISIBLE
                        requireView().findViewById<ProgressBar>(R.id.contactsbar).visibility = View.GONE
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling makes any later withContext step end with a CancellationException instead of
        // calling requireView on a destroyed view.
        job?.cancel()
    }

}
