/*
 * Shows the contacts screen: the layout is inflated, then once the view exists the global sharedp
 * handle is pointed at this screen's own preference store and a RequestContacts, given the
 * activity and the list's context, is asked to getContacts.
 */
package ru.zalnevik.volgalife.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

const val SAVED_JSON_CONTACTS = "" // переменная для сохранения json
var savedJSONContacts: String? = null //для сохранения json-а при неудачном запросе

class Contacts : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // sharedp is one global that the home screen also reassigns, so it is set again each time
        // this view is created.
        sharedp = activity?.getSharedPreferences("volgalifeContacts", Context.MODE_PRIVATE)
        // requireActivity throws IllegalStateException if the fragment is not attached.
        RequestContacts(requireActivity(), view.findViewById<LinearLayout>(R.id.contactslist).context).getContacts()
    }
}
