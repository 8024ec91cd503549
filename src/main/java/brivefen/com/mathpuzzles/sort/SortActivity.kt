/*
 * Runs a timed sorting round: distinct random numbers appear as coloured circles placed at random
 * spots, and the player must tap them in ascending order before the countdown ends.
 * generateNewNumber fills numbersSet and the two lists, and buildTreeList picks spaced positions
 * for the circles. The click listener checks each tap against the smallest remaining number, then
 * either starts the next round or, when lives run out, the WrongAns countdown to the result
 * screen. SortTimer and the progress-bar animator run side by side; pause, onStart and the
 * lifecycle methods stop and restart both together.
 */
package brivefen.com.mathpuzzles.sort

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.toStringComma
import com.brivefen.commons.extentions.vibrate
import com.brivefen.commons.helper.AppLogger

import java.util.Random

import kotlinx.android.synthetic.main.activity_sort.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.SortRandomGenrator

class SortActivity : GameBaseActivity() {
    /**
     * Replaced by the parent layout's measured size; these defaults only matter before layout.
     */
    private var maxHeight: Int = 800
    private var maxWidth: Int = 400

    /**
     * Distinct numbers still on screen in this round; an empty set means the round is solved.
     */
    private val numbersSet = mutableSetOf<Int>()
    private var questionNumber: Int = 1
    /**
     * Numbers tapped correctly in the current round, cleared when a new round starts.
     */
    var selectedNumbers = arrayListOf<Int>()
    /**
     * Whole seconds left on the running timer, used to resume after a pause.
     */
    var gameTimeForText = 10
    /**
     * Length of a round in seconds, changed by getTime as questionNumber grows.
     */
    var gameTimeFixed = 10

    // very first time or not
    var firstTime = false

    // Flag for Pause Game
    var pauseGame = false

    private lateinit var colors: List<Int>
    lateinit var animation: ObjectAnimator

    lateinit var numbers: ArrayList<Int>

    /**
     * Ascending copy of the round's numbers; its first element is the number the next tap must
     * match.
     */
    lateinit var sortedNumbers: ArrayList<Int>

    private lateinit var timer: SortTimer

    private lateinit var wrongAnsTimer: CountDownTimer

