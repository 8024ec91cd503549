/*
 * Shows the square-root game's result from intent extras, adds coins and points to the shared
 * coins table, and compares the score with the stored best under key "sr". onCreate sets the
 * answer and header texts, starts showBestScore on a background thread, and then computes and
 * writes the reward. showBestScore saves a higher score as the new best. On the UI thread it then
 * shows the old best, a plain header for a zero score, or a new-best header with a trophy.
 */
package brivefen.com.mathpuzzles.squreroot

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.changeWordSize
import com.brivefen.commons.extentions.makeGone
import kotlinx.android.synthetic.main.activity_square_root_result.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class SquareRootResultActivity : ResultBaseActivity() {
    /**
     * Kept as text and parsed each time a number is needed.
     */
    var score = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_root_result)
        score = intent.getStringExtra("score")
        txtCorrectAns.text = getString(R.string.correct_ans, intent.getStringExtra("correct_answer"))
        txtWrongAns.text = getString(R.string.wrong_answer, intent.getStringExtra("selected_answer"))
        txtScoreHeader.text = getString(R.string.your_score, score)
        changeWordSize(txtCorrectAns, intent.getStringExtra("correct_answer_l"))
        changeWordColor(
            txtScoreHeader,
            getString(R.string.your_score, score),
            score,
            resources.getColor(R.color.colorPrimary)
        )
        // The header set just above can later be replaced from the background thread when a new
        // best is shown.
        showBestScore()
        // Integer division: a score of 14 gives 14/3 = 4 coins and 14/5 = 2 points, and scores
        // below 3 give neither.
        val coin = Integer.parseInt(score) / 3
        val point = Integer.parseInt(score) / 5
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        txtIcons.text = "+" + coin
        txtPoints.text = "+" + point
        // Reads the first row's totals as strings, adds the reward and writes the sums back to row
        // 1.
        ApplicationBootstrap.mathDataBase.CoinsDao()
            .update(
                (Integer.parseInt(coins[0].points) + point).toString(),
                (Integer.parseInt(coins[0].coins) + coin).toString(),
                1
            )

        // Starting a new SquareRootActivity and finishing this one keeps the result screen out of
        // the back stack.
        txtRestart.setOnClickListener {
            val intent = Intent(this, SquareRootActivity::class.java)
            startActivity(intent)
            finish()
        }
        txtHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK clears the task, so HomeActivity becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    private fun showBestScore() {
        // Database reads and writes run on this thread, while view changes wait for runOnUiThread.
        Thread(Runnable {
            val list = ApplicationBootstrap.mathDataBase.homeDao().getGameData("sr")
            if (list.isNotEmpty()) {
                // Writes the score as the new "sr" best only when it is strictly higher. The list
                // keeps the value read before the write, so the check on the UI thread still
                // compares against the old best.
                if (Integer.parseInt(list[0].best) < Integer.parseInt(
                        intent.getStringExtra(
                            "score"
                        )
                    )
                )
                    ApplicationBootstrap.mathDataBase.homeDao().update("sr", intent.getStringExtra("score"))
            }
            runOnUiThread {
                if (list.isNotEmpty()) {
                    // When the stored best stays higher or is tied, only the best-score text is
                    // shown and the header keeps its plain form.
                    if (Integer.parseInt(list[0].best) >= Integer.parseInt(
                            intent.getStringExtra(
                                "score"
                            )
                        )
                    ) {
                        txtBestScore.text = getString(R.string.best_score, list[0].best)
                        return@runOnUiThread
                    }
                }
                // With no stored record or a higher score, a zero score still shows the
                // plain header and hides the trophy instead of announcing a new best.
                if (Integer.parseInt(score) == 0) {
                    changeWordColor(
                        txtScoreHeader,
                        getString(R.string.your_score, score),
                        score,
                        resources.getColor(R.color.colorPrimary)
                    )
                    img.makeGone()
                } else {
                    changeWordColor(
                        txtScoreHeader,
                        getString(R.string.new_best_score, score),
                        score,
                        resources.getColor(R.color.colorPrimary)
                    )
                    Glide.with(this)
                        .load(R.drawable.trophy)
                        .into(object : DrawableImageViewTarget(img) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                if (resource is GifDrawable) {
                                    // A GIF trophy plays twice and then stops.
                                    resource.setLoopCount(2)
                                }
                                super.onResourceReady(resource, transition)
                            }
                        })
                }
                // The best-score text is hidden in both remaining cases, since the header already
                // carries the score.
                txtBestScore.makeGone()
            }
        }).start()
    }
}
