package brivefen.com.mathpuzzles.seriesofmath

import java.util.Collections

import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

object GenerateSeries {
    private lateinit var first5Questions : List<Triple<String, Int, IntArray>>
    private lateinit var allQuestions : List<Triple<String, Int, IntArray>>

    /**
     * Both shuffles act on copies, so the shared seriesOfNumbers list keeps its order and neither
     * shuffle reorders the other.
     */
    fun loadData() {
        // the first questions are drawn from the first ten series entries only
        first5Questions = ApplicationBootstrap.seriesOfNumbers.subList(0, 10).toList()
        allQuestions = ApplicationBootstrap.seriesOfNumbers.toList()
        Collections.shuffle(first5Questions)
        Collections.shuffle(allQuestions)
    }

    /**
     * Questions 0 to 4 come from the first ten entries; from index 5 on the whole list is used,
     * going on from its start once its end is passed.
     */
    fun getQuestion(questionNumber: Int) : Triple<String, Int, IntArray> {
        return if (questionNumber < 5) {
            first5Questions[questionNumber]
        } else {
            allQuestions[questionNumber % allQuestions.size]
        }
    }
}
