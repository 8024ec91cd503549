/*
 * Builds the home screen of a puzzle game: a two-column grid of game tiles backed by rows from the
 * app database, plus coin and point totals. onCreate wires the toolbar buttons and calls
 * fetchData, which reads coins, loads the tile rows into arrayList, appends any missing tiles in
 * fixed stages and attaches the inner Adapter. The Adapter reads arrayList directly, so onResume
 * can swap in a freshly loaded list and only needs to notify it. Binding goes through setName,
 * which picks colours, labels and icon style by gameType, and a tap reaches onItemClick, which
 * starts the matching game activity by the same key.
 */
package brivefen.com.mathpuzzles.home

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

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.home_row.view.*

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
 * Acts as its own HomeGridClickListner, so the Adapter is given this activity as the receiver of
 * tile taps.
 */
class HomeActivity : AppCompatActivity(), HomeGridClickListner {

    /**
     * Shared by the activity and the inner Adapter; it is first assigned in fetchData, and any
     * read before that throws because it is lateinit.
     */
    lateinit var arrayList: ArrayList<Home>
    /**
     * Loaded in onCreate before fetchData attaches the Adapter, so every bind finds it set.
     */
    lateinit var typeface: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Two columns laid out top to bottom, so the tiles fill the grid in list order.
        rcv.layoutManager = MyGridLayoutManager(this, 2, RecyclerView.VERTICAL, false)

        my_toolbar!!.title = getString(R.string.app_name)

        // Both toolbar buttons are text views drawing a glyph from an icon font rather than
        // images.
        txtSettings.setFont(this, getString(R.string.f_settings), "icomoon_common.ttf")
        txtAbout.setFont(this, getString(R.string.f_info), "icomoon_common.ttf")

        typeface = ResourcesCompat.getFont(this, R.font.play)!!
        txtAppName.typeface = typeface

        txtSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        txtAbout.setOnClickListener {
            lauchAboutUs(
                R.mipmap.ic_launcher,
                getString(R.string.app_name),
                packageName,
                version(packageName)
            )
        }

