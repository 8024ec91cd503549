/*
 * Shows a list of choices with the item at index selected checked, and closes after the first tap,
 * passing the chosen index to the callback.
 */
package com.brivefen.commons.dialogs

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class SingleChoiceDialog(val activity: AppCompatActivity,items:Array<String>,val title: String,val selected:Int,val callback: ((result: Int) -> Unit))
    : DialogInterface.OnClickListener {


     init {

         AlertDialog.Builder(activity)
                 .setSingleChoiceItems(items,selected,this)
                .show()

    }
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The index comes from the list's checked position, which the tap has already updated, and
        // the callback runs before the dialog is dismissed.
        callback((dialog as AlertDialog).listView.checkedItemPosition)
        dialog!!.dismiss()
    }


}
