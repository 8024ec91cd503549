/*
 * Runs two true/false boards side by side, each with its own progress bar that fills over
 * questionSeconds seconds; a bar that fills before an answer costs that board a life and brings a
 * new statement. The first onResume builds the UI and starts board 1 at once and board 2 after a
 * delay, while answer taps in onClick restart the bar and either add 10 to the shared score or
 * cost a life. Both boards draw from one shuffled list and one record of shown statements, and
 * share the score text and the flags isActivityAlive, pauseGame and isAnswerSelected. Pausing
 * saves each bar's position in whole tenths, and resuming restarts the bars from there. A board
 * that loses a life with no life icons left ends the game in the result screen.
 */
package brivefen.com.mathpuzzles.multiasking

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.helper.UtilsHelper

import java.util.Collections

import kotlinx.android.synthetic.main.activity_muti_tasking.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.TextIcons

class MultiTaskingActivity : AppCompatActivity(), View.OnClickListener {

    var currentQuestionNumber = 0
    /**
     * True from a tap on the pause icon until the next onResume; the bars' end callbacks do
     * nothing while it is set.
     */
    var pauseGame = false


    /**
     * Every statement shown on either board this game, so neither board repeats a statement.
     */
    var questionList = ArrayList<String>()

    /**
     * Statement text and whether it is true; onClick compares the tapped button against the
     * Boolean.
     */
    lateinit var question1: Pair<String, Boolean>
    lateinit var question2: Pair<String, Boolean>
    /**
     * Taken from ApplicationBootstrap.trueFalseList in init, which also shuffles it; once set,
     * onResume treats the screen as already built.
     */
    lateinit var list: ArrayList<Pair<String, Boolean>>
    /**
     * True only while onClick runs, so the end callback fired by cancelling a bar there does not
     * also cost a life.
     */
    var isAnswerSelected = false


    /**
     * Saved bar position in tenths of the bar, progress / 100: progress 437 is saved as 4, and the
     * bar restarts at 400.
     */
    var pauseFrom1 = 0
    var pauseFrom2 = 0
    var firstTime = false
    /**
     * Length of a full bar in seconds; the bar's 0..1000 progress is spread over this time, 100
     * units per tenth.
     */
    var questionSeconds = 10
    var isActivityLive = false
    var isResultCalled=false