        // Must run last in onCreate: it fills arrayList and sets the adapter, which onResume
        // relies on right after onCreate.
        fetchData()
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs right after the first onCreate, so the rows are loaded twice on
        // launch; the later load picks up best scores saved by a game screen that has just closed.
        arrayList.clear()
        // Reassigning the property is enough for the adapter, since it reads arrayList on each
        // call rather than holding its own reference.
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>
        // Non-null here because fetchData set the adapter; runOnUiThread runs its block at once
        // when already on the main thread.
        rcv.adapter!!.notifyDataSetChanged()
    }

    private fun fetchData() {

        // Only the first coins row is ever read or shown.
        val listcoins = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        if(listcoins.isEmpty()) {
            txtCoins.text = getString(R.string.coins, 0.toString())
            txtPoints.text = getString(R.string.points, 0.toString())
            // Seeding one row with zero values keeps later launches on the else branch, which
            // reads index 0.
            ApplicationBootstrap.mathDataBase.CoinsDao()
                .insert(Coins(null, "0", "0"))
        } else {
            txtCoins.text = getString(R.string.coins, listcoins[0].coins)
            txtPoints.text = getString(R.string.points, listcoins[0].points)
        }

        // The stored row count decides which stages of tiles are still missing.
        arrayList = ApplicationBootstrap.mathDataBase.homeDao().getAllData() as ArrayList<Home>

        // Add the grid entries that are missing from the stored list
        if(arrayList.size < 6) {
            // Starting below 6, e.g. from an empty table: firstVersion adds six tiles ending with
            // practice at index 5; secondVersion removes that practice tile and adds four games
            // plus practice again, giving 10; thridVersion drops the last item (practice) and adds
            // two games plus practice, giving 12. These counts assume every insert succeeds.
            firstVersion()
            secondVersion()
            thridVersion()
        } else if(arrayList.size < 7) {
            // With exactly 6 rows, the practice tile is expected at index 5, which secondVersion
            // removes.
            secondVersion()
            thridVersion()
        } else if(arrayList.size < 11) {
            // Sizes 7 to 10 only get the last stage; 11 or more rows are left as stored.
            thridVersion()
        }

        // Setting the adapter after the list is complete means the first layout already shows
        // every tile.
        runOnUiThread {
            rcv.adapter = Adapter(this, this)
        }

    }

    /**
     * Keeps the practice tile last: it deletes the stored practice row, drops it from the list by
     * index, appends four games and then re-adds practice. Requires at least six items in
     * arrayList, since removeAt(5) throws otherwise.
     */
    private fun secondVersion() {

        // The DAO delete is given the localized practice title string, the same text used when the
        // practice row is inserted.
        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(5)

        val home = Home(null, "fnfg","1","0", getString(R.string.find_number_from_grid), "a")
        // A -1 result from insert is treated as a failed insert, and the tile is then kept out of
        // the in-memory list so the list matches the table. The same check guards every insert
        // below.
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }

        val home_ip = Home(null, "ip","1","0", getString(R.string.identical_pair), "a")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_ip) != -1L) {
            arrayList.add(home_ip)
        }

        val home_series = Home(null, "SeriesOfNumbers","1","0", getString(R.string.series_of_numbers), "a")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_series) != -1L) {
            arrayList.add(home_series)
        }

        val home_multitask = Home(null, "MultiTask","1","0", getString(R.string.multitasking), "a")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_multitask) != -1L) {
            arrayList.add(home_multitask)
        }

        val home_no = Home(null, "NO","1","0", getString(R.string.practice), "d")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_no) != -1L) {
            arrayList.add(home_no)
        }
    }

    /**
     * Same pattern as secondVersion, but it removes whatever item is last, relying on practice
     * being last after the earlier stages; on an empty list removeAt(-1) throws.
     */
    private fun thridVersion() {

        ApplicationBootstrap.mathDataBase.homeDao().delete(getString(R.string.practice))
        arrayList.removeAt(arrayList.size - 1)

        // The two tiles added here go between the existing games and the re-added practice tile.
        val home_mp = Home(null, "MultiPlayer","1","0", getString(R.string.multiplayer), "a")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_mp) != -1L) {
            arrayList.add(home_mp)
        }

        val home_fs = Home(null, "FindSymbol","1","0", getString(R.string.find_symbol), "a")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_fs) != -1L) {
            arrayList.add(home_fs)
        }

        val home_no = Home(null, "NO","1","0", getString(R.string.practice), "d")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_no) != -1L) {
            arrayList.add(home_no)
        }
    }

    /**
     * Appends the six base tiles with no deletions; practice goes last so the later stages find it
     * at index 5 or at the end.
     */
    private fun firstVersion() {
        // The second argument is the gameType key matched in onItemClick and setName; a tile whose
        // key is in neither does nothing on tap and keeps whatever its recycled view last showed.
        val home = Home(null, "quick","1","0", getString(R.string.quick), "c")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home) != -1L) {
            arrayList.add(home)
        }

        val home_sort = Home(null, "sort","1","0", getString(R.string.sort), "e")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_sort) != -1L) {
            arrayList.add(home_sort)
        }

        val home_timer = Home(null, "timer","1","0", getString(R.string.timer), "g")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_timer) != -1L) {
            arrayList.add(home_timer)
        }

        val home_tog = Home(null, "TOG","1","0", getString(R.string.table_of_grown), "b")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_tog) != -1L) {
            arrayList.add(home_tog)
        }

        val home_sr = Home(null, "sr","1","0", getString(R.string.Square_root), "a")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_sr) != -1L) {
            arrayList.add(home_sr)
        }

        val home_no = Home(null, "NO","1","0", getString(R.string.practice), "d")
        if(ApplicationBootstrap.mathDataBase.homeDao().insert(home_no) != -1L) {
            arrayList.add(home_no)
        }
    }

    /**
     * Keys not listed fall through the when and start nothing.
     */
    override fun onItemClick(item: Home) {
        when(item.gameType) {
            "quick" -> {
                startActivity(Intent(this, MainActivity::class.java))
            }
            "sr" -> {
                startActivity(Intent(this, SquareRootActivity::class.java))
            }
            "timer" -> {
                startActivity(Intent(this, TimerActivity::class.java))
            }
            "TOG" -> {
                // Passes 4 under the extra "tog_c" to the table screen.
                startActivity(Intent(this, TableOfGrownActivity::class.java).putExtra("tog_c", 4))
            }
            "ip" -> {
                startActivity(Intent(this, IdPairHomeActivity::class.java))
            }
            "SeriesOfNumbers" -> {
                startActivity(Intent(this, SeriesOfMathActivity::class.java))
            }
            "NO" -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }
            "sort" -> {
                startActivity(Intent(this, SortActivity::class.java))
            }
            "fnfg" -> {
                startActivity(Intent(this, FindNumbersFromGridActivity::class.java))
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
     * Adds nothing to the base ViewHolder; views are reached through itemView by synthetic ids.
     */
    inner class Holder(view: View): RecyclerView.ViewHolder(view)

    /**
     * Declared inner so it can read the activity's arrayList, typeface and setName.
     */
    inner class Adapter(val context: Context, clickListener: HomeGridClickListner): RecyclerView.Adapter<Holder>() {

        var listener: HomeGridClickListner? = clickListener

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context).inflate(R.layout.home_row, parent, false))
        }

        override fun getItemCount(): Int {
            // Reflects the current arrayList, including a list assigned in onResume.
            return arrayList.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = arrayList[position]
            // The image view homeImgNew goes into setName's ImageView parameter and the text view
            // homeImg into its TextView parameter, so inside setName homeImg is the image and
            // homeImgTxt is the glyph text.
            setName(data, holder.itemView.homeTxt, holder.itemView.txtBest, holder.itemView.homeImgNew, holder.itemView.homeImg, context)

            // Set on every bind so recycled name and best labels always use the loaded font.
            holder.itemView.homeTxt.typeface = typeface
            holder.itemView.txtBest.typeface = typeface

            // The listener is replaced on every bind, so a recycled row never keeps a previous
            // tile's click.
            holder.itemView.parentRR.setSafeOnClickListener {
                // The item is looked up at tap time with the position captured when the row was
                // bound.
                listener!!.onItemClick(arrayList[position])
            }
        }

    }

    /**
     * Each branch sets the title, shows either the glyph text view or the image view and hides the
     * other, and colours them with the game's colour. Games that track a best score show a start
     * prompt when best is 0 and the score otherwise; home.best must parse as an integer, since
     * toInt throws on other text.
     */
    fun setName(
        home: Home,
        txtName: TextView,
        txtBest: TextView,
        homeImg: ImageView,
        homeImgTxt: TextView,
        context: Context
    ) {
        when(home.gameType) {
            "quick" -> {
                txtName.text = getString(R.string.quick)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58f
                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_1)
                )

                // For example best "0" shows the lets_start text, while best "35" shows the best
                // text filled with 35.
                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                txtBest.setTextColor(context.resources.getColor(R.color.game_1))
            }
            "sr" -> {
                txtName.text = getString(R.string.Square_root)

                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                homeImgTxt.makeInvisible()
                homeImg.makeVisible()

                // Only this branch resizes the image; other image branches leave whatever size the
                // recycled view already has.
                val params: ViewGroup.LayoutParams = homeImg.layoutParams
                params.width = resources.getDimensionPixelSize(R.dimen.dim_68)
                params.height = resources.getDimensionPixelSize(R.dimen.dim_68)
                homeImg.layoutParams = params
                homeImg.setImageResource(R.drawable.square)

                txtBest.setTextColor(context.resources.getColor(R.color.game_6))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_6))
            }
            "TOG" -> {
                txtName.text = getString(R.string.table_of_grown)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58f
                // Tiles without a score clear the text so a recycled view does not keep another
                // tile's score.
                txtBest.setText("")

                txtBest.setTextColor(context.resources.getColor(R.color.game_5))

                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_5)
                )
            }
            "ip" -> {
                txtName.text = getString(R.string.identical_pair)

                txtBest.text = ""
                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                txtBest.setTextColor(context.resources.getColor(R.color.game_8))
                homeImg.setImageResource(R.drawable.id_pair)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_8))
            }
            "SeriesOfNumbers" -> {
                txtName.text = getString(R.string.series_of_numbers)

                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                // Set before the later colour call on the same view, which replaces it.
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))

                val params: ViewGroup.LayoutParams = homeImgTxt.layoutParams
                // MATCH_PARENT lets the sample equation span the whole cell. A recycled
                // view keeps this width when it is later reused by an icon mode.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_9))

                homeImgTxt.textSize = 20f
                homeImgTxt.typeface = Typeface.DEFAULT_BOLD
                homeImgTxt.text = "2 - 2 + 2 + 2 = ?"
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_9))
            }
            "NO" -> {
                txtName.text = getString(R.string.practice)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58f
                txtBest.setText("")

                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_2)
                )

            }
            "sort" -> {
                txtName.text = getString(R.string.sort)

                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58f
                txtBest.setTextColor(context.resources.getColor(R.color.game_3))

                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_3)
                )

            }
            "fnfg" -> {
                txtName.text = getString(R.string.find_number_from_grid)

                // Here best is read as a number of milliseconds: it is parsed with toLong and
                // formatted by msToMinSec before display, while the zero check still uses toInt.
                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best.toLong().msToMinSec())

                txtBest.setTextColor(context.resources.getColor(R.color.game_7))

                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.artboard)
                homeImg.setColorFilter(context.resources.getColor(R.color.game_7))
            }
            "timer" -> {
                txtName.text = getString(R.string.timer)

                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.textSize = 58f
                txtBest.setTextColor(context.resources.getColor(R.color.game_4))

                homeImgTxt.setFontWithColor(
                    context,
                    home.icon,
                    "icomoon.ttf",
                    context.resources.getColor(R.color.game_4)
                )

            }
            "MultiTask" -> {
                txtName.text = getString(R.string.multitasking)

                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multitask)
                txtBest.setTextColor(context.resources.getColor(R.color.game_10))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_10))
            }
            "MultiPlayer" -> {
                txtName.text = getString(R.string.multiplayer)
                txtBest.text = ""

                homeImgTxt.makeInvisible()
                homeImg.makeVisible()
                homeImg.setImageResource(R.drawable.multiplayer)
                txtBest.setTextColor(context.resources.getColor(R.color.game_11))
                homeImg.setColorFilter(context.resources.getColor(R.color.game_11))
            }
            "FindSymbol" -> {
                txtName.text = getString(R.string.find_symbol)

                if(home.best.toInt() == 0)
                    txtBest.text = getString(R.string.lets_start)
                else
                    txtBest.text = getString(R.string.best, home.best)

                homeImgTxt.makeVisible()
                homeImg.makeInvisible()
                homeImgTxt.setTextColor(context.resources.getColor(R.color.white))

                // Same full-width change as the series tile, used here to fit the sample equation.
                val params: ViewGroup.LayoutParams = homeImgTxt.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeImgTxt.layoutParams = params

                txtBest.setTextColor(context.resources.getColor(R.color.game_12))

                homeImgTxt.textSize = 20f
                homeImgTxt.typeface = Typeface.DEFAULT_BOLD
                homeImgTxt.text = "2 ? 3 = 5"
                homeImgTxt.setTextColor(context.resources.getColor(R.color.game_12))
            }
        }
    }

    /**
     * Counts back presses in shared preferences so the count survives the activity closing. The
     * stored count is incremented before the check, so the test sees the old value: presses with
     * stored 0 and 1 leave normally, and the third, with stored 2, may show the rate dialog.
     */
    override fun onBackPressed() {
        val count = AppSharedPreference.fetchIntPreference("count", 0)
        AppSharedPreference.saveIntPreference("count", count + 1)
        // When rateusshow is already true, the counter keeps growing past 2 and this branch is not
        // taken again.
        if(count == 2) {
            if(!AppSharedPreference.fetchBooleanPreference("rateusshow", false)) {
                // Resetting to 0 lets the three-press cycle start again on later presses while
                // rateusshow stays false.
                AppSharedPreference.saveIntPreference("count", 0)
                // Back does not close the screen here; leaving happens only from the callback
                // passed to the dialog.
                RateUsDialog(
                    this, getString(R.string.rate_us_dilog), resources.getColor(R.color.colorAccent), R.mipmap.ic_launcher
                ) {
                    // Recording the flag before leaving means later back presses skip the dialog.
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
}
