/*
 * Checks that How-to-play, opened by the timer game, shows the quick-question title, picture and
 * description, and that tapping cancel finishes it.
 */
package brivefen.com.mathpuzzles

import android.view.View
import android.widget.ImageView
import brivefen.com.mathpuzzles.quick.openGame
import brivefen.com.mathpuzzles.quick.text
import brivefen.com.mathpuzzles.timer.TimerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HowToPlayTest : AppTest() {

    @Test
    fun showsTheTitlePictureAndTextGivenAndTheGameStartsWhenItCloses() {
        val game = openGame("timer", TimerActivity::class.java)
        val help = follow(game, HowToPlayActivity::class.java)
        assertEquals(help.getString(R.string.quick_question), help.text(R.id.txtTitle))
        assertEquals(R.drawable.options_screen, shadowOf(help.findViewById<ImageView>(R.id.imgHowTo).drawable).createdFromResId)
        assertEquals(help.getString(R.string.quick_desc), help.text(R.id.txtDesc))

        help.findViewById<View>(R.id.imgCancel).performClick()
        assertTrue(help.isFinishing)
        // Coming back to the game and waiting out the 1.5 s start overlay brings up a question
        // ending in "= ?".
        comeBack(game)
        idle(1500)
        assertTrue(game.text(R.id.txtQuestion).endsWith("= ?"))
    }
}
