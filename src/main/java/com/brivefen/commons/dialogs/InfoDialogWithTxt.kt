/*
 * Shows a message dialog with a single button as soon as it is constructed, and reports the button
 * press to the caller.
 */
package com.brivefen.commons.dialogs

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.R

class InfoDialogWithTxt (val activity: AppCompatActivity,message:String,title:String,
                      positiveButtonText:String=activity.getString(R.string.ok),val callback: ((result: Int) -> Unit))
    : DialogInterface.OnClickListener {


     init {


         val builder=AlertDialog.Builder(activity)
                 .setPositiveButton(positiveButtonText,this)
                 .setMessage(message)
                 .setTitle(title)

         builder.create().show()

    }
    override fun onClick(dialog: DialogInterface?, which: Int) {

            // The dialog closes before the callback runs, and which here is BUTTON_POSITIVE (-1);
            // closing by back press or an outside touch never reaches the callback.
            dialog!!.dismiss()
            callback(which)


    }


}
