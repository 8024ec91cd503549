package com.brivefen.commons.helper

/**
 * Formats milliseconds as minutes and seconds, for example 75000 gives "01:15".
 */
fun msToMinSec(ms: Long): String {
    // Minutes are not wrapped into hours: 3600000 ms gives "60:00".
    return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)
}

/**
 * Formats milliseconds with unit words, for example 12345 gives "12 sec 345 ms" and 75000 gives
 * "1 min 15 sec 0 ms".
 */
fun msToMillSecsAddText(ms: Long): String {
    val text = "${ms / 1000 % 60} sec ${ms % 1000} ms"
    // Minutes appear only from 60000 ms on; below that the text starts with seconds.
    return if (ms >= 60000) "${ms / 60000} min $text" else text
}
