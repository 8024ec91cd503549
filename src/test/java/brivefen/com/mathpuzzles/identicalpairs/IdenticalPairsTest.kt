/*
 * Plays the identical-pairs game through its level list: clearing a 4x4 board, losing every life,
 * and leaving and coming back. Each tile is either a plain number or an expression "a op b". The
 * tests read the tiles off the board, pair each number with the expression of equal value, and tap
 * one pair of positions at a time. Results are checked on screen and in the level rows read
 * through LevelDao by each game's display name.
 */
package brivefen.com.mathpuzzles.identicalpairs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import com.brivefen.commons.helper.msToMillSecsAddText
import com.brivefen.commons.helper.msToMinSec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

class IdenticalPairsTest : AppTest() {

    // The game screens run with frames paused (see AppTest.pauseFramesFrom): the clock moves by
    // idle(ms) alone, and frame() lays out.

    private fun openLevel(position: Int, startMs: Long = 1500): IdenticalPairsPlayActivity {
        // Opens the level list and taps the level at position, then follows it to the play screen.
        // startMs is how long the game's start is waited out, and 0 skips that wait.
        val levels = openFromHome("ip", IdPairHomeActivity::class.java)
        cell(levels.findViewById(R.id.rcvIdPair), position).findViewById<View>(R.id.parentRR).performClick()
        // Frames are paused before the play screen is created, so its first animation frames
        // cannot move the clock on.
        ShadowChoreographer.setPaused(true)
        return follow(levels, IdenticalPairsPlayActivity::class.java).also { idle(startMs) }
    }

    private fun tiles(play: IdenticalPairsPlayActivity): List<String> {
        val board = play.findViewById<RecyclerView>(R.id.identicalPairs)
        return (0 until board.adapter!!.itemCount).map { cell(board, it).findViewById<TextView>(R.id.txtIdenticalRow).text.toString() }
    }

    /**
     * idle() after each tap lets the click's posted work run before the next tap.
     */
    private fun tap(play: IdenticalPairsPlayActivity, vararg positions: Int) = positions.forEach {
        cell(play.findViewById(R.id.identicalPairs), it).performClick()
        idle()
    }

    // The value of a tile: its number, or its expression "a op b" worked out.
    private fun valueOf(tile: String): Int {
        // A single token is padded to "n + 0", so numbers and expressions share one path: "7"
        // gives 7, and "12 / 4" gives 3 by integer division through the else branch.
        val (a, op, b) = tile.split(" ").let { if (it.size == 1) listOf(it[0], "+", "0") else it }
        return when (op) { "+" -> a.toInt() + b.toInt(); "-" -> a.toInt() - b.toInt(); "*" -> a.toInt() * b.toInt(); else -> a.toInt() / b.toInt() }
    }

    /**
     * Level rows are keyed by the game's name string, so each game's rows are read by that name.
     */
    private fun levels(gameName: Int) =
        ApplicationBootstrap.mathDataBase.LevelDao().getGameData(ApplicationBootstrap.context.getString(gameName))

