package com.brivefen.commons.extentions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.brivefen.commons.dialogs.InfoData
import com.brivefen.commons.dialogs.InfoDialog

/**
 * Shows an About dialog with appIcon, titled appName, with the version and package.
 */
fun Activity.lauchAboutUs(appIcon: Int, appName: String, packageName: String, version: String) {
    // Rows are shown in list order: Version, then Package.
    InfoDialog(this, arrayListOf(InfoData("Version", version), InfoData("Package", packageName)), appName, appIcon)
}

/**
 * Opens url with ACTION_VIEW; nothing happens when no app can open it.
 */
fun Activity.launchViewIntent(url: String) {
    try {
        // Only ActivityNotFoundException is caught; other failures still propagate.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        // No app (for example no store app) can open the url.
    }
}
