package com.brivefen.commons.dialogs

/**
 * One titled row of an InfoDialog.
 */
data class InfoData(val title: String, val description: String)
