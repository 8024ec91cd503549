/*
 * Shows a dialog listing title and description rows: the constructor fills the inflated parentLL
 * layout through addViewsToParent, then shows an AlertDialog whose OK button only dismisses it.
 */
package com.brivefen.commons.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.brivefen.commons.R

class InfoDialog(activity: Activity,list:ArrayList<InfoData>,title:String,icon:Int=0):DialogInterface.OnClickListener {
    init {

        val view=LayoutInflater.from(activity).inflate(R.layout.parentview,null)

        view.apply {
            val parentllView=view.findViewById<LinearLayout>(R.id.parentLL)
            addViewsToParent(list,parentllView,activity)
        }



        val builder=AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(activity.getString(R.string.ok),this)
            .setTitle(title)
            .setIcon(icon)
        // The dialog appears as soon as the object is constructed, and no reference to it is kept.
        builder.create().show()


    }

    override fun onClick(dialog: DialogInterface?, which: Int) {



        dialog!!.dismiss()
    }

}
