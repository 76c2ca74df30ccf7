/*
 * Shows the info screen. It creates one RequestVersion bound to this fragment, calls it with "0"
 * when the view appears and again with "1" when the update button is tapped. A banner frame shows
 * whether write access to external storage is granted. The banner's OK button hides it and asks
 * for write and read storage access if either is still missing.
 */
package ru.zalnevik.volgalife.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.RequestVersion

class Info : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.info, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val version = context?.let { RequestVersion(this, it) }
        // The non-null assertion depends on context being present, which holds while the fragment
        // is attached during onViewCreated. The update listener below captures this same instance.
        version!!.getVersion("0")

        view.findViewById<Button>(R.id.infopermissionok).setOnClickListener {
            view.findViewById<FrameLayout>(R.id.infopermission).visibility = View.GONE
            // Write and read are requested in two separate calls, both with request code 0, so a
            // result callback cannot tell them apart by code alone.
            if (ActivityCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 0)
            }
            if (ActivityCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 0)
            }
        }

        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED. As a result,
        // a granted write permission hides the banner and a denied one shows it.
        if(ActivityCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED){
            if(ActivityCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
                view.findViewById<FrameLayout>(R.id.infopermission).visibility = View.VISIBLE
            }
            else{
                view.findViewById<FrameLayout>(R.id.infopermission).visibility = View.GONE
            }
        }
        else{
            view.findViewById<FrameLayout>(R.id.infopermission).visibility = View.VISIBLE
        }

        view.findViewById<Button>(R.id.updateapp).setOnClickListener{
            version.getVersion("1")
        }

    }

}
