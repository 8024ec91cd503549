/*
 * Shows the score screen for an identical-pairs round from three intent extras: the score, a
 * game-over flag and the level. On game over it hides the leaderboard, shows a try-again link and
 * pulses the time-up text with an AnimatorSet. That set is built by getAnimator and then given
 * repeat counts by setAninProperties. Otherwise gameCompleted adds points and coins to the
 * database and starts showBestScore, which reads and updates the level's best on a worker thread
 * before posting view changes to the UI thread. The restart and home links are wired in both
 * cases.
 */
package brivefen.com.mathpuzzles.identicalpairs

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.helper.msToMinSec

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class IdPairResultActivity : ResultBaseActivity() {
    var scoreInLong: Long = 0L
    var scoreInTime: String = "0"
    var level:String=""
    var leaderBoardId:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_pair_result)
        scoreInLong = intent.getLongExtra("score", 0)
        scoreInTime = scoreInLong.msToMinSec()
        val isGameOver: Boolean = intent.getBooleanExtra("game_over", false)
        // The `!!` throws if the launching intent has no "gamelevel" extra.
        level = intent.getStringExtra("gamelevel")!!



        if (isGameOver) {
            findViewById<TextView>(R.id.leaderBoard).makeGone()

            findViewById<TextView>(R.id.txtScoreHeader).text = getString(R.string.game_over)
            findViewById<TextView>(R.id.txtTryAgain).makeVisible()
            findViewById<TextView>(R.id.txtTryAgain).setOnClickListener {
                startActivity(Intent(this, IdPairHomeActivity::class.java))
            }
            // The text scales from 1 to 1.3 and back to 1 on both axes at once, so it pulses
            // evenly around its normal size.
            val animatorSet: AnimatorSet = getAnimator()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(R.id.txtTimeUp),
                    "scaleX",
                    1f,
                    1.3f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(R.id.txtTimeUp),
                    "scaleY",
                    1f,
                    1.3f,
                    1f
                )

            )
            // This must run after playTogether, because childAnimations is empty until the
            // children are added.
            setAninProperties(animatorSet)
            animatorSet.start()
        } else {
            gameCompleted(savedInstanceState == null)
        }

        findViewById<TextView>(R.id.txtRestart).setOnClickListener {
            startActivity(Intent(this, IdPairHomeActivity::class.java))
        }

        findViewById<TextView>(R.id.txtHome).setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

    }

    /**
     * Setting the duration on the set applies 1000 ms to every child animation added later.
     */
    fun getAnimator(): AnimatorSet {
        return AnimatorSet().apply {

            duration = 1000
        }
    }

    /**
     * A repeat count of 100 makes each child run 101 times, about 101 seconds of pulsing at the
     * 1000 ms duration.
     */
    fun setAninProperties(animatorSet: AnimatorSet) {
        animatorSet.childAnimations.forEach {
            if (it is ValueAnimator) {
                it.repeatCount = 100

            }
        }

    }

    /**
     * The firstCreate flag is true only when there is no saved state, so the coin update runs once
     * per result and not again when the activity is recreated.
     */
    private fun gameCompleted(firstCreate: Boolean) {

        findViewById<TextView>(R.id.txtScoreHeader)
            .changeWordColor(getString(R.string.your_score, scoreInTime), scoreInTime,resources.getColor(R.color.colorPrimary))
        // Coins & Points calculations

        showBestScore()
        // Times of 10000 or more keep these defaults, +0 points and +2 coins.
        var totalPoints = 0;
        var totalCoins = 2;
        // The tiers are: below 5000 gives +2 points and +6 coins, and 5000 to 9999 gives +1 point
        // and +4 coins. For example, a score of 7300 gives +1 and +4.
        if (scoreInLong < 5000) {
            totalPoints = 2;
            totalCoins = 6;

        }
        else if (scoreInLong < 10000) {
            totalPoints = 1;
            totalCoins = 4;

        }

        // This query runs on the calling thread, and get(0) below throws if it returns no rows.
        val dbCoins = ApplicationBootstrap.mathDataBase.CoinsDao().allData
        findViewById<TextView>(R.id.txtIcons).text ="+$totalCoins"
        findViewById<TextView>(R.id.txtPoints).text ="+$totalPoints"
        // Stored values are converted with toInt before adding and written back as strings. For
        // example, 10 stored points plus 1 becomes "11".
        var pointsValue = (dbCoins.get(0).points.toInt() + totalPoints).toString()
        var coinsValue = (dbCoins.get(0).coins.toInt() + totalCoins).toString()
        // Writes the row with id 1 while values are read from row 0 of the query result. A screen
        // made again (say on rotation) adds nothing.
        if (firstCreate) ApplicationBootstrap.mathDataBase.CoinsDao().update(pointsValue, coinsValue, 1)

    }

    // Stores a new best time off the main thread, then updates the score views on the UI thread
    private fun showBestScore() {
        Thread(Runnable {
            // The query runs off the main thread, filtered by the game name string and the current
            // level.
            val game_data = ApplicationBootstrap.mathDataBase.LevelDao().getGameDataWithLevel(getString(R.string.identical_pair),level)

            if (!game_data.isNullOrEmpty()) {
                // A stored best of 0 counts as no best yet, and a lower value counts as better.
                // For example, a best of 8000 and a score of 6500 stores "6500".
                if (game_data[0].best.toLong()==0L ||  game_data[0].best.toLong() > scoreInLong) {
                    ApplicationBootstrap.mathDataBase.LevelDao().updateGameDataWithLevel(
                        getString(R.string.identical_pair),
                        level,
                        scoreInLong.toString()
                    )
                }
            }
            // game_data was read before the update, so the UI branch compares against the earlier
            // best.
            runOnUiThread {
                // The old best is shown only when it exists and is lower than this score. For
                // example, a best of 6000 against a score of 7000 shows the best. Equal scores, no
                // best, or a beaten best take the new-best branch.
                if ( !game_data.isNullOrEmpty()&& game_data[0].best.toInt()<scoreInLong && game_data[0].best.toInt()!=0){
                    findViewById<TextView>(R.id.txtBestScore).text =
                        getString(R.string.best_score, game_data[0].best.toLong().msToMinSec())
                    findViewById<TextView>(R.id.txtScoreHeader)
                        .changeWordColor(getString(R.string.your_score, scoreInTime), scoreInTime,resources.getColor(R.color.colorPrimary))
                    findViewById<ImageView>(R.id.imgTog).makeGone()
                }
                else{
                    findViewById<ImageView>(R.id.imgTog).makeVisible()
                    findViewById<TextView>(R.id.txtScoreHeader)
                        .changeWordColor(getString(R.string.new_best_score, scoreInTime), scoreInTime,resources.getColor(R.color.colorPrimary))
                    // Both requests load the trophy into the same ImageView and differ only in the
                    // GIF loop count.
                    Glide.with(this@IdPairResultActivity)
                        .load(R.drawable.trophy)
                        .into(object :
                            DrawableImageViewTarget(findViewById<ImageView>(R.id.imgTog)) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // Only an animated GIF gets a loop count, and a static drawable is
                                // shown as it is.
                                if (resource is GifDrawable) {
                                    resource.setLoopCount(2)
                                }
                                // The super call is what places the drawable into the ImageView.
                                super.onResourceReady(resource, transition)
                            }

                        })
                    Glide.with(this@IdPairResultActivity)
                        .load(R.drawable.trophy)
                        .into(object :
                            DrawableImageViewTarget(findViewById<ImageView>(R.id.imgTog)) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                if (resource is GifDrawable) {
                                    resource.setLoopCount(1)
                                }
                                super.onResourceReady(resource, transition)
                            }

                        })
                    // The separate best line is hidden here because the header already announces
                    // the new best.
                    findViewById<TextView>(R.id.txtBestScore).makeGone()


                }

            }
        }).start()
    }
}
