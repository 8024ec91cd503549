/*
 * Shows the multiplication tables from 1 to 50 in a grid, one card per number with its products by
 * 1 through 10. The tables are split into five maps of ten. The first map is filled on the main
 * thread and shown at once, while a background thread fills the other four in loadTables. The
 * radio group swaps in a new Adapter over the map for the chosen range, but only after joining
 * that thread. Every map uses keys 1..10, which the adapter reaches as position + 1.
 */
package brivefen.com.mathpuzzles.traning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivefen.commons.views.MyGridLayoutManager
import kotlinx.android.synthetic.main.activity_tables.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class TablesActivity : GameBaseActivity() {


    /**
     * Each map holds ten tables keyed by offset within its range, so map10 key 3 holds table 3 and
     * map30 key 3 holds table 23.
     */
    private val map10: HashMap<Int, String> = hashMapOf()
    private val map20: HashMap<Int, String> = hashMapOf()
    private val map30: HashMap<Int, String> = hashMapOf()
    private val map40: HashMap<Int, String> = hashMapOf()
    private val map50: HashMap<Int, String> = hashMapOf()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tables)

        // Tables 11..50 are built in the background; 1..10 are built right away
        val loader = Thread {
            // Fills map20..map50 off the main thread; a tab picked before this finishes waits
            // for it, so its map is whole.
            loadTables()
        }
        loader.start()


        for (i in 1..10) {
            // For i = 3 the text starts "3X" plus two newlines, and each product adds its own
            // leading newline, so three newlines come before "3*1 = 3" and the last line is "3*10
            // = 30".
            var str = "${i}X\n\n"
            for (j in 1..10) {
                str = "$str\n$i*$j = ${i * j}"
            }
            map10.put(i, str)
        }
        // Two columns, so the ten cards of a range fill five rows.
        rcvTables.layoutManager = MyGridLayoutManager(this, 2)
        rcvTables.adapter = Adapter(map10)

        rrGroup.setOnCheckedChangeListener { group, checkedId ->
            loader.join()
            // A checked id matching none of these leaves the current adapter in place.
            when (checkedId) {
                R.id.txt10 -> {
                    rcvTables.adapter = Adapter(map10)
                }
                R.id.txt20 -> {
                    rcvTables.adapter = Adapter(map20)
                }
                R.id.txt30 -> {
                    rcvTables.adapter = Adapter(map30)
                }
                R.id.txt40 -> {
                    rcvTables.adapter = Adapter(map40)
                }
                R.id.txt50 -> {
                    rcvTables.adapter = Adapter(map50)
                }
            }
        }
    }

    private fun loadTables() {
        for (i in 11..20) {
            var str = "${i}X\n\n"
            for (j in 1..10) {
                str = "$str\n$i*$j = ${i * j}"
            }
            // Subtracting 10 turns 11..20 into keys 1..10, matching the adapter's position + 1
            // lookup, so table 11 is key 1.
            map20.put(i - 10, str)
        }
        for (i in 21..30) {
            var str = "${i}X\n\n"
            for (j in 1..10) {
                str = "$str\n$i*$j = ${i * j}"
            }
            map30[i - 20] = str
        }
        for (i in 31..40) {
            var str = "${i}X\n\n"
            for (j in 1..10) {
                str = "$str\n$i*$j = ${i * j}"
            }
            map40[i - 30] = str
        }
        for (i in 41..50) {
            var str = "${i}X\n\n"
            for (j in 1..10) {
                str = "$str\n$i*$j = ${i * j}"
            }
            map50[i - 40] = str
        }

    }


    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    inner class Adapter(var map: HashMap<Int, String>) : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.tables_row,
                    parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            // The count is read from the map each time the list binds.
            return map.size

        }

        override fun onBindViewHolder(holder: Holder, position: Int) {

            // Position 0 reads key 1, position 9 reads key 10.
            holder.itemView.findViewById<TextView>(R.id.txtTables).text =
                map.get(position + 1)
        }
    }
}
