/*
 * Shows the identical-pairs levels in a two-column grid and starts the play screen for the level
 * the user picks. Each onResume reloads this game's level rows from the database into the shared
 * list. If there are none, it seeds six rows with a best of "0" and inserts them. The inner
 * adapter reads that list directly, so the list has to be filled before the adapter is set.
 * Tapping a row passes the grid span, tile count and level name to IdenticalPairsPlayActivity,
 * then finishes this screen.
 */
package brivefen.com.mathpuzzles.identicalpairs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import kotlinx.android.synthetic.main.activity_id_pair_home.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.MathDataBase
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class IdPairHomeActivity : GameBaseActivity() {

    /**
     * Shared state: onResume refills it, and the adapter reads its size and rows by position.
     */
    var list: ArrayList<GameLevel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_pair_home)
        my_toolbar.title=getString(R.string.identical_pair)
        setSupportActionBar(my_toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()

        // Reloaded on every resume so that rows changed since the last visit are shown. The result
        // is cast to ArrayList so that seeding can append to it.
        list = MathDataBase.getInstance(this@IdPairHomeActivity).LevelDao().getGameData(getString(R.string.identical_pair)) as ArrayList<GameLevel>
        // Empty only the first time for this game. The seeded rows also go into the list, so the
        // grid fills without a second query.
        if (list.isEmpty()) {
            // Order matters because array index equals the position the click handler maps. For
            // example, index 2 "3x4" gives span 3 and 12 tiles.
            for (element in arrayOf("2x2","2x4","3x4","4x4","5x5","5x6")) {
                // Null id, the level label, best "0" (read below as not played yet) and the game
                // name that getGameData filters on.
                val data = GameLevel(null, element, "0", getString(R.string.identical_pair), "", "", "")
                list.add(data)
                MathDataBase.getInstance(this@IdPairHomeActivity).LevelDao().insert(data)
            }
        }

        // The layout manager and adapter are rebuilt on every resume so the freshly loaded list is
        // shown.
        rcvIdPair.layoutManager =
            MyGridLayoutManager(
                this@IdPairHomeActivity,
                2
            )

        rcvIdPair.adapter = this@IdPairHomeActivity.IdPairAdapter(this@IdPairHomeActivity)
    }

    inner class IdPairAdapter (val context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.tog_row, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = holder.itemView

            val text = item.findViewById<TextView>(R.id.txtTog)

            text.text = list[position].level
            // The color is chosen by row position, so the colors array needs at least as many
            // entries as there are levels.
            text.setTextColor(ApplicationBootstrap.colors[position])
            val hometxt = item.findViewById<TextView>(R.id.homeTxt)

            // A best of 0 shows the start prompt. Any other value is formatted by msToMinSec into
            // the best string.
            if (list[position].best.toInt() == 0) {
                hometxt.text = getString(R.string.lets_start)
            } else {
                hometxt.text = getString(
                    R.string.best,
                    msToMinSec(list[position].best.toLong())
                )
            }

            item.findViewById<RelativeLayout>(R.id.parentRR).setOnClickListener {
                val intent = Intent(context, IdenticalPairsPlayActivity::class.java)
                // Grid span and tile count for each level
                when(position){
                    0->{
                        intent.putExtra("idp_spain",2)
                        intent.putExtra("idp_elements",4)
                    }
                    1->{
                        intent.putExtra("idp_spain",4)
                        intent.putExtra("idp_elements",8)
                    }
                    2->{
                        intent.putExtra("idp_spain",3)
                        intent.putExtra("idp_elements",12)
                    }
                    3->{
                        intent.putExtra("idp_spain",4)
                        intent.putExtra("idp_elements",16)
                    }
                    4->{
                        intent.putExtra("idp_spain",5)
                        intent.putExtra("idp_elements",25)
                    }
                    5->{
                        intent.putExtra("idp_spain",5)
                        intent.putExtra("idp_elements",30)
                    }
                }
                // The level label is sent with the numbers, for example "4x4" with span 4 and 16
                // tiles.
                intent.putExtra("gamelevel", list[position].level)
                startActivity(intent)
                // Closed on launch, so this screen is not left beneath the play screen.
                finish()
            }
        }
    }

    inner class Holder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        /**
         * The up arrow closes the screen, and the call still falls through to the superclass.
         */
        when(item!!.itemId){
            android.R.id.home->{
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }


}
