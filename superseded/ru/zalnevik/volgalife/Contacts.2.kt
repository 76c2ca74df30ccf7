/*
 * Hosts the contacts screen. After inflating the contacts layout, it starts a getContacts task
 * with this fragment and the list's context.
 */
package ru.zalnevik.volgalife

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

const val SAVED_JSON_CONTACTS: String = ""

/**
 * This is a top-level mutable variable, so every Contacts instance shares one value for the life
 * of the process.
 */
var savedJSONContacts: String? = null

class Contacts : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.listcontacts).context?.let { getContacts(this, it).execute() }
    }
}
