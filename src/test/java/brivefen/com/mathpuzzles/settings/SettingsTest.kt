/*
 * Checks the settings screen and what it changes in a game, under Robolectric. The first test
 * reads the defaults from a fresh start, flips all three switches, sets the reminder through the
 * time picker and reads the saved preferences. It then creates Settings again to check that the
 * same state is shown, and opens the about box. The second test installs a shadow AudioManager
 * that records sound effects. It taps a Find Symbol option once with the default settings, then
 * again after writing the "kv" and "ks" preferences directly.
 */
package brivefen.com.mathpuzzles.settings

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppTest() {

    /** Robolectric's AudioManager keeps no record of sound effects; this one counts them. */
    @Implements(AudioManager::class)
    class SoundEffects : ShadowAudioManager() {
        @Implementation
        protected fun playSoundEffect(effectType: Int) {
            // Replaces AudioManager.playSoundEffect for the test, so every click sound the app
            // asks for is recorded here instead of being dropped.
            played.add(effectType)
        }

        companion object {
            /**
             * Held in the companion, so the list is shared by every shadow instance and outlives a
             * test; the sound test clears it before its first tap.
             */
            val played = ArrayList<Int>()
        }
    }

    @Test
    fun switchesAndDailyTimeAreSavedAndShownAgainAndAboutOpens() {
        val home = start(HomeActivity::class.java)
        home.findViewById<View>(R.id.txtSettings).performClick()
        val settings = follow(home, SettingsActivity::class.java)
        // A fresh install starts with vibrate off, sound on and the reminder at 08:00.
        assertFalse(settings.findViewById<Switch>(R.id.switchVibrate).isChecked)
        assertTrue(settings.findViewById<Switch>(R.id.switchSound).isChecked)
        assertEquals("Daily reminder at 08:00", settings.findViewById<TextView>(R.id.txtTimer).text.toString())

        settings.findViewById<Switch>(R.id.switchVibrate).performClick()
        settings.findViewById<Switch>(R.id.switchSound).performClick()
        settings.findViewById<Switch>(R.id.switchTraining).performClick()
        settings.findViewById<View>(R.id.imgEdit).performClick()
        // The edit icon must show a TimePickerDialog; getLatestDialog returns the last dialog
        // shown, so the cast fails if something else appeared.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 30)
        // updateTime only moves the picker; the positive button is what hands 7:30 to the app's
        // listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Each click flipped one switch from its default, and each fetch passes the opposite of
        // the expected value as its default, so a key that was never saved fails the check.
        assertTrue(AppSharedPreference.fetchBooleanPreference("kv", false))
        assertFalse(AppSharedPreference.fetchBooleanPreference("ks", true))
        assertTrue(AppSharedPreference.fetchBooleanPreference("ky", false))
        // The reminder is stored as the shown text, with the hour padded to two digits.
        assertEquals("Daily reminder at 07:30", AppSharedPreference.fetchStringPreference("kpt", ""))

        // A new activity can only show these values by reading them back from the preferences.
        val again = start(SettingsActivity::class.java)
        assertTrue(again.findViewById<Switch>(R.id.switchVibrate).isChecked)
        assertFalse(again.findViewById<Switch>(R.id.switchSound).isChecked)
        assertTrue(again.findViewById<Switch>(R.id.switchTraining).isChecked)
        assertEquals("Daily reminder at 07:30", again.findViewById<TextView>(R.id.txtTimer).text.toString())

        again.findViewById<View>(R.id.txtAboutUs).performClick()
        val about = ShadowDialog.getLatestDialog()
        assertTrue(about.isShowing)
        // alertTitle is the title view inside an AppCompat AlertDialog.
        assertEquals("Math Puzzles", about.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }

    @Test
    @Config(shadows = [SoundEffects::class])
    fun gameTapVibratesAndClicksAsTheSettingsSay() {
        SoundEffects.played.clear()
        tapFirstOption()
        // With the defaults, one tap vibrates for 0 ms and plays exactly one key click.
        assertEquals(0L, shadowOf(vibrator()).milliseconds)
        assertEquals(listOf(AudioManager.FX_KEY_CLICK), SoundEffects.played)

        AppSharedPreference.saveBooleanPreference("kv", true)
        AppSharedPreference.saveBooleanPreference("ks", false)
        tapFirstOption()
        // After the swap the vibrator reports 100 ms, and the list still holds only the first
        // click, so the second tap made no sound.
        assertEquals(100L, shadowOf(vibrator()).milliseconds)
        assertEquals(1, SoundEffects.played.size)
    }

    private fun tapFirstOption() {
        val game = openFromHome("FindSymbol", FindSymbolsActivity::class.java)
        // Waits out the game's 1.5 s start before the tap.
        idle(1500)
        game.findViewById<Button>(R.id.question1).performClick()
    }

    /**
     * Fetched on each call from the application context, whose vibrator the shadow checks read.
     */
    private fun vibrator() = ApplicationBootstrap.context.getSystemService(Vibrator::class.java)
}
