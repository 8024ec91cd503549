package com.brivefen.commons.helper

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object UtilsHelper {

    /**
     * Paints the drawable, for example a shape background, in color. The filter is set on this
     * drawable only, so other views sharing the same resource keep their colour.
     */
    fun changeDrawbleColor(drawable: Drawable?, color: Int) {
        // SRC_ATOP keeps the drawable's alpha, so only its colour changes; a null drawable is
        // skipped.
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
