package brivefen.com.mathpuzzles.traning

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.HowToPlayActivity
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

class PracticeTest : AppTest() {

    // With numbers 1 to 4 and only "+" there are ten questions.
    private val allQuestions = (1..4).flatMap { a -> (1..a).map { b -> "$a + $b = ?" } }.toSet()

    /** Opens Practice with max 4 and "+" only; the caller sets min 1, picks the mode and starts. */
    private fun openPractice(): TrainingActivity {
        val training = openFromHome("NO", TrainingActivity::class.java)
        training.findViewById<EditText>(R.id.edtMax).setText("4")
        training.findViewById<View>(R.id.imgMinus).performClick()
        return training
    }

    /**
     * Starts the game that Start asked for. On a fresh database it opens How-to-play first and plays
     * once back from it, after its 1.5 s start. Its bars animate all game long, so frames run only as
     * idle(ms) moves the clock on.
     */
    private fun <T : Activity> play(training: TrainingActivity, cls: Class<T>): T {
        // Takes the intent Start sent, so its extras carry the chosen settings into the game.
        val intent = shadowOf(training).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        ShadowChoreographer.setPaused(true)
        val game = Robolectric.buildActivity(cls, intent).setup()
        assertEquals(HowToPlayActivity::class.java.name, shadowOf(game.get()).nextStartedActivity.component!!.className)
        // Pausing and resuming stands in for coming back from How-to-play.
        game.pause().resume()
        idle(1500)
        return game.get()
    }

    private fun Activity.question() = findViewById<TextView>(R.id.txtQuestion).text.toString()

    /**
     * Sums every number in the question: "3 + 2 = ?" gives "5". This is right only for "+"
     * questions, which openPractice sets.
     */
    private fun answer(question: String) = Regex("\\d+").findAll(question).sumOf { it.value.toInt() }.toString()

    /** Taps the right option, or a wrong one, and returns the number tapped. */
    private fun Activity.tap(right: Boolean): String {
        val answer = answer(question())
        val option = listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4)
            .map { findViewById<Button>(it) }
            .first { (it.text.toString() == answer) == right }
        return option.text.toString().also { option.performClick() }
    }

    private fun TrainingResultActivity.list(id: Int) = (findViewById<RecyclerView>(id).adapter as TrainingResultActivity.Adapter).list

    @Test
    fun quickPracticeAsksOnlyTheChosenQuestionsAndListsTheOneLeftAtTimeUpAsWrong() {
        val training = openPractice()
        // Min is still empty, so Start only shows a message and opens nothing.
        training.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(training.getString(R.string.enter_min_max), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(training).nextStartedActivity)

        training.findViewById<EditText>(R.id.edtMin).setText("1")
        training.findViewById<View>(R.id.quickRG).performClick()
        training.findViewById<View>(R.id.btnStart).performClick()
        val game = play(training, MainActivity::class.java)
        // Quick practice runs 7 seconds, ended by idle(7000) below.
        assertEquals("7", game.findViewById<TextView>(R.id.txtTimer).text.toString())

        // Nine right answers; a question already asked is drawn again with the same settings, so
        // the tenth is the one left.
        val right = (1..9).map { game.question().also { game.tap(right = true) } }
        val last = game.question()
        assertEquals(allQuestions, (right + last).toSet())
        idle(7000)
        idle(1000) // the time-up message

        val result = follow(game, TrainingResultActivity::class.java)
        // Quick counts the nine answered; the question left is listed as wrong but not counted.
        assertEquals(result.getString(R.string.number_of_questions, "9"), result.findViewById<TextView>(R.id.txtNumberOfQuestions).text.toString())
        assertEquals(right.map { it.replace("?", answer(it)) }, result.list(R.id.rcvCorrectAns))
        // The question left had no answer, so "?" gives way to nothing, as in "3 + 1 = ".
        assertEquals(listOf(last.replace("?", "")), result.list(R.id.rcvWrongAns))

        result.findViewById<View>(R.id.btnHome).performClick()
        val home = shadowOf(result).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Masking checks only these three flags, so other flags on the intent do not fail the
        // test.
        assertEquals(flags, home.flags and flags)
    }

    // With min = max and one operator there is one question; asking it again once recursed until
    // the stack overflowed.
    @Test
    fun quickPracticeWithOneQuestionAsksItAgain() {
        val training = openPractice()
        training.findViewById<EditText>(R.id.edtMin).setText("7")
        training.findViewById<EditText>(R.id.edtMax).setText("7")
        training.findViewById<View>(R.id.quickRG).performClick()
        training.findViewById<View>(R.id.btnStart).performClick()
        val game = play(training, MainActivity::class.java)
        repeat(5) {
            assertEquals("7 + 7 = ?", game.question())
            game.tap(right = true)
        }
        // One point per right answer.
        assertEquals("5", game.findViewById<TextView>(R.id.txtScore).text.toString())
    }

    @Test
    fun timerPracticeListsRightAndWrongAnswersWhenItsTimeIsUp() {
        val training = openPractice()
        training.findViewById<EditText>(R.id.edtMin).setText("1")
        // 30 on the bar is 30 s of play, ended by idle(30_000).
        training.findViewById<SeekBar>(R.id.seekBarTime).progress = 30
        training.findViewById<View>(R.id.btnStart).performClick()
        val game = play(training, TimerActivity::class.java)

        // One wrong and eight right answers; the tenth question is the one left when the time is up.
        val wrong = game.question()
        val pick = game.tap(right = false)
        val right = (1..8).map { game.question().also { game.tap(right = true) } }
        assertEquals(allQuestions, (right + wrong + game.question()).toSet())
        idle(30_000)

        val result = follow(game, TrainingResultActivity::class.java)
        // Timer practice counts ten: the nine answered and the one left.
        assertEquals(result.getString(R.string.number_of_questions, "10"), result.findViewById<TextView>(R.id.txtNumberOfQuestions).text.toString())
        assertEquals(right.map { it.replace("?", answer(it)) }, result.list(R.id.rcvCorrectAns))
        assertEquals(listOf(wrong.replace("?", pick)), result.list(R.id.rcvWrongAns))
        // Restart goes back to the settings screen, not straight into a game.
        result.findViewById<View>(R.id.btnRestart).performClick()
        follow(result, TrainingActivity::class.java)
    }
}
