/*
 * Shows the outcome of a series-of-numbers round from the launching intent's "score",
 * "correct_answer" and "selected_answer" extras. The score becomes coins and points added to the
 * stored totals. A worker thread compares the score with the stored best for "SeriesOfNumbers",
 * saves a higher score, then returns to the UI thread to show either the old best or a trophy.
 * Restart and Home both finish this screen after launching their target.
 */
package brivefen.com.mathpuzzles.seriesofmath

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
import com.brivefen.commons.extentions.makeVisible
import kotlinx.android.synthetic.main.activity_somresult.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class SOMResultActivity : ResultBaseActivity() {

    var score: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_somresult)
        score = intent.getStringExtra("score")
        txtCorrectAns.text = getString(R.string.correct_ans, intent.getStringExtra("correct_answer"))
        txtWrongAns.text = getString(R.string.wrong_answer, intent.getStringExtra("selected_answer"))
        txtScoreHeader.text = getString(R.string.your_score, score)
        // enlarge the part of the text after "="
        txtCorrectAns.changeWordSize(txtCorrectAns.text.toString().substring((txtCorrectAns.text.toString().indexOf("=")+1),txtCorrectAns.text.toString().length))
        txtScoreHeader.changeWordColor(getString(R.string.your_score, score),score,resources.getColor(R.color.colorPrimary))
        showBestScore()
        // Integer division truncates, so a score of 14 gives 4 coins and 2 points, and any score
        // below 3 gives nothing.
        val coins = score.toInt() / 3
        val points = score.toInt() / 5
        // Read synchronously here so the update below can add to the current totals.
        val coinsPoints = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
        txtIcons.text = "+$coins"
        txtPoints.text = "+$points"
        // Reads only the first row and updates row 1, so this assumes that single totals row
        // exists; an empty table makes coinsPoints[0] throw. A screen made again adds nothing.
        if (savedInstanceState == null) ApplicationBootstrap.mathDataBase.CoinsDao().update("${coinsPoints[0].points.toInt() + points}", "${coinsPoints[0].coins.toInt() + coins}", 1)
        txtRestart.setOnClickListener {
            // Finishing after the launch keeps this result screen out of the back stack of the new
            // round.
            startActivity(Intent(this@SOMResultActivity, SeriesOfMathActivity::class.java))
            finish()
        }
        txtHome.setOnClickListener {
            val intent = Intent(this@SOMResultActivity, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the current task, so Home becomes its only activity
            // and Back leaves the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    private fun showBestScore() {
        // Both DAO calls run on this new thread, and all view changes are posted back through
        // runOnUiThread.
        Thread(Runnable {
            val data = ApplicationBootstrap.mathDataBase.homeDao().getGameData("SeriesOfNumbers")
            // The best is overwritten only when strictly lower; an equal score or an empty result
            // writes nothing.
            if (data.isNotEmpty() && data[0].best.toInt() < intent.getStringExtra("score").toInt()) {
                ApplicationBootstrap.mathDataBase.homeDao().update("SeriesOfNumbers", intent.getStringExtra("score"))
            }
            runOnUiThread {
                // Only a stored best strictly above the score keeps the old-best text. A score
                // equal to the best, or no row at all, takes the new-best branch. For example,
                // best 20 and score 20 show the trophy.
                if (data.isNotEmpty() && data[0].best.toInt() > intent.getStringExtra("score").toInt()) {
                    txtBestScore.text = getString(R.string.best_score, data[0].best)
                } else {
                    img.makeVisible()
                    txtScoreHeader.changeWordColor(getString(R.string.new_best_score, score), score, resources.getColor(R.color.colorPrimary))
                    Glide.with(this)
                        .load(R.drawable.trophy)
                        .into(object : DrawableImageViewTarget(img) {
                            // A GIF is limited to two loops before the drawable is handed on to
                            // the default target, which sets it on img.
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                                if (drawable is GifDrawable) {
                                    drawable.setLoopCount(2)
                                }
                                super.onResourceReady(drawable, transition)
                            }
                        })
                    txtBestScore.makeGone()
                }
            }
        }).start()
    }
}
