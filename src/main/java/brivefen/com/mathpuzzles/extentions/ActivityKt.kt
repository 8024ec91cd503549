/*
 * Adds a launcher to any Activity that opens HowToPlayActivity, passing the game name, icon id and
 * description as extras keyed gn, gi and gd.
 */
@file:JvmName("ActivityKt")

package brivefen.com.mathpuzzles.extentions

import android.app.Activity
import android.content.Intent

import brivefen.com.mathpuzzles.HowToPlayActivity

fun Activity.lauchHowToPlay(gameName: String, icon: Int, desc: String) {
    startActivity(Intent(this, HowToPlayActivity::class.java).apply {
        this.putExtra("gn", gameName)
        this.putExtra("gi", icon)
        this.putExtra("gd", desc)
    })
}
