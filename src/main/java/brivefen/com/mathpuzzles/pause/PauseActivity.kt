/*
 * Pause menu whose Resume button hands result code 111 back to the caller and closes. Home
 * restarts the app at HomeActivity in a fresh task. The tutorial button opens the how-to-play page
 * for the game that launched this screen. Two intent extras steer it: "howtoplay" hides the
 * tutorial button when false, and "gn" names the game.
 */
package brivefen.com.mathpuzzles.pause

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.makeGone

import kotlinx.android.synthetic.main.activity_pause.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

class PauseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pause)
        // The button shows unless the caller passes false, because a missing extra counts as true.
        if (!intent.getBooleanExtra("howtoplay", true)) {
            btnTut.makeGone()
        }

        btnResume.setOnClickListener {
            // The caller sees 111 in onActivityResult only if it started this screen for a result;
            // leaving any other way, such as Back, keeps the default canceled result.
            setResult(111)
            finish()
        }

        btnHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TASK takes effect only together with NEW_TASK, so both are needed to wipe the
            // paused game and everything under it before Home starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // clear out any activities on top of our target activity


            startActivity(intent)
            finish()
        }

        btnTut.setOnClickListener {
            // Here intent is the activity's own launch intent. Without a "gn" extra the quick game
            // help is shown, and an id that matches no branch does nothing.
            when (intent.getIntExtra("gn", AppConstatnts.FROM_QuickGame)) {
                AppConstatnts.FROM_QuickGame -> {
                    lauchHowToPlay(getString(R.string.quick_question), R.drawable.options_screen, getString(R.string.quick_desc))
                }
                // The timer game shares the quick game's title, picture and description.
                AppConstatnts.FROM_TimerGame -> {
                    lauchHowToPlay(getString(R.string.quick_question), R.drawable.options_screen, getString(R.string.quick_desc))
                }
                // Only the sort game uses its own screenshot; every other branch shows
                // options_screen.
                AppConstatnts.FROM_SortGame -> {
                    lauchHowToPlay(getString(R.string.sort_question), R.drawable.sort_screen, getString(R.string.sort_desc))
                }
                AppConstatnts.FROM_SquareRoot -> {
                    lauchHowToPlay(getString(R.string.square_root_question), R.drawable.options_screen, getString(R.string.square_root_desc))
                }
                AppConstatnts.FROM_TOG -> {
                    lauchHowToPlay(getString(R.string.table_of_grown_desc_question), R.drawable.options_screen, getString(R.string.table_of_grown_desc))
                }

                AppConstatnts.FROM_FIND_NUMBER -> {
                    lauchHowToPlay(getString(R.string.find_number_question), R.drawable.options_screen, getString(R.string.find_number_desc))
                }
            }
        }
    }
}
