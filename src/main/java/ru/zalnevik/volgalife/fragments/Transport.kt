/*
 * Hosts the transport screen, a fragment whose bus and electron tabs drive one RequestSchedule.
 * Creating the view points sharedp at the Transport preferences and requests buses ("0") at once.
 * Each tab click swaps the highlighted background between the tabs and requests its own variant.
 */
package ru.zalnevik.volgalife.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

/**
 * Preferences key under which LoadTransport keeps the bus JSON.
 */
const val SAVED_JSON_BUS = ""

/**
 * Last known bus JSON, read by LoadTransport; while it is null or empty, a failed bus download
 * shows the no-internet view.
 */
var savedJSONBus: String? = null

class Transport : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.transport, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rs = RequestSchedule(requireActivity(), requireView().findViewById<LinearLayout>(R.id.transportcontainer).getContext())
        // Assigned before the first request, because LoadTransport copies sharedp into its own
        // field when constructed.
        sharedp = activity?.getSharedPreferences("volgalifeTransport", Context.MODE_PRIVATE)
        rs.getTransport("0")
        requireView().findViewById<TextView>(R.id.transportbus).setOnClickListener {
            var tv = requireView().findViewById<TextView>(R.id.transportbus)
            // The tapped tab gets the ripple background and the other tab the dark one.
            tv.background = ContextCompat.getDrawable(
                requireView().findViewById<LinearLayout>(R.id.transportcontainer).getContext(),
                R.drawable.ripple_vlife
            )
            tv = requireView().findViewById(R.id.transportelectron)
            tv.background = ContextCompat.getDrawable(
                requireView().findViewById<LinearLayout>(R.id.transportcontainer).getContext(),
                R.drawable.around_dark
            )
            rs.getTransport("0")
        }

        requireView().findViewById<TextView>(R.id.transportelectron).setOnClickListener {
            var tv = requireView().findViewById<TextView>(R.id.transportelectron)
            tv.background = ContextCompat.getDrawable(
                requireView().findViewById<LinearLayout>(R.id.transportcontainer).getContext(),
                R.drawable.ripple_vlife
            )
            tv = requireView().findViewById(R.id.transportbus)
            tv.background = ContextCompat.getDrawable(
                requireView().findViewById<LinearLayout>(R.id.transportcontainer).getContext(),
                R.drawable.around_dark
            )
            // LoadTransport has no offline cache for variant "1", so a failed request here always
            // ends on the no-internet view.
            rs.getTransport("1")
        }
    }
}
