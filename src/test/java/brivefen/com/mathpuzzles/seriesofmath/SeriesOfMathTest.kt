package brivefen.com.mathpuzzles.seriesofmath

import android.widget.Button
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.HowToPlayActivity
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SeriesOfMathTest : AppTest() {

    // Robolectric runs animation frames at once and moves the clock on with them, which would run
    // the countdowns out; from the game screen on, frames run only as idle(ms) moves the clock.
    @Before
    fun pauseFramesInTheGame() = pauseFramesFrom(SeriesOfMathActivity::class.java)

    private fun options(series: SeriesOfMathActivity) =
        listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4).map { series.findViewById<Button>(it) }

    private fun question(series: SeriesOfMathActivity) = series.findViewById<TextView>(R.id.txtQuestion).text.toString()

    // The sum of the signed numbers before "=", e.g. "8- 8 + 8 = ?" gives 8.
    private fun sum(series: SeriesOfMathActivity) =
        Regex("[+-]? *\\d+").findAll(question(series).substringBefore("=")).sumOf { it.value.replace(" ", "").toInt() }.toString()

    private fun answer(series: SeriesOfMathActivity) {
        // Throws if no option shows the sum.
        options(series).first { it.text.toString() == sum(series) }.performClick()
        idle()
    }

    @Test
    fun theRightSumScoresAndAWrongOneEndsTheGame() {
        val series = startAfterHowToPlay("SeriesOfNumbers", SeriesOfMathActivity::class.java)
        assertTrue(question(series).endsWith("= ?"))
        answer(series)
        assertEquals("1", series.findViewById<TextView>(R.id.txtScore).text.toString())

        // Worked out before the wrong tap, while this question is still shown.
        val solved = question(series).replace("?", sum(series))
        val wrong = options(series).first { it.text.toString() != sum(series) }
        wrong.performClick()
        // The wrong answer's reveal lasts 3000 ms.
        idle(3000)

        val result = follow(series, ResultActivityNew::class.java)
        assertWrongAnswerResult(result, "SeriesOfNumbers", solved, wrong.text, "1")
    }

    // Coming back during a wrong answer's three seconds once drew a new question instead.
    @Test
    fun comingBackDuringAWrongAnswerStillOpensTheResult() {
        val series = startAfterHowToPlay("SeriesOfNumbers", SeriesOfMathActivity::class.java)
        assertResultAfterLeavingDuringTheReveal(series, options(series).first { it.text.toString() != sum(series) }, 3000)
    }

    // First play was once decided by Quick's best.
    @Test
    fun howToPlayShowsWhileSeriesHasNoBestThoughQuickHasOne() {
        start(HomeActivity::class.java)
        // Quick is given a best of "5". Series has none, so it must still show How-to-play.
        ApplicationBootstrap.mathDataBase.homeDao().update("quick", "5")
        val series = openFromHome("SeriesOfNumbers", SeriesOfMathActivity::class.java)
        follow(series, HowToPlayActivity::class.java)
    }

    // The first five questions once came from any row, the options once kept the data's order, a
    // repeated row once was retried at the same index until the stack overflowed (the data holds
    // two repeated rows), and the game once crashed past the end of its 62 rows.
    @Test
    fun aLongGameStartsWithTheFirstRowsShufflesTheOptionsSkipsARepeatedRowAndGoesOnPastTheLastRow() {
        // The wait is on squareRootsList. seriesOfNumbers is read only after it.
        waitUntil { ApplicationBootstrap.squareRootsList.isNotEmpty() }
        // Each of the first five questions must be one of these ten rows.
        val firstTen = ApplicationBootstrap.seriesOfNumbers.take(10).map { it.first }
        val series = startAfterHowToPlay("SeriesOfNumbers", SeriesOfMathActivity::class.java)
        var shuffled = false
        var skipped = false
        var answered = 0
        // Runs past the 62 rows and stops only once a skip has been seen.
        while (!skipped || answered < 70) {
            // Throws if the shown question matches no row.
            val row = ApplicationBootstrap.seriesOfNumbers.first { it.first == question(series) }
            if (series.currentQuestionNumber <= 5) assertTrue(question(series) in firstTen)
            // The options count as shuffled once any question shows them in a different order from
            // its row's own list.
            shuffled = shuffled || options(series).map { it.text.toString().toInt() } != row.third.toList()
            // After one answer the number should be this. A larger number means a repeated row was
            // skipped.
            val next = series.currentQuestionNumber + 1
            answer(series)
            answered++
            skipped = skipped || series.currentQuestionNumber > next
        }
        assertTrue(shuffled)
        // Each right answer scores exactly 1.
        assertEquals("$answered", series.findViewById<TextView>(R.id.txtScore).text.toString())
        // The buttons still take taps after the game has gone past the last row.
        assertTrue(options(series).all { it.isEnabled })
    }
}
