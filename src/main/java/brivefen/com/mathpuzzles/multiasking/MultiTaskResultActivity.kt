/*
 * Shows the MultiTask game's result, adds score-based coins and points, and stores a new best
 * score. onCreate colours the score in the header, starts showBestScore on a background thread and
 * updates the first coins record. showBestScore writes a higher score to the "MultiTask" record,
 * then on the UI thread shows either the old best or a new-best header with a trophy animation.
 */
package brivefen.com.mathpuzzles.multiasking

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
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class MultiTaskResultActivity:ResultBaseActivity() {

  /**
   * Kept as the raw intent string; each use parses it with Integer.parseInt, which throws on
   * non-numeric text.
   */
  var score:String="0"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_multi_task_result)

    score = getIntent().getStringExtra("score")
    findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.your_score, score), score,
      resources.getColor(R.color.colorPrimary))

    findViewById<TextView>(R.id.txtCorrectAns).makeGone()
    findViewById<TextView>(R.id.txtWrongAns).makeGone()
    findViewById<TextView>(R.id.txtCorrectAns).makeGone()
    findViewById<TextView>(R.id.txtWrongAns).makeGone()

    showBestScore()

    // Reward: one coin per 3 score points, one point per 5 score points
    val coin = Integer.parseInt(score) / 3
    val points = Integer.parseInt(score) / 5

    // Worked example: score 17 gives 5 coins and 3 points. The coins list is read here on the
    // calling thread and its first entry is required, so an empty table throws.
    val list = ApplicationBootstrap.mathDataBase.CoinsDao().getAllData()
    findViewById<TextView>(R.id.txtIcons).text = "+" + coin
    findViewById<TextView>(R.id.txtPoints).text = "+" + points
    // Existing totals are stored as strings, so they are parsed, increased and turned back into
    // strings before update; a null field throws through !!.
    ApplicationBootstrap.mathDataBase.CoinsDao()
        .update((Integer.parseInt(list[0].points!!) + points).toString(), (Integer.parseInt(list[0].coins!!) + coin).toString(), 1)

    findViewById<TextView>(R.id.txtRestart).setOnClickListener {
      val intent = Intent(this, MainActivity::class.java)
      startActivity(intent)
      finish()
    }

    findViewById<TextView>(R.id.txtHome).setOnClickListener {
      val intent = Intent(this@MultiTaskResultActivity, HomeActivity::class.java)
      // CLEAR_TASK with NEW_TASK empties the task so HomeActivity becomes its root.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      startActivity(intent)
      finish()
    }

  }

  private fun showBestScore() {

    Thread {

      // This list is read before any update, so list[0].best stays the previous best for the UI
      // check below.
      var list = ApplicationBootstrap.mathDataBase.homeDao().getGameData("MultiTask")
      if (list.isNotEmpty() && Integer.parseInt(list[0].best!!) < Integer.parseInt(intent.getStringExtra("score")!!)) {
        ApplicationBootstrap.mathDataBase.homeDao().update("MultiTask", intent.getStringExtra("score")!!)
      }

      runOnUiThread {
        // Only a stored best strictly above the score keeps the old best text; an equal score, a
        // higher score or an empty list all take the new-best branch.
        if (list.isNotEmpty() && Integer.parseInt(list[0].best!!) > Integer.parseInt(intent.getStringExtra("score")!!)) {
          findViewById<TextView>(R.id.txtBestScore).text = getString(R.string.best_score, list[0].best!!)
          return@runOnUiThread
        } else {
          findViewById<ImageView>(R.id.img).makeVisible()
          // A zero score keeps the plain header and hides the image.
          if (Integer.parseInt(score) == 0) {
            findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.your_score, score), score,
              resources.getColor(R.color.colorPrimary))
            findViewById<ImageView>(R.id.img).makeGone()
          } else {
            findViewById<TextView>(R.id.txtScoreHeader).changeWordColor(getString(R.string.new_best_score, score), score,
              resources.getColor(R.color.colorPrimary))

            Glide.with(this).load(R.drawable.trophy).into(object : DrawableImageViewTarget(findViewById<ImageView>(R.id.img)) {
              override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (resource is GifDrawable) {
                  // Limits an animated trophy to two loops instead of repeating forever.
                  resource.setLoopCount(2)
                }
                super.onResourceReady(resource, transition)

              }
            })

          }

          findViewById<TextView>(R.id.txtBestScore).makeGone()
        }
      }

    }.start()

  }


}
