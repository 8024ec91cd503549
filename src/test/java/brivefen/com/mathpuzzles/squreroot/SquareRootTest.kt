package brivefen.com.mathpuzzles.squreroot

import android.widget.Button
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlin.math.roundToInt
import kotlin.math.sqrt

class SquareRootTest : AppTest() {

    // Robolectric runs animation frames at once and moves the clock on with them, which would run
    // the countdowns out; from the game screen on, frames run only as idle(ms) moves the clock.
    @Before
    fun pauseFramesInTheGame() = pauseFramesFrom(SquareRootActivity::class.java)

    private fun options(sr: SquareRootActivity) =
        listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4).map { sr.findViewById<Button>(it) }

    // The root of the number shown after "√".
    private fun root(sr: SquareRootActivity) =
        sqrt(sr.findViewById<TextView>(R.id.txtQuestion).text.toString().removePrefix("√").toDouble()).roundToInt().toString()

    private fun answer(sr: SquareRootActivity) {
        options(sr).first { it.text.toString() == root(sr) }.performClick()
        idle()
    }

    private fun score(sr: SquareRootActivity) = sr.findViewById<TextView>(R.id.txtScore).text.toString()

    // The game comes back to the front when the screen it opened closes.
    @Test
    fun theRightRootScoresAndAWrongOneEndsTheGame() {
        val sr = openFromHome("sr", SquareRootActivity::class.java)
        // Waits out the 1.5 s start overlay.
        idle(1500)
        assertTrue(sr.findViewById<TextView>(R.id.txtQuestion).text.startsWith("√"))
        assertEquals(4, options(sr).map { it.text.toString() }.toSet().size)
        answer(sr)
        assertEquals("1", score(sr))

        val root = root(sr)
        val wrong = options(sr).first { it.text.toString() != root }
        wrong.performClick()
        // The reveal lasts 4000 ms in this game, not 3000.
        idle(4000)

        val result = follow(sr, ResultActivityNew::class.java)
        // Here correct_answer is just the root, not the whole question.
        assertWrongAnswerResult(result, "sr", root, wrong.text, "1")
    }

    // The bands once drew rows past the end of the list from score 25 and ran out of unused rows
    // between scores 11 and 14.
    @Test
    fun aGameGoesOnToScoreSixty() {
        val sr = openFromHome("sr", SquareRootActivity::class.java)
        idle(1500)
        // Sixty right answers in a row, one point each.
        repeat(60) { answer(sr) }
        assertEquals("60", score(sr))
        assertTrue(options(sr).all { it.isEnabled })
    }

    // A pause once left every later question with only the seconds left at the pause.
    @Test
    fun afterAPauseTheNextQuestionHasTheFullTenSeconds() {
        val sr = openFromHome("sr", SquareRootActivity::class.java)
        assertNextQuestionHasTheFullTenSecondsAfterAPause(sr, { options(sr) }) { answer(sr) }
        idle(4000)
        val result = follow(sr, ResultActivityNew::class.java)
        assertTrue(result.intent.getBooleanExtra("time_up", false))
    }

    // Coming back during a wrong answer's reveal once drew a new question with the buttons locked.
    @Test
    fun comingBackDuringAWrongAnswerStillOpensTheResult() {
        val sr = openFromHome("sr", SquareRootActivity::class.java)
        idle(1500)
        // The wrong answer's reveal lasts 4000 ms in this game.
        assertResultAfterLeavingDuringTheReveal(sr, options(sr).first { it.text.toString() != root(sr) }, 4000)
    }
}
