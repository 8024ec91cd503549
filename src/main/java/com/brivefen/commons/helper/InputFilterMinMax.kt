package com.brivefen.commons.helper

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit when the text it would leave is not a whole number in min..max.
 */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The text the edit would leave, e.g. dest "1" with "5" typed at the end gives "15".
        val result = dest.substring(0, dstart) + source.substring(start, end) + dest.substring(dend)
        val number = result.toIntOrNull()
        // null keeps the edit and "" drops it; an empty field is not a number, so clearing it is
        // refused.
        return if (number != null && number in min..max) null else ""
    }
}
