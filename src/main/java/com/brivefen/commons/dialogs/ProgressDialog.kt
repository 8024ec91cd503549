/*
 * Shows a wait dialog with the given message on construction and keeps it in alertDialog so that
 * the caller can close it later.
 */
package com.brivefen.commons.dialogs

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.brivefen.commons.R

class ProgressDialog(activity: Activity, message:String){
    var alertDialog: AlertDialog

    init {
        val view=LayoutInflater.from(activity).inflate(R.layout.progress_dialog,null)
        view.findViewById<TextView>(R.id.txtPleaseWait).text=message
        val builder=AlertDialog.Builder(activity)
        builder.setView(view)
        // The user cannot close this dialog, so the caller must call dismiss() once the work ends.
        builder.setCancelable(false)

        alertDialog=builder.create()
        alertDialog.show()

    }

    fun dismiss(){
        alertDialog.dismiss()
    }

}
