/*
 * Shows the score and best score for the game named by the "gametype" extra, and plays a bounce
 * animation when the score beats the stored best. onCreate must call init before showBestScore,
 * because the background thread there reads the gameName and score that init fills in. The UI
 * branch then picks between the plain result layout and the animated banner and cup.
 */
package brivefen.com.mathpuzzles.multiasking

import android.content.Intent
import android.os.Bundle
import android.animation.ObjectAnimator
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.setFontWithColor
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

class MultiTaskingResultActivity : AppCompatActivity() {

    var failed = false
    var score = "0"
    /**
     * Overwritten in init from the required "gametype" extra; the default only holds until then.
     */
    var gameName="quick"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_tasking_result)
        init()
        showBestScore()
    }

    /**
     * The banner grows from 20% to full size with a bounce after 300 ms, and the cup fades in
     * while dropping from 150 pixels above after 1000 ms, so the cup follows the banner.
     */
    fun animView(){
        val animator = AnimationUtils.getAnimator(1000)
        animator.playTogether(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.banner), "scaleX", 0.2f, 1.0f),
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.banner), "scaleY", 0.2f,  1.0f))
        animator.setInterpolator(BounceInterpolator())
        animator.startDelay=300
        animator.start()

        val animator1=AnimationUtils.getAnimator(1000)
        animator1.playTogether(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cup),"alpha",0f,1f),
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cup),"translationY",-150f,0f))
        animator1.setInterpolator(BounceInterpolator())
        animator1.startDelay=1000
        animator1.start()


    }

    private fun init() {
        // Both extras are forced with !!, so opening this screen without them throws.
        gameName=intent.getStringExtra("gametype")!!
        score = intent.getStringExtra("score")!!

        // Each button shows a single glyph from the icomoon_common.ttf icon font in the
        // md_grey_white colour.
        findViewById<TextView>(R.id.txtRestart).setFontWithColor(ApplicationBootstrap.context, "A", "icomoon_common.ttf",
            resources.getColor(R.color.md_grey_white))

        findViewById<TextView>(R.id.txtHome).setFontWithColor(ApplicationBootstrap.context, "H", "icomoon_common.ttf",
            resources.getColor(R.color.md_grey_white))

        findViewById<TextView>(R.id.txtNext).setFontWithColor(ApplicationBootstrap.context, "r", "icomoon_common.ttf",
            resources.getColor(R.color.md_grey_white))


        findViewById<TextView>(R.id.txtHome).setOnClickListener {
            val intent = Intent(this@MultiTaskingResultActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<TextView>(R.id.txtRestart).setOnClickListener {
            val intent = Intent(this@MultiTaskingResultActivity, MultiTaskingActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun showBestScore() {

        Thread {
            val list = ApplicationBootstrap.mathDataBase.homeDao().getGameData(gameName)

            // Writes only when the score is strictly higher; list keeps the pre-update best, which
            // the UI check below relies on.
            if (list.isNotEmpty() && Integer.parseInt(list[0].best!!) < Integer.parseInt(score)) {
                ApplicationBootstrap.mathDataBase.homeDao().update(gameName, score)
            }

            runOnUiThread {

                val scoreText=getString(R.string.your_score,score)
                // list[0] is read without an emptiness check, so a game with no stored record
                // throws here on the UI thread.
                val bestText=getString(R.string.best_score,list[0].best!!)

                findViewById<TextView>(R.id.txtScore).text = scoreText
                findViewById<TextView>(R.id.txtBest).text = bestText
                // Colours the text after the first colon; for a text such as "Score: 12" the
                // highlighted part is " 12". With no colon, indexOf gives -1 and the whole string
                // is coloured.
                findViewById<TextView>(R.id.txtScore).changeWordColor(scoreText,scoreText.substring(scoreText.indexOf(":")+1,scoreText.length), resources.getColor(R.color.md_amber_500))
                findViewById<TextView>(R.id.txtBest).changeWordColor(bestText,bestText.substring(bestText.indexOf(":")+1,bestText.length),resources.getColor(R.color.md_amber_500))

                // A strictly higher score swaps the result layout for the animated one; a tie
                // keeps the plain layout.
                if (Integer.parseInt(list[0].best!!) < Integer.parseInt(score) ) {
                    findViewById<RelativeLayout>(R.id.rr).makeGone()
                    findViewById<RelativeLayout>(R.id.animParent).makeVisible()
                    animView()
                }
                else {
                    findViewById<RelativeLayout>(R.id.rr).makeVisible()
                    findViewById<RelativeLayout>(R.id.animParent).makeGone()
                }

            }

        }.start()

    }
}
