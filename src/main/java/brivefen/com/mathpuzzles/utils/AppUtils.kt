/*
 * Helpers for an accelerating progress-ring animation and for random integers drawn from ranges:
 * inclusive, not already used, odd or even.
 */
package brivefen.com.mathpuzzles.utils

import android.animation.ObjectAnimator
import android.view.animation.AccelerateInterpolator

import com.brivefen.commons.helper.AppLogger

import java.util.Random

object AppUtils {


    /**
     * ObjectAnimator drives the "progress" property through the bar's setProgress, going from 0 to
     * 100 over 1.5 seconds.
     */
    fun startProgressAnim(startCircle: CircleProgressBar) {
        startCircle.setMaxValue(100f)
        val progressAnimator = ObjectAnimator.ofInt(startCircle, "progress", 0, 100)

        progressAnimator.duration = 1500
        progressAnimator.interpolator = AccelerateInterpolator()
        progressAnimator.start()
    }


    fun randInt(min: Int, max: Int, random: Random): Int {
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return random.nextInt(max - min + 1) + min
    }

    /**
     * The list is only read, never added to. At least one value in min..max must be missing from
     * it, or the loop never ends.
     */
    fun randIntUnique(min: Int, max: Int, random: Random, list: ArrayList<Int>): Int {
        // Draw again until the number is not already in the list
        var number = AppUtils.randInt(min, max, random)
        while (list.contains(number)) {
            number = AppUtils.randInt(min, max, random)
        }
        AppLogger.debugLogs("Test", "randIntUnique $number")
        return number
    }

    /**
     * With min 0 and max 10, nextInt(5) gives 0 to 4, so the result is one of 1, 3, 5, 7, 9. The
     * result is odd only when min is even. The bound must be at least 1, so max - min must be at
     * least 2.
     */
    fun randIntOdd(min: Int, max: Int): Int {
        val r = Random()
        return r.nextInt((max - min) / 2) * 2 + 1 + min
    }

    /**
     * With min 0 and max 10 the result is one of 0, 2, 4, 6, 8. The value max itself is never
     * returned.
     */
    fun randIntEven(min: Int, max: Int): Int {
        val r = Random()
        return r.nextInt((max - min) / 2) * 2  + min
    }
}
