/*
 * Starts the puzzle app and holds its shared state. When the Application is created, onCreate
 * stores the application context and a MathDataBase instance, and loads ten colors into companion
 * fields. It then starts a worker thread that fills five companion lists with hard-coded puzzle
 * data. Callers read all of this through the companion, so none of it may be read before onCreate
 * has run. The lists are filled after onCreate returns, so a reader can find a list empty or half
 * filled. Before any of that, attachBaseContext passes the base context through
 * LocalUtils.onAttach with the tag "en".
 */
package brivefen.com.mathpuzzles.utils

import android.app.Application
import android.content.Context

import com.brivefen.commons.helper.LocalUtils

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.MathDataBase

/**
 * Every field is in the companion object, so there is one copy per process, reached through the
 * class name rather than an instance.
 */
class ApplicationBootstrap : Application() {
    companion object {
        /**
         * Set first in onCreate, because the colors loaded a few lines later read resources
         * through it; reading this lateinit property before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        /**
         * Holds whatever MathDataBase.getInstance returns for the application context; like
         * context, it is unset until onCreate runs.
         */
        lateinit var mathDataBase: MathDataBase
        /**
         * Ten boxed Ints; after onCreate, index i holds the resource color game_(i+1), so index 0
         * is game_1 and index 9 is game_10.
         */
        lateinit var colors: Array<Int>
        /**
         * Filled by getDivideNumbers with 40 pairs; in each pair the first number is an exact
         * multiple of the second.
         */
        var list = ArrayList<Pair<Int, Int>>()
        /**
         * Filled by getSeriesOfNumbers; each triple is an expression ending in "= ?", its integer
         * result, and four candidate values.
         */
        var seriesOfNumbers = ArrayList<Triple<String, Int, IntArray>>()
        /**
         * Filled by getTrueFalse with equation strings, each paired with the flag stored for it.
         */
        var trueFalseList = ArrayList<Pair<String, Boolean>>()
        /**
         * Filled by getSquareRoots; each number is stored as text and paired with four candidates
         * whose first element is its square root.
         */
        var squareRootsList = ArrayList<Pair<String, IntArray>>()
        /**
         * Filled by getFindSymbol; each equation has "?" in place of its operator and is paired
         * with an integer from 0 to 3.
         */
        var findSymbolList = ArrayList<Pair<String, Int>>()
    }

    /**
     * Android calls this after attachBaseContext, so the locale-wrapped base context is already in
     * place when the application context is read here.
     */
    override fun onCreate() {
        super.onCreate()

        context = applicationContext
        // The call goes into MathDataBase, so whether this returns a new or shared database is
        // decided there.
        mathDataBase = MathDataBase.getInstance(applicationContext)

        // Every slot starts as 0 and is overwritten below; an index past 9 would throw
        // ArrayIndexOutOfBoundsException.
        colors = Array(10) { 0 }
        // Each slot maps to the resource with the next number, so index 0 is game_1 and index 9 is
        // game_10.
        colors[0] = context.resources.getColor(R.color.game_1)
        colors[1] = context.resources.getColor(R.color.game_2)
        colors[2] = context.resources.getColor(R.color.game_3)
        colors[3] = context.resources.getColor(R.color.game_4)
        colors[4] = context.resources.getColor(R.color.game_5)
        colors[5] = context.resources.getColor(R.color.game_6)
        colors[6] = context.resources.getColor(R.color.game_7)
        colors[7] = context.resources.getColor(R.color.game_8)
        colors[8] = context.resources.getColor(R.color.game_9)
        colors[9] = context.resources.getColor(R.color.game_10)

        // Fill the puzzle lists off the main thread
        Thread(object : Runnable {
            // The fill methods run one after another on this single thread, and their return
            // values are thrown away. They work only by appending to the companion lists. onCreate
            // does not wait for this thread, so code on other threads must not assume any list is
            // full yet.
            override fun run() {
                // This one runs first. Unlike the other four fillers, it appends without checking
                // whether the list is empty, so a second call would add every entry again.
                getFindSymbol()
                getDivideNumbers()
                getSeriesOfNumbers()
                getTrueFalse()
                getSquareRoots()
            }

        }).start()
    }


