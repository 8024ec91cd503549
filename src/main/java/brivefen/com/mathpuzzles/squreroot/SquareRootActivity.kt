/*
 * Runs a timed four-option quiz screen. A correct pick raises the score and loads the next
 * question, and a wrong pick or a timeout ends the round on a result screen. Questions come from
 * the square-root table in ApplicationBootstrap, chosen by score band, or from RandomQuestionGen
 * when the is_from extra is not FROM_HOME. Each onResume shows a start animation; 1.5 s later it
 * starts a round, continues a paused question from the seconds in txtTimer, or restarts the
 * wrong-answer countdown. QuestionTimer and WrongAns are kept in fields so onClick, onPause and
 * onDestroy can cancel them, and the progress bar animation is restarted together with
 * QuestionTimer.
 */
package brivefen.com.mathpuzzles.squreroot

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
import com.brivefen.commons.helper.AppLogger
import kotlinx.android.synthetic.main.activity_square_root.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen
import java.util.ArrayList
import java.util.Random

class SquareRootActivity : GameBaseActivity() {

    lateinit var timer: QuestionTimer
    /**
     * Text of the right option for the current question, which onClick and wrongAnswer compare
     * with each button's text; WrongAns also sends it to the result screen.
     */
    var correctAnswer = "0"
    lateinit var animation: ObjectAnimator
    lateinit var view: View
    lateinit var wrongAnswerTimer: WrongAns
    lateinit var context: Context
    /**
     * Stays empty until a wrong button is picked. WrongAns adds time_up only while it is still
     * empty, which is how a timeout is told apart from a wrong pick.
     */
    var selectedNumber = ""
    var from = AppConstatnts.FROM_HOME
    val correctAnswerList = ArrayList<String>()
    /**
     * Set by onResume and cleared by onPause; the delayed start in onResume checks it before
     * touching the views.
     */
    var isActivityLive: Boolean = false
    /**
     * Set when the pause screen opens, so the next onResume continues the running question instead
     * of drawing a new one.
     */
    var pauseGame = false
    /**
     * Seconds per question, read from the ts extra with 10 as the default; it is also the full
     * span of the progress bar.
     */
    var gameTime = 10
    var currentQuestionNumber: Int = 0
    /**
     * Row indexes of squareRootsList already shown, passed to randIntUnique for the lower score
     * bands.
     */
    val askedQuestion = ArrayList<Int>()
    // Holds the delayed start, which onPause takes back so that only one start runs per resume.
    private val handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_root)
        init()
    }

    private fun init() {
        // The option buttons come from a separate layout that is added to parentLayout by hand,
        // and every later button lookup goes through this view.
        view = LayoutInflater.from(this).inflate(
            R.layout.four_options, parentLayout, false
        )
        parentLayout.addView(view)
        view.findViewById<Button>(R.id.question1).setOnClickListener { onClick(it) }
        view.findViewById<Button>(R.id.question2).setOnClickListener { onClick(it) }
        view.findViewById<Button>(R.id.question3).setOnClickListener { onClick(it) }
        view.findViewById<Button>(R.id.question4).setOnClickListener { onClick(it) }
        txtScore.text = "0"
        context = this
        setTop()
        imgLife.makeGone()
        // Opening the pause screen stops the question timer. txtTimer keeps the last seconds
        // shown, and onResume builds the resumed timer from that value.
        imgPause.setOnClickListener {
            val lIntent = Intent(this, PauseActivity::class.java)
            lIntent.putExtra("gn", AppConstatnts.FROM_SquareRoot)
            startActivity(lIntent)
            pauseGame = true
            timer.cancel()
        }
    }

    private fun setData() {
        // Mode and question time are read again from the launching intent each time a fresh round
        // starts.
        from = intent.getIntExtra("is_from", AppConstatnts.FROM_HOME)
        gameTime = intent.getIntExtra("ts", 10)
        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        } else {
            val minMax = intent.getIntegerArrayListExtra("mm")
            val operator = intent.getIntegerArrayListExtra("operators")
            getQuestion(minMax, operator)
        }
        // Ticks every 100 ms so txtTimer updates promptly; with gameTime 10 the countdown lasts
        // 10000 ms.
        timer = QuestionTimer((1 * gameTime) * 1000L, 100)
        timer.start()
        setProgressAnimate(0)
        txtTimer.text = gameTime.toString()
    }

    override fun onResume() {
        super.onResume()
        isActivityLive = true
        startRR.visibility = View.VISIBLE
        AppUtils.startProgressAnim(startCircle)
        // After the start countdown, either resume a paused round or start a new one
        handler.postDelayed(Runnable {
            if (isActivityLive) {
                startRR.visibility = View.GONE
                // A wrong answer's countdown to the result screen, stopped by onPause, runs again.
                if (this::wrongAnswerTimer.isInitialized) {
                    wrongAnswerTimer.start()
                // Resume when a pause was requested, so txtTimer holds the seconds left. In every
                // other case, including a first start, a fresh question with the full gameTime is
                // set.
                } else if (pauseGame) {
                    pauseGame = false
                    // With gameTime 10, a pause showing 4 gives a 4000 ms timer, and the bar
                    // restarts from 600 and fills over 4000 ms.
                    timer = QuestionTimer((1000L * txtTimer.textInt()), 100)
                    timer.start()
                    setProgressAnimate(gameTime - txtTimer.textInt())
                } else {
                    setData()
                }
            }
        }, 1500)
    }

    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = 1000
        // Progress is the share of gameTime on a 1000 scale. With gameTime 10 and progressFrom 3,
        // it animates 300 to 1000 over (10 - 3) * 1000 = 7000 ms.
        animation = ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 1000 / gameTime, 1000)
        animation.duration = (1000L * (gameTime - progressFrom))
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    /**
     * Fills the circular indicator over 3 s after a wrong answer or timeout, while WrongAns waits
     * 4 s before opening the result screen.
     */
    private fun setcircularProgressAnimate() {
        circularProgress.visibility = View.VISIBLE
        circularProgress.max = 3000
        val lAnimate = ObjectAnimator.ofInt(circularProgress, "progress", 0, 3000)
        lAnimate.duration = 3000
        lAnimate.interpolator = AccelerateDecelerateInterpolator()
        lAnimate.start()
    }

    private fun getQuestion() {
        selectedNumber = ""
        // Difficulty follows the score: below 5 the number is drawn from 0..10, then 5..20 and
        // 5..35, each band with more unused rows than it has questions. The list cannot give 50
        // distinct questions, so from a score of 25 rows 15..last, and from 50 rows 25..last, can
        // come up again.
        val last = ApplicationBootstrap.squareRootsList.size - 1
        val number = if (txtScore.textInt() < 5) {
            AppUtils.randIntUnique(0, 10, Random(), askedQuestion)
        } else if (txtScore.textInt() < 15) {
            AppUtils.randIntUnique(5, 20, Random(), askedQuestion)
        } else if (txtScore.textInt() < 25) {
            AppUtils.randIntUnique(5, 35, Random(), askedQuestion)
        } else if (txtScore.textInt() < 50) {
            AppUtils.randInt(15, last, Random())
        } else {
            AppUtils.randInt(25, last, Random())
        }
        askedQuestion.add(number)
        // Each row pairs the number shown in the question with its option list. correctAnswer is
        // read from index 0 before shuffle is called, and the buttons then take their text from
        // the shuffled result.
        val list = ApplicationBootstrap.squareRootsList[number]
        txtQuestion.text = getString(R.string.squareRoot) + list.first

        correctAnswer = list.second[0].toString()
        val shuffledArray = list.second.shuffle()
        // Indexes 0 to 3 are read, so each row needs at least four options.
        view.findViewById<Button>(R.id.question1).text = shuffledArray[0].toString()
        view.findViewById<Button>(R.id.question2).text = shuffledArray[1].toString()
        view.findViewById<Button>(R.id.question3).text = shuffledArray[2].toString()
        view.findViewById<Button>(R.id.question4).text = shuffledArray[3].toString()
    }

    /**
     * Builds an arithmetic question for the non-home mode. The question holds the left operand at
     * index 0, the right operand at 2 and the result at 3, and that result becomes correctAnswer.
     */
    private fun getQuestion(minMax: List<Int>, operator: List<Int>) {

        val operatorSign = RandomQuestionGen.getOperator(operator)

        val question = RandomQuestionGen.getQuestion(minMax, operatorSign)
        txtQuestion.text =
            question[0].toString() + " " + AppConstatnts.getOperatorInString(operatorSign) + " " + question[2] + " = ?"

        correctAnswer = question[3].toString()
        val list = RandomQuestionGen.getRandom4Answers(question[3])
        view.findViewById<Button>(R.id.question1).text = list[0].toString()
        view.findViewById<Button>(R.id.question2).text = list[1].toString()
        view.findViewById<Button>(R.id.question3).text = list[2].toString()
        view.findViewById<Button>(R.id.question4).text = list[3].toString()

        // Keeps the full equation text for each question shown, and onClick drops the last entry
        // after a wrong pick.
        correctAnswerList.add(question[0].toString() + " " + AppConstatnts.getOperatorInString(operatorSign) + " " + question[2] + " = " + question[3].toString())
        currentQuestionNumber++

    }

    /**
     * Handles a tap on any of the four options. Cancelling the question timer first keeps its
     * onFinish from also calling wrongAnswer for the same question.
     */
    private fun onClick(v: View?) {
        timer.cancel()
        vibrate()
        playSound()
        // correctPick is 1 for a correct pick and 0 otherwise. Only a wrong pick stores
        // selectedNumber and turns the button red.
        val correctPick = when (v!!.id) {
            R.id.question1 -> {
                if (view.findViewById<Button>(R.id.question1).text == correctAnswer) {
                    1
                } else {
                    selectedNumber = view.findViewById<Button>(R.id.question1).text.toString()
                    wrongButtonStyle(view.findViewById<Button>(R.id.question1))
                    0
                }

            }
            R.id.question2 -> {
                if (view.findViewById<Button>(R.id.question2).text == correctAnswer) {
                    1
                } else {
                    selectedNumber = view.findViewById<Button>(R.id.question2).text.toString()
                    wrongButtonStyle(view.findViewById<Button>(R.id.question2))
                    0
                }
            }
            R.id.question3 -> {
                if (view.findViewById<Button>(R.id.question3).text == correctAnswer) {
                    1
                } else {
                    selectedNumber = view.findViewById<Button>(R.id.question3).text.toString()
                    wrongButtonStyle(view.findViewById<Button>(R.id.question3))
                    0
                }
            }
            R.id.question4 -> {
                if (view.findViewById<Button>(R.id.question4).text == correctAnswer) {
                    1
                } else {
                    selectedNumber = view.findViewById<Button>(R.id.question4).text.toString()
                    wrongButtonStyle(view.findViewById<Button>(R.id.question4))
                    0
                }
            }
            else -> 0
        }
        if (correctPick != 0) {
            // An empty score text gives 0 instead of going through textInt. Otherwise the score
            // rises by one, for example from 4 to 5, which moves the next table question into the
            // 5..20 band because the score is written before getQuestion runs.
            val score = if (txtScore.text.toString().isNotEmpty())
                txtScore.textInt() + 1
            else
                0
            txtScore.text = score.toString()
            if (from == AppConstatnts.FROM_HOME) {
                getQuestion()
            } else {
                val minMax = intent.getIntegerArrayListExtra("mm")
                val operator = intent.getIntegerArrayListExtra("operators")
                getQuestion(minMax, operator)
            }
            // Each question gets a countdown of the question time.
            timer = QuestionTimer((1 * gameTime) * 1000L, 100)
            timer.start()
            // The old bar animation is cancelled before a new one starts at 0, so only one
            // animator drives the bar.
            stopProgressAnimation()
            setProgressAnimate(0)


        } else {
            // Removes the equation of the question just missed, so only the answered ones stay in
            // the list.
            if (correctAnswerList.isNotEmpty()) {
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            }
            wrongAnswer()
        }
    }

    /**
     * Ends the round after a wrong pick or a timeout. It stops the bar, starts the 4 s result
     * countdown, disables the buttons and the pause icon, and colours green whichever button's
     * text equals correctAnswer.
     */
    private fun wrongAnswer() {
        stopProgressAnimation()
        setcircularProgressAnimate()
        // Once this field is set, onResume restarts this countdown instead of starting a round, so
        // leaving the screen during these 4 s still leads to the result screen.
        wrongAnswerTimer = WrongAns(4 * 1000L, 100)
        wrongAnswerTimer.start()
        view.findViewById<Button>(R.id.question1).isEnabled = false
        view.findViewById<Button>(R.id.question2).isEnabled = false
        view.findViewById<Button>(R.id.question3).isEnabled = false
        view.findViewById<Button>(R.id.question4).isEnabled = false
        imgPause.isClickable = false
        if (view.findViewById<Button>(R.id.question1).text == correctAnswer)
            correctButtonStyle(view.findViewById<Button>(R.id.question1))
        if (view.findViewById<Button>(R.id.question2).text == correctAnswer)
            correctButtonStyle(view.findViewById<Button>(R.id.question2))
        if (view.findViewById<Button>(R.id.question3).text == correctAnswer)
            correctButtonStyle(view.findViewById<Button>(R.id.question3))
        if (view.findViewById<Button>(R.id.question4).text == correctAnswer)
            correctButtonStyle(view.findViewById<Button>(R.id.question4))

    }

    /**
     * Counts down one question. Running out calls wrongAnswer with selectedNumber still empty, and
     * WrongAns reports that as time_up.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            wrongAnswer()
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            // Rounds up to whole seconds: 9950 ms left shows 10 and 50 ms left shows 1, so the
            // display never reads 0 while the timer runs.
            txtTimer.text = ((millisUntilFinished / 1000) + 1).toString()
        }
    }

    /**
     * When its countdown ends, it opens the result screen with the score, the right answer, the
     * picked answer and gametype sr, then finishes this activity.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            val lIntent = Intent(context, ResultActivityNew::class.java)
            lIntent.putExtra("score", txtScore.textValue())
            lIntent.putExtra("correct_answer", correctAnswer)
            lIntent.putExtra("selected_answer", selectedNumber)
            lIntent.putExtra("correct_answer_l", correctAnswer)
            lIntent.putExtra("gametype", "sr")
            if (selectedNumber == "")
                lIntent.putExtra("time_up", true)
            startActivity(lIntent)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            AppLogger.debugLogs("Test==", "time === $millisUntilFinished")
        }
    }

    /**
     * Stops the running progress animator before another one starts or the round ends. The try
     * block covers the case where animation has not been assigned yet.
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
     * Marks the wrongly picked button before the round ends; correctButtonStyle below marks the
     * right one in green.
     */
    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_green_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending start from onResume, so leaving the screen within the 1.5 s start
        // delay starts nothing.
        handler.removeCallbacksAndMessages(null)
        try {
            isActivityLive = false
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Cancels any countdown or animation still running, so their callbacks do not touch this
     * activity's views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
