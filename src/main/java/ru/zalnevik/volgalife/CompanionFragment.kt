/*
 * Shows the companion list screen. onCreateView inflates the layout and keeps it in root, and
 * onViewCreated starts a setCompanion load. It also wires the refresh gesture and both buttons to
 * new setCompanion instances, each given this fragment and the list container's context. Loads
 * pass no arguments, while button taps pass the typed comment, hashapp and a "1" or "2" flag.
 */
package ru.zalnevik.volgalife

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.zalnevik.volgalife.activity.hashapp

/**
 * Top-level and mutable, so a single value is shared by all code in the package for the life of
 * the process.
 */
var nocontent: Boolean = true

class CompanionFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    var compfroms = arrayOf("ЖК", "Мост", "Другое")
    var comptos = arrayOf("Мост", "ЖК", "Другое")

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        root = inflater.inflate(R.layout.fragment_companion, container, false)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshcomp).setOnRefreshListener {

            setCompanion(this, requireView().findViewById<LinearLayout>(R.id.listcomp).context).execute()

            // Cleared straight after execute is called, so the refresh indicator hides without
            // waiting for the load to finish.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshcomp).isRefreshing = false

        }

        setCompanion(this, requireView().findViewById<LinearLayout>(R.id.listcomp).context).execute()

        val frcompadapter: ArrayAdapter<String> =
            ArrayAdapter<String>(root.context, android.R.layout.simple_spinner_item, compfroms)
        frcompadapter.setDropDownViewResource(R.layout.spinner_item)

        val tocompadapter: ArrayAdapter<String> =
            ArrayAdapter<String>(root.context, android.R.layout.simple_spinner_item, comptos)
        tocompadapter.setDropDownViewResource(R.layout.spinner_item)

        requireView().findViewById<Button>(R.id.igo).setOnClickListener {
            var text = requireView().findViewById<EditText>(R.id.comment).text.toString()
            // An empty comment sends nothing, but whitespace-only text such as "  " has length 2
            // and is still sent.
            if (text.length != 0) {
                setCompanion(this, requireView().findViewById<LinearLayout>(R.id.listcomp).context).execute(
                    text, hashapp, "1"
                )
            }
        }

        requireView().findViewById<Button>(R.id.idrive).setOnClickListener {
            var text = requireView().findViewById<EditText>(R.id.comment).text.toString()
            if (text.length != 0) {
                // Same request as the igo button except that the flag is "2" instead of "1".
                setCompanion(this, requireView().findViewById<LinearLayout>(R.id.listcomp).context).execute(
                    text, hashapp, "2"
                )
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


}
