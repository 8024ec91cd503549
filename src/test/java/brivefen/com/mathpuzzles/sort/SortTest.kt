package brivefen.com.mathpuzzles.sort

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The circles are placed at least 150 px apart across or 200 px down: a phone-sized screen has room
// for them, while on the default test screen (320 x 470 px) the placing loop never ends.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class SortTest : AppTest() {

    // Robolectric runs animation frames at once and moves the clock on with them, which would run
    // the countdowns out; from the game screen on, frames run only as idle(ms) moves the clock.
    @Before
    fun pauseFramesInTheGame() = pauseFramesFrom(SortActivity::class.java)

    private fun circles(sort: SortActivity) =
        sort.findViewById<RelativeLayout>(R.id.parentLayout).let { p -> (0 until p.childCount).map { p.getChildAt(it) as TextView } }

    private fun numbers(sort: SortActivity) = circles(sort).map { it.text.toString().toInt() }

    private fun tap(sort: SortActivity, number: Int) {
        circles(sort).first { it.text.toString() == "$number" }.performClick()
        idle()
    }

    /**
     * One character of imgLife's text per heart.
     */
    private fun lives(sort: SortActivity) = sort.findViewById<TextView>(R.id.imgLife).text.length

    @Test
    fun roundsOfCirclesTappedInOrderGetLessTimeUntilTimeRunsOut() {
        val sort = startAfterHowToPlay("sort", SortActivity::class.java)
        var round = numbers(sort)
        assertEquals(5, round.toSet().size)
        // The largest number first is out of order. It costs a heart (3 to 2) and removes no
        // circle.
        tap(sort, round.max())
        assertEquals(2, lives(sort))
        assertEquals(5, circles(sort).size)
        // Rounds 1-4 give 5 points each and round 5 gives 7; then a round has 8 s, not 10
        repeat(5) {
            for (n in numbers(sort).sorted()) tap(sort, n)
            // A finished round removes all its circles. The next round is drawn 700 ms later.
            assertEquals(0, circles(sort).size)
            idle(700)
        }
        // 4 rounds x 5 points + 7 points = 27.
        assertEquals("27", sort.findViewById<TextView>(R.id.txtScore).text.toString())
        round = numbers(sort)
        assertEquals(6, round.toSet().size)
        tap(sort, round.min())
        // With an 8 s round, time is not up after 7.9 s but is after 8.0 s.
        idle(7900)
        assertEquals(View.GONE, sort.findViewById<View>(R.id.txtTimeUp).visibility)
        idle(100)
        assertEquals(View.VISIBLE, sort.findViewById<View>(R.id.txtTimeUp).visibility)
        idle(1000)

        val result = follow(sort, ResultActivityNew::class.java)
        // correct_answer is the round sorted and joined with ", ". selected_answer is the last
        // tap.
        assertEquals(round.sorted().joinToString(", "), result.intent.getStringExtra("correct_answer"))
        assertEquals("${round.min()}", result.intent.getStringExtra("selected_answer"))
        assertTrue(result.intent.getBooleanExtra("time_up", false))
        // The header is filled after a background read, so the test waits for it.
        waitUntil { result.findViewById<TextView>(R.id.txtScoreHeader).text.toString() == result.getString(R.string.new_best_score, "27") }
        val db = ApplicationBootstrap.mathDataBase
        assertEquals("27", db.homeDao().getGameData("sort")[0].best)
        assertEquals("9", db.CoinsDao().getAllData()[0].coins)
        assertEquals("5", db.CoinsDao().getAllData()[0].points)
    }

    @Test
    fun losingTheLastHeartEndsTheGame() {
        val sort = startAfterHowToPlay("sort", SortActivity::class.java)
        val round = numbers(sort)
        tap(sort, round.min())
        // After the smallest number, each tap on the largest is out of order, and three of them
        // use up all three hearts.
        repeat(3) { tap(sort, round.max()) }
        assertEquals(0, lives(sort))
        assertEquals(View.VISIBLE, sort.findViewById<View>(R.id.txtGameOver).visibility)
        repeat(2) { tap(sort, round.max()) } // taps meanwhile once each opened the result again
        idle(3000)

        val result = follow(sort, ResultActivityNew::class.java)
        // Only one result was started, despite the taps during game over.
        assertNull(shadowOf(sort).nextStartedActivity)
        assertEquals(round.sorted().joinToString(", "), result.intent.getStringExtra("correct_answer"))
        assertEquals("${round.min()}", result.intent.getStringExtra("selected_answer"))
        // A game ended by losing hearts carries no time_up extra.
        assertFalse(result.intent.hasExtra("time_up"))
    }
}
