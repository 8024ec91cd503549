/*
 * Checks the timer result screen when showAd() gets no ad: the best score is still shown and
 * saved, no screen opens by itself, and Restart opens the timer game.
 */
package brivefen.com.mathpuzzles.utils

import android.content.Intent
import android.view.View
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.timer.TimerResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdsTest : AppTest() {

    @Test
    fun resultScreenWorksWhenNoAdLoads() {
        start(HomeActivity::class.java) // seeds the coins row and the tiles the result screen updates
        val intent = Intent(ApplicationBootstrap.context, TimerResultActivity::class.java)
            .putExtra("score", "12").putExtra("correct_answer", "10").putExtra("selected_answer", "2")
        val result = start(TimerResultActivity::class.java, intent)
        result.showAd()
        val header = result.findViewById<TextView>(R.id.txtScoreHeader)
        // Polled because the header may change after showAd() returns; the expected best is
        // correct_answer "10", not score "12".
        waitUntil { header.text.toString() == result.getString(R.string.new_best_score, "10") }
        assertEquals("10", ApplicationBootstrap.mathDataBase.homeDao().getGameData("timer")[0].best)
        // nextStartedActivity takes the intent off Robolectric's queue, so after this null check
        // the later check sees only Restart's launch.
        assertNull(shadowOf(result).nextStartedActivity)
        result.findViewById<View>(R.id.txtRestart).performClick()
        assertEquals(TimerActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }
}
