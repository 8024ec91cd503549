/*
 * Checks the pause screen, first from a running Quick game and then on its own. Resume must bring
 * back the same question with the seconds that were left, and the countdown must then run out
 * after that many more seconds. Home must start Home in a cleared new task.
 */
package brivefen.com.mathpuzzles.pause

import android.content.Intent
import android.view.View
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.HowToPlayActivity
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.quick.playQuick
import brivefen.com.mathpuzzles.quick.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PauseTest : AppTest() {

    @Test
    fun tutorialShowsTheGamesHelpAndResumeContinuesTheQuestionWithTheSecondsLeft() {
        val game = playQuick()
        idle(3000)
        val question = game.text(R.id.txtQuestion)
        // The timer shows whole seconds, which are used below to time the run-out.
        val left = game.text(R.id.txtTimer)
        game.findViewById<View>(R.id.imgPause).performClick()
        val pause = follow(game, PauseActivity::class.java)

        pause.findViewById<View>(R.id.btnTut).performClick()
        val help = follow(pause, HowToPlayActivity::class.java)
        assertEquals(help.getString(R.string.quick_question), help.text(R.id.txtTitle))

        pause.findViewById<View>(R.id.btnResume).performClick()
        assertTrue(pause.isFinishing)
        comeBack(game)
        // On coming back the start overlay shows again, and it is waited out before the game is
        // read.
        idle(1500)
        assertEquals(question, game.text(R.id.txtQuestion))
        assertEquals(left, game.text(R.id.txtTimer))
        // The check falls half a second before the run-out and a tenth of a second after it; e.g.
        // with "7" left, time-up is still hidden at 6500 ms and shown by 7100 ms.
        idle(left.toLong() * 1000 - 500)
        assertEquals(View.GONE, game.findViewById<View>(R.id.txtTimeUp).visibility)
        idle(600)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.txtTimeUp).visibility)
    }

    @Test
    fun homeClearsTheTaskAndTheTutorialIsHiddenWhenAsked() {
        // howtoplay = false asks the pause screen to hide its tutorial button.
        val pause = start(PauseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PauseActivity::class.java).putExtra("howtoplay", false))
        assertEquals(View.GONE, pause.findViewById<View>(R.id.btnTut).visibility)

        pause.findViewById<View>(R.id.btnHome).performClick()
        val both = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking to the two flags makes the check ignore any other flags on the intent.
        assertEquals(both, shadowOf(pause).peekNextStartedActivity().flags and both)
        follow(pause, HomeActivity::class.java)
        assertTrue(pause.isFinishing)
    }
}
