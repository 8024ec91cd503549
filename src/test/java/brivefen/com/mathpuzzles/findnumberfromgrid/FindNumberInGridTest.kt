/*
 * Plays one round of the find-number grid game end to end. It reads every cell's number off the
 * grid and works out the asked number from the prompt text. It then makes one wrong tap and taps
 * every matching cell, checking the remaining-count label, the life label and each found cell's
 * colour. Finally it follows the game to its timer result screen and then Home, checking that the
 * measured duration became the stored best and appears on the Home tile.
 */
package brivefen.com.mathpuzzles.findnumberfromgrid

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import com.brivefen.commons.helper.msToMinSec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FindNumberInGridTest : AppTest() {


    @Test
    fun findingEveryCopyOfTheNumberSetsAFasterHomeBest() {
        // openFromHome starts the game screen itself, so frames are paused as it is created.
        pauseFramesFrom(FindNumbersFromGridActivity::class.java)
        val play = openFromHome("fnfg", FindNumbersFromGridActivity::class.java)
        // An earlier best of ten minutes, which this run beats.
        ApplicationBootstrap.mathDataBase.homeDao().update("fnfg", "600000")
        // Lets the game's start run before the grid and the prompt are read.
        idle(1500)
        val grid = play.findViewById<RecyclerView>(R.id.recyclerView)
        val numbers = (0 until grid.adapter!!.itemCount).map { cell(grid, it).findViewById<TextView>(R.id.txtNumber).text.toString() }
        val asked = play.findViewById<TextView>(R.id.txtFindNumber).text.toString()
        // The prompt holds only formatted text, so find_number is formatted with each of 1 to 10
        // and the one equal to the prompt is the target; first throws if none matches.
        val target = (1..10).map { "$it" }.first { play.getString(R.string.find_number, it) == asked }
        // Every position holding the target; with, say, three copies the label must read
        // reaming_numbers formatted with 3.
        val targets = numbers.indices.filter { numbers[it] == target }
        val remaining = play.findViewById<TextView>(R.id.txtReamingNumbers)
        assertEquals(play.getString(R.string.reaming_numbers, "${targets.size}"), remaining.text.toString())

        // A tap on the first non-target cell costs a life, so the life label drops to two
        // characters.
        cell(grid, numbers.indexOfFirst { it != target }).performClick()
        idle()
        assertEquals(2, play.findViewById<TextView>(R.id.imgLife).text.length)
        // The 2500 ms waited here is what the measured time's lower bound rests on.
        idle(2500)
        targets.forEachIndexed { found, position ->
            val view = cell(grid, position)
            view.performClick()
            idle()
            // After each find the count drops by one, e.g. with three copies it reads 2, then 1,
            // then 0.
            assertEquals(play.getString(R.string.reaming_numbers, "${targets.size - found - 1}"), remaining.text.toString())
            assertEquals(play.getColor(R.color.md_green_500_dark), (view.findViewById<TextView>(R.id.txtNumber).background as ColorDrawable).color)
            // A found cell's view, bound again to another number as the grid scrolls, once stayed green.
            if (found == 0) {
                // Binding the found cell's holder by hand to a non-target position reproduces its
                // reuse while scrolling; it must show white, and is then bound back so its own
                // cell stays as found.
                @Suppress("UNCHECKED_CAST") val adapter = grid.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
                val holder = grid.findViewHolderForAdapterPosition(position)!!
                adapter.bindViewHolder(holder, numbers.indexOfFirst { it != target })
                assertEquals(play.getColor(R.color.white), (holder.itemView.findViewById<TextView>(R.id.txtNumber).background as ColorDrawable).color)
                adapter.bindViewHolder(holder, position)
            }
        }
        // The time the game measured, taken before the finished screen's timer can tick on.
        val spent = play.durationInMl
        assertTrue(spent in 2500..60000)
        val result = follow(play, TimerResultActivity::class.java)

        // The result screen fills its score after other work runs, so frames are pumped until the
        // text appears.
        waitUntil { frame(); result.findViewById<TextView>(R.id.txtScore).text.isNotEmpty() }
        assertEquals(spent.toString(), ApplicationBootstrap.mathDataBase.homeDao().getGameData("fnfg")[0].best)
        result.findViewById<View>(R.id.txtHome).performClick()
        val home = follow(result, HomeActivity::class.java)
        // The tile is looked up by game type in home.arrayList, whose order is the order of the
        // Home list.
        val tile = cell(home.findViewById(R.id.rcv), home.arrayList.indexOfFirst { it.gameType == "fnfg" })
        // msToMinSec formats the same milliseconds the game measured and the database now holds.
        assertEquals(home.getString(R.string.best, msToMinSec(spent)), tile.findViewById<TextView>(R.id.txtBest).text.toString())
    }
}