    /**
     * This runs before onCreate, so the context that later becomes applicationContext is the one
     * returned by LocalUtils.onAttach.
     */
    override fun attachBaseContext(base: Context) {
        // The base context is replaced with whatever LocalUtils.onAttach returns for it and the
        // tag "en"; the rest of the app's resource lookups go through that result.
        super.attachBaseContext(LocalUtils.onAttach(base, "en"))
    }


    /**
     * Fills the shared list once and returns that same list object, not a copy, so callers that
     * change the result also change the companion list.
     */
    private fun getDivideNumbers(): ArrayList<Pair<Int, Int>> {
        // This emptiness check makes a repeat call return the existing list without adding
        // anything. The check and the adds are not synchronized.
        if (list.size == 0) {
            // Each pair is divisible with no remainder, for example 144 and 12 give 12, and 16 and
            // 1 give 16. Some pairs repeat, such as (32, 4) and (27, 3), so the list has 40
            // entries but fewer distinct pairs.
            list.add(Pair(2, 2))
            list.add(Pair(4, 2))
            list.add(Pair(6, 2))
            list.add(Pair(10, 5))
            list.add(Pair(12, 3))
            list.add(Pair(16, 4))
            list.add(Pair(16, 1))
            list.add(Pair(8, 2))
            list.add(Pair(21, 3))
            list.add(Pair(18, 6))
            list.add(Pair(24, 6))
            list.add(Pair(28, 4))
            list.add(Pair(32, 8))
            list.add(Pair(1, 1))
            list.add(Pair(9, 3))
            list.add(Pair(27, 3))
            list.add(Pair(36, 3))
            list.add(Pair(72, 8))
            list.add(Pair(39, 3))
            list.add(Pair(64, 4))
            list.add(Pair(144, 12))
            list.add(Pair(169, 13))
            list.add(Pair(196, 14))
            list.add(Pair(225, 15))
            list.add(Pair(32, 4))
            list.add(Pair(18, 9))
            list.add(Pair(18, 3))
            list.add(Pair(36, 6))
            list.add(Pair(32, 4))
            list.add(Pair(22, 11))
            list.add(Pair(27, 3))
            list.add(Pair(42, 3))
            list.add(Pair(54, 6))
            list.add(Pair(72, 9))
            list.add(Pair(60, 5))
            list.add(Pair(70, 5))
            list.add(Pair(63, 7))
            list.add(Pair(91, 7))
            list.add(Pair(112, 8))
            list.add(Pair(96, 16))
        }
        // The same reference is returned whether or not this call filled the list.
        return list
    }

