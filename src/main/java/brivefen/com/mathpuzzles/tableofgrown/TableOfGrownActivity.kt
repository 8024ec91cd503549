/*
 * Lists the levels of this game in a two-column grid, where each cell shows its best time or a
 * start prompt. On first use it seeds the database with one row per entry of
 * AppConstatnts.togList, with best set to "0". Tapping a cell opens TOGPlayActivity with the level
 * name and a number taken from the position, then closes this screen.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.MathDataBase
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class TableOfGrownActivity : GameBaseActivity() {

    /**
     * The adapter reads this property on every call, so replacing it in onCreate after the adapter
     * is attached still feeds the grid.
     */
    var list = ArrayList<GameLevel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_of_growm_actitvity)
        findViewById<RecyclerView>(R.id.rcvTableOfGrown).layoutManager = MyGridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rcvTableOfGrown).adapter = TOGAdapter(this)
        findViewById<Toolbar>(R.id.my_toolbar).title = getString(R.string.table_of_grown)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The query runs on the main thread, and the cast assumes the DAO returns an ArrayList.
        list = MathDataBase.getInstance(this).LevelDao().getGameData(getString(R.string.table_of_grown)) as ArrayList<GameLevel>
        if (list.isEmpty()) {
            for (level in AppConstatnts.togList) {
                // A best of "0" marks an unplayed level, both here and in TOGResultActivity's
                // comparison.
                val model = GameLevel(null, level, "0", getString(R.string.table_of_grown), "", "", "")
                list.add(model)
                MathDataBase.getInstance(this).LevelDao().insert(model)
            }
        }
    }

    inner class TOGAdapter(val context: Context) : RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.tog_row, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.txtTog).text = list[position].level
            // The colour is picked by position, so ApplicationBootstrap.colors needs at least as
            // many entries as there are levels.
            holder.itemView.findViewById<TextView>(R.id.txtTog).setTextColor(ApplicationBootstrap.colors[position])
            if (list[position].best.toInt() == 0)
                holder.itemView.findViewById<TextView>(R.id.homeTxt).text = getString(R.string.lets_start)
            else
                holder.itemView.findViewById<TextView>(R.id.homeTxt).text = getString(R.string.best, msToMinSec(list[position].best.toLong()))
            holder.itemView.findViewById<RelativeLayout>(R.id.parentRR).setOnClickListener {
                val intent = Intent(context, TOGPlayActivity::class.java)
                // The first cell sends 3, the second 4, and so on, one more for each position.
                intent.putExtra("tog_c", position + 3)
                intent.putExtra("gamelevel", list[position].level)
                startActivity(intent)
                // Finishing means the restart button in TOGResultActivity builds a fresh list,
                // which reads the updated best times.
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen as well as passing the item on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

}
