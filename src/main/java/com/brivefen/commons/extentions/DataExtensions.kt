package com.brivefen.commons.extentions

/**
 * Returns a shuffled copy; the array itself is left as it is.
 */
fun IntArray.shuffle(): IntArray = toList().shuffled().toIntArray()

/**
 * The numbers joined with ", ", for example "1, 5, 9".
 */
fun List<Int>.toStringComma(): String = joinToString(", ")

/**
 * True for a non-empty string of digits only, such as "12"; false for "3 + 4".
 */
fun String.areDigitsOnly(): Boolean = isNotEmpty() && all { it.isDigit() }
