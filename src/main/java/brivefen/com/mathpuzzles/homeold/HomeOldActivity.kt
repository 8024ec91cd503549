/*
 * Shows a two-column grid of games along with the stored coin and point totals, and opens the game
 * screen for the cell that is tapped. The activity and its inner Adapter share arrayList.
 * fetchData loads the Home rows from the database, adds missing games through firstVersion,
 * secondVersion and thridVersion, and sets the Adapter, and onResume reloads the list so best
 * scores stay current. Each bound cell is filled by setName according to its gameType and passes
 * taps to onItemClick, which picks the target activity from the same gameType keys. onBackPressed
 * counts back presses in shared preferences to decide when to build a rate-us dialog.
 */
package brivefen.com.mathpuzzles.homeold

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.dialogs.RateUsDialog
import com.brivefen.commons.extentions.lauchAboutUs
import com.brivefen.commons.extentions.version
import com.brivefen.commons.extentions.setFont
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.setSafeOnClickListener
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager

import kotlinx.android.synthetic.main.activity_home_old.*
import kotlinx.android.synthetic.main.home_row_old.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.listeners.HomeGridClickListner
import brivefen.com.mathpuzzles.multiasking.MultiTaskingActivity
import brivefen.com.mathpuzzles.multiplayer.MultiPlayerActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.settings.SettingsActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.traning.TrainingActivity
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

/**
 * Implements HomeGridClickListner itself, so the Adapter is handed this activity as its click
 * listener.
 */
class HomeOldActivity : AppCompatActivity(), HomeGridClickListner {

