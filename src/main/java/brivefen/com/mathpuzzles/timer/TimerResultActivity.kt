/*
 * Shows the end of a timed round: it reads the counts TimerActivity put in the intent, fills the
 * result labels, adds coin and point rewards to the stored totals, and offers restart or home. The
 * correct-answer count doubles as the score. showBestScore compares that score with the stored
 * "timer" best on a background thread and saves it if higher, then on the UI thread shows either
 * the old best or the new-best header with a trophy.
 */
package brivefen.com.mathpuzzles.timer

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
import kotlinx.android.synthetic.main.activity_timer_result.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class TimerResultActivity : ResultBaseActivity() {

    /**
     * Holds the correct-answer count as text. It is set in onCreate before showBestScore starts
     * its thread, which reads it from here.
     */
    var score = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_result)

        score = intent.getStringExtra("correct_answer")!!
        txtScoreHeader.changeWordColor(
            getString(R.string.your_score, score),
            score,
            resources.getColor(R.color.colorPrimary)
        )

        // TimerActivity sends the questions shown as "score", the right taps as "correct_answer"
        // and the wrong taps as "selected_answer".
        val attempts = intent.getStringExtra("score")!!
        val correct = intent.getStringExtra("correct_answer")!!
        val wrong = intent.getStringExtra("selected_answer")

        txtAttempt.text = getString(R.string.timer_result, attempts)
        txtCorrectAns.text = getString(R.string.timer_result_1, correct)
        txtWrong.text = getString(R.string.timer_result_2, wrong)

        showBestScore()

        var coinsCount: Int
        var pointCount: Int
        // More attempts than correct answers uses divisors 6 and 8, otherwise 10 and 12, all with
        // integer division. For example, 20 attempts with 15 correct give 15/6 = 2 coins and 15/8
        // = 1 point, while 15 of 15 give 15/10 = 1 coin and 15/12 = 1 point.
        if (attempts.toInt() > correct.toInt()) {
            coinsCount = Integer.parseInt(score) / 6
            pointCount = Integer.parseInt(score) / 8
        } else {
            coinsCount = Integer.parseInt(score) / 10
            pointCount = Integer.parseInt(score) / 12
        }

        txtIcons.text = "+$coinsCount"
        txtPoints.text = "+$pointCount"
        // The rewards are added to the first coins row and written back to row id 1, so that row
        // must exist before this screen opens. A screen made again (say on rotation) adds nothing.
        val coinDB = ApplicationBootstrap.mathDataBase.CoinsDao().allData
        if (savedInstanceState == null) ApplicationBootstrap.mathDataBase.CoinsDao().update(
            (pointCount + coinDB[0].points.toInt()).toString(),
            (coinsCount + coinDB[0].coins.toInt()).toString(),
            1
        )

        txtRestart.setOnClickListener {
            // Finishing here keeps this result screen out of the back stack behind the new round.
            val intent = Intent(this, TimerActivity::class.java)
            startActivity(intent)
            finish()
        }

        txtHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // Together the three flags clear the current task and start Home at its root, so the
            // earlier game screens are gone.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    // Saves a new best score off the UI thread, then shows either the old best or the trophy.
    private fun showBestScore() {
        Thread {
            val dao = ApplicationBootstrap.mathDataBase.homeDao()
            // The list is read once and reused on the UI thread below, so that part still compares
            // against the best from before any update.
            val gameData = dao.getGameData("timer")
            if (gameData.isNotEmpty()) {
                val bestScore = Integer.parseInt(gameData[0].best)
                // The best follows the score shown in the header.
                if (bestScore < Integer.parseInt(score))
                    // Only a strictly higher score is stored; with no "timer" row nothing is
                    // written.
                    dao.update("timer", score)
            }

            runOnUiThread {
                // Only a stored best above the score keeps the old-best label. An empty list, a
                // tie or a lower best all fall through to the trophy, so a best of 12 with a score
                // of 12 shows the new-best header.
                if (gameData.isNotEmpty()) {
                    val bestScore = Integer.parseInt(gameData[0].best)
                    if (bestScore > Integer.parseInt(score)) {
                        txtBestScore.text = getString(R.string.best_score, gameData[0].best)
                        return@runOnUiThread
                    }
                }
                // Replaces the header set in onCreate with the new-best wording, again coloring
                // the score inside it.
                txtScoreHeader.changeWordColor(
                    getString(R.string.new_best_score, score),
                    score,
                    resources.getColor(R.color.colorPrimary)
                )
                imgTimer.makeVisible()
                Glide.with(this).load(R.drawable.trophy).into(object : DrawableImageViewTarget(imgTimer) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // A GIF trophy plays twice and then stops; any other drawable is shown as
                        // it is.
                        if (resource is GifDrawable) {
                            resource.setLoopCount(2)
                        }
                        super.onResourceReady(resource, transition)
                    }
                })
                txtBestScore.makeGone()
            }
        }.start()
    }

}
