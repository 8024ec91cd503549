/*
 * Runs a tap-in-order puzzle: a square grid shows the numbers 1 to side² in shuffled order, and
 * the player taps them in ascending order while a timer shows the elapsed time. init builds the
 * shuffled list, the grid adapter and a Timer. onStart shows a start animation and starts the
 * timer 1500 ms later. Each tap is checked against nextInt: a wrong tap costs a life through
 * wrongAns, and the tap on the last number sends the elapsed time to TimerResultActivity. The
 * Timer writes currentTime and durationInMl on each tick, and after a pause onResume builds a
 * fresh Timer from currentTime.
 */
package brivefen.com.mathpuzzles.tableofgrown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.toast
import com.brivefen.commons.extentions.vibrate
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager

import kotlinx.android.synthetic.main.activity_togplay.*
import kotlinx.android.synthetic.main.tog_play_row.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class TOGPlayActivity : GameBaseActivity() {


    /**
     * Side length of the grid. It is replaced by the "tog_c" extra in init, which also defaults to
     * 4.
     */
    private var numberOfCells = 4

    private lateinit var numbersList: List<Int>

    private var maxNumber = 0
    /**
     * Countdown time left. It is kept on every tick so that a restarted Timer carries on from here
     * instead of from full time.
     */
    private var currentTime = AppConstatnts.TIME_HOURS
    // Holds the delayed timer start, which onStop takes back.
    private val handler = Handler()


    lateinit var timer: Timer
    /**
     * Elapsed milliseconds, sent as the score on both the win and the game-over paths.
     */
    var durationInMl = 0L
    /**
     * Number the player must tap next. It runs from 1 up to maxNumber.
     */
    var nextInt = 1

    /**
     * True from onStart until onPause. The game-over callback opens results only while it is true.
     */
    var isALive = false
    var firstTime = false
    lateinit var animShake: Animation
    var level = ""
    private var isPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_togplay)

        imgScore.makeGone()
        progressBar.makeGone()
        init()

    }

    override fun onStart() {
        super.onStart()
        isALive = true

        if (!firstTime) {
            startRR.visibility = View.VISIBLE
            AppUtils.startProgressAnim(startCircle)
            handler.postDelayed({
                startRR.visibility = View.GONE
                timer.startTimer()

            }, 1500)
        }

        firstTime = false
    }

    private fun init() {
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake)

        setTop()
        numberOfCells = intent.getIntExtra("tog_c", 4)
        // The launcher must supply "gamelevel", because a missing extra throws here.
        level = intent.getStringExtra("gamelevel")!!

        rcvTOGPlay.layoutManager = MyGridLayoutManager(this, numberOfCells)
        // The grid holds side² cells. For example, side 4 gives cells numbered 1 to 16.
        maxNumber = numberOfCells.times(numberOfCells)
        // The list is shuffled once, and the adapter reads it by position, so the layout stays
        // fixed while the activity lives.
        numbersList = (1..maxNumber).toList().shuffled()
        txtNextNumber.text = getString(R.string.select, "1")
        rcvTOGPlay.adapter = TOGPlayAdapter(this)

        // The timer is only created here. onStart starts it after the start animation.
        timer = Timer(AppConstatnts.TIME_HOURS)

        imgPause.setOnClickListener {
            val intent = Intent(this, PauseActivity::class.java).apply {
                putExtra("gn", AppConstatnts.FROM_TOG)
            }
            startActivity(intent)
            timer.stopTimer()
            isPaused = true


        }
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) {
            // A stopped timer is replaced rather than restarted. Elapsed time is still measured
            // from TIME_HOURS, so if 60000 ms had passed before the pause, the display resumes
            // from 60000.
            timer = Timer(currentTime)
            timer.startTimer()
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a timer start still pending from onStart, so it cannot fire after the screen is
        // stopped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the timer as the pause button does, so onResume carries on
        // from the time left.
        isPaused = true
        // Any exception from stopping the timer is swallowed, so the pause goes on.
        try {
            isALive = false
            timer.cancel()
            timer.stopTimer()

        } catch (e: Exception) {
            e.message
        }
    }

    inner class Timer(time: Long) : AppCountDownTimer(time, 1) {
        // millisUntilFinished is the time left; the elapsed time is shown and kept as the score
        override fun onTickTimer(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            // The elapsed time is full time minus time left. For example, 5000 ms left of
            // TIME_HOURS gives TIME_HOURS − 5000.
            durationInMl = AppConstatnts.TIME_HOURS - millisUntilFinished
            txtTimer.text = durationInMl.msToMinSec()
        }

        override fun onFinishTimer() {
        }
    }


    inner class TOGPlayAdapter(val context: Context) :
        RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

            return Holder(
                LayoutInflater.from(context).inflate(R.layout.tog_play_row, parent, false)
            )
        }

        override fun getItemCount(): Int = numbersList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Each cell shows the shuffled value at its position, and that value is what the tap
            // check compares.
            holder.itemView.txtNumber.text = numbersList[position].toString()
            holder.itemView.txtNumber.setOnClickListener {
                vibrate()
                playSound()
                // The cell's shown number is read back as an Int and compared with the expected
                // number.
                if (holder.itemView.txtNumber.textInt() != nextInt) {
                    wrongAns()
                    vibrate(100)
                    txtNextNumber.startAnimation(animShake)

                } else if (nextInt != maxNumber) {
                    nextInt++
                    txtNextNumber .text= getString(R.string.select, nextInt.toString())

                } else {
                    // A correct tap on maxNumber ends the game. On a 4×4 grid this is the tap on
                    // 16.
                    try {
                        timer.cancel()
                    } catch (e: Exception) {
                        e.message
                    }
                    val intent = Intent(context, TimerResultActivity::class.java).apply {
                        putExtra("score", durationInMl)
                        putExtra("game_over", false)
                        putExtra("gamelevel", level)
                        putExtra("gametype", getString(R.string.table_of_grown))
                    }
                    startActivity(intent)
                    finish()

                }
            }
        }

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun wrongAns() {
        /**
         * When reduceLife returns an empty result, no lives remain, so the timer stops and the
         * game-over flow runs.
         */
        if (reduceLife().isEmpty()) {
            timer.stopTimer()
            toast("game over")
            showGameOver {
                // The result screen opens only if the activity has not been paused since.
                if (isALive) {
                    val intent = Intent(this, TimerResultActivity::class.java).apply {
                        putExtra("score", durationInMl)
                        putExtra("game_over", true)
                        putExtra("gamelevel", level)
                        putExtra("gametype", getString(R.string.table_of_grown))
                    }
                    startActivity(intent)
                    finish()
                }

            }


        }
    }


}
