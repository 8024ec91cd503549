/*
 * Plays the sixty-second timer game using the quick package's test helpers for reading questions
 * and options. The first test reaches the game through How-to-play's Play button and answers eight
 * times right and twice wrong. It then checks that the result opens at exactly 60 s with the
 * counts, rewards and stored best, and that Restart begins a fresh tally. The second test plays
 * for 20 s, leaves and comes back, then checks that the same question and the remaining 40 s carry
 * on.
 */
package brivefen.com.mathpuzzles.timer

import android.view.View
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.HowToPlayActivity
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.quick.answerOf
import brivefen.com.mathpuzzles.quick.followResult
import brivefen.com.mathpuzzles.quick.openGame
import brivefen.com.mathpuzzles.quick.option
import brivefen.com.mathpuzzles.quick.options
import brivefen.com.mathpuzzles.quick.text
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TimerGameTest : AppTest() {

    @Test
    fun sixtySecondsOfQuestionsCountTheTapsAndTheShownScoreBecomesTheBest() {
        val game = openGame("timer", TimerActivity::class.java)
        follow(game, HowToPlayActivity::class.java).findViewById<View>(R.id.txtPlay).performClick()
        comeBack(game)
        // Waits out the game's 1.5 s start before the first question is answered.
        idle(1500)
        // answerOf works out the right number from the question text, and option finds the button
        // showing it; each wrong tap uses the first button that differs.
        repeat(8) { game.option(answerOf(game.text(R.id.txtQuestion))).performClick() }
        repeat(2) { game.options().first { it.text != answerOf(game.text(R.id.txtQuestion)) }.performClick() }
        // txtPlus counts right taps and txtMinus counts wrong ones.
        assertEquals("8", game.text(R.id.txtPlus))
        assertEquals("2", game.text(R.id.txtMinus))

        // At 59.9 s no screen has been started; 100 ms later the result opens, so the game lasts
        // exactly sixty seconds of clock time.
        idle(59900)
        assertNull(shadowOf(game).peekNextStartedActivity())
        idle(100)
        val result = followResult(game, TimerResultActivity::class.java)
        waitUntil { result.text(R.id.txtScoreHeader) == result.getString(R.string.new_best_score, "8") }
        // 11 questions were shown; with wrong taps the reward is score/6 coins and score/8 points.
        assertEquals(
            listOf("Questions: 11", "Correct: 8", "Wrong: 2", "+1", "+1"),
            listOf(R.id.txtAttempt, R.id.txtCorrectAns, R.id.txtWrong, R.id.txtIcons, R.id.txtPoints).map { result.text(it) })
        // The stored best is the count of right taps, 8, and not a total reduced by the wrong
        // ones.
        assertEquals("8", ApplicationBootstrap.mathDataBase.homeDao().getGameData("timer")[0].best)
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()[0]
        // The stored coins and points match the +1 rewards shown.
        assertEquals(listOf("1", "1"), listOf(coins.coins, coins.points))

        // Restart opens a new game whose right-tap count starts again, so one right tap shows 1.
        result.findViewById<View>(R.id.txtRestart).performClick()
        val again = follow(result, TimerActivity::class.java)
        idle(1500)
        again.option(answerOf(again.text(R.id.txtQuestion))).performClick()
        assertEquals("1", again.text(R.id.txtPlus))
    }

    // Left without the pause button, the game once came back with a new question and the full minute.
    @Test
    fun leavingTheGameAndComingBackCarriesOnTheQuestionAndTheTimeLeft() {
        // Frames are paused here so that only idle moves the game clock.
        pauseFramesFrom(TimerActivity::class.java)
        val game = startAfterHowToPlay("timer", TimerActivity::class.java)
        idle(20000)
        val question = game.text(R.id.txtQuestion)
        comeBack(game)
        idle(1500)
        // Coming back shows the question that was left, not a new one.
        assertEquals(question, game.text(R.id.txtQuestion))
        // After the 1.5 s wait, 39.9 s opens nothing and 100 ms more opens the result: the 20 s
        // played plus the 40 s left.
        idle(39900)
        assertNull(shadowOf(game).peekNextStartedActivity())
        idle(100)
        followResult(game, TimerResultActivity::class.java)
    }
}
