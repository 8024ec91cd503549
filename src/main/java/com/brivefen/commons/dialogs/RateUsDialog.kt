/*
 * Shows a rating prompt built from the rate_us layout, with a message, a close control and two
 * buttons. The view property is inflated before the init block runs. The init block wires the
 * click handlers before it creates alertDialog, and the handlers read alertDialog only when
 * clicked, after it is assigned. Rating and feedback both close the dialog and call the callback,
 * but the close control does not.
 */
package com.brivefen.commons.dialogs

import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.R
import com.brivefen.commons.extentions.launchViewIntent
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.toast

class RateUsDialog(val activity: AppCompatActivity,val message: String,val color: Int,val icon:Int= 0,val callback: (() -> Unit))  {

    lateinit var alertDialog: AlertDialog
    val view=LayoutInflater.from(activity).inflate(R.layout.rate_us,null)

    init {

        view.findViewById<TextView>(R.id.txtMessage).text=message
        view.findViewById<TextView>(R.id.imgCancel).setOnClickListener {
            alertDialog.dismiss()
        }
        view.findViewById<Button>(R.id.rateus).setOnClickListener {

            // Opens the store page for this app's own package id before the dialog closes.
            activity.launchViewIntent("market://details?id=${activity.packageName}")
            alertDialog.dismiss()
            callback()
        }
        view.findViewById<Button>(R.id.feedback).setOnClickListener {

            alertDialog.dismiss()
            activity.toast(activity.getString(R.string.thanks_for_feedback))
            callback()
        }
        view.findViewById<TextView>(R.id.imgCancel).setFontWithColor(activity,activity.getString(R.string.f_clear),"icomoon_common.ttf",activity.resources.getColor(R.color.md_grey_black))

        alertDialog=AlertDialog.Builder(activity).setView(view).create()
        alertDialog.show()
    }

}
