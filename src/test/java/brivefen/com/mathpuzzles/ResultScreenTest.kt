/*
 * Plays the quick game to a wrong answer, then checks the result screen, the stored best score,
 * and the coins and points that Home then shows. It also opens the result screen directly for five
 * game types to check that each type keeps its own best and that Restart reopens that type's game.
 */
package brivefen.com.mathpuzzles

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.quick.answerOf
import brivefen.com.mathpuzzles.quick.followResult
import brivefen.com.mathpuzzles.quick.option
import brivefen.com.mathpuzzles.quick.options
import brivefen.com.mathpuzzles.quick.playQuick
import brivefen.com.mathpuzzles.quick.text
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ResultScreenTest : AppTest() {

    @Test
    fun showsTheGameStoresTheNewBestAndCoinsAndHomeShowsThem() {
        val game = playQuick()
        // Six correct answers in a row, each read from the question text by answerOf, give a score
        // of 6.
        repeat(6) {
            game.option(answerOf(game.text(R.id.txtQuestion))).performClick()
            idle()
        }
        val question = game.text(R.id.txtQuestion)
        val answer = answerOf(question)
        val wrong = game.options().first { it.text != answer }
        wrong.performClick()
        // Three seconds let the game's delayed steps after the wrong tap run before the result
        // screen is followed.
        idle(3000)

        val result = followResult(game, ResultActivityNew::class.java)
        // The new best is written off the main thread, so the header is polled rather than read
        // once.
        waitUntil { result.text(R.id.txtScoreHeader) == result.getString(R.string.new_best_score, "6") }
        // The correct-answer line is the question with "?" replaced by its answer, for example "3
        // + 4 = ?" becomes "3 + 4 = 7".
        assertEquals(result.getString(R.string.correct_ans, question.replace("?", answer)), result.text(R.id.txtCorrectAns))
        assertEquals(result.getString(R.string.wrong_answer, wrong.text), result.text(R.id.txtWrongAns))
        // On a new database, a score of 6 shows 2 coins and 1 point, and Home later shows the same
        // totals.
        assertEquals(listOf("+2", "+1"), listOf(result.text(R.id.txtIcons), result.text(R.id.txtPoints)))
        assertEquals("6", ApplicationBootstrap.mathDataBase.homeDao().getGameData("quick")[0].best)

        result.findViewById<View>(R.id.txtHome).performClick()
        val both = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking with both flags checks only that Home clears and replaces the task, whatever
        // other flags are set.
        assertEquals(both, shadowOf(result).peekNextStartedActivity().flags and both)
        val home = follow(result, HomeActivity::class.java)
        assertEquals(home.getString(R.string.coins, "2"), home.text(R.id.txtCoins))
        assertEquals(home.getString(R.string.points, "1"), home.text(R.id.txtPoints))
        idle()
        // The quick game's tile is expected at position 0 and must show the stored best of 6.
        val tile = home.findViewById<RecyclerView>(R.id.rcv).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(home.getString(R.string.best, "6"), tile.findViewById<TextView>(R.id.txtBest).text.toString())
    }

    @Test
    fun eachGameTypeKeepsItsOwnBestAndRestartReopensThatGame() {
        start(HomeActivity::class.java)
        val games = mapOf(
            "quick" to MainActivity::class.java, "sort" to SortActivity::class.java, "sr" to SquareRootActivity::class.java,
            "SeriesOfNumbers" to SeriesOfMathActivity::class.java, "FindSymbol" to FindSymbolsActivity::class.java)
        for ((type, game) in games) {
            // Each result is opened with time_up true and score 4, so the wrong-answer line reads
            // time up. That type's best must become 4, and Restart must start that type's game
            // activity.
            val result = start(ResultActivityNew::class.java, Intent(RuntimeEnvironment.getApplication(), ResultActivityNew::class.java)
                .putExtra("score", "4").putExtra("correct_answer", "2 + 2 = 4").putExtra("gametype", type).putExtra("time_up", true))
            assertEquals(result.getString(R.string.time_up), result.text(R.id.txtWrongAns))
            waitUntil { ApplicationBootstrap.mathDataBase.homeDao().getGameData(type)[0].best == "4" }
            result.findViewById<View>(R.id.txtRestart).performClick()
            assertEquals(game.name, shadowOf(result).nextStartedActivity.component!!.className)
        }
    }
}
