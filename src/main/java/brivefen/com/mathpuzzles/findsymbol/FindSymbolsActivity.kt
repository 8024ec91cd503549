/*
 * Runs a timed quiz in which each question from ApplicationBootstrap.findSymbolList is shown with
 * a "?" and the player picks one of four operator buttons. On each resume, onResume builds the
 * views once and waits 1.5 s before starting play. After that wait it does one of three things:
 * resumes the wrong-answer countdown, restarts the question timer from the seconds left after a
 * pause, or loads a fresh question through setData. A correct pick raises the score and starts the
 * next question with a full timer and progress bar. A wrong pick, or the timer running out, ends
 * on ResultActivityNew. timer, animation and wrongAnswerTimer are lateinit and are shared across
 * the lifecycle methods, so the cancels are wrapped in try blocks.
 */
package brivefen.com.mathpuzzles.findsymbol

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.toast

import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_find_symbols.*
import kotlinx.android.synthetic.main.four_options.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class FindSymbolsActivity : GameBaseActivity() {

    /**
     * Set when the pause screen is opened; onResume reads it to continue the current question
     * instead of loading a new one.
     */
    var pauseGame = false
    /**
     * Cleared in onPause so a delayed start that still fires after the activity has left the
     * foreground does nothing.
     */
    var isActivityLive = false
    lateinit var context: Context
    var currentQuestionNumber = 0
    /**
     * Operator text that a button's label must equal for a pick to count as correct.
     */
    var correctAnswer = "0"
    /**
     * Text of a wrong pick; getQuestion resets it to empty, and moveToNextScreen treats empty as
     * the time having run out.
     */
    var selectedNumber = ""
    lateinit var wrongAnswerTimer: WrongAns
    lateinit var timer: QuestionTimer
    val correctAnswerList = ArrayList<String>()
    /**
     * Seconds allowed per question, used for both the countdown and the progress bar length.
     */
    var gameTime = 10
    lateinit var animation: ObjectAnimator
    var firstTime:Boolean = false
    var from = 1
    lateinit var fourOptionsView: View
    /**
     * Each pair holds the question text and the operator value that getOperatorInString turns into
     * the expected answer.
     */
    lateinit var gameData: ArrayList<Pair<String, Int>>
    // Holds the delayed start, which onPause takes back so that only one start runs per resume.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_symbols)
    }

    private fun init() {
        val context = this
        // The view is inflated without attaching and then added by hand, so the option buttons sit
        // inside parentLayout.
        fourOptionsView = LayoutInflater.from(context).inflate(R.layout.four_options,parentLayout,false)
        parentLayout.addView(fourOptionsView)
        fourOptionsView.question1.setOnClickListener { onClick(it) }
        fourOptionsView.question2.setOnClickListener { onClick(it) }
        fourOptionsView.question3.setOnClickListener { onClick(it) }
        fourOptionsView.question4.setOnClickListener { onClick(it) }
        txtScore.text = "0"
        imgLife.makeGone()
        gameData = ApplicationBootstrap.findSymbolList
        gameData.shuffle()
        // Tapping the circular bar during the wrong-answer wait goes straight to the result screen
        // instead of waiting out WrongAns.
        circularProgress.setOnClickListener { moveToNextScreen() }
        this.context = context
        setTop()
        hideEndGame()
        // Opening the pause screen cancels the countdown but leaves txtTimer showing the seconds
        // left, which onResume uses to restart.
        imgPause.setOnClickListener {
            val intent = Intent(this,PauseActivity::class.java)
            intent.putExtra("gn",4)
            startActivity(intent)
            pauseGame = true
            timer.cancel()
        }
    }

    private fun setData() {
        getQuestion()
        // With gameTime 10 this is a 10000 ms countdown ticking every 100 ms.
        timer = QuestionTimer((gameTime * 1000).toLong(), 100)
        timer.start()
        setProgressAnimate(0)
        txtTimer.text = "$gameTime"
    }

    override fun onResume() {
        super.onResume()
        if(!firstTime){
            if(!this::fourOptionsView.isInitialized)
                init()
            isActivityLive = true
            AppUtils.startProgressAnim(startCircle)
            handler.postDelayed({
                if(isActivityLive){
                    startRR.visibility = View.GONE
                    // A wrong answer's countdown to the result screen, stopped by onPause, runs again.
                    if (this::wrongAnswerTimer.isInitialized) {
                        wrongAnswerTimer.start()
                    // pauseGame marks a return from pause, so the question timer restarts from the
                    // seconds left instead of loading a new question.
                    } else if(pauseGame){
                        pauseGame =false
                        // For example, txtTimer showing 4 restarts a 4000 ms countdown and starts
                        // the bar from 10 - 4 = 6.
                        timer = QuestionTimer((txtTimer.textInt()*1000).toLong(), 100)
                        timer.start()
                        setProgressAnimate(gameTime - txtTimer.textInt())
                    }else{
                        setData()
                    }
                }
            },1500)
        }
        firstTime = false
    }

    /**
     * The bar has 1000 units, 100 per second, and is animated from the elapsed seconds to full
     * over the remaining time; with progressFrom 6 it runs from 600 to 1000 over 4000 ms.
     */
    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = 1000
        animation = ObjectAnimator.ofInt(progressBar, "progress", progressFrom*100, 1000) // see this max value coming back here, we animate towards that value
        animation.duration = ((gameTime - progressFrom) * 1000).toLong() //in milliseconds
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_green_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Draws a random question, skips any that checkQuestion rejects, and loads the four operator
     * labels and the expected answer.
     */
    private fun getQuestion() {
        selectedNumber = ""
        val operationList = RandomQuestionGen.getAllOperators()

        // Once every question was asked, they are all asked again.
        if (questionsAsked.containsAll(gameData.map { it.first })) questionsAsked.clear()
        // Picks a random index into gameData; the same question can come up again until
        // checkQuestion turns it down.
        var (question, answer) = gameData[AppUtils.randInt(0,gameData.size-1, Random())]
        txtQuestion.text = question
        // Questions that checkQuestion rejects are redrawn by recursion.
        if (checkQuestion(txtQuestion.textValue())) {
            getQuestion()
            return
        } else {
            // Resets the text size on every new question, so each button shows its label at 32.
            fourOptionsView.question1.textSize = 32f
            fourOptionsView.question2.textSize = 32f
            fourOptionsView.question3.textSize = 32f
            fourOptionsView.question4.textSize = 32f
            // The !! throws if the answer value has no string form; the result must match one of
            // the button labels exactly for a correct pick to be possible.
            correctAnswer = AppConstatnts.getOperatorInString(answer)!!
            fourOptionsView.question1.text = AppConstatnts.getOperatorInString(operationList[0])
            fourOptionsView.question2.text = AppConstatnts.getOperatorInString(operationList[1])
            fourOptionsView.question3.text = AppConstatnts.getOperatorInString(operationList[2])
            fourOptionsView.question4.text = AppConstatnts.getOperatorInString(operationList[3])
        }
        // Only reached once per shown question, because a redrawn question returns early after the
        // recursive call.
        currentQuestionNumber++
    }

    /**
     * The try block covers a call made before animation was ever set.
     */
    private fun stopProgressAnimation() {
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            animation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Sends the score, the question with "?" replaced by the right operator (for example "2 ? 3 =
     * 5" with "+" gives "2 + 3 = 5"), and the player's wrong pick to the result screen. It then
     * finishes this activity, so onDestroy cancels any timers still running.
     */
    fun moveToNextScreen() {
        val intent = Intent(context, ResultActivityNew::class.java)
        intent.putExtra("score", txtScore.textValue())
        intent.putExtra("correct_answer", txtQuestion.text.toString().replace("?", correctAnswer))
        intent.putExtra("correct_answer_l", correctAnswer)
        intent.putExtra("selected_answer", selectedNumber)
        intent.putExtra("gametype","FindSymbol")
        if (selectedNumber == "")
            intent.putExtra("time_up", true)
        startActivity(intent)
        finish()
    }

    /**
     * Fills 3000 units over 3000 ms, matching the 3000 ms WrongAns wait, so the circle is full
     * when the result screen opens.
     */
    private fun setcircularProgressAnimate() {
        circularProgress.visibility = View.VISIBLE
        circularProgress.max = 3000
        val animation = ObjectAnimator.ofInt(circularProgress, "progress", 0, 3000) // see this max value coming back here, we animate towards that value
        animation.duration = 3000 //in milliseconds
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    /**
     * Removing the handler callbacks drops a delayed start that has not run yet. Each later cancel
     * is skipped if an earlier lateinit property is still unset, because the access throws.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        try {
            isActivityLive = false
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the countdown first so it cannot expire while the pick is being handled.
     */
    private fun onClick(view: View) {
        timer.cancel()
        vibrate()
        playSound()
        var answer = false
        when (view.id) {
            R.id.question1 -> {
                if (fourOptionsView.question1.text == correctAnswer)
                    answer = true
                else {
                    selectedNumber = fourOptionsView.question1.text.toString()
                    wrongButtonStyle(fourOptionsView.question1)
                }
            }
            R.id.question2 -> {
                if (fourOptionsView.question2.text == correctAnswer)
                    answer = true
                else {
                    selectedNumber = fourOptionsView.question2.text.toString()
                    wrongButtonStyle(fourOptionsView.question2)
                }
            }
            R.id.question3 -> {
                if (fourOptionsView.question3.text == correctAnswer)
                    answer = true
                else {
                    selectedNumber = fourOptionsView.question3.text.toString()
                    wrongButtonStyle(fourOptionsView.question3)
                }
            }
            R.id.question4 -> {
                if (fourOptionsView.question4.text == correctAnswer)
                    answer = true
                else {
                    selectedNumber = fourOptionsView.question4.text.toString()
                    wrongButtonStyle(fourOptionsView.question4)
                }
            }
        }
        if (answer) {
            // An empty score text counts as 0 instead of being parsed.
            val newScore = if (txtScore.text.toString().isNotEmpty()) txtScore.textInt() + 1 else 0
            txtScore.text = "$newScore"
            // The timer is cancelled at the top of onClick; the new question gets a countdown of
            // the question time.
            getQuestion()
            timer = QuestionTimer((gameTime * 1000).toLong(), 100)
            timer.start()
            stopProgressAnimation()
            setProgressAnimate(0)
        } else {
            if (correctAnswerList.size != 0)
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            wrongAnswer()
        }
    }

    /**
     * Shows the right answer in green next to the red wrong pick, locks the buttons and the pause
     * control so the result cannot be interrupted, and goes to the result screen after 3 s.
     */
    private fun wrongAnswer() {
        stopProgressAnimation()
        wrongAnswerTimer = WrongAns(3000, 100)
        wrongAnswerTimer.start()
        setcircularProgressAnimate()

        disableButtonClick()
        // Turning off the pause control keeps pause from cancelling only the question timer while
        // WrongAns is still running.
        imgPause.isClickable = false
        if (fourOptionsView.question1.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question1)
        if (fourOptionsView.question2.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question2)
        if (fourOptionsView.question3.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question3)
        if (fourOptionsView.question4.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question4)
        setEndGame {
            toast("Hello")
        }
    }

    private fun disableButtonClick() {
        fourOptionsView.question1.isEnabled = false
        fourOptionsView.question2.isEnabled = false
        fourOptionsView.question3.isEnabled = false
        fourOptionsView.question4.isEnabled = false
    }


    /**
     * Per-question countdown; it updates the visible seconds and ends the game when it runs out.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {

        override fun onFinish() {
            disableButtonClick()
            showTimeUp{moveToNextScreen()}
        }

        /**
         * Rounds the shown seconds up. For example, 9950 ms or 9000 ms left shows 10 and 8999 ms
         * shows 9, so a restart after pause can get up to one second more than was left.
         */
        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            txtTimer.text = (millisUntilFinished / 1000 + 1).toString()
        }
    }

    /**
     * Fixed wait after a wrong answer before moving to the result screen; its ticks do nothing.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {

        override fun onFinish() {
            moveToNextScreen()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

}
