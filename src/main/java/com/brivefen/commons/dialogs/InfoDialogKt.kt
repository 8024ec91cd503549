/*
 * Adds one inflated about_row per InfoData to the given LinearLayout, in list order, writing each
 * item's title and description into the row's two text views; an empty list adds nothing.
 */
@file:JvmName("InfoDialogKt")

package com.brivefen.commons.dialogs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brivefen.commons.R

fun addViewsToParent(list: ArrayList<InfoData>, view: LinearLayout, activity: Activity){
    for (infoData in list){
        val childView: View =LayoutInflater.from(activity).inflate(R.layout.about_row,null)
        childView.findViewById<TextView>(R.id.txtTitle).text=infoData.title
        childView.findViewById<TextView>(R.id.txtDesc).text=infoData.description
        view.addView(childView)
    }
}
