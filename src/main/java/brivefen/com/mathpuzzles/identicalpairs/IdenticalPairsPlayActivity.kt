/*
 * Runs one round of a matching puzzle in which number cards are paired with arithmetic cards of
 * equal value. onCreate builds the card strings through IdenticalPairGen and binds them to a
 * RecyclerView grid. The inner Adapter treats each tap as either a first pick or a check of the
 * pending pick, using checkAnswer and splitAnswer. The pending value sits in selectedPair and
 * hidden positions sit in selectedList, and every rebind hides or highlights cards from these two
 * lists. A count-up clock built on Timer feeds durationInMl, which both result screens get as the
 * score; wrong pairs cost lives through wrongAns, and the lifecycle methods stop and rebuild the
 * timer around pauses.
 */
package brivefen.com.mathpuzzles.identicalpairs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivefen.commons.extentions.areDigitsOnly
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.makeInvisible
import com.brivefen.commons.extentions.makeVisible
import com.brivefen.commons.helper.AppLogger
import com.brivefen.commons.helper.msToMinSec
import com.brivefen.commons.views.MyGridLayoutManager
import com.brivefen.commons.views.MySqureTextView

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.TimerResultActivity
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppCountDownTimer
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.GameBaseActivity

class IdenticalPairsPlayActivity : GameBaseActivity() {


    /**
     * Card texts in grid order; the adapter reads them by position, and the round is won once
     * every index is in selectedList.
     */
    lateinit var data: ArrayList<String>
    lateinit var context: Context
    var durationInMl : Long = 0
    var firstTime = false
     var isALive = false // Track activity visibility
    private var isPaused = false // Track pause state

    /**
     * Value of the pending first pick, so it only ever holds zero or one entry; onBindViewHolder
     * colours green every card whose text equals it, so cards with the same text light up
     * together.
     */
    var selectedPair = ArrayList<String>()
    /**
     * Positions to hide: a first pick is inserted at index 0 and a matching second pick is
     * appended, so while a pick is pending, index 0 is the one a wrong answer must drop and
     * earlier matches stay.
     */
    var selectedList = ArrayList<Int>()

