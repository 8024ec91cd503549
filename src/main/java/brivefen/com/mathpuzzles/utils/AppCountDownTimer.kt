package brivefen.com.mathpuzzles.utils

import android.os.CountDownTimer

/**
 * CountDownTimer that hands the time left to onTickTimer and the end to onFinishTimer.
 */
abstract class AppCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    abstract fun onTickTimer(millisUntilFinished: Long)

    abstract fun onFinishTimer()

    override fun onTick(millisUntilFinished: Long) = onTickTimer(millisUntilFinished)

    override fun onFinish() = onFinishTimer()

    /**
     * CountDownTimer.start always counts the full millisInFuture from now; it does not resume.
     */
    fun startTimer() {
        start()
    }

    /**
     * After cancel neither onTickTimer nor onFinishTimer is called.
     */
    fun stopTimer() = cancel()
}
