/*
 * Plays the two-player game, where both players see the same question and the same option buttons
 * in their own panels. The option helper works out the answer from the question text with
 * calculate. It then picks a button in the given panel by whether that button's text equals the
 * answer. The tests check the scoring: a right answer gives five points and brings a new question.
 * A miss takes five points and locks that player out of the question. When both players miss, a
 * new question comes with nobody locked out, and reaching 100 opens the result screen.
 */
package brivefen.com.mathpuzzles.multiplayer

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.calculate
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MultiplayerTest : AppTest() {

    private fun MultiPlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MultiPlayerActivity.options(panel: Int) = listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4)
        .map { findViewById<ViewGroup>(panel).findViewById<Button>(it) }

    /** The option of player 1's or player 2's panel that is (or is not) the answer to the question. */
    private fun MultiPlayerActivity.option(panel: Int, right: Boolean): Button {
        // Only the text before "=" is evaluated, e.g. "6 * 3 = ?" gives "6 * 3" and the answer
        // "18".
        val answer = calculate(text(R.id.txtQuestion).substringBefore("=")).toString()
        // Picks the first button whose match with the answer equals right, so right = false gives
        // the first wrong option; first throws if no button fits.
        return options(panel).first { (it.text.toString() == answer) == right }
    }

    @Test
    fun firstPlayerToHundredWinsOnTheResultScreen() {
        val game = openFromHome("MultiPlayer", MultiPlayerActivity::class.java)
        val question = game.text(R.id.txtQuestion)
        assertEquals(question, game.text(R.id.txt2Question))
        assertEquals(game.options(R.id.optionsPlayer1).map { it.text }, game.options(R.id.optionsPlayer2).map { it.text })

        // A miss costs player 2 five points and locks player 2 out of this question.
        game.option(R.id.optionsPlayer2, right = false).performClick()
        // The locked-out player's right answer is ignored: the score stays -5 and the question
        // does not change.
        game.option(R.id.optionsPlayer2, right = true).performClick()
        assertEquals("-5", game.text(R.id.txtScore2))
        assertEquals(question, game.text(R.id.txtQuestion))

        // Twenty right answers at five points each reach 100. The last answer opens the result
        // screen, so the score and question checks stop after the nineteenth.
        repeat(20) {
            val shown = game.text(R.id.txtQuestion)
            game.option(R.id.optionsPlayer1, right = true).performClick()
            if (it < 19) {
                assertEquals(((it + 1) * 5).toString(), game.text(R.id.txtScore))
                assertNotEquals(shown, game.text(R.id.txtQuestion))
            }
        }

        val result = follow(game, MultiPlayerResultActivity::class.java)
        // The player_1 banner marks player 1 as the winner.
        assertEquals(R.drawable.player_1, shadowOf(result.findViewById<ImageView>(R.id.banner).drawable).createdFromResId)
        assertEquals(result.getString(R.string.player_1, "100"), result.findViewById<TextView>(R.id.txtPlayer1Score).text.toString())
        assertEquals(result.getString(R.string.player_2, "-5"), result.findViewById<TextView>(R.id.txtPlayer2Score).text.toString())
        result.findViewById<View>(R.id.txtRestart).performClick()
        follow(result, MultiPlayerActivity::class.java)
    }

    @Test
    fun afterBothPlayersMissTheNewQuestionLocksNobodyOut() {
        val game = openFromHome("MultiPlayer", MultiPlayerActivity::class.java)
        val first = game.text(R.id.txtQuestion)
        game.option(R.id.optionsPlayer1, right = false).performClick()
        game.option(R.id.optionsPlayer2, right = false).performClick()
        val second = game.text(R.id.txtQuestion)
        assertNotEquals(first, second)

        // One miss on the new question keeps it, and the other player may still answer it.
        game.option(R.id.optionsPlayer1, right = false).performClick()
        assertEquals(second, game.text(R.id.txtQuestion))
        game.option(R.id.optionsPlayer2, right = true).performClick()
        // Each player missed the first question (-5 each), and player 1 missed again (-10); player
        // 2's right answer brings -5 back to 0.
        assertEquals("-10", game.text(R.id.txtScore))
        assertEquals("0", game.text(R.id.txtScore2))
        assertNotEquals(second, game.text(R.id.txtQuestion))
    }
}
