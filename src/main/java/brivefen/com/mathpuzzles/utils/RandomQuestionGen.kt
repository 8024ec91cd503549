/*
 * Builds arithmetic quiz questions and multiple-choice answer sets. A question comes back as an
 * IntArray of [first operand, operator code, second operand, answer]. For division the operands
 * come from a prepared pair list; otherwise randInt draws them from a range that widens as the
 * question number grows. The first operand is never smaller than the second. getRandom4Answers
 * turns the answer into four shuffled choices, and the getOperator helpers pick the operator a
 * question uses.
 */
package brivefen.com.mathpuzzles.utils

import java.util.Random

object RandomQuestionGen {

    fun getQuestion(questionNumber: Int, operatorSign: Int): IntArray {
        val random = Random()
        var number1: Int
        var number2: Int
        var answer = 0
        val question = IntArray(4)

        if (operatorSign == AppConstatnts.DIVIDED) {
            val pair: Pair<Int, Int> =
                ApplicationBootstrap.list.get(randInt(0, 20, random))
            number1 = (pair.first)
            number2 = (pair.second)
            answer = (number1 / number2)
        } else {
            val minMaxElements: List<Int> = getMinMax(questionNumber, operatorSign)
            number2 = (randInt(minMaxElements[0], minMaxElements[1], random))

            // Before question 30 the first multiplication operand is capped at 10. For example,
            // question 25 draws number2 from 5..20 but number1 only from 5..10.
            if (questionNumber < 30 && operatorSign == AppConstatnts.MULTIPLE)
                number1 = (randInt(minMaxElements[0], 10, random))
            else
                number1 = (randInt(minMaxElements[0], minMaxElements[1], random))

            // Putting the larger value first keeps subtraction from going negative: 3 and 7 become
            // 7 - 3 = 4.
            if (number1 <= number2) {
                val temp = number2
                number2 = number1
                number1 = temp
            }
            when (operatorSign) {
                AppConstatnts.PLUS -> answer = (number1 + number2)
                AppConstatnts.MINUS -> answer = (number1 - number2)
                AppConstatnts.MULTIPLE -> answer = (number1 * number2)
            }
        }

        question[0] = number1
        question[1] = operatorSign
        question[2] = number2
        question[3] = answer

        return question
    }

    fun getQuestion(minMaxElements: List<Int>, operatorSign: Int): IntArray {
        val random = Random()
        var number1: Int
        var number2: Int
        var answer = 0
        val question = IntArray(4)
        number2 = randInt(minMaxElements[0], minMaxElements[1], random)

        number1 = randInt(minMaxElements[0], minMaxElements[1], random)

        if (number1 <= number2) {
            val temp = number2
            number2 = number1
            number1 = temp
        }

        when (operatorSign) {
            AppConstatnts.PLUS -> answer = (number1 + number2)
            AppConstatnts.MINUS -> answer = (number1 - number2)
            AppConstatnts.MULTIPLE -> answer = (number1 * number2)
            // Integer division truncates, so 7 / 3 gives 2.
            AppConstatnts.DIVIDED -> answer = (number1 / number2)
        }

        question[0] = number1
        question[1] = operatorSign
        question[2] = number2
        question[3] = answer

        return question
    }

    private fun getMinMax(questionNumber: Int, operatorSign: Int): List<Int> {
        var minMaxNumber: List<Int>
        when (operatorSign) {
            AppConstatnts.MULTIPLE, AppConstatnts.DIVIDED -> minMaxNumber = getMinMaxForMul(questionNumber)
            else -> minMaxNumber = getMinMaxForPlusMinus(questionNumber)
        }
        return minMaxNumber
    }

    private fun getMinMaxForPlusMinus(questionNumber: Int): List<Int> {
        return when {
            // The first matching bound wins, so question 25 falls through to (10, 50).
            questionNumber < 10 -> listOf(1, 10)
            questionNumber < 20 -> listOf(5, 20)
            questionNumber < 35 -> listOf(10, 50)
            questionNumber < 50 -> listOf(5, 100)
            else -> {
                listOf(1, 500)
            }
        }
    }

    private fun getMinMaxForMul(questionNumber: Int): List<Int> {
        return when {
            questionNumber < 10 -> listOf(2, 10)
            questionNumber < 20 -> listOf(2, 15)
            questionNumber < 35 -> listOf(5, 20)
            questionNumber < 50 -> listOf(5, 30)
            else -> {
                listOf(5, 50)
            }
        }
    }

    fun randInt(min: Int, max: Int, random: Random): Int {
        // Both ends are inclusive: randInt(5, 20) is nextInt(16) + 5, giving 5..20. A max below
        // min makes nextInt throw.
        return random.nextInt(max - min + 1) + min
    }

    fun getRandom4Answers(answer: Int): List<Int> {
        val random = Random()
        val answersList = mutableSetOf<Int>()
        answersList.add(answer)
        // The set drops repeats, and each draw range holds at least six values, so four distinct
        // entries can always be reached. When the answer is above 5, every choice is at or above
        // the answer.
        while (answersList.size < 4) {
            if (answer > 5)
                answersList.add(randInt(answer, answer + 5, random))
            else
                answersList.add(randInt(answer - 5, answer + 5, random))
        }
        return answersList.shuffled()
    }

    fun getOperator(): Int {
        return listOf(AppConstatnts.PLUS, AppConstatnts.MINUS, AppConstatnts.MULTIPLE, AppConstatnts.DIVIDED).shuffled()[0]
    }

    fun getAllOperators(): List<Int> {
        return listOf(AppConstatnts.PLUS, AppConstatnts.MINUS, AppConstatnts.MULTIPLE, AppConstatnts.DIVIDED).shuffled()
    }

    fun getOperator(operators: List<Int>): Int {
        // An empty list makes the index access throw.
        return operators.shuffled()[0]
    }


}
