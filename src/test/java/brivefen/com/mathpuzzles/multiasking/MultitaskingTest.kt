package brivefen.com.mathpuzzles.multiasking

import android.view.View
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.calculate
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class MultitaskingTest : AppTest() {

    // Robolectric runs animation frames at once, moving the clock on; the time bars restart
    // themselves each time they run out, so from the game on frames run only as idle(ms) moves on.
    @Before
    fun pauseFramesInTheGame() = pauseFramesFrom(MultiTaskingActivity::class.java)

    private fun MultiTaskingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps ✓ or ✗ on a panel, so that the answer to its "a op b = c" is right or wrong. */
    private fun MultiTaskingActivity.answer(panel: Int, right: Boolean) {
        // The text splits on "=" into the expression and its claimed value.
        val (expression, value) = text(if (panel == 1) R.id.txtQuestion1 else R.id.txtQuestion2).split("=")
        val isTrue = calculate(expression) == value.trim().toInt()
        // ✓ is tapped when the equation's truth matches the wanted rightness: a false equation
        // with right = true taps ✗.
        val tap = if (isTrue == right) (if (panel == 1) R.id.txtTrue else R.id.txtTrue2)
        else (if (panel == 1) R.id.txtFalse else R.id.txtFalse2)
        findViewById<View>(tap).performClick()
    }

    @Test
    fun twoPanelsScoreUntilOneRunsOutOfHeartsThenTheResultRestartsMultitasking() {
        val game = openFromHome("MultiTask", MultiTaskingActivity::class.java)
        idle(1500) // the second panel starts later
        assertEquals(2, game.text(R.id.imgLifeGame1).length)
        game.answer(1, right = true)
        game.answer(2, right = true)
        // Each right answer scores 10.
        assertEquals("20", game.text(R.id.txtScore))

        // Both time bars, which count from their first frame, run out: each panel loses a heart.
        idle(100)
        idle(10_000)
        assertEquals(1, game.text(R.id.imgLifeGame1).length)
        assertEquals(1, game.text(R.id.imgLifeGame2).length)

        // A wrong answer costs panel 1 its last heart, and a miss with none left ends the game.
        game.answer(1, right = false)
        // Two hearts, less one for the time-out and one for this wrong answer, leave none.
        assertEquals(0, game.text(R.id.imgLifeGame1).length)
        // A wrong answer with no heart left ends the game.
        game.answer(1, right = false)

        val result = follow(game, MultiTaskingResultActivity::class.java)
        idle(100) // with frames paused, the screen's first frame lets the messages behind it run
        waitUntil { result.findViewById<TextView>(R.id.txtScore).text.isNotEmpty() }
        assertEquals(result.getString(R.string.your_score, "20"), result.findViewById<TextView>(R.id.txtScore).text.toString())
        // The score is stored as the best, as a String.
        assertEquals("20", ApplicationBootstrap.mathDataBase.homeDao().getGameData("MultiTask")[0].best)
        result.findViewById<View>(R.id.txtRestart).performClick()
        follow(result, MultiTaskingActivity::class.java)
    }

    // Back from a pause that came before the second panel started, that panel once had no
    // question; leaving the app and coming back once started the game again with full hearts.
    @Test
    fun aPauseBeforeTheSecondPanelAndLeavingTheAppKeepTheGame() {
        val game = openFromHome("MultiTask", MultiTaskingActivity::class.java)
        game.findViewById<View>(R.id.imgPause).performClick()
        // Coming back moves the clock 1.5 seconds, so the second panel starts.
        comeBack(game, 1500)
        game.answer(2, right = true)
        // Panel 2 scores 10, and panel 1 drops to one heart.
        game.answer(1, right = false)

        // Leaving and coming back must keep hearts and score: one heart on panel 1 and a score of
        // 10.
        comeBack(game)
        assertEquals(1, game.text(R.id.imgLifeGame1).length)
        assertEquals("10", game.text(R.id.txtScore))
        game.answer(2, right = true)
        assertEquals("20", game.text(R.id.txtScore))
    }
}
