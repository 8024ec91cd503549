/*
 * Drives the rate-us prompt shown when Home is left with Back. Each backFromHome starts a new Home
 * and presses Back, and the press count is kept in shared preferences across those starts, so the
 * third press shows the dialog instead of finishing. Cancel starts the count over. Rating opens
 * the store page, and from then on Back always finishes. Feedback shows a thank-you toast and
 * records the prompt as shown.
 */
package brivefen.com.mathpuzzles.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * onBackPressed is deprecated, and the test calls it directly.
 */
@Suppress("DEPRECATION")
class RateUsTest : AppTest() {

    /** Opens Home and presses Back. */
    private fun backFromHome(): HomeActivity = start(HomeActivity::class.java).apply { onBackPressed() }

    @Test
    fun thirdBackAsksForARatingUntilAnswered() {
        assertTrue(backFromHome().isFinishing)
        assertTrue(backFromHome().isFinishing)
        var home = backFromHome()
        assertFalse(home.isFinishing)
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(home.getString(R.string.rate_us_dilog), dialog.findViewById<TextView>(R.id.txtMessage).text.toString())

        dialog.findViewById<View>(R.id.imgCancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(home.isFinishing)
        // Cancel only closes the dialog: Home stays open and nothing is launched.
        assertNull(shadowOf(home).nextStartedActivity)

        assertTrue(backFromHome().isFinishing)
        assertTrue(backFromHome().isFinishing)
        home = backFromHome()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.rateus).performClick()
        val market = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals(Uri.parse("market://details?id=brivefen.com.mathpuzzles"), market.data)
        assertFalse(dialog.isShowing)
        assertTrue(home.isFinishing)

        // Once the user has rated, no later Back shows the dialog, so all three presses finish.
        repeat(3) { assertTrue(backFromHome().isFinishing) }
    }

    @Test
    fun feedbackThanksTheUserAndIsNotAskedAgain() {
        // With the count preset to 2, the very next Back is the third one.
        AppSharedPreference.saveIntPreference("count", 2)
        val home = backFromHome()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.feedback).performClick()
        assertEquals(home.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast())
        assertTrue(home.isFinishing)
        assertTrue(AppSharedPreference.fetchBooleanPreference("rateusshow", false))
    }
}
