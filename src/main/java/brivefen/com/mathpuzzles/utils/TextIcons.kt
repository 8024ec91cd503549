/*
 * Holds single-character icon codes and applies them to a TextView. It switches the view to a
 * bundled icon font from the assets and sets a tint color. Both setters return the same TextView,
 * and any failure, such as a missing font file, is only logged.
 */
package brivefen.com.mathpuzzles.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.widget.TextView
import brivefen.com.mathpuzzles.R

object TextIcons {
    const val iconSort = "e"
    const val iconTimer = "g"
    const val iconVolume = "m"
    /**
     * Unlike the other codes, this one is read from a string resource when the object is
     * initialized, so ApplicationBootstrap.context must be ready by then.
     */
    var iconLife = ApplicationBootstrap.context.getString(R.string.f_fav)
    const val iconMathBoard = "b"
    const val iconMath = "c"

    fun setFontStyle(context: Context, textView: TextView, icon: String): TextView {
        try {
            val typeface = Typeface.createFromAsset(context.assets, "icomoon.ttf")
            textView.typeface = typeface
            textView.text = icon
            textView.setTextColor(ApplicationBootstrap.context.resources.getColor(R.color.colorAccent))
        } catch (e: Exception) {
            Log.d("test==", "setFontStyle: " + e)
        }

        return textView
    }

    fun setFontStyleCommon(
        context: Context,
        textView: TextView,
        icon: String,
        useAppColor: Boolean
    ): TextView {
        try {
            // This loads a different font file than setFontStyle, so codes passed here map to that
            // font's glyphs. The font is re-created from the assets on each call.
            val typeface = Typeface.createFromAsset(context.assets, "icomoon_common.ttf")
            textView.typeface = typeface
            textView.text = icon
            if (useAppColor) {
                textView.setTextColor(ApplicationBootstrap.context.resources.getColor(R.color.colorAccent))
            } else {
                textView.setTextColor(ApplicationBootstrap.context.resources.getColor(R.color.md_grey_600_dark))
            }
        } catch (e: Exception) {
            Log.d("test==", "setFontStyle: " + e)
        }

        return textView
    }

    const val iconBadageStar = "a"
    const val iconBrain = "d"
    const val iconPause = "f"
    const val iconSad = "n"
    const val iconTrophyStar = "h"
    const val iconSmile = "k"
    const val iconTrophy = "j"
    const val iconShare = "l"
    const val iconMath3 = "i"

}
