/*
 * Shows a reference table of the squares or cubes of 1 to 50 in a two-column grid, chosen by the
 * boolean "square" extra. onCreate fills squaresMap with five card texts, one per block of ten
 * numbers, keyed 1 to 5. The inner Adapter reads that same map, binding position p to key p + 1
 * and making each card's heading bold and blue. The Up button finishes the screen.
 */
package brivefen.com.mathpuzzles.traning

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivefen.commons.views.MyGridLayoutManager
import kotlinx.android.synthetic.main.activity_study.*
import kotlinx.android.synthetic.main.tables_row.view.*
import brivefen.com.mathpuzzles.R
import java.util.HashMap

class StudyActivity : AppCompatActivity() {
    /**
     * Keys 1 to 5 each hold one card: a heading such as "11-20", a blank line, then ten result
     * lines.
     */
    private val squaresMap = HashMap<Int, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study)

        setSupportActionBar(findViewById(R.id.my_toolbar))
        rcvStudy.layoutManager = MyGridLayoutManager(this, 2)
        // The adapter keeps a reference to this map, which the load call below fills within
        // onCreate, before the list first asks for its item count.
        rcvStudy.adapter = Adapter(squaresMap)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Without the extra, the default false picks cubes.
        if (intent.getBooleanExtra("square", false)) {
            loadSquares()
            supportActionBar!!.title = getString(R.string.square)
        } else {
            supportActionBar!!.title = getString(R.string.cube)
            loadCubes()
        }
    }

    private fun loadSquares() {
        var i: Int
        // The heading ends in a newline and each entry begins with one, which leaves a blank line
        // under the heading. For example, i = 7 adds a line of 7, the squareUnicode string, then "
        // = 49".
        var cardText = "1-10\n"
        i = 1
        while (i <= 10) {
            cardText += "\n$i${getString(R.string.squareUnicode)} = ${i * i}"
            i++

        }
        squaresMap[1] = cardText
        cardText = "11-20\n"
        i = 11
        while (i <= 20) {
            cardText += "\n$i${getString(R.string.squareUnicode)} = ${i * i}"
            i++

        }
        squaresMap[2] = cardText
        cardText = "21-30\n"
        i = 21
        while (i <= 30) {
            cardText += "\n$i${getString(R.string.squareUnicode)} = ${i * i}"
            i++

        }
        squaresMap[3] = cardText
        cardText = "31-40\n"
        i = 31
        while (i <= 40) {
            cardText += "\n$i${getString(R.string.squareUnicode)} = ${i * i}"
            i++

        }
        squaresMap[4] = cardText
        cardText = "41-50\n"
        i = 41
        while (i <= 50) {
            cardText += "\n$i${getString(R.string.squareUnicode)} = ${i * i}"
            i++
        }

        squaresMap[5] = cardText
    }

    private fun loadCubes() {
        var i: Int
        var cardText = "1-10\n"
        i = 1
        while (i <= 10) {
            // The largest value, 50 × 50 × 50 = 125000, fits well within Int.
            cardText += "\n$i${getString(R.string.cubeUnicode)} = ${i * i * i}"
            i++
        }
        squaresMap[1] = cardText
        cardText = "11-20\n"
        i = 11
        while (i <= 20) {
            cardText += "\n$i${getString(R.string.cubeUnicode)} = ${i * i * i}"
            i++
        }
        squaresMap[2] = cardText
        cardText = "21-30\n"
        i = 21
        while (i <= 30) {
            cardText += "\n$i${getString(R.string.cubeUnicode)} = ${i * i * i}"
            i++
        }
        squaresMap[3] = cardText
        cardText = "31-40\n"
        i = 31
        while (i <= 40) {
            cardText += "\n$i${getString(R.string.cubeUnicode)} = ${i * i * i}"
            i++
        }
        squaresMap[4] = cardText
        cardText = "41-50\n"
        i = 41
        while (i <= 50) {
            cardText += "\n$i${getString(R.string.cubeUnicode)} = ${i * i * i}"
            i++
        }
        squaresMap[5] = cardText
    }

    inner class Adapter(var map: HashMap<Int, String>) : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.tables_row, parent, false)
            return Holder(view)
        }

        override fun getItemCount() = map.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Position 0 reads key 1; the map holds exactly keys 1 to 5, matching getItemCount of
            // 5.
            val str = SpannableString(map[position + 1])
            // Characters 0 to 5 cover the heading: all five characters of "11-20", or "1-10" plus
            // its newline.
            str.setSpan(ForegroundColorSpan(Color.BLUE), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.itemView.txtTables.text = str
        }

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /**
         * Up finishes the activity, and the item still goes on to the superclass.
         */
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