    /**
     * Builds 62 triples of an expression, its stored result and four candidate values, and returns
     * the shared list itself.
     */
    private fun getSeriesOfNumbers(): ArrayList<Triple<String, Int, IntArray>> {
        // Only an empty list is filled, so a second call returns the existing 62 entries
        // unchanged.
        if (seriesOfNumbers.size == 0) {
            // spaceString returns its receiver unchanged, so each expression is kept exactly as
            // typed, including uneven spacing such as "8- 8".
            seriesOfNumbers.add(
                Triple(
                    "2 + 2 + 2 = ?".spaceString(), 6, intArrayOf(6, -6, 4, 8)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "3 + 3 + 3 = ?".spaceString(), 9, intArrayOf(9, -9, 0, 6)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "3 - 3 + 3 = ?".spaceString(), 3, intArrayOf(3, -3, 0, 6)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 + 5 + 5 = ?".spaceString(), 15, intArrayOf(15, 10, -10, 20)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 - 5 + 5 - 5 = ?".spaceString(), 0, intArrayOf(0, 10, -10, -5)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "6 + 6 + 6 = ?".spaceString(), 18, intArrayOf(18, 12, 19, 17)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "4 + 4 + 4 + 4 = ?".spaceString(), 16, intArrayOf(16, -14, 14, 18)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "3 - 3 + 3 + 3 = ?".spaceString(), 6, intArrayOf(6, 3, 9, 12)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "4 - 4 + 4 + 4 - 4 = ?".spaceString(), 4, intArrayOf(4, 8, -8, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "6 + 6 + 6 - 6 + 6 = ?".spaceString(), 18, intArrayOf(18, 12, -18, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 - 5 + 5 + 5 - 5 - 5 = ?".spaceString(), 0, intArrayOf(0, 5, -5, 10)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "2 - 2 + 2 + 2 - 2 - 2 = ?".spaceString(), 0, intArrayOf(0, 2, -2, 4)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "3 + 3 - 3 + 3 - 3 = ?".spaceString(), 3, intArrayOf(3, 0, -6, 6)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 - 5 + 5 + 5 = ?".spaceString(), 10, intArrayOf(10, 15, -5, 20)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 - 5 + 5 + 5 + 5 = ?".spaceString(), 15, intArrayOf(15, 10, -5, 20)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "7 + 7 - 7 + 7 + 7 + 7 - 7 = ?".spaceString(), 21, intArrayOf(21, 14, 7, 28)
                )
            )

            // The result is not always the first candidate. Here 7 is at index 2 of (14, 21, 7,
            // 28), so code that picks the answer must compare against the second element of the
            // triple, not assume index 0.
            seriesOfNumbers.add(
                Triple(
                    "7 + 7 - 7 - 7 + 7 + 7 - 7 = ?".spaceString(), 7, intArrayOf(14, 21, 7, 28)
                )
            )

            // Another entry where the result is not first: 0 sits at index 3 of (14, 21, 7, 0).
            seriesOfNumbers.add(
                Triple(
                    "7 - 7 + 7 - 7 - 7 + 7 + 7 - 7 = ?".spaceString(), 0, intArrayOf(14, 21, 7, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "8- 8 + 8 + 8 = ?".spaceString(), 16, intArrayOf(16, 24, 32, 8)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "6 - 6 + 6 + 6 = ?".spaceString(), 12, intArrayOf(12, 6, 18, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "10 - 10 + 10 + 10 - 10 = ?".spaceString(), 10, intArrayOf(10, 20, 30, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "8 - 8 + 8 + 8 + 8 - 8 = ?".spaceString(), 16, intArrayOf(16, 24, 32, 8)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "9 - 9 + 9 + 9 - 9 = ?".spaceString(), 9, intArrayOf(9, 18, 27, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "11 - 11 + 11 + 11 = ?".spaceString(), 22, intArrayOf(22, 24, 11, 0)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "10 - 10 + 10 + 10 - 10 + 10 = ?".spaceString(), 20, intArrayOf(20, 10, 30, 40)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "11 - 11 + 11 + 11 - 11 + 11 + 11 = ?".spaceString(), 33,
                    intArrayOf(33, 22, 44, 11)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "9 - 9 + 9 + 9 - 9 + 9 = ?".spaceString(), 18, intArrayOf(18, 27, 9, 19)
                )
            )

            // Results can be negative. Working left to right, 7 - 7 = 0, then 0 - 7 = -7, then -7
            // - 7 = -14, which matches the stored -14.
            seriesOfNumbers.add(
                Triple(
                    "7 - 7 - 7 - 7 = ?".spaceString(), -14, intArrayOf(-14, -21, 0, -7)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "12 + 12 - 12 - 12 + 12 = ?".spaceString(), 12, intArrayOf(12, 0, -12, 24)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "12 + 12 - 12 - 12 = ?".spaceString(), 0, intArrayOf(0, 12, -12, 24)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "12 - 12 - 12 - 12 + 12 = ?".spaceString(), -12, intArrayOf(-12, 0, 12, 24)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "13 - 13 + 13 = ?".spaceString(), 13, intArrayOf(13, 0, -13, 26)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "13 - 13 + 13 -13 + 13= ?".spaceString(), 13, intArrayOf(13, 0, -13, 26)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "13 + 13 + 13 = ?".spaceString(), 39, intArrayOf(39, 36, 33, 23)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "14 - 14 + 14 - 14 - 14 = ?".spaceString(), -14, intArrayOf(-14, 0, 14, 28)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "14 + 14 + 14 - 14 - 14 = ?".spaceString(), 14, intArrayOf(14, 0, -14, 28)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "14 + 14 + 14 -14 + 14 + 14 = ?".spaceString(), 56, intArrayOf(56, 42, 48, 52)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "13 + 13 - 13 -13 + 13 + 13 = ?".spaceString(), 26, intArrayOf(26, 32, 29, 13)
                )
            )

            // This triple repeats the one just above word for word, and the entry at 405 repeats
            // the one at 399, so two positions in the list hold the same puzzle.
            seriesOfNumbers.add(
                Triple(
                    "13 + 13 - 13 -13 + 13 + 13 = ?".spaceString(), 26, intArrayOf(26, 32, 29, 13)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "15 + 15 = ?".spaceString(), 30, intArrayOf(30, 25, 29, 20)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "15 + 15 - 15 + 15 = ?".spaceString(), 30, intArrayOf(30, 25, 15, 20)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "15 + 15 - 15 + 15 - 15 + 15 = ?".spaceString(), 30,
                    intArrayOf(30, 25, 45, 15)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "2 + 3 + 3 - 2 = ?".spaceString(), 6, intArrayOf(6, 4, 8, 5)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "2 + 3 + 2 - 3 + 3 + 2 = ?".spaceString(), 9, intArrayOf(9, 10, 8, 12)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "4 + 3 + 4 - 4 = ?".spaceString(), 7, intArrayOf(7, 10, 12, 4)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "4 - 2 + 4 - 2 + 2 - 4 = ?".spaceString(), 2, intArrayOf(2, 4, 6, 8)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 - 4 + 4 - 5 + 4 - 4 = ?".spaceString(), 0, intArrayOf(0, 4, 5, 9)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 - 4 + 4 - 5 = ?".spaceString(), 0, intArrayOf(0, 4, 5, 9)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 + 6 + 6 - 6 = ?".spaceString(), 11, intArrayOf(11, 16, 15, 12)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 + 6 + 6 - 6 = ?".spaceString(), 11, intArrayOf(11, 16, 15, 12)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "9 + 8 + 8 - 9 - 8 = ?".spaceString(), 8, intArrayOf(8, 16, 17, 27)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "4 + 5 + 6 - 4 - 3 = ?".spaceString(), 8, intArrayOf(8, 9, 10, 7)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "4 + 2 - 3 + 4 = ?".spaceString(), 7, intArrayOf(7, 9, 11, 6)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "7 + 2 - 4 + 4 = ?".spaceString(), 9, intArrayOf(9, 8, 11, 6)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "17 + 17 - 18 + 18 - 17 = ?".spaceString(), 17, intArrayOf(17, 18, 34, 35)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "2 + 3 + 4 + 5 + 6 = ?".spaceString(), 20, intArrayOf(20, 19, 18, 21)
                )
            )

            // The candidate array can hold the same value twice; here 18 appears at index 0 and
            // index 2.
            seriesOfNumbers.add(
                Triple(
                    "7 + 4 + 5 + 2 = ?".spaceString(), 18, intArrayOf(18, 19, 18, 21)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "2 + 9 - 3 - 2 + 3 = ?".spaceString(), 9, intArrayOf(9, 11, 12, 5)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "5 + 4 + 7 + 6 = ?".spaceString(), 22, intArrayOf(22, 23, 24, 21)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "6 + 9 + 8 + 7 + 5 = ?".spaceString(), 35, intArrayOf(35, 34, 32, 33)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "2 + 3 - 4 - 5 + 6 = ?".spaceString(), 2, intArrayOf(2, 3, 6, 4)
                )
            )

            seriesOfNumbers.add(
                Triple(
                    "12 + 13 - 14 - 15 + 16 = ?".spaceString(), 12, intArrayOf(12, 13, 16, 14)
                )
            )
        }
        // The shared list object itself is returned, as in the other getters.
        return seriesOfNumbers
    }

    /**
     * Unlike the other fillers, this one returns Unit and only appends to trueFalseList. Callers
     * must read the companion field rather than a return value.
     */
    private fun getTrueFalse() {
        // Only an empty list is filled, so repeat calls add nothing.
        if (trueFalseList.size == 0) {
            // Each pair holds the equation text and the flag stored for it. The first seven
            // strings are not wrapped in spaceString, but since that function returns its
            // receiver, wrapping changes nothing.
            trueFalseList.add(
                Pair(
                    "2 + 2 = 4", true
                )
            )

            trueFalseList.add(
                Pair(
                    "1 + 2 = 2", false
                )
            )

            trueFalseList.add(
                Pair(
                    "2 - 2 = 1", false
                )
            )

            // Subtraction can give a negative result: 3 - 5 is -2, which matches, so the flag is
            // true.
            trueFalseList.add(
                Pair(
                    "3 - 5 = -2", true
                )
            )


            trueFalseList.add(
                Pair(
                    "4 + 6 = 10", true
                )
            )

            // Here 12 - 5 is 7, not the 6 shown, so the flag is false.
            trueFalseList.add(
                Pair(
                    "12 - 5 = 6", false
                )
            )

            trueFalseList.add(
                Pair(
                    "6 + 7 = 13", true
                )
            )

            trueFalseList.add(
                Pair(
                    "8 + 4 = 14".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "13 + 5 = 18".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "14 - 6 = 8".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "12 + 9 = 19".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "13 + 14 = 37".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "14 + 16 = 30".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "12 + 14 = 28".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "15 + 34 = 59".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "19 + 32 = 51".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "22 - 4 = 18".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "22 - 19 = 3".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "36 - 17 = 19".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "42 + 7 = 51".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "24 + 15 = 39".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "21 - 4 = 18".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "2 + 9 = 11".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "23 + 19 = 42".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "15 + 13 = 38".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "15 + 18 = 33".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "25 + 18 = 33".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "15 + 15 = 25".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "15 + 15 = 30".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "17 + 18 = 33".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "12 + 14 = 26".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "23 + 18 = 42".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "15 + 28 = 43".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "5 + 18 = 23".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "31 - 7 = 22".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "34 + 18 = 52".spaceString(), true
                )
            )

            // From this entry on, the equations also use "*" and "/" as plain text, so anything
            // that displays them must show those characters as written.
            trueFalseList.add(
                Pair(
                    "3 * 2 = 6".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "4 * 8 = 28".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "6 * 5 = 30".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "7 * 8 = 46".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "9 / 3 = 3".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "15 / 3 = 6".spaceString(), false
                )
            )

            // The double space before 18 is kept as typed, because spaceString does not normalize
            // spacing.
            trueFalseList.add(
                Pair(
                    "2 * 9 =  18".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "13 * 3 = 49".spaceString(), false
                )
            )

            // An example with a three-digit result: 12 * 9 = 108, so the flag is true.
            trueFalseList.add(
                Pair(
                    "12 * 9 = 108".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "23 + 32 = 55".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "21 + 49 = 61".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "12 + 9 = 22".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "4 + 9 = 13".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "5 * 9 = 35".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "6 * 9 = 52".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "7 * 2 = 14".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "15 * 9 = 135".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "3 * 9 = 24".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "45 / 5 = 9".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "18 * 4 = 82".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "16 * 3 = 48".spaceString(), true
                )
            )

            trueFalseList.add(
                Pair(
                    "13 + 9 = 24".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "17 * 9 = 151".spaceString(), false
                )
            )

            trueFalseList.add(
                Pair(
                    "2 * 5 = 10".spaceString(), true
                )
            )

            // This is the last of 61 entries added by this method.
            trueFalseList.add(
                Pair(
                    "3 * 5 = 15".spaceString(), true
                )
            )

        }
    }

    /**
     * Builds 49 entries, one for each perfect square from 4 (2 squared) to 2500 (50 squared), and
     * returns the shared list.
     */
    private fun getSquareRoots(): ArrayList<Pair<String, IntArray>> {
        // Only an empty list is filled, so repeat calls return the 49 existing entries.
        if (squareRootsList.size == 0) {
            // The square is stored as a String, so any code that needs its number must parse it.
            // In each array index 0 holds the root, for example "4" gives 2 ahead of 3, 4 and 1;
            // code that shows the choices must reorder them to keep the answer from always coming
            // first.
            squareRootsList.add(
                Pair("4", intArrayOf(2, 3, 4, 1))
            )
            squareRootsList.add(
                Pair("9", intArrayOf(3, 2, 4, 1))
            )
            squareRootsList.add(
                Pair("16", intArrayOf(4, 3, 2, 1))
            )

            squareRootsList.add(
                Pair("25", intArrayOf(5, 3, 4, 2))
            )

            squareRootsList.add(
                Pair("36", intArrayOf(6, 3, 4, 5))
            )

            squareRootsList.add(
                Pair("49", intArrayOf(7, 3, 4, 2))
            )

            squareRootsList.add(
                Pair("64", intArrayOf(8, 3, 4, 6))
            )

            squareRootsList.add(
                Pair("81", intArrayOf(9, 3, 7, 8))
            )

            // From 100 on, the roots have two digits; "100" pairs with 10 at index 0, with 15, 5
            // and 9 as the other choices.
            squareRootsList.add(
                Pair("100", intArrayOf(10, 15, 5, 9))
            )

            squareRootsList.add(
                Pair("121", intArrayOf(11, 12, 9, 7))
            )

            squareRootsList.add(
                Pair("144", intArrayOf(12, 18, 14, 8))
            )

            squareRootsList.add(
                Pair("169", intArrayOf(13, 17, 12, 9))
            )

            squareRootsList.add(
                Pair("196", intArrayOf(14, 16, 8, 12))
            )

            squareRootsList.add(
                Pair("225", intArrayOf(15, 10, 5, 25))
            )

            squareRootsList.add(
                Pair("256", intArrayOf(16, 14, 18, 19))
            )

            squareRootsList.add(
                Pair("289", intArrayOf(17, 13, 19, 11))
            )

            squareRootsList.add(
                Pair("324", intArrayOf(18, 12, 22, 14))
            )

            squareRootsList.add(
                Pair("361", intArrayOf(19, 21, 17, 11))
            )

            squareRootsList.add(
                Pair("400", intArrayOf(20, 10, 15, 25))
            )

            squareRootsList.add(
                Pair("441", intArrayOf(21, 19, 11, 29))
            )

            squareRootsList.add(
                Pair("484", intArrayOf(22, 18, 28, 14))
            )

            squareRootsList.add(
                Pair("529", intArrayOf(23, 27, 19, 31))
            )

            squareRootsList.add(
                Pair("576", intArrayOf(24, 26, 16, 18))
            )

            squareRootsList.add(
                Pair("625", intArrayOf(25, 15, 20, 35))
            )

            squareRootsList.add(
                Pair("676", intArrayOf(26, 18, 16, 24))
            )

            squareRootsList.add(
                Pair("729", intArrayOf(27, 19, 23, 29))
            )

            squareRootsList.add(
                Pair("784", intArrayOf(28, 24, 32, 18))
            )

            squareRootsList.add(
                Pair("841", intArrayOf(29, 19, 21, 17))
            )

            squareRootsList.add(
                Pair("900", intArrayOf(30, 25, 40, 23))
            )

            squareRootsList.add(
                Pair("961", intArrayOf(31, 29, 39, 23))
            )

            squareRootsList.add(
                Pair("1024", intArrayOf(32, 28, 38, 29))
            )

            squareRootsList.add(
                Pair("1089", intArrayOf(33, 27, 37, 35))
            )

            squareRootsList.add(
                Pair("1156", intArrayOf(34, 26, 36, 24))
            )

            squareRootsList.add(
                Pair("1225", intArrayOf(35, 25, 40, 23))
            )

            squareRootsList.add(
                Pair("1296", intArrayOf(36, 24, 34, 26))
            )

            squareRootsList.add(
                Pair("1369", intArrayOf(37, 33, 32, 35))
            )

            squareRootsList.add(
                Pair("1444", intArrayOf(38, 41, 44, 42))
            )

            squareRootsList.add(
                Pair("1521", intArrayOf(39, 41, 37, 35))
            )

            squareRootsList.add(
                Pair("1600", intArrayOf(40, 32, 39, 33))
            )

            squareRootsList.add(
                Pair("1681", intArrayOf(41, 39, 43, 37))
            )

            squareRootsList.add(
                Pair("1764", intArrayOf(42, 38, 41, 39))
            )

            squareRootsList.add(
                Pair("1849", intArrayOf(43, 37, 27, 47))
            )

            squareRootsList.add(
                Pair("1936", intArrayOf(44, 46, 34, 43))
            )

            squareRootsList.add(
                Pair("2025", intArrayOf(45, 25, 40, 35))
            )

            squareRootsList.add(
                Pair("2116", intArrayOf(46, 44, 54, 56))
            )

            squareRootsList.add(
                Pair("2209", intArrayOf(47, 43, 48, 49))
            )

            squareRootsList.add(
                Pair("2304", intArrayOf(48, 42, 52, 43))
            )

            squareRootsList.add(
                Pair("2401", intArrayOf(49, 41, 51, 42))
            )

            // The last entry: 50 * 50 = 2500, so 50 is at index 0.
            squareRootsList.add(
                Pair("2500", intArrayOf(50, 45, 40, 47))
            )
        }
        return squareRootsList
    }

    /**
     * Appends 31 equations whose operator is replaced by "?" and returns the shared list. There is
     * no emptiness check here, so the number of entries depends on how many times it is called;
     * onCreate's worker calls it once.
     */
    private fun getFindSymbol(): ArrayList<Pair<String, Int>> {
        // In every entry the integer follows the operator that makes the equation true: 0 when the
        // operands add up to the result, as 2 + 3 = 5 here; 1 when their difference is the result;
        // 2 when their product is; 3 when their quotient is.
        findSymbolList.add(
            Pair("2 ? 3 = 5", 0)
        )

        // Here 3 + 3 would be 6 but 3 * 3 is 9, so the stored value is 2, not 0.
        findSymbolList.add(
            Pair("3 ? 3 = 9", 2)
        )

        findSymbolList.add(
            Pair("4 ? 3 = 12", 2)
        )

        // Here 49 / 7 = 7, so the stored value is 3.
        findSymbolList.add(
            Pair("49 ? 7 = 7", 3)
        )

        findSymbolList.add(
            Pair("5 ? 2 = 10", 2)
        )

        findSymbolList.add(
            Pair("25 ? 5 = 5", 3)
        )

        findSymbolList.add(
            Pair("4 ? 6 = 24", 2)
        )

        findSymbolList.add(
            Pair("7 ? 8 = 15", 0)
        )

        findSymbolList.add(
            Pair("84 ? 12 = 7", 3)
        )

        findSymbolList.add(
            Pair("9 ? 3 = 12", 0)
        )

        findSymbolList.add(
            Pair("48 ? 8 = 6", 3)
        )

        // Here 12 - 5 = 7, so the stored value is 1.
        findSymbolList.add(
            Pair("12 ? 5 = 7", 1)
        )

        findSymbolList.add(
            Pair("2 ? 3 = 6", 2)
        )

        findSymbolList.add(
            Pair("5 ? 5 = 25", 2)
        )

        findSymbolList.add(
            Pair("54 ? 6 = 9", 3)
        )

        findSymbolList.add(
            Pair("12 ? 3 = 36", 2)
        )

        // The extra space after "?" is kept as typed, since this list adds the strings directly
        // without any spacing step.
        findSymbolList.add(
            Pair("11 ?  2 = 22", 2)
        )

        // Here 12 + 12 = 24 while 12 * 12 = 144, so the stored value is 0.
        findSymbolList.add(
            Pair("12 ? 12 = 24", 0)
        )

        findSymbolList.add(
            Pair("9 ? 7 = 2", 1)
        )

        findSymbolList.add(
            Pair("8 ? 2 = 16", 2)
        )

        findSymbolList.add(
            Pair("10 ? 12 = 22", 0)
        )

        findSymbolList.add(
            Pair("16 ? 19 = 35", 0)
        )

        findSymbolList.add(
            Pair("13 ? 9 = 4", 1)
        )

        findSymbolList.add(
            Pair("45 ? 3 = 15", 3)
        )

        findSymbolList.add(
            Pair("78 ? 13 = 6", 3)
        )

        findSymbolList.add(
            Pair("117 ? 9 = 13", 3)
        )

        findSymbolList.add(
            Pair("13 ? 7 = 91", 2)
        )

        findSymbolList.add(
            Pair("14 ? 9 = 126", 2)
        )

        // This entry repeats the one at 1106, so "2 ? 3 = 6" appears twice in the list.
        findSymbolList.add(
            Pair("2 ? 3 = 6", 2)
        )

        findSymbolList.add(
            Pair("4 ? 5 = 9", 0)
        )

        findSymbolList.add(
            Pair("14 ? 9 = 5", 1)
        )
        // The same list object is returned after the 31 entries are added.
        return findSymbolList
    }

    /**
     * Returns its receiver unchanged, so every string wrapped in it keeps its exact characters and
     * spacing.
     */
    private fun String.spaceString(): String {
        return this
    }
}
