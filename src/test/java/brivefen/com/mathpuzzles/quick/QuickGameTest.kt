package brivefen.com.mathpuzzles.quick

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.calculate
import brivefen.com.mathpuzzles.HowToPlayActivity
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

class QuickGameTest : AppTest() {

    @Test
    fun firstPlayShowsHowToPlayThenARightAnswerScoresAndAWrongOneEndsTheGame() {
        val game = openGame("quick", MainActivity::class.java)
        follow(game, HowToPlayActivity::class.java).findViewById<View>(R.id.txtPlay).performClick()
        comeBack(game)
        // The start overlay shows after How-to-play and is gone 1.5 s later.
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.startRR).visibility)
        idle(1500)
        assertEquals(View.GONE, game.findViewById<View>(R.id.startRR).visibility)
        // The four options are all different.
        assertEquals(4, game.options().map { it.text }.distinct().size)

        val first = game.text(R.id.txtQuestion)
        game.option(answerOf(first)).performClick()
        idle()
        assertEquals("1", game.text(R.id.txtScore))
        assertNotEquals(first, game.text(R.id.txtQuestion))

        val question = game.text(R.id.txtQuestion)
        val right = game.option(answerOf(question))
        val wrong = game.options().first { it != right }
        wrong.performClick()
        // This is 2.5 s into the reveal. The wrong option is red, the right one green, and no
        // result has opened yet.
        idle(2500)
        assertEquals(R.drawable.btn_red_background, shadowOf(wrong.background).createdFromResId)
        assertEquals(R.drawable.btn_green_background, shadowOf(right.background).createdFromResId)
        assertNull(shadowOf(game).peekNextStartedActivity())
        // Tapping the progress circle opens the result before the reveal ends.
        game.findViewById<View>(R.id.circularProgress).performClick()
        val result = shadowOf(game).nextStartedActivity
        assertEquals(ResultActivityNew::class.java.name, result.component!!.className)
        assertEquals(
            listOf("1", question.replace("?", right.text.toString()), wrong.text.toString(), "quick"),
            listOf("score", "correct_answer", "selected_answer", "gametype").map { result.getStringExtra(it) })
        // A game ended by a wrong answer carries no time_up extra.
        assertFalse(result.hasExtra("time_up"))
    }

    @Test
    fun eachQuestionGetsAFullCountdownOfTheCurrentQuestionTimeAlsoAfterAPause() {
        val game = playQuick()
        idle(3000)
        game.findViewById<View>(R.id.imgPause).performClick()
        follow(game, PauseActivity::class.java).findViewById<View>(R.id.btnResume).performClick()
        comeBack(game)
        idle(1500)
        game.option(answerOf(game.text(R.id.txtQuestion))).performClick()
        // 9.5 s later time is still not up, so this question got a fresh countdown rather than the
        // seconds left at the pause.
        idle(9500)
        assertEquals(View.GONE, game.findViewById<View>(R.id.txtTimeUp).visibility)

        // From question 22 on, the countdown is 8 s.
        repeat(20) {
            game.option(answerOf(game.text(R.id.txtQuestion))).performClick()
            idle()
        }
        // 1 + 20 right answers, so question 22 is showing.
        assertEquals("21", game.text(R.id.txtScore))
        // After 7.5 s time is not up. 0.6 s more passes the 8 s mark.
        idle(7500)
        assertEquals(View.GONE, game.findViewById<View>(R.id.txtTimeUp).visibility)
        idle(600)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.txtTimeUp).visibility)
        // One second after time is up, the result opens with time_up set.
        idle(1000)
        val result = shadowOf(game).nextStartedActivity
        assertEquals(ResultActivityNew::class.java.name, result.component!!.className)
        assertTrue(result.getBooleanExtra("time_up", false))
    }

    // Coming back during a wrong answer's three seconds once drew a new question instead.
    @Test
    fun comingBackDuringAWrongAnswerStillOpensTheResult() {
        val game = playQuick()
        // The wrong answer's reveal lasts 3000 ms in this game.
        assertResultAfterLeavingDuringTheReveal(game, game.options().first { it.text.toString() != answerOf(game.text(R.id.txtQuestion)) }, 3000)
    }
}

/** The answer to a question shown as "a op b = ?". */
fun answerOf(question: String) = calculate(question).toString()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.options(): List<Button> =
    listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4).map { findViewById<Button>(it) }

/**
 * Picks the option showing this text. It throws if no button shows it.
 */
fun Activity.option(text: String) = options().first { it.text == text }

/**
 * Opens a game from its Home tile. From then on frames run only as idle() moves the clock, so the
 * game's animations do not run its countdowns ahead.
 */
fun <T : Activity> AppTest.openGame(gameType: String, cls: Class<T>): T =
    openFromHome(gameType, cls).also { ShadowChoreographer.setPaused(true) }

/**
 * Follows a game to its result screen. Frames run on their own again, as the result screens show
 * what they read on a background thread and a pending frame would hold that back.
 */
fun <T : Activity> AppTest.followResult(game: Activity, cls: Class<T>): T {
    ShadowChoreographer.setPaused(false)
    frame()
    return follow(game, cls)
}

/** Opens Quick on its first play, plays past How-to-play and waits out the start overlay. */
fun AppTest.playQuick(): MainActivity {
    val game = openGame("quick", MainActivity::class.java)
    follow(game, HowToPlayActivity::class.java).findViewById<View>(R.id.txtPlay).performClick()
    comeBack(game)
    // Waits out the 1.5 s start overlay.
    idle(1500)
    return game
}
