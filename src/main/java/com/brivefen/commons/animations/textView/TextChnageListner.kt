package com.brivefen.commons.animations.textView

/**
 * Callbacks for the start and end of a text animation.
 */
interface TextChnageListner {
    fun onTextStart()
    fun onTextFinish()
}
