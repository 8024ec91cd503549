/*
 * Plays Table of Grown levels under Robolectric. openLevel taps a row on the level list, pauses
 * the Choreographer before the play screen is created and then waits out the start; the first test
 * does these steps by hand so that it can also check the list. numberCell looks up a number by its
 * text wherever it sits in the grid. The tests cover a 4x4 run that sets the level's best time, a
 * 3x3 game lost on lives that sets no best, and a clock that stops while the player is away.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import com.brivefen.commons.helper.msToMillSecsAddText
import com.brivefen.commons.helper.msToMinSec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

class TableOfGrownTest : AppTest() {

    // The game screens run with frames paused (see AppTest.pauseFramesFrom): the clock moves by
    // idle(ms) alone, and frame() lays out.

    private fun numberCell(play: TOGPlayActivity, number: Int): TextView {
        val grid = play.findViewById<RecyclerView>(R.id.rcvTOGPlay)
        // Searches every adapter position for the cell whose number text matches; first throws if
        // the number is not on the grid.
        val position = (0 until grid.adapter!!.itemCount)
            .first { cell(grid, it).findViewById<TextView>(R.id.txtNumber).text.toString() == "$number" }
        // Returns the number's own TextView, so a click lands on the view that handles it.
        return cell(grid, position).findViewById(R.id.txtNumber)
    }

    private fun tapNumber(play: TOGPlayActivity, number: Int) {
        numberCell(play, number).performClick()
        idle()
    }

    /**
     * The default of 1500 ms passes the game's start; the clock test passes 0 so it sees the game
     * from its first moment.
     */
    private fun openLevel(position: Int, startMs: Long = 1500): TOGPlayActivity {
        val levels = openFromHome("TOG", TableOfGrownActivity::class.java)
        cell(levels.findViewById(R.id.rcvTableOfGrown), position).findViewById<View>(R.id.parentRR).performClick()
        // Paused after the tap on the level but before the play screen is followed, so that screen
        // is created with frames already paused.
        ShadowChoreographer.setPaused(true)
        return follow(levels, TOGPlayActivity::class.java).also { idle(startMs) }
    }

    /**
     * [0] throws if no row exists for this game and level.
     */
    private fun levelBest(level: String) = ApplicationBootstrap.mathDataBase.LevelDao()
        .getGameDataWithLevel(ApplicationBootstrap.context.getString(R.string.table_of_grown), level)[0].best

    @Test
    fun aFourByFourRunAfterIdenticalPairsSetsThatLevelsBest() {
        // Identical pairs seeds its own "4x4" and "5x5" levels first.
        openFromHome("ip", IdPairHomeActivity::class.java)
        val levels = openFromHome("TOG", TableOfGrownActivity::class.java)
        val list = levels.findViewById<RecyclerView>(R.id.rcvTableOfGrown)
        // The list shows eight rows, in the order of togList.
        assertEquals(AppConstatnts.togList, (0 until 8).map { cell(list, it).findViewById<TextView>(R.id.txtTog).text.toString() })
        // Row 1 is the 4x4 level; before a run it shows lets_start, and after the run at the end
        // of the test it shows the best time.
        assertEquals(levels.getString(R.string.lets_start), cell(list, 1).findViewById<TextView>(R.id.homeTxt).text.toString())
        cell(list, 1).findViewById<View>(R.id.parentRR).performClick()
        ShadowChoreographer.setPaused(true)
        val play = follow(levels, TOGPlayActivity::class.java)
        idle(1500)

        // 16 cells, four by four.
        assertEquals(16, play.findViewById<RecyclerView>(R.id.rcvTOGPlay).adapter!!.itemCount)
        val next = play.findViewById<TextView>(R.id.txtNextNumber)
        val lives = play.findViewById<TextView>(R.id.imgLife)
        assertEquals(3, lives.text.length)
        // 2 is tapped while 1 is due, so this tap is wrong: the prompt animates and one of three
        // lives is lost.
        numberCell(play, 2).performClick()
        assertNotNull(next.animation)
        idle()
        assertEquals(2, lives.text.length)
        // Each step first checks that the prompt asks for k, and the 100 ms idles let the measured
        // time grow between taps.
        for (k in 1..15) {
            assertEquals(play.getString(R.string.select, "$k"), next.text.toString())
            tapNumber(play, k)
            idle(100)
        }
        // Tapping 16 completes the grid and ends the run.
        tapNumber(play, 16)
        // The time the game measured, taken before the finished screen's timer can tick on.
        val spent = play.durationInMl
        // Only a range is checked, because the exact time depends on when the game starts its
        // clock.
        assertTrue(spent in 1500..60000)
        val result = follow(play, TimerResultActivity::class.java)

        // On the first finished run, the time spent and the best show the same formatted value,
        // while the database stores the raw milliseconds as a string.
        val time = msToMillSecsAddText(spent)
        // frame() lays out the result screen on each pass until its score text is filled in.
        waitUntil { frame(); result.findViewById<TextView>(R.id.txtScore).text.isNotEmpty() }
        assertEquals(result.getString(R.string.time_spent, time), result.findViewById<TextView>(R.id.txtScore).text.toString())
        assertEquals(result.getString(R.string.best_score, time), result.findViewById<TextView>(R.id.txtBest).text.toString())
        assertEquals(spent.toString(), levelBest("4x4"))

        // Restart goes back to the level list, where the 4x4 row now shows the best time as
        // minutes and seconds.
        result.findViewById<View>(R.id.txtRestart).performClick()
        val again = follow(result, TableOfGrownActivity::class.java)
        assertEquals(again.getString(R.string.best, msToMinSec(spent)),
            cell(again.findViewById(R.id.rcvTableOfGrown), 1).findViewById<TextView>(R.id.homeTxt).text.toString())
    }

    @Test
    fun losingTheLastLifeEndsNotCompletedAndSetsNoBest() {
        val play = openLevel(0)
        idle(2000)
        // Level 0 is 3x3 and needs 1 first, so each tap on 9 is wrong and three of them use up all
        // three lives.
        repeat(3) { tapNumber(play, 9) }
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.txtGameOver).visibility)
        // Leaves the game-over message its second before the result opens.
        idle(1000)
        val result = follow(play, TimerResultActivity::class.java)

        waitUntil { frame(); result.findViewById<TextView>(R.id.txtScore).text.isNotEmpty() }
        // A lost game shows try_aging and the not_completed banner.
        assertEquals(result.getString(R.string.try_aging), result.findViewById<TextView>(R.id.txtScore).text.toString())
        assertEquals(R.drawable.not_completed, shadowOf(result.findViewById<ImageView>(R.id.banner1).drawable).createdFromResId)
        // The 3x3 best stays "0", so losing saved no time.
        assertEquals("0", levelBest("3x3"))
    }

    @Test
    fun leavingTheGameStopsItsClockAndComingBackCarriesOn() {
        // startMs = 0, so no time passes on the play screen before the check.
        val play = openLevel(0, startMs = 0)
        assertClockStopsWhileAwayAndCarriesOn(play) { play.durationInMl }
    }
}
