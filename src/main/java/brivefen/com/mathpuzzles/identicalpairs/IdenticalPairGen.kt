/*
 * Builds a shuffled list of answer strings and expression strings for the pairs game. On each pass
 * the operator comes from RandomQuestionGen. Operands are drawn from 1 to max, except for
 * division, whose operands come from a pair in ApplicationBootstrap.list. Each answer is appended
 * just before its expression.
 */
package brivefen.com.mathpuzzles.identicalpairs

import com.brivefen.commons.helper.AppLogger

import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

import java.util.Random

object IdenticalPairGen {
    fun getIdenticalPairs(numberOfElements: Int, max: Int): List<String> {
        val random = Random()
         var list =  ArrayList<String>(numberOfElements)
        var firstNumber=0;
        var secondNumber=0;
        // Each pass adds two items, so an odd count overshoots by one. For example, a request for
        // 5 returns 6.
        while (list.size < numberOfElements){
            val op: Int =  RandomQuestionGen.getOperator();
            var answer: Int =0;
            // The default "4" and answer 0 remain only if the operator matches none of the four
            // cases.
            var expression: String ="4";
                // Division skips this because its operands come from a stored pair.
                if(op != AppConstatnts.DIVIDED){firstNumber= AppUtils.randInt(1, max, random);secondNumber=AppUtils.randInt(1,max,random)}
                when (op) {
                AppConstatnts.PLUS -> {
                    answer= firstNumber + secondNumber;
                    expression=secondNumber.toString() + " + " + firstNumber;
                }
                AppConstatnts.MINUS -> {
                   // Subtracting the smaller from the larger keeps the answer non-negative. Equal
                   // operands take the else branch and give 0.
                   if(firstNumber > secondNumber){
                       answer =firstNumber - secondNumber;
                       expression=firstNumber.toString() + " - " + secondNumber;
                   }
                   else{
                       answer = secondNumber -  firstNumber;
                       expression=secondNumber.toString() + " - " + firstNumber;
                   }
                }
                AppConstatnts.MULTIPLE -> {
                    answer = firstNumber * secondNumber;
                    expression=secondNumber.toString() + " * " + firstNumber;
                }
                AppConstatnts.DIVIDED -> {
                    var pair = ApplicationBootstrap.list.get(AppUtils.randInt(1,15,random)) as Pair<Number, Number>
                    // Integer division truncates. For example, the pair 12, 4 adds "3" and "12 /
                    // 4".
                    answer = pair.first.toInt() / pair.second.toInt();
                    expression = pair.first.toInt().toString() + " / " + pair.second.toInt().toString();

                }
            }
            list.add(answer.toString())
            list.add(expression)
            AppLogger.debugLogs("Test===","answer== "+ answer + " pair== "+ expression)
        }
        // list1 refers to the same list, so the shuffle below also reorders what is returned.
        var list1: List<String> = list
        list.shuffle()
        return list1;
    }

}
