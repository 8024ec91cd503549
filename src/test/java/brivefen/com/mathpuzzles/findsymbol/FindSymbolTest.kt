package brivefen.com.mathpuzzles.findsymbol

import android.view.View
import android.widget.Button
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class FindSymbolTest : AppTest() {

    // Robolectric runs animation frames at once and moves the clock on with them, which would run
    // the countdowns out; from the game screen on, frames run only as idle(ms) moves the clock.
    @Before
    fun pauseFramesInTheGame() = pauseFramesFrom(FindSymbolsActivity::class.java)

    private fun options(fs: FindSymbolsActivity) =
        listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4).map { fs.findViewById<Button>(it) }

    // The operators that make "a ? b = c" true.
    private fun symbols(question: String): List<String> {
        // The question must split on "?" and "=" into three integers; fewer parts or a non-integer
        // throws.
        val (a, b, c) = question.split("?", "=").map { it.trim().toInt() }
        // Division is checked as b * c == a, so only exact division counts: "12 ? 3 = 4" fits ÷,
        // but "13 ? 3 = 4" does not, though 13 / 3 is 4 in integer division.
        return listOfNotNull("+".takeIf { a + b == c }, "-".takeIf { a - b == c }, "*".takeIf { a * b == c }, "÷".takeIf { b * c == a })
    }

    /**
     * single() throws unless exactly one operator fits the question.
     */
    private fun symbol(fs: FindSymbolsActivity) = symbols(fs.findViewById<TextView>(R.id.txtQuestion).text.toString()).single()

    private fun answer(fs: FindSymbolsActivity) {
        options(fs).first { it.text.toString() == symbol(fs) }.performClick()
        // Moving the clock on lets the next question come.
        idle()
    }

    // The game comes back to the front when the screen it opened closes.
    @Test
    fun theRightOperatorScoresAndAWrongOneEndsTheGame() {
        val fs = openFromHome("FindSymbol", FindSymbolsActivity::class.java)
        idle(1500)
        // The four options are the four operators in any order.
        assertEquals(setOf("+", "-", "*", "÷"), options(fs).map { it.text.toString() }.toSet())
        answer(fs)
        assertEquals("1", fs.findViewById<TextView>(R.id.txtScore).text.toString())

        // Taken before the wrong tap, as the result must show this question with its operator
        // filled in.
        val solved = fs.findViewById<TextView>(R.id.txtQuestion).text.toString().replace("?", symbol(fs))
        val wrong = options(fs).first { it.text.toString() != symbol(fs) }
        wrong.performClick()
        idle(3000)

        val result = follow(fs, ResultActivityNew::class.java)
        assertWrongAnswerResult(result, "FindSymbol", solved, wrong.text, "1")
    }

    // Once all 31 rows were asked, the next question was once drawn again until the stack overflowed.
    @Test
    fun aLongGameGoesOnPastTheLastRow() {
        val fs = openFromHome("FindSymbol", FindSymbolsActivity::class.java)
        idle(1500)
        // Forty answers are more than the 31 rows.
        repeat(40) { answer(fs) }
        assertEquals("40", fs.findViewById<TextView>(R.id.txtScore).text.toString())
        assertTrue(options(fs).all { it.isEnabled })
    }

    // Two rows, "12 ? 3 = 39" and "13 ? 7 = 104", were once true for no operator.
    @Test
    fun everyRowIsTrueForItsOperatorOnly() {
        // The lists are filled on a thread as the app starts (each test starts the app anew, and
        // this list takes its rows again), so a copy is checked.
        waitUntil { ApplicationBootstrap.squareRootsList.isNotEmpty() }
        for ((question, operator) in ApplicationBootstrap.findSymbolList.toTypedArray()) {
            // The question is the failure message, so a failing row is named.
            assertEquals(question, listOf(AppConstatnts.getOperatorInString(operator)), symbols(question))
        }
    }

    // A pause once left every later question with only the seconds left at the pause.
    @Test
    fun afterAPauseTheNextQuestionHasTheFullTenSeconds() {
        val fs = openFromHome("FindSymbol", FindSymbolsActivity::class.java)
        assertNextQuestionHasTheFullTenSecondsAfterAPause(fs, { options(fs) }) { answer(fs) }
        // After a question runs out the time-up text shows, and a second later the result opens
        // with time_up set.
        assertEquals(View.VISIBLE, fs.findViewById<View>(R.id.txtTimeUp).visibility)
        idle(1000)
        val result = follow(fs, ResultActivityNew::class.java)
        assertTrue(result.intent.getBooleanExtra("time_up", false))
    }

    // Coming back during the start once ran two countdowns, the first of which ended a later
    // question early; coming back during a wrong answer's three seconds once drew a new question
    // instead of opening the result.
    @Test
    fun comingBackDuringTheStartOrAWrongAnswerKeepsOneCountdownAndTheResult() {
        val fs = openFromHome("FindSymbol", FindSymbolsActivity::class.java)
        comeBack(fs)
        idle(1500)
        // The 5 seconds fall inside the first question's ten, after a second countdown from the
        // start would have begun.
        idle(5000)
        answer(fs)
        // Just under the ten seconds of the next question, so the game must still take answers.
        idle(9900)
        assertTrue(options(fs).all { it.isEnabled })

        assertResultAfterLeavingDuringTheReveal(fs, options(fs).first { it.text.toString() != symbol(fs) }, 3000)
    }
}
