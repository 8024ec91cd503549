/*
 * Shows the outcome of a timed puzzle run. It reads the game name, level, failure flag and elapsed
 * time from the launching intent, then looks up the stored best time for that game. Level "-1"
 * sends the lookup to homeDao; any other level uses LevelDao. The database read and any best-time
 * write run on a plain background thread, and the results reach the views through runOnUiThread. A
 * new or equal best reveals the animated banner and cup, while a slower or failed run shows the
 * plain result panel instead.
 */
package brivefen.com.mathpuzzles

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeWordColor
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.helper.msToMillSecsAddText

import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.ResultBaseActivity

class TimerResultActivity : ResultBaseActivity() {
    /**
     * Taken from the game_over extra; when true, nothing is saved and the try-again state is
     * shown.
     */
    var failed = false
    /**
     * Elapsed time of the run from the score extra; it is formatted by msToMillSecsAddText, and a
     * lower value beats the stored best.
     */
    var scoreInLong = 0L
    var gameName = "quick"
    /**
     * "-1" marks a game without levels and makes onCreate choose showBestScoreNoLevel.
     */
    var level = "1"
    /**
     * Formatted form of scoreInLong, filled in init and reused for both the time label and a new
     * best label.
     */
    var scoreInTimeString = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_result2)
        // init must run first so that gameName, level and failed are set before either lookup
        // thread starts.
        init()
        if (level != "-1") {
            showBestScore()
        } else {
            showBestScoreNoLevel()
        }

    }

    /**
     * Celebration shown only for a new best. The banner scales from 20% to full size with a bounce
     * after a 300 ms delay. The cup then fades in while dropping 150 px into place after a 1000 ms
     * delay, so it follows the banner.
     */
    internal fun animView() {
        val bannerAnimator = AnimationUtils.getAnimator(1000)
        bannerAnimator.playTogether(
                ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.banner), "scaleX",
                        0.2f, 1f
                ),
                ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.banner), "scaleY",
                        0.2f, 1f
                )
        )
        bannerAnimator.interpolator = BounceInterpolator()
        bannerAnimator.startDelay = 300
        bannerAnimator.start()

        val cupAnimator = AnimationUtils.getAnimator(1000)
        cupAnimator.playTogether(
                ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.cup), "alpha",
                        0f, 1f
                ),
                ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.cup), "translationY",
                        -150f, 0f
                )
        )
        cupAnimator.interpolator = BounceInterpolator()
        cupAnimator.startDelay = 1000
        cupAnimator.start()
    }

    private fun init() {
        // The !! calls throw if the launching intent omits gametype or gamelevel, so every caller
        // must supply both; score defaults to 0 and game_over to false.
        gameName = intent.getStringExtra("gametype")!!
        failed = intent.getBooleanExtra("game_over", false)
        scoreInLong = intent.getLongExtra("score", 0)
        level = intent.getStringExtra("gamelevel")!!
        scoreInTimeString = msToMillSecsAddText(scoreInLong)
        // Restart opens the screen chosen by moveToNext and then closes this one; finish still
        // runs when moveToNext starts nothing.
        findViewById<TextView>(R.id.txtRestart).setOnClickListener {
            moveToNext()
            finish()
        }
        // Each button shows a single character drawn in the icomoon_common.ttf font, all in the
        // same grey-white colour.
        findViewById<TextView>(R.id.txtRestart).setFontWithColor(ApplicationBootstrap.context, "A", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        findViewById<TextView>(R.id.txtHome).setFontWithColor(ApplicationBootstrap.context, "H", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        findViewById<TextView>(R.id.txtNext).setFontWithColor(ApplicationBootstrap.context, "r", "icomoon_common.ttf", resources.getColor(R.color.md_grey_white))
        findViewById<TextView>(R.id.txtHome).setOnClickListener {
            val theIntent = Intent(this, HomeActivity::class.java)
            startActivity(theIntent)
            finish()
        }
    }

    private fun showBestScore() {
        // Database access stays off the main thread, and all view changes are posted back through
        // runOnUiThread.
        Thread {
            // gameData is read before any update, so the UI branches below compare against the
            // previous best rather than the value just written.
            val gameData = ApplicationBootstrap.mathDataBase.LevelDao().getGameDataWithLevel(gameName, level)
            var message = ""
            var best = ""
            if (!failed && !gameData.isEmpty()) {
                // A completed run stores its time when no best is recorded yet or it is faster
                if (gameData[0].best.toLong() == 0L || gameData[0].best.toLong() > scoreInLong) {
                    ApplicationBootstrap.mathDataBase.LevelDao().updateGameDataWithLevel(gameName, level, scoreInLong.toString())
                }
            }
            runOnUiThread {

                if (failed) {
                    findViewById<RelativeLayout>(R.id.rr).makeVisible()
                    findViewById<RelativeLayout>(R.id.animParent).makeInvisible()
                    findViewById<TextView>(R.id.txtScore).text = getString(R.string.try_aging)
                    findViewById<ImageView>(R.id.banner1).setImageResource(R.drawable.not_completed)
                    // A stored best of 0 means none has been recorded, so the best label is hidden
                    // instead of showing a zero time.
                    if (gameData[0].best.toLong() != 0L) {
                        findViewById<TextView>(R.id.txtBest).text = getString(R.string.best_score, msToMillSecsAddText(gameData[0].best.toLong()))
                    } else {
                        findViewById<TextView>(R.id.txtBest).makeInvisible()
                    }
                } else {
                    // With a stored best of 5000 and a run of 4000, the update above saved 4000
                    // and this test is false, so 4000 is shown as the new best with the animation.
                    // A run of 6000 makes it true, which shows the plain panel with 5000 as the
                    // best. A stored 0 counts as no best, so any completed run takes the animated
                    // branch.
                    if (gameData[0].best.toInt() != 0 && gameData[0].best.toInt() < scoreInLong) {
                        findViewById<RelativeLayout>(R.id.rr).makeVisible()
                        findViewById<RelativeLayout>(R.id.animParent).makeInvisible()
                        message = getString(R.string.time_spent, scoreInTimeString)
                        best = getString(R.string.best_score, msToMillSecsAddText(gameData[0].best.toLong()))
                    } else {
                        message = getString(R.string.time_spent, scoreInTimeString)
                        // The run is the best here, so both labels carry the same formatted time.
                        best = getString(R.string.best_score, scoreInTimeString)
                        findViewById<RelativeLayout>(R.id.rr).makeInvisible()
                        findViewById<RelativeLayout>(R.id.animParent).makeVisible()
                        animView()

                    }
                    findViewById<TextView>(R.id.txtBest).text = best
                    findViewById<TextView>(R.id.txtScore).text = message
                    // changeWordColor tints the text after the first colon; if the formatted
                    // string has no colon, indexOf gives -1 and the whole string is tinted.
                    findViewById<TextView>(R.id.txtScore).changeWordColor(message, message.substring(message.indexOf(":") + 1, message.length), resources.getColor(R.color.md_amber_300))
                    findViewById<TextView>(R.id.txtBest).changeWordColor(best, best.substring(best.indexOf(":") + 1, best.length), resources.getColor(R.color.md_amber_300))
                }
            }
        }.start()

    }

    /**
     * Same flow as showBestScore, but it reads and updates the game-wide row through homeDao
     * because the game has no level.
     */
    private fun showBestScoreNoLevel() {
        Thread {
            val gameData = ApplicationBootstrap.mathDataBase.homeDao().getGameData(gameName)
            var message = ""
            var best = ""
            if (!failed && !gameData.isEmpty()) {
                // A completed run stores its time when no best is recorded yet or it is faster
                if (gameData[0].best.toLong() == 0L || gameData[0].best.toLong() > scoreInLong) {
                    ApplicationBootstrap.mathDataBase.homeDao().update(gameName, scoreInLong.toString())
                }
            }
            runOnUiThread {
                if (failed) {
                    // As in the levelled path, a stored 0 hides the best label.
                    if (gameData[0].best.toLong() != 0L) {
                        findViewById<TextView>(R.id.txtBest).text = getString(R.string.best_score, msToMillSecsAddText(gameData[0].best.toLong()))
                    } else {
                        findViewById<TextView>(R.id.txtBest).makeInvisible()
                    }
                    findViewById<TextView>(R.id.txtScore).text = getString(R.string.try_aging)
                    findViewById<RelativeLayout>(R.id.rr).makeVisible()
                    findViewById<ImageView>(R.id.banner1).setImageResource(R.drawable.not_completed)
                    findViewById<RelativeLayout>(R.id.animParent).makeInvisible()
                } else {
                    // Compares against the pre-update best exactly as in showBestScore, so an
                    // equal or faster run takes the animated branch.
                    if (gameData[0].best.toInt() != 0 && gameData[0].best.toInt() < scoreInLong) {
                        findViewById<RelativeLayout>(R.id.rr).makeVisible()
                        findViewById<RelativeLayout>(R.id.animParent).makeInvisible()
                        message = getString(R.string.time_spent, scoreInTimeString)
                        best = getString(R.string.best_score, msToMillSecsAddText(gameData[0].best.toLong()))
                    } else {
                        message = getString(R.string.time_spent, scoreInTimeString)
                        best = getString(R.string.best_score, scoreInTimeString)
                        findViewById<RelativeLayout>(R.id.rr).makeInvisible()
                        findViewById<RelativeLayout>(R.id.animParent).makeVisible()
                        animView()
                    }
                    findViewById<TextView>(R.id.txtBest).text = best
                    findViewById<TextView>(R.id.txtScore).text = message
                    findViewById<TextView>(R.id.txtScore).changeWordColor(message, message.substring(message.indexOf(":") + 1, message.length), resources.getColor(R.color.md_amber_300))
                    findViewById<TextView>(R.id.txtBest).changeWordColor(best, best.substring(best.indexOf(":") + 1, best.length), resources.getColor(R.color.md_amber_300))
                }
            }
        }.start()

    }

    /**
     * Chooses the restart target from gameName, matching the literal fnfg or one of two string
     * resources; any other name starts no activity, and the caller still finishes this screen.
     */
    private fun moveToNext() {
        if (gameName.equals("fnfg")) {
            startActivity(Intent(this, FindNumbersFromGridActivity::class.java))
        } else if (gameName.equals(getString(R.string.identical_pair))) {
            startActivity(Intent(this, IdPairHomeActivity::class.java))
        } else if (gameName.equals(getString(R.string.table_of_grown))) {
            startActivity(Intent(this, TableOfGrownActivity::class.java))
        }
    }

}
