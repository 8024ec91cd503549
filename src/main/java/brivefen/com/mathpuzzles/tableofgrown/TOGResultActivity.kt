/*
 * Shows the result of a timed level of the table game, taking the score (elapsed milliseconds),
 * the level name and a game-over flag from the launching intent. On game over it hides the
 * leaderboard and pulses the time-up text. Otherwise it writes the score header and starts
 * showBestScore. That method compares the time with the level's stored best on a worker thread,
 * saves it if it is lower, then shows either the trophy or the old best. gameCompleted also adds
 * coins and points to the single coins row, but only on the first creation. Restart goes back to
 * the level list, and Home clears the task.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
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

class TOGResultActivity : ResultBaseActivity() {

    /**
     * Formatted from scoreInLong by msToMinSec; it is the text shown and highlighted in the score
     * header.
     */
    var scoreInTime = "0"
    var scoreInLong = 0L
    var level = ""
    var leaderBoardId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_togresult)
        // The score is a time in milliseconds, so a lower value is better; a missing extra reads
        // as 0.
        scoreInLong = intent.getLongExtra("score", 0L)
        // The level name must be in the intent, or the !! throws; it is the key for the best-score
        // lookup and update.
        level = intent.getStringExtra("gamelevel")!!
        scoreInTime = msToMinSec(this.scoreInLong)
        // On the game-over path no best time is stored and no coins or points are awarded.
        if (intent.getBooleanExtra("game_over", false)) {
            findViewById<TextView>(R.id.leaderBoard).makeGone()
            findViewById<TextView>(R.id.txtScoreHeader).text = getString(R.string.game_over)
            findViewById<TextView>(R.id.txtTryAgain).makeVisible()
            val animatorSet = getAnimator()
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.txtTimeUp), "scaleX", 1.0f, 1.3f, 1.0f),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.txtTimeUp), "scaleY", 1.0f, 1.3f, 1.0f))
            // Must run after playTogether, because childAnimations is empty until the animators
            // are added.
            setAninProperties(animatorSet)
            animatorSet.start()
        } else {
            // Passing whether savedInstanceState is null lets a recreated screen skip the coin
            // award.
            gameCompleted(savedInstanceState == null)
        }
        findViewById<TextView>(R.id.txtRestart).setOnClickListener {
            val intent = Intent(this, TableOfGrownActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.txtHome).setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK together with NEW_TASK leaves Home as the only activity, so Back does not
            // return to this result.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    fun getAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()
        // A duration set on an AnimatorSet is applied to every child, so each scale pulse lasts
        // 1000 ms.
        animatorSet.duration = 1000
        return animatorSet
    }

    fun setAninProperties(animatorSet: AnimatorSet) {
        for (animator in animatorSet.childAnimations) {
            if (animator is ValueAnimator) {
                // Repeating 100 times gives 101 pulses of 1000 ms each, about 101 seconds in all.
                animator.repeatCount = 100
            }
        }
    }

    private fun gameCompleted(firstCreate: Boolean) {
        (findViewById<TextView>(R.id.txtScoreHeader)).changeWordColor(getString(R.string.your_score, scoreInTime), scoreInTime,
                resources.getColor(R.color.colorPrimary))
        showBestScore()
        val icons: Int
        val exp: Int
        // The bands are in milliseconds. For example, 4200 ms gives 6 coins and 2 points, 7500 ms
        // gives 4 and 1, and 10000 ms or more gives 2 and 0.
        when {
            scoreInLong < 5000 -> {
                icons = 6
                exp = 2
            }
            scoreInLong < 10000 -> {
                icons = 4
                exp = 1
            }
            else -> {
                icons = 2
                exp = 0
            }
        }
        // This read runs synchronously on the main thread, unlike the level lookup in
        // showBestScore.
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao().allData
        (findViewById<TextView>(R.id.txtIcons)).text = ("+$icons")
        (findViewById<TextView>(R.id.txtPoints)).text = ("+$exp")
        // Coins and points are stored as strings in row 1, so they are parsed, added to and
        // written back as text. Reading coins[0] assumes that row exists. A screen made again
        // (say on rotation) adds nothing.
        if (firstCreate) ApplicationBootstrap.mathDataBase.CoinsDao().update((coins[0].points.toInt() + exp).toString(),
                (coins[0].coins.toInt() + icons).toString(), 1)
    }

    private fun showBestScore() {
        // The database work runs off the main thread, and all view changes are posted back through
        // runOnUiThread.
        val thread = Thread {
            val data = ApplicationBootstrap.mathDataBase.LevelDao().getGameDataWithLevel(getString(R.string.table_of_grown), level)
            // A lower time is better: store the score when there is no best yet or it beats the stored one
            if (data.isNotEmpty())
                // For example, a stored best of 12000 and a score of 9000 overwrite the best; a
                // stored 0 means the level was never finished.
                if (data[0].best.toLong() == 0L || data[0].best.toLong() > scoreInLong)
                    ApplicationBootstrap.mathDataBase.LevelDao().updateGameDataWithLevel(getString(R.string.table_of_grown), level, scoreInLong.toString())
            runOnUiThread {
                // This check still uses the data read before the update. So the old best is shown
                // only when it was non-zero and strictly lower than this time. An equal or faster
                // time, or a missing row, takes the new-best branch with the trophy.
                if (data.isNotEmpty() && data[0].best.toInt() != 0 && data[0].best.toInt() < scoreInLong) {
                    (findViewById<ImageView>(R.id.imgTog)).makeGone()
                    (findViewById<TextView>(R.id.txtBestScore)).text = getString(R.string.best_score, msToMinSec(data[0].best.toLong()))
                    (findViewById<TextView>(R.id.txtScoreHeader)).changeWordColor(getString(R.string.your_score, scoreInTime), scoreInTime,
                            resources.getColor(R.color.colorPrimary))
                } else {
                    (findViewById<TextView>(R.id.txtScoreHeader)).changeWordColor(getString(R.string.new_best_score, scoreInTime), scoreInTime,
                            resources.getColor(R.color.colorPrimary))
                    (findViewById<ImageView>(R.id.imgTog)).makeVisible()
                    Glide.with(this).load(R.drawable.trophy).into(object : DrawableImageViewTarget(findViewById<ImageView>(R.id.imgTog)) {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (resource is GifDrawable) {
                                // Limits the trophy GIF to two loops instead of the repeat setting
                                // in the GIF itself.
                                resource.setLoopCount(2)
                            }
                            super.onResourceReady(resource, transition)
                        }
                    })
                    (findViewById<TextView>(R.id.txtBestScore)).makeGone()
                }
            }
        }
        thread.start()
    }
}
