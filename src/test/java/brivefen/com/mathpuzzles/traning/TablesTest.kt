/*
 * Opens the tables screen from training and checks that the default list holds table 7 at position
 * 6, then picks the 11-20 range and checks its first and last cards.
 */
package brivefen.com.mathpuzzles.traning

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Test

class TablesTest : AppTest() {

    private fun TablesActivity.card(position: Int): String {
        val cards = findViewById<RecyclerView>(R.id.rcvTables)
        cards.scrollToPosition(position)
        idle()
        return cards.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.txtTables).text.toString()
    }

    /** The card of table n: "nX", a blank line, then n*1 to n*10. */
    private fun table(n: Int) = (1..10).joinToString("\n", "${n}X\n\n\n") { "$n*$it = ${n * it}" }

    @Test
    fun practiceTablesShowTheTablesOfTheChosenRange() {
        val training = openFromHome("NO", TrainingActivity::class.java)
        training.findViewById<View>(R.id.txtTables).performClick()
        val tables = follow(training, TablesActivity::class.java)
        assertEquals(table(7), tables.card(6))

        // Tables 11 to 50 are built on a background thread.
        tables.findViewById<View>(R.id.txt20).performClick()
        val cards = tables.findViewById<RecyclerView>(R.id.rcvTables)
        // The count reaching 10 marks the new range as loaded; reading cards before that could
        // give the old tables.
        waitUntil { cards.adapter!!.itemCount == 10 }
        assertEquals(table(11), tables.card(0))
        assertEquals(table(20), tables.card(9))
    }
}
