/*
 * Shows the sort game's result from intent extras, adds this round's coins and points to the
 * shared coins table, and checks the score against the stored best. onCreate fills the texts,
 * starts showBestScore on a background thread, and then computes and writes the reward from the
 * same score string. showBestScore saves a higher score for "sort" and, on the UI thread, shows
 * either the old best or a trophy.
 */
package brivefen.com.mathpuzzles.sort

import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeVisible
import kotlinx.android.synthetic.main.activity_sort_result.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity
import android.graphics.drawable.Drawable

class SortResultActivity : ResultBaseActivity() {

    /**
     * Kept as text from the intent and parsed again each time a number is needed.
     */
    var score = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort_result)
        score = intent.getStringExtra("score")
        txtCorrectAns.text = getString(R.string.correct_ans, intent.getIntegerArrayListExtra("correct_answer"))
        // An empty "correct_answer_l" list shows the time-up message instead of formatting that
        // list into the wrong-answer string.
        if (intent.getIntegerArrayListExtra("correct_answer_l").size == 0) {
            txtWrongAns.text = getString(R.string.time_up)
        } else
            txtWrongAns.text = getString(R.string.wrong_answer, intent.getIntegerArrayListExtra("correct_answer_l"))
        txtScoreHeader.text = getString(R.string.your_score, score)
        showBestScore()
        val coin: Int
        val points: Int
        // Integer division at two rates. Below 10, a score of 9 gives 9/6 = 1 coin and 9/8 = 1
        // point. From 10 up, a score of 24 gives 24/8 = 3 coins and 24/10 = 2 points.
        if (Integer.parseInt(score) < 10) {
            coin = Integer.parseInt(score) / 6
            points = Integer.parseInt(score) / 8
        } else {
            coin = Integer.parseInt(score) / 8
            points = Integer.parseInt(score) / 10
        }
        // Assumes the coins table already holds at least one row; the first row's totals are
        // increased and written back to row 1. A screen made again adds nothing.
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        txtIcons.text = "+" + coin
        txtPoints.text = "+" + points
        // The stored totals are strings, so each is parsed, increased by this round's reward and
        // turned back into text.
        if (savedInstanceState == null) ApplicationBootstrap.mathDataBase.CoinsDao().update(
            (Integer.parseInt(coins[0].points) + points).toString(),
            (Integer.parseInt(coins[0].coins) + coin).toString(), 1
        )


        changeWordColor(
            txtScoreHeader,
            getString(R.string.your_score, score),
            score,
            resources.getColor(R.color.colorPrimary)
        )
        // Starting a fresh SortActivity and finishing this one keeps the result screen out of the
        // back stack.
        txtRestart.setOnClickListener {
            val intent = Intent(this, SortActivity::class.java)
            startActivity(intent)
            finish()
        }
        txtHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the current task, so HomeActivity starts as its
            // only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    private fun showBestScore() {
        // Database work runs on this thread, and only the view changes go through runOnUiThread.
        Thread(Runnable {
            val list = ApplicationBootstrap.mathDataBase.homeDao().getGameData("sort")
            if (!list.isNullOrEmpty()) {
                // The stored best changes only when it is strictly lower than this score. The list
                // keeps the old value, so the check below still sees the old best after a new
                // record.
                if (Integer.parseInt(list[0].best) < Integer.parseInt(
                        intent.getStringExtra(
                            "score"
                        )
                    )
                )
                    ApplicationBootstrap.mathDataBase.homeDao().update("sort", intent.getStringExtra("score"))
            }
            runOnUiThread {
                // An empty list falls through to the trophy branch; an equal score shows the best.
                if (list.isNotEmpty()) {
                    if (Integer.parseInt(list[0].best) >= Integer.parseInt(
                            intent.getStringExtra(
                                "score"
                            )
                        )
                    ) {
                        txtBestScore.text = list[0].best
                        return@runOnUiThread
                    }
                }
                imgSort.makeVisible()
                Glide.with(this)
                    .load(R.drawable.trophy).into(object : DrawableImageViewTarget(imgSort) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // A GIF trophy is set to play once and then stop.
                            if (resource is GifDrawable) {
                                resource.setLoopCount(1)
                            }
                            super.onResourceReady(resource, transition)
                        }
                    })
                // The trophy branch shows the current score as the best.
                txtBestScore.text = intent.getStringExtra("score")
            }
        }).start()
    }
}
