/*
 * Opens the squares and then the cubes study screen from one training screen, and checks each
 * title and the exact text of every card, in order, against expected().
 */
package brivefen.com.mathpuzzles.traning

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Test

class StudyTest : AppTest() {

    private fun StudyActivity.cards(): List<String> {
        val cards = findViewById<RecyclerView>(R.id.rcvStudy)
        // Each position is scrolled to and idle() runs before the lookup, since
        // findViewHolderForAdapterPosition gives null for a holder not laid out and the !! would
        // then throw.
        return (0 until cards.adapter!!.itemCount).map {
            cards.scrollToPosition(it)
            idle()
            cards.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtTables).text.toString()
        }
    }

    /** Five cards of ten, each headed by its range and a blank line, then "n² = …" lines. */
    private fun expected(sign: String, power: (Int) -> Int) = (0..4).map { card ->
        val range = card * 10 + 1..card * 10 + 10
        // Card 0 of squares reads "1-10", two newlines, then "1² = 1" up to "10² = 100"; card 4
        // covers 41..50.
        range.joinToString("\n", "${range.first}-${range.last}\n\n") { "$it$sign = ${power(it)}" }
    }

    @Test
    fun practiceSquaresAndCubesShowTheFiftyPowers() {
        val training = openFromHome("NO", TrainingActivity::class.java)
        training.findViewById<View>(R.id.txtSquares).performClick()
        val squares = follow(training, StudyActivity::class.java)
        assertEquals(squares.getString(R.string.square), squares.supportActionBar!!.title)
        assertEquals(expected("²") { it * it }, squares.cards())

        training.findViewById<View>(R.id.txtCube).performClick()
        val cubes = follow(training, StudyActivity::class.java)
        assertEquals(cubes.getString(R.string.cube), cubes.supportActionBar!!.title)
        assertEquals(expected("³") { it * it * it }, cubes.cards())
    }
}
