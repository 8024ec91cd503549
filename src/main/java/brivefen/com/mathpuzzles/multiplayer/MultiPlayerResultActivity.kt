/*
 * Shows the two-player result screen. onCreate reads the winner and both scores from the launching
 * intent, then picks the winner's banner. It fills and recolors the score texts and wires the
 * icon-font Home and Restart buttons. Finally animView plays two delayed entrance animations for
 * the banner and the cup.
 */
package brivefen.com.mathpuzzles.multiplayer

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.setFontWithColor

import kotlinx.android.synthetic.main.activity_multi_player_result.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

class MultiPlayerResultActivity : AppCompatActivity() {

    /**
     * These defaults hold only until onCreate overwrites all three from the intent extras.
     */
    private var wonBy = AppConstatnts.Player_1
    private var player1Score = "1";
    private var player2Score = "1";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_player_result)
        // Missing extras fall back to Player_1 winning and a score of 1 each; the winner is read
        // under the key "wo_by", so a sender must use that exact key.
        wonBy = intent.getIntExtra("wo_by", AppConstatnts.Player_1)
        player1Score = getString(R.string.player_1, intent.getIntExtra("p1_score", 1).toString())
        player2Score = getString(R.string.player_2, intent.getIntExtra("p2_score", 1).toString())

        // Any value other than Player_1 shows the player 2 banner.
        if (wonBy == AppConstatnts.Player_1) {
            banner.setImageResource(R.drawable.player_1)
        } else banner.setImageResource(R.drawable.player_2)

        txtPlayer1Score.text = player1Score
        txtPlayer2Score.text = player2Score
        // Only the text after the first ":" is tinted amber, e.g. in "Player 1: 7" the part " 7";
        // if the formatted string has no colon, indexOf gives -1, the start becomes 0 and the
        // whole text is tinted.
        txtPlayer1Score.changeWordColor(player1Score, player1Score.substring(player1Score.indexOf(":") + 1,
                player1Score.length), resources.getColor(R.color.md_amber_500))
        txtPlayer2Score.changeWordColor(player2Score, player2Score.substring(player2Score.indexOf(":") + 1,
                player2Score.length), resources.getColor(R.color.md_amber_500))

        // The letters are glyphs of the icon font, so they render as icons rather than as text.
        txtRestart.setFontWithColor(ApplicationBootstrap.context,"A", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtHome.setFontWithColor(ApplicationBootstrap.context,"H", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        txtHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
        txtRestart.setOnClickListener {
            // Restart opens a new multiplayer game, and finishing here keeps the result screen off
            // the back stack.
            startActivity(Intent(this, MultiPlayerActivity::class.java))
            finish()
        }
        animView()
    }


    private fun animView() {
        // The banner grows from 20% to full size with a bounce, starting after 300 ms.
        var animatorSet = AnimationUtils.getAnimator(1000)
        animatorSet.playTogether(ObjectAnimator.ofFloat(banner, "scaleX", 0.2f, 1f), ObjectAnimator.ofFloat(banner, "scaleY", 0.2f, 1f))
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.startDelay = 300
        animatorSet.start()

        // The same variable is reused for a second set: the cup fades in while dropping 150 px
        // into place, starting at 1000 ms, later than the banner.
        animatorSet = AnimationUtils.getAnimator(1000)
        animatorSet.playTogether(ObjectAnimator.ofFloat(cup, "alpha", 0f, 1f), ObjectAnimator.ofFloat(cup, "translationY", -150f, 0f))
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.startDelay = 1000
        animatorSet.start()

    }
}
