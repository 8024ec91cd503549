package com.brivefen.commons.extentions

import android.widget.TextView

/*
 * Receiver-less forms of the TextView extensions. They live in their own file because they
 * compile to the same JVM signatures as the extensions.
 */

fun changeWordColor(textView: TextView, fullText: String, word: String, color: Int) {
    // Kept apart because this form and the extension share one JVM signature.
    textView.changeWordColor(fullText, word, color)
}

/**
 * Does nothing when word is null.
 */
fun changeWordSize(textView: TextView, word: String?) {
    // A null word leaves the text as it is.
    if (word != null) textView.changeWordSize(word)
}