    lateinit var animation1: ObjectAnimator
    lateinit var animation2: ObjectAnimator
    /**
     * True between onResume and onPause; end callbacks, game 2's delayed start and moveToResult
     * all check it.
     */
    var isActivityAlive = false
    // Holds game 2's delayed start, which onPause takes back.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_muti_tasking)

    }

    /**
     * Wires the pause icon, shuffles the statements, styles the icons and sets up both boards'
     * buttons and life icons.
     */
    private fun init() {
        imgPause.setOnClickListener {
            startActivity(Intent(this@MultiTaskingActivity, PauseActivity::class.java).putExtra("gn", 4).putExtra("howtoplay", false));
            // Set before the bars are cancelled, because cancelling an Animator also calls
            // onAnimationEnd, which must not cost a life here.
            pauseGame = true

            pauseFrom1 = stopProgressAnimation1() / 100
            pauseFrom2 = stopProgressAnimation2() / 100

        }
        list = ApplicationBootstrap.trueFalseList
        Collections.shuffle(list);
        TextIcons.setFontStyle(this, imgScore, "j")
        TextIcons.setFontStyle(this, imgPause, "f")
        TextIcons.setFontStyle(this, imgTimer, "g")

        // Each board starts with two life icons in one text; each miss removes one character.
        imgLifeGame1.setFontWithColor(this, TextIcons.iconLife + TextIcons.iconLife, "icomoon_common.ttf", resources.getColor(R.color.md_red_600_dark))
        imgLifeGame2.setFontWithColor(this, TextIcons.iconLife + TextIcons.iconLife, "icomoon_common.ttf", resources.getColor(R.color.md_red_600_dark))
        var drawable = txtTrue.background
        UtilsHelper.changeDrawbleColor(drawable, resources.getColor(R.color.md_green_500_dark))
        drawable = txtFalse.background
        UtilsHelper.changeDrawbleColor(drawable, resources.getColor(R.color.md_red_500_dark))

        txtTrue.setFontWithColor(this, getString(R.string.f_done), "icomoon_common.ttf", resources.getColor(R.color.white))
        txtFalse.setFontWithColor(this, getString(R.string.f_clear), "icomoon_common.ttf", resources.getColor(R.color.white))


        drawable = txtTrue2.background
        UtilsHelper.changeDrawbleColor(drawable, resources.getColor(R.color.md_green_500_dark))
        drawable = txtFalse2.background
        UtilsHelper.changeDrawbleColor(drawable, resources.getColor(R.color.md_red_500_dark))

        txtTrue2.setFontWithColor(this, getString(R.string.f_done), "icomoon_common.ttf", resources.getColor(R.color.white))
        txtFalse2.setFontWithColor(this, getString(R.string.f_clear), "icomoon_common.ttf", resources.getColor(R.color.white))


        txtTrue.setOnClickListener(this)
        txtFalse.setOnClickListener(this)

        txtTrue2.setOnClickListener(this)
        txtFalse2.setOnClickListener(this)


    }


    private fun setData() {

        initGame1(0);
        getQuestion1_2();
        // The second game starts a little later than the first one
        handler.postDelayed({

            if (isActivityAlive) {
                initGame2(0);
                getQuestion2_2();
            }
        }, 1500)



    }

    private fun setDataFromPause(pauseFrom1: Int, pauseFrom2: Int) {
        initGame1(pauseFrom1);
        // A pause within game 2's first 1500 ms came before it started; it starts now.
        if (this::question2.isInitialized) {
            // question2 is set only by getQuestion2_2, so if it is initialized, game 2 had started
            // before the pause.
            initGame2(pauseFrom2);
        } else {
            initGame2(0);
            getQuestion2_2();
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityAlive = true
        // The first resume builds the UI and picks questions. Any later resume, after the pause
        // screen or after leaving the app, only restarts both bars from the saved seconds and
        // keeps the current questions and lives.
        if (!this::list.isInitialized) {
            init()
            setData()
        } else {
            pauseGame = false
            setDataFromPause(pauseFrom1, pauseFrom2)
        }
    }


    private fun initGame1(progressFrom: Int) {
        setProgressAnimate1(progressFrom)
    }

    private fun initGame2(progressFrom: Int) {
        setProgressAnimate2(progressFrom)
    }


    /**
     * Draws entries until one whose text is not in questionList, then records it and shows it.
     * Board 1 draws through randIntEven and board 2 through randIntOdd.
     */
    private fun getQuestion1_2() {
        question1 = list[AppUtils.randIntEven(0, list.size)]
        if (questionList.contains(question1.first)) {
            getQuestion1_2()
            return
        }
        questionList.add(question1.first)
        txtQuestion1.text = question1.first
    }

    private fun getQuestion2_2() {
        question2 = list[AppUtils.randIntOdd(0, list.size)]
        if (questionList.contains(question2.first)) {
            getQuestion2_2()
            return
        }
        questionList.add(question2.first)
        txtQuestion2.text = question2.first
    }


    /**
     * A miss with icons left removes the first character; a miss with the text already empty ends
     * the game.
     */
    private fun reduceGame1Life() {
        if (imgLifeGame1.textValue().isNotEmpty()) {
            imgLifeGame1.text = imgLifeGame1.textValue().removeRange(0, 1).toString()
        }
        else{
            moveToResult();
        }
    }

    private fun reduceGame2Life() {
        if (imgLifeGame2.textValue().isNotEmpty()) {
            imgLifeGame2.text = imgLifeGame2.textValue().removeRange(0, 1).toString()
        }
        else{
            moveToResult();
        }
    }

    /**
     * Both boards and their end callbacks can reach this, so isResultCalled lets only the first
     * call open the result screen. A call while paused does nothing.
     */
    private fun moveToResult(){
        if(!isResultCalled && isActivityAlive) {
            isResultCalled=true
            var intent = Intent(this, MultiTaskingResultActivity::class.java)
            intent.putExtra("score", txtScore.textValue())
            intent.putExtra("gametype", "MultiTask")
            startActivity(intent)
            finish()
        }
    }

    /**
     * Builds a new animator each call and replaces animation1. With progressFrom 4 it animates
     * progress 400 to 1000 over 1000 * (10 - 4) = 6000 ms, and with 0 it animates 0 to 1000 over
     * 10000 ms.
     */
    private fun setProgressAnimate1(progressFrom: Int) {
        progressBar1.max = 1000
        animation1 = ObjectAnimator.ofInt(progressBar1, "progress", progressFrom * 100, 1000)
        animation1.duration = 1000 * (questionSeconds - progressFrom).toLong() //in milliseconds
        animation1.interpolator = AccelerateDecelerateInterpolator()
        animation1.start()

        animation1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Also runs after cancel(); the three flags limit the life loss, restart and new
            // statement to a bar that filled without an answer, while active and not paused.
            override fun onAnimationEnd(animation: Animator?) {
                if (!isAnswerSelected && isActivityAlive && !pauseGame) {
                    reduceGame1Life();
                    setProgressAnimate1(0);
                    getQuestion1_2();
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
    }

    private fun setProgressAnimate2(progressFrom: Int) {
        progressBar2.max = 1000
        animation2 = ObjectAnimator.ofInt(progressBar2, "progress", progressFrom * 100, 1000)
        animation2.duration = 1000 * (questionSeconds - progressFrom).toLong() //in milliseconds
        animation2.interpolator = AccelerateDecelerateInterpolator()
        animation2.start()

        animation2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!isAnswerSelected && isActivityAlive && !pauseGame) {
                    reduceGame2Life();
                    setProgressAnimate2(0);
                    getQuestion2_2();
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
    }

    /**
     * Reads progress before cancelling, so the caller gets where the bar stopped. If animation1
     * has not been set yet, its access throws; the catch then returns the progress already read.
     */
    private fun stopProgressAnimation1(): Int {
        var progress: Int = 0
        try {
            progress = progressBar1.progress
            progressBar1.clearAnimation()
            progressBar1.animate().cancel()
            animation1.cancel()
        } catch (e: Exception) {
            e.toString()
        }
        return progress
    }

    private fun stopProgressAnimation2(): Int {
        var progress: Int = 0
        try {
            progress = progressBar2.progress
            progressBar2.clearAnimation()
            progressBar2.animate().cancel()
            animation2.cancel()
        } catch (e: Exception) {
            e.toString()
        }
        return progress
    }


    /**
     * Both boards add to this one score, 10 per correct answer.
     */
    private fun setScore() {
        txtScore.text = (txtScore.textInt() + 10).toString()
    }

    /**
     * Each button stops its board's bar and starts a fresh one at 0 before judging. For example,
     * txtFalse while question1.second is false scores 10; while it is true it costs board 1 a
     * life. Either way the board gets a new statement.
     */
    override fun onClick(v: View?) {
        isAnswerSelected = true
        when (v!!.id) {
            R.id.txtFalse -> {

                stopProgressAnimation1();
                setProgressAnimate1(0);
                if (!question1.second) {
                    setScore();
                    getQuestion1_2();
                } else {
                    reduceGame1Life();
                    getQuestion1_2();
                }

            }
            R.id.txtFalse2 -> {
                stopProgressAnimation2();
                setProgressAnimate2(0);
                if (!question2.second) {
                    setScore();
                    getQuestion2_2();
                } else {
                    reduceGame2Life();
                    getQuestion2_2();
                }
            }

            R.id.txtTrue -> {
                stopProgressAnimation1();
                setProgressAnimate1(0);
                if (question1.second) {
                    setScore();
                    getQuestion1_2();
                } else {
                    reduceGame1Life();
                    getQuestion1_2();
                }

            }
            R.id.txtTrue2 -> {
                stopProgressAnimation2();
                setProgressAnimate2(0);
                if (question2.second) {
                    setScore();
                    getQuestion2_2();
                } else {
                    reduceGame2Life();
                    getQuestion2_2();
                }
            }
        }
        // Cleared only after the cancel-triggered end callbacks above have run and been skipped.
        isAnswerSelected = false
    }

    override fun onPause() {
        super.onPause()
        // Cleared before the bars are stopped so their end callbacks, fired by cancel, cost no
        // life.
        isActivityAlive = false
        // A pause within game 2's first 1500 ms drops its pending start; setDataFromPause starts
        // it on resume.
        handler.removeCallbacksAndMessages(null)
        pauseFrom1 = stopProgressAnimation1() / 100
        pauseFrom2 = stopProgressAnimation2() / 100

    }

    override fun onDestroy() {
        super.onDestroy()
        isActivityAlive = false
    }

    /**
     * Counts down and shows whole seconds left, rounded up: 9400 ms left shows 9400 / 1000 + 1 =
     * 10.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {

        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === " + millisUntilFinished)
            txtTimer.text = "" + ((millisUntilFinished) / 1000 + 1)

        }
    }

}