    /**
     * Home rows in grid order, shared with the Adapter, which reads this field on every count and
     * bind, so reassigning it is enough for the adapter to see a new list. It is first assigned in
     * fetchData, so nothing may read it before onCreate has run that method.
     */
    lateinit var arrayList: ArrayList<Home>
    /**
     * Font loaded in onCreate and applied by the Adapter to each cell's name and best-score text,
     * so it must be set before the first bind.
     */
    lateinit var typeface: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_old)

        // Two columns, vertical scrolling, not reversed.
        rcv.layoutManager = MyGridLayoutManager(this, 2, RecyclerView.VERTICAL, false)

        my_toolbar!!.title = getString(R.string.app_name)

        // Both labels draw icon glyphs taken from string resources in the icomoon_common.ttf font.
        txtSettings.setFont(this, getString(R.string.f_settings), "icomoon_common.ttf")
        txtAbout.setFont(this, getString(R.string.f_info), "icomoon_common.ttf")
        // The !! makes onCreate throw if the play font resource cannot be loaded.
        typeface = ResourcesCompat.getFont(this, R.font.play)!!
        txtAppName.setTypeface(typeface)
        txtSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        txtAbout.setOnClickListener {
            lauchAboutUs(R.mipmap.ic_launcher, getString(R.string.app_name), packageName, version(packageName))
        }
        // Runs last, after the views it writes to are set up; it also creates the adapter that
        // onResume later notifies.
        fetchData()
    }

    /**
     * Runs after onCreate and on every return to this screen, rereading all Home rows so that best
     * scores saved by a game show up in the grid.
     */
    override fun onResume() {
        super.onResume()
        arrayList.clear()
        // The Adapter reads the field, so a plain reassignment followed by notifyDataSetChanged is
        // enough; the cast expects the DAO to return an ArrayList.
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList
        rcv.adapter!!.notifyDataSetChanged()
    }

    private fun fetchData() {
        val coinsList = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        // With no coins row yet, both totals show 0 and a row holding the string "0" for both is
        // inserted, so later launches take the else branch.
        if (coinsList.isEmpty()) {
            txtCoins.text = getString(R.string.coins, 0.toString())
            txtPoints.text = getString(R.string.points, 0.toString())
            ApplicationBootstrap.mathDataBase.CoinsDao().insert(Coins(null, 0.toString(), 0.toString()))
        } else {
            // Only the first coins row is read; any further rows are ignored.
            txtCoins.text = getString(R.string.coins, coinsList.get(0).coins)
            txtPoints.text = getString(R.string.points, coinsList.get(0).points)
        }
        // Cast to ArrayList because the version helpers below add and remove entries in this same
        // list.
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>

        // Older installs have fewer rows; add the games introduced by later versions
        if (arrayList.size < 6) {
            // Starting from an empty table, firstVersion makes 6 entries with practice last,
            // secondVersion removes practice and adds four games plus practice for 10, and
            // thridVersion removes practice and adds two games plus practice for 12. A stored list
            // of 6 therefore gets the last two steps, 7 to 10 only the third, and 11 or more none.
            // The calls must stay in this order because each helper expects practice to be the
            // entry the previous one left last.
            firstVersion()
            secondVersion()
            thridVersion()
        } else if (arrayList.size < 7) {
            secondVersion()
            thridVersion()
        } else if (arrayList.size < 11) {
            thridVersion()
        }
        // On the main thread this block runs at once, so the adapter exists before onResume calls
        // notifyDataSetChanged on it.
        runOnUiThread {
            rcv.adapter = Adapter(this, this)
        }

    }

    /**
     * Moves the practice entry behind four new games. It deletes the practice row through the DAO
     * using the practice string, drops it from the list at index 5, where firstVersion leaves it
     * in a six-entry list, then inserts fnfg, ip, SeriesOfNumbers, MultiTask and a new practice
     * row. A row joins arrayList only when insert does not return -1, so the list mirrors only the
     * rows the DAO reported as inserted.
     */
    private fun secondVersion() {
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(5)

        var home: Home?
        home = Home(null, "fnfg", "1", "0", getString(R.string.find_number_from_grid), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "ip", "1", "0", getString(R.string.identical_pair), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "SeriesOfNumbers", "1", "0", getString(R.string.series_of_numbers), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "MultiTask", "1", "0", getString(R.string.multitasking), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
    }

    /**
     * Follows the same pattern as secondVersion but removes the last list entry, expected to be
     * practice, then appends MultiPlayer, FindSymbol and practice. removeAt on an empty list
     * throws, so this needs at least one entry.
     */
    private fun thridVersion() {
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(arrayList.size - 1)

        var home: Home?
        home = Home(null, "MultiPlayer", "1", "0", getString(R.string.multiplayer), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "FindSymbol", "1", "0", getString(R.string.find_symbol), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
    }

    /**
     * Seeds the six original entries with practice last; unlike the other helpers it deletes
     * nothing, so it must run before them. Its gameType keys are the ones setName and onItemClick
     * switch on.
     */
    private fun firstVersion() {
        var home: Home?

        home = Home(null, "quick", "1", "0", getString(R.string.quick), "c")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "sort", "1", "0", getString(R.string.sort), "e")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "timer", "1", "0", getString(R.string.timer), "g")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "TOG", "1", "0", getString(R.string.table_of_grown), "b")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "sr", "1", "0", getString(R.string.Square_root), "a")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }
        home = Home(null, "NO", "1", "0", getString(R.string.practice), "d")
        if (ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }

    }

    /**
     * Dispatches on the stored gameType key, and a key with no branch does nothing. Only TOG
     * passes an extra: tog_c set to 4.
     */
    override fun onItemClick(item: Home) {

        when (item.gameType) {

            "sr" -> {
                startActivity(Intent(this, SquareRootActivity::class.java))
            }
            "TOG" -> {
                val intent = Intent(this, TableOfGrownActivity::class.java)
                intent.putExtra("tog_c", 4)
                startActivity(intent)
            }
            "quick" -> {
                startActivity(Intent(this, MainActivity::class.java))
            }

            "sort" -> {
                startActivity(Intent(this, SortActivity::class.java))
            }
            "NO" -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }

            "timer" -> {
                startActivity(Intent(this, TimerActivity::class.java))
            }

            "fnfg" -> {
                startActivity(Intent(this, FindNumbersFromGridActivity::class.java))
            }

            "ip" -> {
                startActivity(Intent(this, IdPairHomeActivity::class.java))
            }

            "SeriesOfNumbers" -> {
                startActivity(Intent(this, SeriesOfMathActivity::class.java))
            }

            "MultiTask" -> {
                startActivity(Intent(this, MultiTaskingActivity::class.java))
            }

            "MultiPlayer" -> {
                startActivity(Intent(this, MultiPlayerActivity::class.java))
            }

            "FindSymbol" -> {
                startActivity(Intent(this, FindSymbolsActivity::class.java))
            }
        }
    }

     /**
      * Binds one grid cell by gameType. Cells are recycled, so each branch sets every view it
      * relies on.
      */
     fun setName(
        home: Home,
        txtName: TextView,
        txtBest: TextView,
        homeImg: ImageView,
        homeImgTxt: TextView,
        context: Context
    ) {
        // Icon-font branches show homeImgTxt at 58sp with the glyph from home.icon in icomoon.ttf
        // and hide homeImg. Image branches hide homeImgTxt and tint a drawable in homeImg.
        // SeriesOfNumbers and FindSymbol instead use homeImgTxt for a bold 20sp sample expression.
        // A gameType with no branch leaves the recycled views unchanged.
        when (home.gameType) {
            "NO" -> {
                txtName.text = getString(R.string.practice)
                // Practice shows no best score.
                txtBest.text = ""
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_2)
                )
            }

            "quick" -> {
                txtName.text = getString(R.string.quick)
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_1)
                )
                // best is stored as text and parsed with toInt. "0" shows the lets_start string,
                // while for example "12" fills the best string with 12. A non-numeric value throws
                // NumberFormatException.
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                txtBest.setTextColor(context.resources.getColor(R.color.game_1))
            }
            "sr" -> {
                txtName.text = getString(R.string.Square_root)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }

                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                // Only this branch resizes homeImg, to dim_68 on both sides; layoutParams is
                // assigned back so the view picks up the new size.
                val layoutParams = homeImg.layoutParams
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.dim_68)
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dim_68)
                homeImg.layoutParams = layoutParams
                homeImg.setImageResource(R.drawable.square)

                txtBest.setTextColor(context.resources.getColor(R.color.game_6))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_6))
            }

            "sort" -> {
                txtName.text = getString(R.string.sort)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                txtBest.setTextColor(context.resources.getColor(R.color.game_3))
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_3)
                )
            }
            "TOG" -> {
                txtName.text = getString(R.string.table_of_grown)
                txtBest.text = ""
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                txtBest.setTextColor(context.resources.getColor(R.color.game_5))
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_5)
                )

            }

            "timer" -> {
                txtName.text = getString(R.string.timer)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58F
                txtBest.setTextColor(context.resources.getColor(R.color.game_4))
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_4)
                )
            }
            "fnfg" -> {
                txtName.text = getString(R.string.find_number_from_grid)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    // Here best is treated as milliseconds and formatted with msToMinSec, unlike
                    // the plain-number branches.
                    txtBest.text = getString(R.string.best, msToMinSec(home.best.toLong()))
                }
                txtBest.setTextColor(context.resources.getColor(R.color.game_7))
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.artboard)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_7))
            }

            "ip" -> {
                txtName.text = getString(R.string.identical_pair)
                // Identical pair shows no best score and never reads home.best.
                txtBest.text = ""
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                txtBest.setTextColor(context.resources.getColor(R.color.game_8))
                homeImg.setImageResource(R.drawable.id_pair)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_8))
            }
            "SeriesOfNumbers" -> {
                txtName.text = getString(R.string.series_of_numbers)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val layoutParams = homeImgTxt.layoutParams
                // Lets the sample expression span the full cell width rather than the glyph's
                // size.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = layoutParams
                txtBest.setTextColor(context.resources.getColor(R.color.game_9))
                homeImgTxt.textSize = 20F
                // Switches to the default bold face so the sample is drawn as plain text.
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("2 - 2 + 2 + 2 = ?")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            "MultiTask" -> {
                txtName.text = getString(R.string.multitasking)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multitask)
                txtBest.setTextColor(context.resources.getColor(R.color.game_10))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_10))
            }
            "MultiPlayer" -> {
                txtName.text = getString(R.string.multiplayer)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multiplayer)
                txtBest.setTextColor(context.resources.getColor(R.color.game_11))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_11))
            }
            "FindSymbol" -> {
                txtName.text = getString(R.string.find_symbol)
                if (home.best.toInt() == 0) {
                    txtBest.text = getString(R.string.lets_start)
                } else {
                    txtBest.text = getString(R.string.best, home.best)
                }
                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))
                val layoutParams = homeImgTxt.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = layoutParams
                txtBest.setTextColor(context.resources.getColor(R.color.game_12))
                homeImgTxt.textSize = 20F
                homeImgTxt.setTypeface(Typeface.DEFAULT_BOLD)
                homeImgTxt.setText("2 ? 3 = 5")
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_12))
            }
        }
    }

    /**
     * Counts back presses in the count preference, reading the value before incrementing it.
     * Starting from 0, the first two presses save 1 and 2 and leave. The third reads 2, so if
     * rateusshow is still false the count resets to 0 and RateUsDialog is built, with
     * super.onBackPressed left to its callback. That repeats every third press until the callback
     * saves rateusshow; after that, count passes 2 and keeps growing, so the check never matches
     * again.
     */
    override fun onBackPressed() {

        var count = AppSharedPreference.fetchIntPreference("count", 0)

        AppSharedPreference.saveIntPreference("count", count + 1)
        if (count == 2) {
            if (!AppSharedPreference.fetchBooleanPreference("rateusshow", false)) {
                AppSharedPreference.saveIntPreference("count", 0)

                RateUsDialog(
                    this,
                    getString(R.string.rate_us_dilog),
                    resources.getColor(R.color.colorAccent),
                    R.mipmap.ic_launcher
                ) {
                    // Saves the flag first and then completes the back press.
                    AppSharedPreference.saveBooleanPreference("rateusshow", true)
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }

        } else {
            super.onBackPressed()
        }

    }

    /**
     * Inner class, so it reads the activity's current arrayList and typeface and calls setName on
     * the activity.
     */
    inner class Adapter(val context: Context, clickListener: HomeGridClickListner) :
        RecyclerView.Adapter<Holder>() {
        /**
         * Receives cell taps; the activity passes itself.
         */
        var listener: HomeGridClickListner? = clickListener

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(context).inflate(R.layout.home_row_old, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return arrayList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val home = arrayList[position]
            // The synthetic view names cross over: homeImgNew fills the ImageView parameter, and
            // homeImg fills the TextView parameter homeImgTxt.
            setName(
                home,
                holder.itemView.homeTxt,
                holder.itemView.txtBest,
                holder.itemView.homeImgNew,
                holder.itemView.homeImg,
                context
            )
            // The name and best-score lines get the play font on every bind, after setName.
            holder.itemView.homeTxt.typeface = typeface
            holder.itemView.txtBest.typeface = typeface
            // position is captured at bind time and looked up in arrayList again on tap, so the
            // tap resolves against whatever list the field holds at that moment.
            holder.itemView.parentRR.setSafeOnClickListener {
                listener!!.onItemClick(arrayList[position])
            }

        }

    }

    /**
     * Adds nothing; binding reaches the cell's views through synthetic properties on itemView.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
}
