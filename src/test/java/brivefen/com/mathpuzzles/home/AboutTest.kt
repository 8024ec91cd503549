/*
 * Opens Home, taps the about entry and checks the latest dialog Robolectric recorded. The dialog
 * must be showing, with the launcher icon, the app name as its alert title and a first row reading
 * Version 1.0.
 */
package brivefen.com.mathpuzzles.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AboutTest : AppTest() {

    @Test
    fun infoIconShowsTheAppIconNameAndVersion() {
        val home = start(HomeActivity::class.java)
        home.findViewById<View>(R.id.txtAbout).performClick()

        val about = ShadowDialog.getLatestDialog()
        assertTrue(about.isShowing)
        val icon = about.findViewById<ImageView>(android.R.id.icon)
        assertEquals(View.VISIBLE, icon.visibility)
        // shadowOf reports the resource id the drawable was created from, which ties the icon to
        // the launcher mipmap itself.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.drawable).createdFromResId)
        assertEquals("Math Puzzles", about.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        val rows = about.findViewById<LinearLayout>(R.id.parentLL)
        assertEquals("Version", rows.getChildAt(0).findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("1.0", rows.getChildAt(0).findViewById<TextView>(R.id.txtDesc).text.toString())
    }
}
