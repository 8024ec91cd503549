package com.brivefen.commons.extentions

import android.content.Context
import android.os.Vibrator
import android.widget.Toast

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Vibrates for duration ms; the app needs the VIBRATE permission.
 */
@Suppress("DEPRECATION")
fun Context.vibrate(duration: Long) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // The deprecated vibrate(long) is used on every API level, hence the suppression.
    vibrator.vibrate(duration)
}

/**
 * The versionName of the installed package packageName.
 */
fun Context.version(packageName: String): String {
    // getPackageInfo throws NameNotFoundException when packageName is not installed.
    return packageManager.getPackageInfo(packageName, 0).versionName
}