    // Holds the delayed start, which onStop takes back so that only one start runs per onStart.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort)
        init()
    }

    private fun init() {

        setTop()
        // Very first time get HowTo Play
        if (ApplicationBootstrap.mathDataBase.homeDao().getGameData("sort")[0].best.toInt() == 0) {
            firstTime = true
            val strHowTo = getString(R.string.sort_question)
            val strDesc = getString(R.string.sort_desc)
            this.lauchHowToPlay(strHowTo, R.drawable.sort_screen, strDesc)
        }
        progressBar.max = gameTimeFixed * 1000

        txtScore.text = score.toString()
        imgPause.setOnClickListener {
            pauseGame = true
            timer.stopTimer()
            stopProgressAnimation()
            val pauseIntent = Intent(this, PauseActivity::class.java)
            pauseIntent.putExtra("gn", AppConstatnts.FROM_SortGame)
            startActivity(pauseIntent)
        }
        colors = listOf(
                resources.getColor(R.color.md_amber),
                resources.getColor(R.color.md_blue),
                resources.getColor(R.color.md_cyan),
                resources.getColor(R.color.md_deep_orange),
                resources.getColor(R.color.md_brown),
                resources.getColor(R.color.md_green),
                resources.getColor(R.color.md_deep_purple),
                resources.getColor(R.color.md_pink),
                resources.getColor(R.color.md_orange),
                resources.getColor(R.color.md_teal)
        )

        // Read before the view is measured these can be 0, which generateNewNumber handles with a
        // fallback size.
        maxHeight = parentLayout.height
        maxWidth = parentLayout.width
    }

    override fun onStart() {
        super.onStart()
        // When the how-to screen was just opened, this start is skipped once; the next onStart,
        // after returning from it, starts the game.
        if (!firstTime) {
            startRR.makeVisible()
            AppUtils.startProgressAnim(startCircle)
            handler.postDelayed({
                startRR.makeInvisible()
                // Resuming from pause restarts the timer with the seconds left and the bar from
                // time already used, e.g. 10 s rounds with 4 s left resume the bar at 6000.
                if (pauseGame) {
                    timer = SortTimer(gameTimeForText * 1000L)
                    setProgressAnimate(progressBar, (gameTimeFixed - gameTimeForText) * 1000)
                } else {
                    timer = SortTimer(gameTimeFixed * 1000L)
                    generateNewNumber()
                    setProgressAnimate(progressBar, 0)
                }
                timer.startTimer()
            }, 1500)
        }
        firstTime = false
    }

    internal fun stopProgressAnimation() {
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            animation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }

    internal fun setProgressAnimate(pb: ProgressBar, progressFrom: Int) {
        pb.max = gameTimeFixed * 1000
        animation = ObjectAnimator.ofInt(pb, "progress", progressFrom, gameTimeFixed * 1000)
        // Runs only for the time left, so speed matches the timer, e.g. from 4000 of 10000 the bar
        // fills in 6000 ms.
        animation.duration = (gameTimeFixed - (progressFrom / 1000)) * 1000L
        animation.setInterpolator(LinearInterpolator())
        animation.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (parentLayout != null) {
            maxHeight = parentLayout.height
            maxWidth = parentLayout.width
        }
    }

    internal fun generateNewNumber() {
        maxHeight = parentLayout.height
        maxWidth = parentLayout.width
        // A width of 0 means the layout is not measured yet, so a fixed area is used instead.
        if (maxWidth == 0) {
            maxWidth = 1000
            maxHeight = 1500
        }
        numbersSet.clear()
        // The set drops duplicates, so drawing continues until it holds the required count of
        // distinct values in the range for this question.
        while (numbersSet.size < SortRandomGenrator.getMaxCircles(questionNumber)) {
            numbersSet.add(SortRandomGenrator.randInt(SortRandomGenrator.getMaxNumber(questionNumber).first,
                    SortRandomGenrator.getMaxNumber(questionNumber).second, Random()))
        }
        numbers = numbersSet.toList() as ArrayList<Int>
        sortedNumbers = numbersSet.toList() as ArrayList<Int>
        // Shrinks the area by 150 so a circle at the edge stays inside, and asks for one more
        // position than there are circles.
        val treeList = buildTreeList((maxWidth.toFloat() - 150f), (maxHeight.toFloat() - 150f), SortRandomGenrator.getMaxCircles(questionNumber) + 1, Random())

        // Deleting existing view to add new view
        parentLayout.removeAllViews()

        for (i in 0 until numbersSet.size) {
            addViewToParent(numbers[i], treeList[i].x.toInt(), treeList[i].z.toInt())
        }
        sortedNumbers.sort()
        numbersSet.sorted()
    }

    private fun addViewToParent(number: Int, marginLeft: Int, marginTop: Int) {
        Log.d("Test==", "number == $number" + " +marginLeft == $marginLeft" + " marginTop $marginTop")
        val sorTextView = TextView(this)
        sorTextView.setTextColor(resources.getColor(R.color.white))
        sorTextView.textSize = 22f
        sorTextView.typeface = Typeface.DEFAULT_BOLD
        sorTextView.setOnClickListener(onClick)
        sorTextView.setPadding(15, 15, 15, 15)
        sorTextView.gravity = Gravity.CENTER
        val sortDrawable = resources.getDrawable(R.drawable.circle)

        sorTextView.text = "" + number

        // Each circle gets a random tint from the colors list.
        sortDrawable.colorFilter = PorterDuffColorFilter(colors[SortRandomGenrator.randInt(1, colors.size - 1, Random())], PorterDuff.Mode.SRC_IN)
        sorTextView.background = sortDrawable
        val size = resources.getDimension(R.dimen.sortText).toInt()
        val params = RelativeLayout.LayoutParams(size, size)
        params.leftMargin = marginLeft
        params.topMargin = marginTop
        parentLayout.addView(sorTextView, params)
    }

    var score = 0

    private val onClick = View.OnClickListener {
        val sortTextView = it as TextView
        vibrate()
        playSound()
        val number = sortTextView.textInt()
        var isCorrectSelection = false
        val smallestNumber = sortedNumbers.firstOrNull()
        smallestNumber?.let {


            // The numbers are distinct, so only the smallest remaining one passes; e.g. with 3, 7
            // and 12 left, tapping 3 removes it and tapping 7 costs a life.
            if (number <= smallestNumber) {
                //Correct number so remove view from Parent View
                parentLayout.removeView(sortTextView)
                isCorrectSelection = true
            } else {
                isCorrectSelection = false
                reduceLife()
                vibrate(200)
            }
        }
        // The score text is refreshed here, but score itself only grows in getTime when a round
        // ends.
        if (isCorrectSelection) {
            txtScore.text = score.toString()
            selectedNumbers.add(number)
            sortedNumbers.remove(number)
            numbersSet.remove(number)
        }

        // An empty lives text means no lives are left. The result screen opens after 3 seconds so
        // the game-over text can be seen; taps meanwhile start no second countdown.
        if (imgLife.textValue().isEmpty() && !this::wrongAnsTimer.isInitialized) {
            stopProgressAnimation()
            txtGameOver.makeVisible()
            //stop timer and Game after 3 sec.
            wrongAnsTimer = WrongAns(3000L, 1000L)
            wrongAnsTimer.start()

        }

        // Runs once all circles are tapped with lives left: the timer stops, questionNumber
        // advances, and after a 700 ms check animation a new round starts with the new time limit.
        if (imgLife.textValue().isNotEmpty() && numbersSet.size == 0) {
            stopProgressAnimation()
            timer.cancel()
            // here we know its a correct selection
            // generate new Number
            parentLayout.removeAllViews()
            selectedNumbers.clear()
            questionNumber++

            animatedCheck.makeVisible()
            (animatedCheck.drawable as Animatable).start()

            Handler().postDelayed({
                animatedCheck.makeGone()
                generateNewNumber()
                getTime()
                txtScore.text = score.toString()
                setProgressAnimate(progressBar, 0)
                // Reset Timer
                timer = SortTimer(gameTimeFixed * 1000L)
                timer.startTimer()
            }, 700L)
        }
    }

    fun getTime() {
        // Branches are checked in order, so shared bounds go to the earlier range: question 5
        // gives +5 and 10 s, question 10 gives +7 and 8 s, question 25 gives +9 and 6 s.
        when (questionNumber) {
            in (1..5) -> {

                score += 5
                gameTimeFixed = 10
            }
            in (5..10) -> {
                score += 7
                gameTimeFixed = 8
            }

            in (10..25) -> {
                score += 9
                gameTimeFixed = 6
            }

            in (25..40) -> {
                score += 10
                gameTimeFixed = 5
            }
            else -> {
                score += 10
                gameTimeFixed = 5
            }
        }

    }

    /**
     * Cancels both countdowns so neither fires again after the result screen opens.
     */
    fun moveToResultScreen(isFromWrongAns: Boolean) {
        if (this::wrongAnsTimer.isInitialized)
            wrongAnsTimer.cancel()
        timer.cancel()
        // Sorting turns the shown numbers into the correct order for the result screen.
        numbers.sort()
        val intent = Intent(applicationContext, ResultActivityNew::class.java).apply {
            putExtra("score", score.toString())
            putExtra("correct_answer", numbers.toStringComma())
            putExtra("selected_answer", selectedNumbers.toStringComma())
            // Only the timer path marks the result as time up; the lost-lives path leaves the
            // extra out.
            if (!isFromWrongAns) {
                putExtra("time_up", true)
            }
            putExtra("gametype", "sort")
        }
        startActivity(intent)
        finish()
    }

    /**
     * A random point in the box from 0 to xMax and 0 to zMax; x is used as the left margin and z
     * as the top margin.
     */
    class SimpleTree(rng: Random, xMax: Float, zMax: Float) {
        internal var x: Float = rng.nextFloat() * xMax
        internal var z: Float = rng.nextFloat() * zMax
    }

    /**
     * Keeps drawing random points and keeps only those clear of every point already placed. The
     * first point is always added, so the list is never empty when isFarFromAll is called.
     */
    private fun buildTreeList(xMax: Float, zMax: Float, maxCount: Int, rng: Random): ArrayList<SimpleTree> {
        val treeList = ArrayList<SimpleTree>()
        treeList.add(SimpleTree(rng, xMax, zMax)) // add first object

        // Random points keep being drawn until maxCount of them are placed.
        while (treeList.size < maxCount) {
            // generate new object
            val newTree = SimpleTree(rng, xMax, zMax)

            // if far enough away, add to treeList
            if (isFarFromAll(newTree, treeList)) {
                treeList.add(newTree)
            }
        }
        return treeList
    }


    // Returns true only when the tree is far enough from every tree already in the list
    private fun isFarFromAll(tree: SimpleTree, treeList: ArrayList<SimpleTree>): Boolean {
        var farFromAll = false
        for (otherTree in treeList) {
            val xDiff = tree.x - otherTree.x
            val zDiff = tree.z - otherTree.z
            if (!(xDiff > 150 ||
                    xDiff < -150 ||
                    zDiff > 200 ||
                    zDiff < -200)) {
                return false
            }
            AppLogger.debugLogs("Test==", "tree.x== ${tree.x}" + " == tree.z==${tree.z}" + " otherTree.x== ${otherTree.x}" + " == otherTree.z==${otherTree.z}" + " ${tree}.xDiff == $xDiff" + "  == zDiff == $zDiff")
            farFromAll = true
        }
        return farFromAll
    }


    /**
     * Each tick stores the whole seconds left for the on-screen timer and for resuming after a
     * pause.
     */
    inner class SortTimer(duration: Long) : AppCountDownTimer(duration, 1000) {

        override fun onTickTimer(millisUntilFinished: Long) {
            gameTimeForText = (millisUntilFinished / 1000).toInt()
            txtTimer.setText(gameTimeForText.toString())
        }

        override fun onFinishTimer() {
            // On time up, the time-up display runs first and the result screen opens from its
            // callback.
            this@SortActivity.showTimeUp {
                moveToResultScreen(false)
            }
        }
    }

    /**
     * Stops the timers and the bar whenever the screen loses the foreground, including when the
     * pause screen opens.
     */
    override fun onPause() {
        super.onPause()
        try {
            timer.cancel()
            timer.stopTimer()
            if (this::wrongAnsTimer.isInitialized) {
                wrongAnsTimer.cancel()
            }
            stopProgressAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a start still waiting in its 1500 ms delay, so it cannot fire while the activity
        // is stopped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each call can throw if its timer was never created; the catch keeps teardown going.
        try {
            timer.stopTimer()
            stopProgressAnimation()
            wrongAnsTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a delay: after 3 seconds it opens the result screen as a loss by lives, and ticks do
     * nothing.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            this@SortActivity.moveToResultScreen(true)
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }
}
