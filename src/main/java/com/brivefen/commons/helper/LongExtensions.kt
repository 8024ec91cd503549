package com.brivefen.commons.helper

/**
 * Same as msToMinSec(this); it lives in its own file so the two get different JVM classes.
 */
fun Long.msToMinSec(): String = msToMinSec(this)
