/*
 * Records the time left at each tick and the finish from AppCountDownTimer, once as a short
 * countdown and once as an hour-long stopwatch stopped early.
 */
package brivefen.com.mathpuzzles.utils

import brivefen.com.mathpuzzles.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppCountDownTimerTest : AppTest() {

    class Recorder(duration: Long, interval: Long) : AppCountDownTimer(duration, interval) {
        val timeLeft = ArrayList<Long>()
        var finished = false
        override fun onTickTimer(millisUntilFinished: Long) { timeLeft.add(millisUntilFinished) }
        override fun onFinishTimer() { finished = true }
    }

    @Test
    fun ticksWithTheTimeLeftFinishesAtTheEndAndStopsWhenStopped() {
        val countdown = Recorder(2000, 1000).apply { startTimer() }
        idle(2000)
        // Ticks come at start with the full 2000, then at 1000; the end calls onFinishTimer, not a
        // tick at 0.
        assertEquals(listOf(2000L, 1000L), countdown.timeLeft)
        assertTrue(countdown.finished)

        // The stopwatch games: one hour in 1 ms ticks, elapsed = one hour - time left.
        val stopwatch = Recorder(60 * 60 * 1000L, 1).apply { startTimer() }
        idle(1500)
        assertEquals(1500L, 60 * 60 * 1000L - stopwatch.timeLeft.last())
        // The last time left here is 3598500; after stopTimer it stays there through 500 more ms,
        // with no finish.
        stopwatch.stopTimer()
        idle(500)
        assertEquals(1500L, 60 * 60 * 1000L - stopwatch.timeLeft.last())
        assertFalse(stopwatch.finished)
    }
}
