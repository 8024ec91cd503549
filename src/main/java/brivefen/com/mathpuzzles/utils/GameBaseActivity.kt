package brivefen.com.mathpuzzles.utils

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import brivefen.com.mathpuzzles.R
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.vibrate

/**
 * Base of the game screens: the top bar (pause, score, timer and lives), the time-up, game-over
 * and end-game messages, the questions already asked in this game, and the vibrate and sound
 * settings. Views are looked up by id because each game's layout has only some of them.
 */
open class GameBaseActivity : AppCompatActivity() {
    /**
     * Never cleared here, so it spans the whole life of this screen.
     */
    protected val questionsAsked = HashSet<String>()

    fun setTop() {
        findViewById<TextView>(R.id.imgPause)?.let { TextIcons.setFontStyle(this, it, TextIcons.iconPause) }
        findViewById<TextView>(R.id.imgScore)?.let { TextIcons.setFontStyle(this, it, TextIcons.iconTrophy) }
        findViewById<TextView>(R.id.imgTimer)?.let { TextIcons.setFontStyle(this, it, TextIcons.iconTimer) }
        // Three life glyphs; reduceLife removes one per call.
        findViewById<TextView>(R.id.imgLife)?.setFontWithColor(this, TextIcons.iconLife.repeat(3), "icomoon_common.ttf", resources.getColor(R.color.md_red_600_dark))
    }

    fun hideEndGame() {
        findViewById<View>(R.id.txtEndGame)?.makeGone()
    }

    fun setEndGame(callback: () -> Unit) {
        findViewById<View>(R.id.txtEndGame)?.apply {
            makeVisible()
            // Each call replaces the previous click listener.
            setOnClickListener { callback() }
        }
    }

    fun showTimeUp(callback: () -> Unit) = showMessage(R.id.txtTimeUp, callback)

    fun showGameOver(callback: () -> Unit) = showMessage(R.id.txtGameOver, callback)

    // Shows the message, then hands on to the callback a second later.
    private fun showMessage(id: Int, callback: () -> Unit) {
        findViewById<View>(id)?.makeVisible()
        // The callback runs on the main thread 1000 ms after the message appears.
        Handler(Looper.getMainLooper()).postDelayed({ callback() }, 1000)
    }

    /**
     * Takes one life off the lives text and returns what is left; an empty text means no life is left.
     */
    fun reduceLife(): String {
        // Unlike setTop, this requires imgLife in the layout.
        val life = findViewById<TextView>(R.id.imgLife)
        if (life.textValue().isNotEmpty()) {
            // One character is taken per life, e.g. three glyphs leave two.
            life.text = life.textValue().removeRange(0, 1)
        }
        return life.textValue()
    }

    /**
     * True when this question was already asked in this game; otherwise it is remembered.
     */
    fun checkQuestion(question: String): Boolean = !questionsAsked.add(question)

    fun vibrate() {
        // Vibration is off unless "kv" is set, while sound is on unless "ks" is cleared.
        if (AppSharedPreference.fetchBooleanPreference("kv", false)) {
            vibrate(100L)
        }
    }

    fun playSound() {
        if (AppSharedPreference.fetchBooleanPreference("ks", true)) {
            (getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
        }
    }
}
