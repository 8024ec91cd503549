/*
 * Runs a timed multiple-choice math game in which each round shows a question and four answer
 * buttons, and a wrong pick or an expired countdown leads to the result screen. onCreate either
 * launches the how-to-play screen on a first play or builds the view with init. onResume then
 * shows a start overlay and, after a delay, setData loads a question and starts a QuestionTimer
 * and the progress-bar animation. A correct click raises the score and restarts both with a new
 * question. A wrong click marks the right button green and starts a three-second WrongAns
 * countdown that ends in moveToNextScreen.
 */
package brivefen.com.mathpuzzles.seriesofmath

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

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.shuffle
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.toast

import kotlinx.android.synthetic.main.activity_series_of_math.*
import kotlinx.android.synthetic.main.four_options.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class SeriesOfMathActivity : GameBaseActivity() {
    lateinit var fourOptionsView: View
    lateinit var context: Context
    lateinit var animation: ObjectAnimator
    lateinit var timer: QuestionTimer
    lateinit var wrongAnswerTimer: WrongAns
    /**
     * Compared as text against each button's label, so it holds the answer in the same string form
     * the buttons show.
     */
    var correctAnswer = "0"
    /**
     * Set only by a wrong click; it stays empty when the countdown runs out, which
     * moveToNextScreen reads as a time-up.
     */
    var selectedNumber = ""
    /**
     * Seconds allowed per question; read from the "ts" extra and lowered by getQuestion as the
     * count rises.
     */
    var gameTime = 10
    var currentQuestionNumber = 0
    var from = AppConstatnts.FROM_HOME
    var pauseGame=false
    /**
     * Filled only in operator mode, with one full equation per question asked.
     */
    val correctAnswerList = ArrayList<String>()
    /**
     * Set when no best score is stored, so the first onResume skips starting a round while the
     * how-to-play screen is up.
     */
    var firstTime=false
    // Holds the delayed start, which onPause takes back so that only one start runs per resume.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_of_math)
        var data = ApplicationBootstrap.mathDataBase.homeDao().getGameData("SeriesOfNumbers")
        // A best score of 0 marks a first play; init then waits for the onResume that follows the
        // how-to-play screen.
        if(data[0].best.toInt()==0){
            firstTime=true
            lauchHowToPlay(getString(R.string.quick_question),R.drawable.options_screen,getString(R.string.quick_desc))
        }
        else{
            init()
        }
    }

    private fun init() {
        // Inflated without attaching and then added by hand, so fourOptionsView keeps a direct
        // handle to the four buttons.
        fourOptionsView = LayoutInflater.from(this).inflate(R.layout.four_options, parentLayout, false)
        parentLayout.addView(fourOptionsView)
        fourOptionsView.question1.setOnClickListener { onClick(it) }
        fourOptionsView.question2.setOnClickListener { onClick(it) }
        fourOptionsView.question3.setOnClickListener { onClick(it) }
        fourOptionsView.question4.setOnClickListener { onClick(it) }
        txtScore.text = "0"

        // Question data must be loaded before the first getQuestion call, which setData makes
        // later from onResume.
        GenerateSeries.loadData()
        imgLife.makeGone()
        // During the wait after a wrong answer, tapping the circular progress skips straight to
        // the result screen.
        circularProgress.setOnClickListener {
            moveToNextScreen()
        }

        // moveToNextScreen builds its Intent from this field, so init has to run before any timer
        // can finish.
        context = this

        setTop()
        hideEndGame()

        // Marks pauseGame so the next onResume resumes with the seconds still shown instead of
        // starting a new round.
        imgPause.setOnClickListener {
            var intent = Intent(this, PauseActivity::class.java)
            intent.putExtra("gn", 4)
            startActivity(intent)
            pauseGame=true
            timer.cancel()
        }
    }

    private fun setData() {
        from = intent.getIntExtra("is_from", AppConstatnts.FROM_HOME)
        gameTime = intent.getIntExtra("ts", 10)
        // Home launches use the series questions; any other origin builds arithmetic questions
        // from the "mm" range and "operators" extras.
        if (from == AppConstatnts.FROM_HOME)
            getQuestion()
        else {
            val minMax = intent.getIntegerArrayListExtra("mm")
            val operators = intent.getIntegerArrayListExtra("operators")
            getQuestion(minMax, operators)
        }
        // Ticks every 100 ms so the seconds label changes close to each whole second.
        timer = QuestionTimer(gameTime * 1000L, 100)
        timer.start()
        setProgressAnimate(0)
        txtTimer.text=gameTime.toString()
    }

    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = 1000
        // Progress runs on a 0..1000 scale over the round's gameTime. Starting from progressFrom
        // seconds, the bar begins at their share of 1000 and the duration covers only the
        // remaining seconds.
        animation = ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 1000 / gameTime, 1000)
        animation.duration = (gameTime - progressFrom) * 1000L
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    private fun getQuestion() {
        // Questions 21 to 39 get 8 seconds and 42 onward get 6; at exactly 20 or 40 the previous
        // time is kept.
        if(20<currentQuestionNumber&&40>currentQuestionNumber){
            gameTime = 8
        }
        else if(currentQuestionNumber>40){
            gameTime = 6
        }
        // Once every question was asked, they are all asked again.
        if(questionsAsked.containsAll(ApplicationBootstrap.seriesOfNumbers.map { it.first })) questionsAsked.clear()
        // The Triple holds the question text, its correct answer and the answer choices.
        var question=GenerateSeries.getQuestion(currentQuestionNumber)
        txtQuestion.text=question.first
        // A question rejected by checkQuestion moves on to the next one.
        if(checkQuestion(question.first)){
            currentQuestionNumber++
            getQuestion()
            return
        }
        correctAnswer = question.second.toString()
        var answers=question.third
        // Shuffled so the correct answer is not always on the same button; four entries are read
        // afterward.
        answers = answers.shuffle()
        fourOptionsView.question1.text = "${answers[0]}"
        fourOptionsView.question2.text = "${answers[1]}"
        fourOptionsView.question3.text = "${answers[2]}"
        fourOptionsView.question4.text = "${answers[3]}"
        currentQuestionNumber++
    }

    private fun getQuestion(minMax: List<Int>, operator: List<Int>) {
        selectedNumber=""
        // Picks one operator from the allowed list, then a question whose parts are read as
        // operand, operand and result.
        val operatorType = RandomQuestionGen.getOperator(operator)
        val question = RandomQuestionGen.getQuestion(minMax, operatorType)
        txtQuestion.text = "${question[0]} ${AppConstatnts.getOperatorInString(operatorType)} ${question[2]} = ?"
        correctAnswer = "${question[3]}"
        val answers = RandomQuestionGen.getRandom4Answers(question[3])
        fourOptionsView.question1.text = "${answers[0]}"
        fourOptionsView.question2.text = "${answers[1]}"
        fourOptionsView.question3.text = "${answers[2]}"
        fourOptionsView.question4.text = "${answers[3]}"
        // Saves the solved equation; onClick removes it again if this question is answered wrong.
        correctAnswerList.add("${question[0]} ${AppConstatnts.getOperatorInString(operatorType)} ${question[2]} = ${question[3]}")
        currentQuestionNumber++
    }

    private fun onClick(view: View) {
        // Stopping the countdown first keeps onFinish from ending the game while the click is
        // handled.
        timer.cancel()
        vibrate()
        playSound()
        // Only a wrong pick records selectedNumber and turns that button red; a right pick returns
        // true untouched.
        val isCorrect = when (view.id) {
            R.id.question1 -> {
                if (fourOptionsView.question1.text == correctAnswer) true
                else {
                    selectedNumber=fourOptionsView.question1.text.toString()
                    wrongButtonStyle(fourOptionsView.question1)
                    false
                }
            }
            R.id.question2 -> {
                if (fourOptionsView.question2.text == correctAnswer) true
                else {
                    selectedNumber=fourOptionsView.question2.text.toString()
                    wrongButtonStyle(fourOptionsView.question2)
                    false
                }
            }
            R.id.question3 -> {
                if (fourOptionsView.question3.text == correctAnswer) true
                else {
                    selectedNumber=fourOptionsView.question3.text.toString()
                    wrongButtonStyle(fourOptionsView.question3)
                    false
                }
            }
            R.id.question4 -> {
                if (fourOptionsView.question4.text == correctAnswer) true
                else {
                    selectedNumber=fourOptionsView.question4.text.toString()
                    wrongButtonStyle(fourOptionsView.question4)
                    false
                }
            }
            else -> {
                false
            }
        }
        if (isCorrect) {
            // An empty score label restarts counting at 0 instead of adding to it.
            val score = if (txtScore.text.toString().isNotEmpty()) txtScore.textInt() + 1 else 0
            txtScore.text = "$score"

            if (from == AppConstatnts.FROM_HOME)
                getQuestion()
            else {
                val minMax = intent.getIntegerArrayListExtra("mm")
                val operators = intent.getIntegerArrayListExtra("operators")
                getQuestion(minMax, operators)
            }
            // Each new question gets the full time of the current level
            timer = QuestionTimer(gameTime * 1000L, 100)
            timer.start()
            stopProgressAnimation()
            setProgressAnimate(0)
        } else {
            // Drops the equation of the question just missed, so the list keeps only questions
            // answered right.
            if (correctAnswerList.size != 0)
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            wrongAnswer()
        }
    }

    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_green_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    var isActivityLive=false
    private fun wrongAnswer() {
        stopProgressAnimation()
        // The three-second wait matches the 3000 ms circular animation, after which onFinish opens
        // the result screen.
        wrongAnswerTimer = WrongAns(3000.toLong(), 100)
        wrongAnswerTimer.start()
        setcircularProgressAnimate()
        disableButtonClick()
        // Pausing is blocked so the wait cannot be stopped partway through.
        imgPause.isClickable=false
        if (fourOptionsView.question1.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question1)
        if (fourOptionsView.question2.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question2)
        if (fourOptionsView.question3.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question3)
        if (fourOptionsView.question4.text == correctAnswer)
            correctButtonStyle(fourOptionsView.question4)

        // The callback passed to setEndGame shows a toast.
        setEndGame(){
            toast("Hello")
        }
    }

    inner class QuestionTimer(time:Long,tick:Long) : CountDownTimer(time, tick) {

        /**
         * Buttons are disabled before the time-up display, so no answer counts once time has run
         * out.
         */
        override fun onFinish() {
            disableButtonClick()
            showTimeUp(){
                moveToNextScreen()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            // Rounded up, so 7450 ms left shows 7450/1000+1 = 8 and the label reads 1 during the
            // last second.
            txtTimer.text =""+(millisUntilFinished/1000+1)
        }
    }

    inner class WrongAns(time:Long,tick:Long) : CountDownTimer(time, tick) {

        /**
         * Ends the wrong-answer wait; onResume restarts this countdown if a pause stopped it.
         */
        override fun onFinish() {
            moveToNextScreen()
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    private fun disableButtonClick() {
        fourOptionsView.question1.isEnabled = false
        fourOptionsView.question2.isEnabled = false
        fourOptionsView.question3.isEnabled = false
        fourOptionsView.question4.isEnabled = false
    }

    private fun stopProgressAnimation() {
        // The catch covers an animation field that may not have been set yet.
        try{
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            animation.cancel()
        }catch (ex:Exception){
            ex.toString()
        }
    }

    internal fun moveToNextScreen() {
        var intent = Intent(context, ResultActivityNew::class.java)
        intent.putExtra("score", txtScore.textValue())
        // Fills the question's "?" with the answer, so "3 + 4 = ?" with answer 7 becomes "3 + 4 =
        // 7".
        intent.putExtra("correct_answer",txtQuestion.text.toString().replace("?",correctAnswer))
        intent.putExtra("correct_answer_l",correctAnswer)
        intent.putExtra("selected_answer", selectedNumber)
        intent.putExtra("gametype","SeriesOfNumbers")
        // No selected answer means the round ended by running out of time.
        if (selectedNumber == "")
            intent.putExtra("time_up", true)
        startActivity(intent)
        // Finishing removes this game from the back stack, so going back does not return to the
        // finished round.
        finish()
    }

    private fun setcircularProgressAnimate() {
        circularProgress.visibility = View.VISIBLE
        // The 0 to 3000 range over 3000 ms fills the circle at one unit per millisecond.
        circularProgress.max = 3000
        val animation = ObjectAnimator.ofInt(circularProgress, "progress", 0, 3000)
        animation.duration = (3000).toLong()
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    override fun onPause() {
        super.onPause()
        // Removes the pending delayed start from onResume, so a quick pause and resume cannot
        // start two rounds.
        handler.removeCallbacksAndMessages(null)
        try {
            // Also tested inside the delayed start, which skips its work once this is false.
            isActivityLive=false
            // The catch covers lateinit fields not yet set; an exception on one cancel skips the
            // ones after it.
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        if(!firstTime){
            // init runs once, here when onCreate left it for after the how-to-play screen.
            if(!::fourOptionsView.isInitialized){
                init()
            }
            isActivityLive=true
            startRR.visibility=View.VISIBLE
            AppUtils.startProgressAnim(startCircle)
            // The start overlay shows for 1500 ms; onPause takes the delayed start back, so no
            // timer starts in the background.
            handler.postDelayed({
                if(isActivityLive){
                    startRR.visibility=View.GONE
                    // A wrong answer's countdown to the result screen, stopped by onPause, runs again.
                    if (this::wrongAnswerTimer.isInitialized) {
                        wrongAnswerTimer.start()
                    } else if(pauseGame){
                        pauseGame=false
                        // Rebuilds the countdown from the seconds shown; with gameTime 10 and 4
                        // shown, the timer runs 4000 ms and the bar starts at 600 of 1000.
                        timer = QuestionTimer(1000L*txtTimer.textInt(),100)
                        timer.start()
                        setProgressAnimate(gameTime-txtTimer.textInt())
                    }
                    else
                        setData()
                }
            },1500)
        }
        // Cleared after the first resume, so returning from the how-to-play screen runs init and
        // starts a round.
        firstTime=false
    }
}