    @Test
    fun clearingTheFourByFourBoardAfterTableOfGrownSetsThatLevelsBest() {
        // Table of grown seeds its own "4x4" and "5x5" levels first.
        openFromHome("TOG", TableOfGrownActivity::class.java)
        val levels = openFromHome("ip", IdPairHomeActivity::class.java)
        val list = levels.findViewById<RecyclerView>(R.id.rcvIdPair)
        assertEquals(listOf("2x2", "2x4", "3x4", "4x4", "5x5", "5x6"),
            (0 until 6).map { cell(list, it).findViewById<TextView>(R.id.txtTog).text.toString() })
        // Position 3 is the 4x4 level in the list just checked.
        cell(list, 3).findViewById<View>(R.id.parentRR).performClick()
        ShadowChoreographer.setPaused(true)
        val play = follow(levels, IdenticalPairsPlayActivity::class.java)
        idle(1500)

        val tiles = tiles(play)
        assertEquals(16, tiles.size)
        // A tile without a space is a plain number; the 4x4 board splits into eight numbers and
        // eight expressions, one of each per pair.
        val numbers = tiles.indices.filter { !tiles[it].contains(" ") }.toMutableList()
        val expressions = tiles.indices.filter { tiles[it].contains(" ") }.toMutableList()
        assertEquals(8, numbers.size)
        // Two numbers never pair, so this tap costs a life and the label drops to two characters.
        tap(play, numbers[0], numbers[1])
        assertEquals(2, play.findViewById<TextView>(R.id.imgLife).text.length)
        idle(2500)
        while (numbers.isNotEmpty()) {
            val number = numbers.removeAt(0)
            // Matching is by value, and each used expression is removed, so equal values on
            // different expressions still pair off one to one.
            val expression = expressions.first { valueOf(tiles[it]) == valueOf(tiles[number]) }
            expressions.remove(expression)
            tap(play, number, expression)
            // A matched tile is hidden but keeps its place (INVISIBLE, not GONE); the last pair is
            // not checked, since it ends the game.
            if (numbers.isNotEmpty()) assertEquals(View.INVISIBLE, cell(play.findViewById(R.id.identicalPairs), expression).visibility)
        }
        // The time the game measured, taken before the finished screen's timer can tick on.
        val spent = play.durationInMl
        assertTrue(spent in 2500..60000)
        val result = follow(play, TimerResultActivity::class.java)

        val time = msToMillSecsAddText(spent)
        waitUntil { frame(); result.findViewById<TextView>(R.id.txtScore).text.isNotEmpty() }
        assertEquals(result.getString(R.string.time_spent, time), result.findViewById<TextView>(R.id.txtScore).text.toString())
        // The cleared level's row now holds the measured milliseconds as its best.
        assertEquals(spent.toString(), levels(R.string.identical_pair).first { it.level == "4x4" }.best)
        // The table of grown's own level rows stay at eight.
        assertEquals(8, levels(R.string.table_of_grown).size)
        result.findViewById<View>(R.id.txtRestart).performClick()
        val again = follow(result, IdPairHomeActivity::class.java)
        // Restart leads back to the level list, where row 3 shows the new best in minutes and
        // seconds.
        assertEquals(again.getString(R.string.best, msToMinSec(spent)),
            cell(again.findViewById(R.id.rcvIdPair), 3).findViewById<TextView>(R.id.homeTxt).text.toString())
    }

    @Test
    fun losingAllLivesOpensGameOverWithTryAgainAndHome() {
        val play = openLevel(0)
        val tiles = tiles(play)
        val expressions = tiles.indices.filter { tiles[it].contains(" ") }
        // The same two expression tiles are tapped as a mismatch three times, which uses up every
        // life.
        repeat(3) { tap(play, expressions[0], expressions[1]) }
        idle(1000)
        val result = follow(play, IdPairResultActivity::class.java)

        assertEquals(result.getString(R.string.game_over), result.findViewById<TextView>(R.id.txtScoreHeader).text.toString())
        // A lost game leaves 0 as the level's best.
        assertEquals("0", levels(R.string.identical_pair)[0].best)
        result.findViewById<View>(R.id.txtTryAgain).performClick()
        follow(result, IdPairHomeActivity::class.java)
        // Both buttons are tried on the same result screen, one after the other.
        result.findViewById<View>(R.id.txtHome).performClick()
        follow(result, HomeActivity::class.java)
    }

    @Test
    fun leavingTheGameStopsItsClockAndComingBackCarriesOn() {
        // The clock check starts from a game whose start delay has not been waited out, and reads
        // elapsed time through durationInMl.
        val play = openLevel(0, startMs = 0)
        assertClockStopsWhileAwayAndCarriesOn(play) { play.durationInMl }
    }
}
