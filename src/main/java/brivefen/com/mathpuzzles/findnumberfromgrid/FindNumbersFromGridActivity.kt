/*
 * Runs a find-the-number game on a grid of 8 columns. A target from AppUtils.randInt(1, 10, …) is
 * picked, its occurrences in GridNumberGen.number are counted, and every correct tap marks a cell
 * and lowers that count. A Timer counts down, and each tick turns the remaining time into elapsed
 * milliseconds for display and score. A wrong tap costs a life through wrongAns. Reaching zero
 * remaining opens TimerResultActivity with the elapsed time as the score.
 */
package brivefen.com.mathpuzzles.findnumberfromgrid

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import com.brivefen.memorygame.findnumberfromgrid.GridNumberGen

import java.util.Collections
import java.util.Random

import kotlinx.android.synthetic.main.activity_find_numbers_from_grid.*
import kotlinx.android.synthetic.main.square_box_small.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class FindNumbersFromGridActivity : GameBaseActivity() {

    /**
     * Grid values read by position; both the adapter and the target count depend on this list.
     */
    lateinit var data: ArrayList<Int>
    var durationInMl : Long = 0
    var findNumbers = 0
    var totalCount = 0
    /**
     * Grid positions already found, checked on bind and on click so one cell cannot be counted
     * twice.
     */
    var selectedList = ArrayList<Int>()
    var firstTime = false
    var isALive = false
    private var isPaused = false
    private lateinit var timer: Timer

    /**
     * Remaining milliseconds from the latest tick, so a paused game can restart its countdown from
     * where it stopped.
     */
    private var currentTime = 1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_numbers_from_grid)
        setTop()

        imgScore.makeGone()
        progressBar.makeGone()

        data = GridNumberGen.number
        findNumbers = AppUtils.randInt(1,10, Random())
        // Taps still needed; for example, a target of 7 that appears 5 times in the grid needs 5
        // correct taps.
        totalCount = Collections.frequency(data, findNumbers)
        txtFindNumber.text = getString(R.string.find_number, findNumbers.toString())
        txtReamingNumbers.text = getString(R.string.reaming_numbers, totalCount.toString())

        recyclerView.layoutManager = MyGridLayoutManager(this, 8)
        recyclerView.adapter = Adapter()

        // Built here but started only after the start overlay in onStart has run.
        timer = Timer(AppConstatnts.TIME_HOURS)

        imgPause.setOnClickListener {
            val intent = Intent(this@FindNumbersFromGridActivity, PauseActivity::class.java)
            intent.putExtra("gn", AppConstatnts.FROM_FIND_NUMBER)
            intent.putExtra("howtoplay", false)
            startActivity(intent)
            // Stopping the timer and setting isPaused makes onResume build a fresh Timer from
            // currentTime.
            timer.stopTimer()
            isPaused = true
        }

    }

    override fun onStart() {
        super.onStart()
        if(!firstTime){
            startRR.visibility = View.VISIBLE
            AppUtils.startProgressAnim(startCircle)
            // The overlay stays visible for 1500 ms before it hides and the countdown begins.
            Handler().postDelayed({
                startRR.visibility = View.GONE
                timer.startTimer()
            },1500)
        }
        firstTime = false

    }

    override fun onResume() {
        super.onResume()
        isALive = true
        if(isPaused){
            // A new countdown starts from the saved remaining time, while elapsed time is still
            // measured against TIME_HOURS; if 60 000 ms had passed, the display resumes from that
            // value.
            timer = Timer(currentTime)
            timer.startTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Any exception from cancelling or stopping the timer is caught and ignored, so onPause
        // always completes.
        try {
            isALive = false
            timer.cancel()
            timer.stopTimer()
        }catch (e: Exception){
            e.message
        }

    }



    // Counts down from one hour; the time used so far is shown and kept as the score.
    inner class Timer(duration: Long) : AppCountDownTimer(duration,1){
        override fun onFinishTimer() {
        }

        override fun onTickTimer(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            // Elapsed time is the full duration minus what remains, and this value is sent as the
            // score.
            durationInMl = AppConstatnts.TIME_HOURS - millisUntilFinished
            txtTimer.text = msToMinSec(durationInMl)
        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.square_box_small, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            Log.d("Test==", "position == $position")
            holder.itemView.txtNumber.text = data[position].toString()

            // Found cells are kept by position, so a recycled view rebinding a found position gets
            // the found colours back, and one rebinding any other position the plain ones.
            if(selectedList.contains(position)){
                holder.itemView.txtNumber.setBackgroundColor(resources.getColor(R.color.md_green_500_dark))
                holder.itemView.txtNumber.setTextColor(resources.getColor(R.color.md_grey_white))
            } else {
                holder.itemView.txtNumber.setBackgroundColor(resources.getColor(R.color.white))
                holder.itemView.txtNumber.setTextColor(resources.getColor(R.color.md_grey_black))
            }

            holder.itemView.setOnClickListener {
                // A tap is wrong if the cell holds a different number or is already in
                // selectedList.
                if(findNumbers != data[position] || selectedList.contains(position)){
                    wrongAns()
                }else{
                    selectedList.add(position)
                    totalCount--
                    txtReamingNumbers.text = getString(R.string.reaming_numbers, totalCount.toString())
                    holder.itemView.txtNumber.setBackgroundColor(resources.getColor(R.color.md_green_500_dark))
                    holder.itemView.txtNumber.setTextColor(resources.getColor(R.color.md_grey_white))

                    // The last match sends elapsed milliseconds with game_over false and finishes
                    // this screen.
                    if(totalCount == 0){
                        val intent = Intent(this@FindNumbersFromGridActivity, TimerResultActivity::class.java)
                        intent.putExtra("score", durationInMl)
                        intent.putExtra("game_over", false)
                        intent.putExtra("gamelevel", "-1")
                        intent.putExtra("gametype", "fnfg")
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }


    class Holder(v: View) : RecyclerView.ViewHolder(v)

    fun wrongAns(){
        /**
         * The game ends only when reduceLife returns an empty result, and the result screen opens
         * only while isALive shows the activity is resumed.
         */
        if(reduceLife().isEmpty()){
            showGameOver {
                if(isALive){
                    val intent = Intent(this@FindNumbersFromGridActivity, TimerResultActivity::class.java)
                    intent.putExtra("score", durationInMl)
                    intent.putExtra("game_over", true)
                    intent.putExtra("gamelevel", "-1")
                    intent.putExtra("gametype", "fnfg")
                    startActivity(intent)
                    finish()
                }
            }
        }
    }
}
