/*
 * Shows a two-button confirmation dialog on construction and passes the pressed button to the
 * callback; this object listens to both buttons, so the which value tells them apart.
 */
package com.brivefen.commons.dialogs

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.R

class OkCancelDialog (val activity: AppCompatActivity,message:String,title:String,
                      positiveButtonText:String=activity.getString(R.string.ok),negativeButtonText:String=activity.getString(R.string.cancel),
                      cancelable:Boolean=true,
                      val callback: ((result: Int) -> Unit))
    : DialogInterface.OnClickListener {


     init {


         val builder=AlertDialog.Builder(activity)
                 .setPositiveButton(positiveButtonText,this)
                 .setNegativeButton(negativeButtonText,this)
                 .setMessage(message)
                 .setTitle(title)
                 .setCancelable(cancelable)
         builder.create().show()

    }
    /**
     * which is BUTTON_POSITIVE (-1) for the first button and BUTTON_NEGATIVE (-2) for the second;
     * when cancelable is true, a back press closes the dialog without calling the callback.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {

            dialog!!.dismiss()
            callback(which)


    }


}
