package com.brivefen.commons.extentions

import android.os.SystemClock
import android.view.View
import android.widget.SeekBar

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    // INVISIBLE keeps the view's space in the layout; GONE frees it.
    visibility = View.INVISIBLE
}

/**
 * Like setOnClickListener, but taps within a second of the last handled tap are ignored.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Each call keeps its own lastClick, so a new listener starts with no delay.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // The zero check lets the first tap through even when elapsedRealtime is still under 1000.
        if (lastClick == 0L || now - lastClick >= 1000) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

/**
 * Calls callback with the new progress on every change.
 */
fun SeekBar.onProgressChange(callback: (Int) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // fromUser is ignored, so progress set in code also calls callback.
            callback(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    })
}
