/*
 * Builds the contacts list in the Contacts fragment's view. getContacts clears the container,
 * parses a JSON array and passes each object's "phone" string to showContacts. showContacts adds
 * one styled, linkified, selectable TextView for each contact. A JSON parse error is shown as the
 * nointernet image instead. Each step goes through activity!!.requireView(), so both functions
 * need the fragment attached and its view created.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RequestContacts(var activity: Contacts?, val context: Context) {



    fun showContacts(vararg arr: String){
        // Only the first vararg is used, and the literal "nointernet" acts as a marker rather than
        // a contact.
        if (arr[0]=="nointernet"){
            activity!!.requireView().findViewById<ImageView>(R.id.nointernet).visibility = View.VISIBLE
        }
        else{
            activity!!.requireView().findViewById<ImageView>(R.id.nointernet).visibility = View.GONE

            /* начало блока создания вью */
            val scale       = context.getResources().displayMetrics.density
            // Converts dp to pixels, rounded to the nearest: at a density of 2.0, 10 * 2 + 0.5 =
            // 20.5, which becomes 20 px.
            val start       = (10 * scale + 0.5f).toInt()
            val top         = (5 * scale + 0.5f).toInt()
            val end         = (10 * scale + 0.5f).toInt()
            val bottom      = (5 * scale + 0.5f).toInt()

            val textcontact     : TextView  = TextView(context)

            val linear          : LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linear.setMargins(start, top, end, bottom)
            textcontact.layoutParams   = linear
            textcontact.text           = arr[0]
            // The same 10dp value pads all four sides.
            textcontact.setPadding(start, start, start, start)
            // Linkify.ALL turns phone numbers, web URLs and email addresses in the text into
            // clickable links.
            Linkify.addLinks(textcontact, Linkify.ALL)
            textcontact.isLinksClickable    = true
            textcontact.setTextIsSelectable(true)


            textcontact.setLinkTextColor(ContextCompat.getColor(context, R.color.vlife))
            textcontact.background      = AppCompatResources.getDrawable(context, R.drawable.around_dark)

            activity!!.requireView().findViewById<LinearLayout>(R.id.contactslist).addView(textcontact)

            /* конец блока создания вью */
        }
    }

    fun getContacts(getjson: String) { // Разбираем список контактов из JSON
        // Clearing first means a repeated call replaces the list rather than adding to it.
        activity!!.requireView().findViewById<LinearLayout>(R.id.contactslist).removeAllViews()



        try {
            val jsonArr: JSONArray = JSONArray(getjson)
            var jsonObj: JSONObject
            val realSize = jsonArr.length()
            // An empty array adds no views and leaves the nointernet image as it was.
            if (realSize > 0) {
                for (i in 0 until realSize) {
                    jsonObj = jsonArr.getJSONObject(i)

                    // getString throws JSONException if "phone" is missing; rows already added
                    // stay, and the catch below also shows the nointernet image.
                    showContacts(jsonObj.getString("phone"))

                }
            }
        } catch (e: JSONException) {
            showContacts("nointernet")
        }


    }

}