    private var currentTime: Long = AppConstatnts.TIME_HOURS // Default duration
    // Holds the delayed timer start, which onStop takes back.
    private val handler = Handler()
    private lateinit var timer: Timer
    var level: String =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identical_pairs)


           with(findViewById<RecyclerView>(R.id.identicalPairs)) {
               // Column count comes from the idp_spain extra, 4 if it is absent.
               layoutManager =  MyGridLayoutManager(this@IdenticalPairsPlayActivity, intent.getIntExtra("idp_spain", 4))
           }



        setTop()
        findViewById<TextView>(R.id.imgScore).makeGone()
        findViewById<ProgressBar>(R.id.progressBar).makeGone()
        context = this
        // Card count comes from idp_elements, 16 if absent; the adapter is set only after data
        // exists because getItemCount reads it.
        data = IdenticalPairGen.getIdenticalPairs(intent.getIntExtra("idp_elements", 16),50) as ArrayList<String>
        findViewById<RecyclerView>(R.id.identicalPairs).apply {
            adapter = Adapter()
        }

        // The !! makes a missing gamelevel extra throw here; the value is passed on to both result
        // screens.
        level = intent.getStringExtra("gamelevel")!!

        // Built but not started; the delayed runnable queued in onStart starts it after the intro
        // overlay.
        timer = Timer(AppConstatnts.TIME_HOURS)

        // Stops the clock and marks the pause so that onResume, on return from PauseActivity,
        // starts a new timer from the remaining time.
        findViewById<TextView>(R.id.imgPause).setOnClickListener {
            val intentPause = Intent(this, PauseActivity::class.java)
            intentPause.putExtra("gn", 8)
            intentPause.putExtra("howtoplay",false)
            startActivity(intentPause)
           timer.stopTimer()
            isPaused = true
        }
    }


    override fun onStart() {
        super.onStart()
        isALive = true // Update visibility state
        // firstTime is only ever set to false, so each onStart shows the start overlay and queues
        // the timer start 1500 ms later.
        if (!firstTime) {
            findViewById<RelativeLayout>(R.id.startRR).visibility  = View.VISIBLE
            AppUtils.startProgressAnim(findViewById(R.id.startCircle))
            handler.postDelayed({
                findViewById<RelativeLayout>(R.id.startRR).visibility  = View.GONE
                timer.startTimer()
            },1500)
        }
        firstTime = false
    }


    override fun onResume() {
        super.onResume()
        if (isPaused) {
            // A paused timer cannot be resumed, so a new one is built from the last value seen in
            // onTickTimer; before the first tick that value is the full hour.
            timer = Timer(currentTime) // Restart timer with remaining time
            timer.startTimer()          }
    }

    override fun onPause() {
        super.onPause()
        // The timer is stopped in both onPause and onDestroy. Exceptions are swallowed so that
        // teardown continues.
        // Leaving the screen stops the timer as the pause button does, so onResume carries on
        // from the time left.
        isPaused = true
        try {
            isALive = false // Update visibility state
            timer.cancel()
            timer.stopTimer()
        }catch (e: Exception){
           e.message
        }


    }

    override fun onStop() {
        super.onStop()
        // Passing null removes every pending callback and message on this handler, not only the
        // queued start.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            isALive = false // Update visibility state
            timer.cancel()
            timer.stopTimer()
        }catch (e: Exception){
            e.message
        }    }

    inner class Timer(duration: Long) : AppCountDownTimer(duration, 1) {
        override fun onTickTimer(millisUntilFinished: Long) {
            currentTime = millisUntilFinished
            // Elapsed time is measured against the full TIME_HOURS rather than the duration this
            // Timer got, so a rebuilt timer keeps counting on: if 30000 ms had gone, the new one
            // starts from TIME_HOURS - 30000 and its ticks show 30000 and up instead of restarting
            // at 0.
            durationInMl = AppConstatnts.TIME_HOURS - millisUntilFinished
            findViewById<TextView>(R.id.txtTimer).text =  msToMinSec(AppConstatnts.TIME_HOURS - millisUntilFinished)
        }

        /**
         * Running out of time triggers nothing here; the round ends only through the adapter's
         * completion check or wrongAns.
         */
        override fun onFinishTimer() {

        }
    }

     /**
      * Starts a fresh 4-column board of 20 generated cards and clears the hidden positions;
      * selectedPair is left as it is.
      */
     fun loadData() {
        selectedList.clear()
        findViewById<RecyclerView>(R.id.identicalPairs).apply {
            layoutManager =  MyGridLayoutManager(this@IdenticalPairsPlayActivity,4)
        }



        data = IdenticalPairGen.getIdenticalPairs(20,25) as ArrayList<String>
        findViewById<RecyclerView>(R.id.identicalPairs).apply {
            adapter = Adapter()

        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.identcalpair_row, parent, false)
            return Holder(v)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {

            Log.d("Test==", "position == $position")
            holder.itemView.findViewById<MySqureTextView>(R.id.txtIdenticalRow).apply {
                text = data[position]
            }
            if (selectedPair.contains(data[position])) {
                holder.itemView.background = getDrawable(R.drawable.btn_green_background)
            } else {
                holder.itemView.background = getDrawable(R.drawable.btn_white_background)
            }
            // Positions in selectedList are hidden on rebind; a first pick is added without a
            // notify, so it stays visible until the second tap triggers one.
            if (selectedList.contains(position)) {
                AppLogger.debugLogs("Test==","selectedList position=$position")
                holder.itemView.makeInvisible()
            } else {
                holder.itemView.makeVisible()
            }

            holder.itemView.setOnClickListener {
                playSound()
                // First tap: remember the value and put its position at the front of selectedList.
                if (selectedPair.size == 0) {
                    selectedPair.add(data[position])
                    selectedList.add(0, position)
                } else {

                    if (selectedPair.size == 1) {
                        // Correct pair: the second position joins the first, and the notify below
                        // hides both.
                        if (checkAnswer(selectedPair[0], data[position])) {
                            AppLogger.debugLogs("Test", "selectedPair.size ${selectedPair.size}")
                            selectedList.add(position)
                            selectedPair.clear()
                        } else {
                            // Wrong pair: drop the first pick from index 0, clear the value and
                            // charge a life.
                            selectedList.removeAt(0)
                            selectedPair.clear()
                            wrongAns()
                        }
                    } else {
                        selectedList.removeAt(0)
                        selectedPair.clear()
                        wrongAns()
                    }
                    notifyDataSetChanged()
                    // Every card hidden means every pair is matched; the elapsed milliseconds go
                    // to TimerResultActivity as the score, with game_over false.
                    if (selectedList.size == data.size) {
                            val intent = Intent(context, TimerResultActivity::class.java)
                            intent.putExtra("score", durationInMl)
                            intent.putExtra("game_over", false)
                        intent.putExtra("gamelevel",level)
                            intent.putExtra("gametype", getString(R.string.identical_pair))
                            startActivity(intent)
                            finish()
                    }

                }
                // Colours the tapped card green at once, which matters for a first pick that gets
                // no notify; after a second tap, the pending rebind resets the colour from
                // selectedPair.
                holder.itemView.background =
                    getDrawable(R.drawable.btn_green_background)
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)


    fun checkAnswer(data1: String, data2: String): Boolean{
        /**
         * The order of the two picks does not matter: whichever side passes areDigitsOnly is taken
         * as the answer and the other as the expression; if neither passes, the pair never
         * matches.
         */
        return if(data1.areDigitsOnly()){
            splitAnswer(data2,data1)
        }else if (data2.areDigitsOnly()){
            splitAnswer(data1,data2)
        }else{
            false
        }
    }

    // Evaluates the expression in data1 and compares it with the number in data2
    private fun splitAnswer(data1: String, data2: String): Boolean{
        // Operators are tested in the order +, -, *, / and the string is split on the first one
        // found; e.g. "12 - 5" against "7" splits into "12 " and " 5", trims to 12 and 5, and 12 -
        // 5 == 7 gives true. A part that is not an integer makes toInt throw.
        return if(data1.contains("+")){
            val split = data1.split("+")
            val ones = split[0].trim().toInt();
            val twos = split[1].trim().toInt();
            ones+twos == data2.toInt()
        }else if(data1.contains("-")){
            val split = data1.split("-")
            val ones = split[0].trim().toInt();
            val twos = split[1].trim().toInt();
            ones-twos == data2.toInt()
        }else if(data1.contains("*")){
            val split = data1.split("*")
            val ones = split[0].trim().toInt();
            val twos = split[1].trim().toInt();
            ones*twos == data2.toInt()
        }else if(data1.contains("/")){
            val split = data1.split("/")
            val ones = split[0].trim().toInt();
            val twos = split[1].trim().toInt();
            // Integer division truncates, so "7 / 2" matches "3".
            ones/twos == data2.toInt()
        }else{
            false
        }
    }

     fun wrongAns() {
        // The round ends only when reduceLife() returns an empty result; otherwise a wrong pair
        // just costs that life.
        if (reduceLife().isEmpty()) {
            timer.stopTimer()
            showGameOver {
                // isALive keeps the game-over callback from opening a screen after onPause; a loss
                // goes to IdPairResultActivity with game_over true and, unlike a win, no gametype
                // extra.
                if (isALive) {
                    val intent =
                        Intent(
                            this@IdenticalPairsPlayActivity,
                            IdPairResultActivity::class.java
                        )
                    intent.putExtra("score", durationInMl)
                    intent.putExtra("game_over", true)
                    intent.putExtra("gamelevel",level)
                    this@IdenticalPairsPlayActivity.startActivity(intent)
                    this@IdenticalPairsPlayActivity.finish()
                }
            }
        }
    }

}
