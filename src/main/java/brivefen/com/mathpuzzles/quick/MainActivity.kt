/*
 * Runs a timed multiple-choice arithmetic round in which each question shows an equation and four
 * answer buttons, while a seconds counter and a horizontal bar track the time left. Questions come
 * from RandomQuestionGen, either keyed to the count of questions already asked or drawn from a
 * number range and operator list passed in the intent, as the is_from extra decides. onResume
 * starts play after a 1.5 s overlay, and each correct tap draws the next question and restarts
 * both the countdown and the bar. A wrong tap or a countdown running out ends the round by opening
 * a result activity; a wrong tap first shows the right button during a 3 s wait. onPause cancels
 * timers and animation, and onResume restores play from the pauseGame flag and from whether
 * wrongAnswerTimer was ever set.
 */
package brivefen.com.mathpuzzles.quick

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

import com.brivefen.commons.animations.textView.TextChnageListner
import com.brivefen.commons.extentions.toast
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.makeGone

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.traning.TrainingResultActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class MainActivity : GameBaseActivity(), TextChnageListner {



    lateinit var fourOptionsView: View
    lateinit var animation: ObjectAnimator
    /**
     * Replaced by a new QuestionTimer in setData, after each correct answer and on resume after
     * the pause button.
     */
    lateinit var timer: QuestionTimer
    /**
     * Set only after a wrong answer; onResume checks isInitialized on it to tell a round that is
     * ending from one still running.
     */
    lateinit var wrongAnswerTimer: WrongAns
    /**
     * Kept as text so it compares directly with a button's label.
     */
    var correctAnswer: String = "0"
    /**
     * Label of the wrongly chosen button; empty means no wrong choice was made, which
     * moveToNextScreen treats as time up.
     */
    var selectedNumber: String = ""

    lateinit var context: Context
    /**
     * Set by the pause button so the next resume continues the current question instead of
     * starting a new one.
     */
    var pauseGame = false
    /**
     * Read by the delayed start block; onPause sets it false.
     */
    var isActivityLive = false
    /**
     * True only when onCreate launched the how-to-play screen; it makes the next onResume skip
     * setup.
     */
    var firstTime = false
    /**
     * Counts the questions generated so far; getQuestion reads it before incrementing, so the
     * first question sees 0.
     */
    var currentQuestionNumber = 0
    /**
     * Seconds per question; it comes from the ts extra and is then lowered by getQuestion as the
     * count grows.
     */
    var gameTime = 10

    var from = AppConstatnts.FROM_HOME
    /**
     * Training mode only: holds each generated question with its answer, and the entry for a
     * question not answered correctly is removed, so what remains are the correct ones.
     */
    val correctAnswerList = ArrayList<String>()
    // Holds the delayed start, which onPause takes back so that only one start runs per resume.
    private val handler = Handler()


    override fun onTextStart() {
        TODO("not implemented")
    }

    override fun onTextFinish() {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // get(0) throws if the DAO returns an empty list for quick; a best of 0 is read as never
        // played.
        val home = ApplicationBootstrap.mathDataBase.homeDao().getGameData("quick").get(0)

        if (home.best.toInt() == 0) {
            firstTime = true
            lauchHowToPlay(getString(R.string.quick_question), R.drawable.options_screen, getString(R.string.quick_desc))
        } else {
            init()
        }


    }

    private fun init() {
        // Inflated with attachToRoot false and then added by hand, so fourOptionsView is the
        // four_options root whose buttons the rest of the class looks up.
        fourOptionsView = LayoutInflater.from(this).inflate(R.layout.four_options, findViewById<LinearLayout>(R.id.parentLayout), false)
        findViewById<LinearLayout>(R.id.parentLayout).addView(fourOptionsView)

        fourOptionsView.findViewById<Button>(R.id.question1).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question2).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question3).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question4).setOnClickListener { onClick(it) }

        findViewById<TextView>(R.id.txtScore).text = "0"
        findViewById<TextView>(R.id.imgLife).makeGone()

        // Tapping the circle shown during the 3 s wrong-answer wait goes to the result at once.
        findViewById<CircleProgressBar>(R.id.circularProgress).setOnClickListener { moveToNextScreen() }
        context = this

        setTop()
        hideEndGame()

        // The pause button cancels only the question timer; onPause, which runs as PauseActivity
        // comes up, cancels the bar animation.
        findViewById<TextView>(R.id.imgPause).setOnClickListener {

            val intent = Intent(this, PauseActivity::class.java)

            intent.putExtra("gn", AppConstatnts.FROM_QuickGame)

            startActivity(intent)
            pauseGame = true
            timer.cancel()
        }
    }

    private fun setData() {

        // Called only from onResume's delayed block on a fresh start; from fixes the question
        // source for the whole round, and ts defaults to 10 seconds.
        from = intent.getIntExtra("is_from", AppConstatnts.FROM_HOME)
        gameTime = intent.getIntExtra("ts", 10)

        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        } else {
            // These extras must be present outside home mode; onClick reads them again after every
            // correct answer.
            val numbersRange: List<Int> = intent.getIntegerArrayListExtra("mm")
            val operator: List<Int> = intent.getIntegerArrayListExtra("operators")
            getQuestion(numbersRange, operator)
        }
        // Ticks every 100 ms so the shown seconds update promptly.
        timer = QuestionTimer((gameTime * 1000).toLong(), 100)
        timer.start()
        setProgressAnimate(0)
        findViewById<TextView>(R.id.txtTimer).text = gameTime.toString()
    }


    override fun onResume() {
        super.onResume()

        if (!firstTime) {
            // Built here when onCreate skipped init for a first-time player.
            if (!this::fourOptionsView.isInitialized) {
                init()
            }

            isActivityLive = true
            // Runs the start overlay's circle while the delayed block waits.
            AppUtils.startProgressAnim(findViewById<CircleProgressBar>(R.id.startCircle))

            // The start overlay stays for 1.5 s. onPause takes the delayed block back, so it
            // starts no timer if the activity was paused during that delay.
            handler.postDelayed({
                if (isActivityLive) {
                    findViewById<RelativeLayout>(R.id.startRR).visibility = View.GONE
                    // A wrong answer's countdown to the result screen, stopped by onPause, runs again.
                    if (this::wrongAnswerTimer.isInitialized) {
                        wrongAnswerTimer.start()
                    // Resume branch: after the pause button set pauseGame. A new timer runs for the
                    // seconds still shown. For example, with gameTime 10 and 7 shown, the timer
                    // runs 7000 ms and the bar starts from 3 elapsed seconds. In every other case a
                    // new question and a full timer are set up.
                    } else if (pauseGame) {
                        pauseGame = false
                        timer = QuestionTimer((findViewById<TextView>(R.id.txtTimer).textInt() * 1000).toLong(), 100)
                        timer.start()
                        setProgressAnimate(gameTime - findViewById<TextView>(R.id.txtTimer).textInt())
                    } else {
                        setData()
                    }
                }
            }, 1500)

        }

        // Clearing it here lets the resume after the how-to-play screen reach the isInitialized
        // check and call init.
        firstTime = false

    }

    /**
     * This will set animation on progress bar
     */
    private fun setProgressAnimate(progressFrom: Int) {
        // The bar is scaled to 1000 units over gameTime. For example, progressFrom 3 animates from
        // 300 to 1000 over (10 - 3) * 1000 = 7000 ms when gameTime is 10.
        findViewById<ProgressBar>(R.id.progressBar).max = 1000
        animation = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.progressBar), "progress", progressFrom * 1000 / gameTime, 1000)
        animation.duration = ((gameTime - progressFrom) * 1000).toLong()
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }


    /**
     * This will generate equation and put that in texview
     *
     * This will generate correct answer and other 3 random answers
     */
    private fun getQuestion() {

        selectedNumber = ""

        // Question time drops to 8 s when 21 to 39 questions were already asked and to 6 s above
        // 40; at exactly 40 it keeps the value set before. For example, the 22nd question sees a
        // count of 21 and gets 8 s.
        if (21 <= currentQuestionNumber && 39 >= currentQuestionNumber) {

            gameTime = 8
        } else if (currentQuestionNumber > 40) {

            gameTime = 6
        }
        val operator = RandomQuestionGen.getOperator()
        val question = RandomQuestionGen.getQuestion(currentQuestionNumber, operator)

        findViewById<TextView>(R.id.txtQuestion).text = "${question[0]} ${AppConstatnts.getOperatorInString(operator)} ${question[2]} = ?"

        // If checkQuestion returns true for this text, the method starts over with a new draw and
        // leaves the answer, buttons and count for that call to set.
        if (checkQuestion(findViewById<TextView>(R.id.txtQuestion).textValue())) {

            getQuestion()
            return
        }
        // question[0] and question[2] are the operands and question[3] the result, as the equation
        // text above uses them.
        correctAnswer = question[3].toString()

        val answeres = RandomQuestionGen.getRandom4Answers(question[3])

        fourOptionsView.findViewById<Button>(R.id.question1).text = answeres[0].toString()
        fourOptionsView.findViewById<Button>(R.id.question2).text = answeres[1].toString()
        fourOptionsView.findViewById<Button>(R.id.question3).text = answeres[2].toString()
        fourOptionsView.findViewById<Button>(R.id.question4).text = answeres[3].toString()

        currentQuestionNumber++
    }

    /**
     * Training-mode draw from the intent's range and operators; unlike the other overload, it
     * keeps gameTime fixed, does not reset selectedNumber and records each question in
     * correctAnswerList.
     */
    private fun getQuestion(numbersRange: List<Int>, operator: List<Int>) {

        // Once every question of these settings was asked, they are all asked again.
        val range = numbersRange[1] - numbersRange[0] + 1
        // For example, mm of [1, 5] gives range 5, so 15 questions per operator, and with two
        // operators the set clears after 30.
        if (questionsAsked.size >= operator.size * range * (range + 1) / 2) questionsAsked.clear()

        val questionOperator = RandomQuestionGen.getOperator(operator)
        val question = RandomQuestionGen.getQuestion(numbersRange, questionOperator)

        findViewById<TextView>(R.id.txtQuestion).text = "${question[0]} ${AppConstatnts.getOperatorInString(questionOperator)} ${question[2]} = ?"

        if (checkQuestion(findViewById<TextView>(R.id.txtQuestion).textValue())) {

            getQuestion(numbersRange, operator)
            return
        }

        correctAnswer = question[3].toString()

        val answeres = RandomQuestionGen.getRandom4Answers(question[3])

        fourOptionsView.findViewById<Button>(R.id.question1).text = answeres[0].toString()
        fourOptionsView.findViewById<Button>(R.id.question2).text = answeres[1].toString()
        fourOptionsView.findViewById<Button>(R.id.question3).text = answeres[2].toString()
        fourOptionsView.findViewById<Button>(R.id.question4).text = answeres[3].toString()

        // Added only after checkQuestion accepted the text, so retried draws leave no entry.
        correctAnswerList.add("${question[0]} ${AppConstatnts.getOperatorInString(questionOperator)} ${question[2]} = ${question[3]}")
        currentQuestionNumber++
    }


    /**
     * This will check answer
     */
    private fun onClick(it: View) {

        // Stopped first so the countdown can't reach onFinish while the answer is handled.
        timer.cancel()

        vibrate()
        playSound()

        // Stays 0 for a wrong label; each branch sets it to 1 only on a match.
        var isCorrect = 0

        when (it.id) {
            R.id.question1 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) {
                    isCorrect = 1
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question1).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question1))
                }
            }
            R.id.question2 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) {
                    isCorrect = 1
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question2).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question2))
                }
            }
            R.id.question3 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) {
                    isCorrect = 1
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question3).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question3))
                }
            }
            R.id.question4 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) {
                    isCorrect = 1
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question4).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question4))
                }
            }
        }

        if (isCorrect != 0) {
            // Adds one to the shown score.
            val score = if (findViewById<TextView>(R.id.txtScore).text.toString().isNotEmpty()) findViewById<TextView>(R.id.txtScore).textInt() + 1 else 0
            findViewById<TextView>(R.id.txtScore).text = score.toString()
            if (from == AppConstatnts.FROM_HOME) {
                getQuestion()
            } else {
                val numbersRange: List<Int> = intent.getIntegerArrayListExtra("mm")
                val operator: List<Int> = intent.getIntegerArrayListExtra("operators")
                getQuestion(numbersRange, operator)
            }
            // Each question gets a countdown of the current question time.
            timer = QuestionTimer((gameTime * 1000).toLong(), 100)
            timer.start()

            // The running bar animation is cancelled before a new one starts at 0 for the new
            // gameTime.
            stopProgressAnimation()
            setProgressAnimate(0)

        } else {
            // Takes off the entry added for this question, since it was answered wrong.
            if (correctAnswerList.size != 0) {
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            }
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

    private fun wrongAnswer() {
        // Freezes the bar and starts the 3 s wait after which WrongAns opens the result, while the
        // circle fills over the same 3 s.
        stopProgressAnimation()

        wrongAnswerTimer = WrongAns((3 * 1000).toLong(), 100)
        wrongAnswerTimer.start()
        setcircularProgressAnimate()

        // Buttons and the pause control are locked, so no further answer or pause runs during the
        // wait.
        disableButtonClick()
        findViewById<TextView>(R.id.imgPause).isClickable = false

        // Every button whose label equals the correct answer turns green.
        if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question1))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question2))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question3))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question4))
        }

        setEndGame() {
            toast("Hello")
        }
    }

    private fun disableButtonClick() {
        fourOptionsView.findViewById<Button>(R.id.question1).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question2).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question3).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question4).isEnabled = false
    }

    private fun stopProgressAnimation() {
        // The catch absorbs the error from reading animation before setProgressAnimate has set it.
        try {
            findViewById<ProgressBar>(R.id.progressBar).clearAnimation()
            findViewById<ProgressBar>(R.id.progressBar).animate().cancel()
            animation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }


    private fun setcircularProgressAnimate() {

        findViewById<CircleProgressBar>(R.id.circularProgress).visibility = View.VISIBLE
        findViewById<CircleProgressBar>(R.id.circularProgress).max = 3000
        // This animator is a local; the animation field keeps only the question bar's animator,
        // which the cancels elsewhere use.
        val animation = ObjectAnimator.ofInt(findViewById<CircleProgressBar>(R.id.circularProgress), "progress", 0, 3000)
        animation.duration = 3000
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()

    }

    /**
     * Reached from a time-out, from the end of the wrong-answer wait or from a tap on the circle,
     * and in each case it finishes this activity.
     */
    fun moveToNextScreen() {

        if (from == AppConstatnts.FROM_HOME) {
            val intent = Intent(context, ResultActivityNew::class.java)
            intent.putExtra("score", findViewById<TextView>(R.id.txtScore).textValue())
            // Fills the ? in the shown equation with the correct answer, so "3 + 4 = ?" becomes "3
            // + 4 = 7".
            intent.putExtra("correct_answer", findViewById<TextView>(R.id.txtQuestion).text.toString().replace("?", correctAnswer))
            intent.putExtra("correct_answer_l", correctAnswer)
            intent.putExtra("selected_answer", selectedNumber)
            intent.putExtra("gametype", "quick")

            if (selectedNumber == "") {
                intent.putExtra("time_up", true)
            }
            startActivity(intent)
            finish()
        } else {
            // A question left unanswered when the time ran out is listed only as wrong.
            if (selectedNumber == "" && correctAnswerList.size != 0) {
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            }
            var queList = ArrayList<String>()
            // The last shown equation with the chosen wrong answer in place of ?; after a time-out
            // it ends in "= " because selectedNumber is empty.
            queList.add(findViewById<TextView>(R.id.txtQuestion).text.toString().replace("?", selectedNumber))

            val intent = Intent(context, TrainingResultActivity::class.java)
            intent.putExtra("score", findViewById<TextView>(R.id.txtScore).textValue())
            intent.putExtra("correct_answer", correctAnswerList)
            intent.putExtra("wrong_answer", queList)
            startActivity(intent)
            finish()
        }

    }

    override fun onPause() {

        super.onPause()
        // Drops the pending 1.5 s start so it can't run after this pause.
        handler.removeCallbacksAndMessages(null)
        try {
            // Reading a lateinit field that is not yet set throws here, and the catch absorbs it,
            // which also skips the cancels after it.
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
        // Cancels again so no countdown calls back into a finished activity; as in onPause, a
        // field not yet set ends the try early.
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts down one question and drives the shown seconds; onFinish is the time-out path.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            // Rounds up, so 7,400 ms left shows 8 and the last 999 ms show 1.
            findViewById<TextView>(R.id.txtTimer).text = ((millisUntilFinished / 1000) + 1).toString()
        }

        override fun onFinish() {
            // Buttons are disabled before the time-up display so no late tap can start a new
            // question.
            disableButtonClick()
            showTimeUp {
                moveToNextScreen()
            }
        }
    }

    /**
     * The 3 s wait after a wrong answer; only its end matters, so onTick is empty.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            moveToNextScreen()
        }
    }
}
