package com.brivefen.commons.extentions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.EditText
import android.widget.TextView

fun TextView.textValue(): String = text.toString()

/**
 * Throws NumberFormatException on text such as "" or "3 + 4".
 */
fun TextView.textInt(): Int = text.toString().toInt()

fun EditText.getInt(): Int = text.toString().toInt()

/**
 * Shows fullText with the first occurrence of word in color; when word is absent the text is
 * shown plain.
 */
fun TextView.changeWordColor(fullText: String, word: String, color: Int) {
    val spannable = SpannableString(fullText)
    // Only the first match is coloured, e.g. word "5" in "5 of 55" colours the first "5".
    val start = fullText.indexOf(word)
    if (start >= 0) {
        spannable.setSpan(ForegroundColorSpan(color), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
}

/**
 * Enlarges the first occurrence of word in the current text.
 */
fun TextView.changeWordSize(word: String) {
    val fullText = text.toString()
    val spannable = SpannableString(fullText)
    val start = fullText.indexOf(word)
    if (start >= 0) {
        // The word is drawn at 1.5 times the current text size.
        spannable.setSpan(RelativeSizeSpan(1.5f), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
}

/**
 * Shows text, usually an icon glyph, in the font asset fontAsset.
 */
fun TextView.setFont(context: Context, text: String, fontAsset: String) {
    // A new Typeface is loaded from the asset on every call.
    typeface = Typeface.createFromAsset(context.assets, fontAsset)
    this.text = text
}

fun TextView.setFontWithColor(context: Context, text: String, fontAsset: String, color: Int) {
    setFont(context, text, fontAsset)
    setTextColor(color)
}
