/*
 * Maps a question number to an inclusive number range and a circle count, both of which grow with
 * the number. randInt draws inclusively between two bounds.
 */
package brivefen.com.mathpuzzles.utils

import java.util.Random

object SortRandomGenrator {
    fun randInt(min: Int, max: Int, random: Random): Int {
        return random.nextInt(max - min + 1) + min
    }

    /**
     * Overlapping bounds resolve to the first match, so 15 gives (10, 100) and 25 gives (50, 200).
     */
    fun getMaxNumber(questionNumber: Int): Pair<Int,Int> = when {
        questionNumber == 1 -> Pair(1,10)
        questionNumber <=3 -> Pair(1,20)
        questionNumber <=5 -> Pair(5,50)
        6 <= questionNumber && 15 >=questionNumber -> Pair(10,100)
        15 <= questionNumber && 25 >=questionNumber -> Pair(50,200)
        25 <= questionNumber && 50 >=questionNumber -> Pair(100,500)
        else -> {
            Pair(100,500)
        }
    }

    fun getMaxCircles(questionNumber: Int): Int = when {
        questionNumber >5 -> when {
            5 <= questionNumber && 10 >=questionNumber -> 6
            10 <= questionNumber && 25 >=questionNumber -> 8
            else -> 10
        }
        else -> 5
    }

}
