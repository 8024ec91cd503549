/*
 * Shows the result of a find-number round, whose "score" extra is an elapsed time in milliseconds
 * where a lower time is better. If the "game_over" extra is set, the screen shows a pulsing
 * time-up view. Otherwise gameCompleted grants coins and points by speed. It also calls
 * showBestScore, which compares the score against the stored "fnfg" best on a worker thread and
 * then rewrites the heading on the UI thread. The restart and home buttons move on from this
 * screen.
 */
package brivefen.com.mathpuzzles.findnumberfromgrid

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.helper.msToMinSec

import kotlinx.android.synthetic.main.activity_find_number_result.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class FindNumberResultActivity : ResultBaseActivity() {
    var scoreInLong: Long = 0
    var scoreInTime: String = "0"
    private val RC_SIGN_IN = 9001
    var leaderBoardId:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_number_result)

        // An absent extra gives 0, which on completion falls in the fastest reward tier.
        scoreInLong = intent.getLongExtra("score", 0L)

        scoreInTime = msToMinSec(scoreInLong)
        leaderBoardId=getString(R.string.leaderboard_find_number)

        if (intent.getBooleanExtra("game_over", false)) {

            leaderBoard.makeGone()
            txtScoreHeader.text = getString(R.string.game_over)
            txtTryAgain.makeVisible()
            // The set's 1000 ms duration is passed to each child, so one pulse from 1.0 to 1.3 and
            // back takes a second.
            val animatorSet = getAnimator()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(txtTimeUp, "scaleX", 1.0f, 1.3f, 1.0f),
                ObjectAnimator.ofFloat(txtTimeUp, "scaleY", 1.0f, 1.3f, 1.0f)
            )
            // This must run after playTogether, because childAnimations is empty before that and
            // no repeat count would be set.
            animatorSet.setAninProperties()
            animatorSet.start()
        } else {
            gameCompleted()
        }

        txtRestart.setOnClickListener {

            // This screen is not finished, so it stays below the new round on the back stack.
            startActivity(Intent(this, FindNumbersFromGridActivity::class.java))
        }
        txtHome.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK empties the current task, so Home becomes its only
                // activity and Back cannot return here.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

    }
    fun getAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            this.duration = 1000
        }
    }
    fun AnimatorSet.setAninProperties() {
        this.childAnimations.let {
            for (animator in it) {
                if (animator is ValueAnimator) {
                    // ObjectAnimator is a ValueAnimator, so both scale animators pulse 100 more
                    // times, about 101 seconds in all.
                    animator.repeatCount = 100
                }
            }
        }
    }


    private fun gameCompleted() {

        val noOfIcons: Int
        val noOfPoints: Int
        // This heading is provisional, because the UI callback in showBestScore replaces it with
        // either the plain or the new-best wording.
        txtScoreHeader.changeWordColor(
            getString(R.string.your_score, scoreInTime),
            scoreInTime,
            resources.getColor(R.color.colorPrimary)
        )



        showBestScore()

        // Faster times earn more. For example, 7500 ms fails the first test and passes the second,
        // giving 4 coins and 1 point, while 10000 ms or more gives 2 and 0.
        when {
            scoreInLong < 5000 -> {
                noOfIcons = 6
                noOfPoints = 2
            }
            scoreInLong < 10000 -> {
                noOfIcons = 4
                noOfPoints = 1
            }
            else -> {
                noOfIcons = 2
                noOfPoints = 0
            }
        }

        // This query runs on the main thread, and icons[0] below requires at least one row.
        val icons =
            ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()

        txtIcons.text = "+$noOfIcons"
        txtPoints.text = "+$noOfPoints"
        // The rewards are added to the first row's stored totals, which are strings that must
        // parse as Int, and the sums are written back as strings.
        val points = icons[0].points.toInt() + noOfPoints
        val coins = icons[0].coins.toInt() + noOfIcons
        ApplicationBootstrap.mathDataBase.CoinsDao()
            .update(points.toString(), coins.toString(), 1)
    }

    private fun showBestScore() {

        // Database work runs on this thread, and view changes are posted back through
        // runOnUiThread.
        Thread(Runnable {
            var data = ApplicationBootstrap.mathDataBase.homeDao().getGameData("fnfg")
            if (data.isNotEmpty()) {
                // A stored best of 0 counts as none. For example, a best of 12000 and a score of
                // 9000 stores 9000.
                if (data[0].best.toLong() == 0L || data[0].best.toLong() > scoreInLong) {
                    ApplicationBootstrap.mathDataBase.homeDao().update("fnfg", scoreInLong.toString())

                }
            }

            // data was read before the update, so data[0].best here is still the old best even
            // when a new one was just stored.
            runOnUiThread {
                // Only an existing nonzero best strictly lower than this score keeps the normal
                // heading and shows that best. A missing row, a 0 best, or a best equal to or
                // higher than the score takes the new-best branch.
                if (data.isNotEmpty() && data[0].best.toInt() != 0 && data[0].best.toInt() < scoreInLong) {
                    txtBestScore.text = getString(R.string.best_score, msToMinSec(data[0].best.toLong()))
                    txtScoreHeader.changeWordColor(
                        getString(R.string.your_score, scoreInTime),
                        scoreInTime,
                        resources.getColor(R.color.colorPrimary)
                    )
                    imgTog.makeGone()
                } else {
                    txtScoreHeader.changeWordColor(
                        getString(R.string.new_best_score, scoreInTime),
                        scoreInTime,
                        resources.getColor(R.color.colorPrimary)
                    )
                    imgTog.makeVisible()
                    Glide.with(this).load(R.drawable.trophy)
                        .into(object : DrawableImageViewTarget(imgTog) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                if (resource is GifDrawable) {
                                    // If the trophy loads as a GIF, it plays twice and stops.
                                    // super then puts it into imgTog.
                                    resource.setLoopCount(2)
                                }
                                super.onResourceReady(resource, transition)
                            }
                        })
                    txtBestScore.makeGone()
                }
            }


        }).start()
    }

}
