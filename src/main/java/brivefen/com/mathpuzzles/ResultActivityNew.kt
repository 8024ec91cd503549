/*
 * Shows the end-of-game screen by filling the answer and score texts from intent extras and
 * crediting points and coins, derived from the score, to the coins table once. It also compares
 * the score with the stored best for the game type on a worker thread. That thread writes any
 * higher best, then moves to the UI thread to show either the old best or a new-best header with a
 * trophy. Restart reopens the same game and Home returns to a fresh home task.
 */
package brivefen.com.mathpuzzles

import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.changeWordSize
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import kotlinx.android.synthetic.main.activity_result.*
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity
import android.os.Bundle

/**
 * The result of the score games; the "gametype" extra names the game whose best is kept and which
 * Restart opens again.
 */
class ResultActivityNew : ResultBaseActivity() {

    /**
     * Read from the "score" extra; it must be decimal integer text, because the toInt calls here
     * and in the best-score thread throw otherwise.
     */
    var score: String = "0"
    private val RC_SIGN_IN = 9001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        score = intent.getStringExtra("score")
        txtCorrectAns.text = getString(R.string.correct_ans, intent.getStringExtra("correct_answer"))
        // The "time_up" flag chooses between the time-up message and the message naming the chosen
        // wrong answer.
        txtWrongAns.text = if (intent.getBooleanExtra("time_up", false)) getString(R.string.time_up) else getString(R.string.wrong_answer, intent.getStringExtra("selected_answer"))
        txtScoreHeader.text = getString(R.string.your_score, score)
        // Resizes the part after the first "="; for "Answer = 12" that is " 12". With no "=",
        // indexOf gives -1, so the whole text is used.
        txtCorrectAns.changeWordSize(txtCorrectAns.text.toString().substring(txtCorrectAns.text.toString().indexOf("=") + 1, txtCorrectAns.text.toString().length))
        txtScoreHeader.changeWordColor(getString(R.string.your_score, score), score, resources.getColor(R.color.colorPrimary))
        // Runs in the background, so the header set above may be rewritten once the stored best is
        // known.
        showBestScore()

        // Integer division: a score of 14 gives 4 icons and 2 points. The icons are added to the
        // coins column below.
        val icons: Int = score.toInt() / 3
        val points: Int = score.toInt() / 5
        // This read runs on the UI thread, unlike the home table work in showBestScore.
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        txtIcons.text = "+${icons}"
        txtPoints.text = "+${points}"

        // Points and coins are stored as strings, so they are parsed, summed and written back as
        // text to row 1; this assumes the first returned row exists. A screen made again (say on
        // rotation) adds nothing.
        if (savedInstanceState == null) ApplicationBootstrap.mathDataBase.CoinsDao().update( (coins.get(0).points.toInt() + points).toString(), (coins.get(0).coins.toInt() + icons).toString(), 1 )

        txtRestart.setOnClickListener {
            // Any other or missing game type reopens MainActivity.
            val game = when (intent.getStringExtra("gametype")) {
                "sort" -> SortActivity::class.java
                "sr" -> SquareRootActivity::class.java
                "FindSymbol" -> FindSymbolsActivity::class.java
                "SeriesOfNumbers" -> SeriesOfMathActivity::class.java
                else -> MainActivity::class.java
            }
            // This local intent shadows the activity's own and carries no extras, so the game
            // starts fresh.
            val intent = Intent(this@ResultActivityNew, game)
            startActivity(intent)
            finish()
        }

        txtHome.setOnClickListener {
            val intent = Intent(this@ResultActivityNew, HomeActivity::class.java)

            // NEW_TASK with CLEAR_TASK empties the back stack, so HomeActivity becomes the root
            // and Back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }

    }

    // Stores a new best score off the UI thread, then shows either the old best or the new-best trophy
    private fun showBestScore() {
        Thread( object : Runnable {
                override fun run() {
                    val mode = intent.getStringExtra("gametype")
                    // Only the first row for this game type is used; an empty list means no best
                    // is read or written.
                    val database_list: MutableList<Home> = ApplicationBootstrap.mathDataBase.homeDao().getGameData(mode)
                    if (database_list.isNotEmpty()){
                        // The comparison is strict, so an equal score leaves the stored best
                        // alone; a best of 10 and a score of 12 stores 12.
                        if (database_list.get(0).best.toInt() < intent.getStringExtra("score").toInt()) {
                            ApplicationBootstrap.mathDataBase.homeDao().update( mode, intent.getStringExtra("score"))
                        }
                    }

                    // database_list was read before the update, so the check below still sees the
                    // old best.
                    this@ResultActivityNew.runOnUiThread ( object: Runnable {
                        override fun run() {
                            if (database_list.isNotEmpty()){
                                // A previous best above or equal to this score shows the old
                                // best; only a higher score falls through to the new-best view.
                                if (database_list.get(0).best.toInt() >= intent.getStringExtra("score").toInt())
                                {
                                    txtBestScore.text = getString(R.string.best_score, database_list.get(0).best)
                                    return
                                }
                            }

                            // Reached on a new best or with no stored row; a score of 0 keeps the
                            // plain header and hides the trophy.
                            if ( score.toInt() == 0) {
                                txtScoreHeader.changeWordColor(getString(R.string.your_score, score), score, resources.getColor(R.color.colorPrimary))
                                img.makeGone()
                            } else {
                                img.makeVisible()
                                txtScoreHeader.changeWordColor(getString(R.string.new_best_score, score), score, resources.getColor(R.color.colorPrimary))
                                // If the trophy decodes as a GIF, its animation is limited to two
                                // loops.
                                Glide.with(this@ResultActivityNew).load(R.drawable.trophy).into(object : DrawableImageViewTarget(this@ResultActivityNew.findViewById<ImageView>(R.id.img)) {
                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        when(resource){
                                            is GifDrawable -> resource.setLoopCount(2)
                                        }
                                        super.onResourceReady(resource, transition)
                                    }
                                })
                            }
                            // Hidden in both branches, because the header now carries the score.
                            txtBestScore.makeGone()
                        }
                    })
                }
            }).start()

    }

}
