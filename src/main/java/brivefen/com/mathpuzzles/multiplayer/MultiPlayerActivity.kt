/*
 * Runs a two-player quiz on one screen, where both players see the same question and the same four
 * answer choices on their own copy of the option panel. A correct tap adds 5 to that player's
 * score and loads a new question. A wrong tap takes away 5, turns the button red and blocks that
 * player until the other player answers or also misses. The two click handlers share this blocking
 * through playerSelectedWorng, anyPlayerAnswered and wrongButton. getQuestion ends the game once
 * either score equals 100, opening the result screen with the winner and both scores.
 */
package brivefen.com.mathpuzzles.multiplayer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.brivefen.commons.extentions.textValue

import kotlinx.android.synthetic.main.activity_multi_player.*
import kotlinx.android.synthetic.main.four_options.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen
import brivefen.com.mathpuzzles.utils.TextIcons

class MultiPlayerActivity : GameBaseActivity() {

    /**
     * Passed to RandomQuestionGen.getQuestion and raised by one only after a question is actually
     * shown.
     */
    var currentQuestionNumber: Int = 0
    var player1Score: Int = 0
    var player2Score: Int = 0
    /**
     * Kept as a string so it can be compared directly with the option buttons' text; it is set
     * from question[3] in getQuestion.
     */
    var correctAnswer: String = "0"
    /**
     * Holds the player constant of whoever missed the current question, and is reset to 0 once
     * nobody should be blocked.
     */
    var playerSelectedWorng: Int = 0
    /**
     * True only while exactly one player has missed the current question.
     */
    var anyPlayerAnswered: Boolean = false
    var wrongBtnId1: Int = 0
    /**
     * Set before anyPlayerAnswered becomes true and read only while it is true, so the lateinit is
     * never read unassigned.
     */
    lateinit var wrongButton: Button
    lateinit var fourOptionsViewPlayer1: View
    lateinit var fourOptionsViewPlayer2: View


    /**
     * init must run before getQuestion, because getQuestion writes into the option panels that
     * init inflates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_player)

        init()
        getQuestion()
    }

    /**
     * The same layout is inflated once per player, so both panels use the ids question1 to
     * question4. The player is therefore known from which handler is attached, not from the id.
     */
    fun init() {

        var inflater = LayoutInflater.from(this)
        fourOptionsViewPlayer1 = inflater.inflate(R.layout.four_options, optionsPlayer1, false)
        optionsPlayer1.addView(fourOptionsViewPlayer1)
        fourOptionsViewPlayer1.question1.setOnClickListener { onclickPlayer1(it) }
        fourOptionsViewPlayer1.question2.setOnClickListener { onclickPlayer1(it) }
        fourOptionsViewPlayer1.question3.setOnClickListener { onclickPlayer1(it) }
        fourOptionsViewPlayer1.question4.setOnClickListener { onclickPlayer1(it) }

        fourOptionsViewPlayer2 = inflater.inflate(R.layout.four_options, optionsPlayer2, false)
        optionsPlayer2.addView(fourOptionsViewPlayer2)
        fourOptionsViewPlayer2.question1.setOnClickListener { onclickPlayer2(it) }
        fourOptionsViewPlayer2.question2.setOnClickListener { onclickPlayer2(it) }
        fourOptionsViewPlayer2.question3.setOnClickListener { onclickPlayer2(it) }
        fourOptionsViewPlayer2.question4.setOnClickListener { onclickPlayer2(it) }

        TextIcons.setFontStyle(this, imgScore, "j")
        TextIcons.setFontStyle(this, imgScore2, "j")

    }

    /**
     * Handles player 1's taps: it checks the answer and updates the score, the progress bar and
     * the shared miss state.
     */
    private fun onclickPlayer1(view: View) {

        // A blocked player's taps are ignored completely, with no vibration, sound or score
        // change.
        if (playerSelectedWorng != AppConstatnts.Player_1) {
            vibrate()
            playSound()
            // The id chooses which of player 1's buttons to compare; a wrong choice is painted red
            // at once.
            var isAnswerCorrect = when (view.id) {
                R.id.question1 -> {
                    if (fourOptionsViewPlayer1.question1.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer1.question1)
                        false
                    }
                }
                R.id.question2 -> {
                    if (fourOptionsViewPlayer1.question2.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer1.question2)
                        false
                    }
                }
                R.id.question3 -> {
                    if (fourOptionsViewPlayer1.question3.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer1.question3)
                        false
                    }
                }
                R.id.question4 -> {
                    if (fourOptionsViewPlayer1.question4.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer1.question4)
                        false
                    }
                }
                else -> false
            }
            // Example: player 2 misses (0 to -5, blocked), then player 1 answers correctly (0 to
            // 5). A new question loads, player 2's red button is reset and nobody stays blocked.
            // getQuestion runs before the bar update, so at 100 the result screen is already
            // started when the lines below run.
            if (isAnswerCorrect) {
                playerSelectedWorng = 0
                player1Score += 5
                getQuestion()
                progressBarPlayer1.progress = player1Score
                // The option buttons are reused for every question, so the other player's red
                // button has to be reset here.
                if (anyPlayerAnswered)
                    correctButtonStyle(wrongButton)
                anyPlayerAnswered = false
                playerSelectedWorng = 0
            } else {
                // Scores can go below zero, because each miss subtracts 5 with no lower limit.
                player1Score -= 5
                playerSelectedWorng = AppConstatnts.Player_1
                progressBarPlayer1.progress = player1Score
                if (anyPlayerAnswered) {
                    // both players missed: reset both buttons and move on, with nobody locked out
                    correctButtonStyle(view as Button)
                    correctButtonStyle(wrongButton)
                    getQuestion()
                    anyPlayerAnswered = false
                    playerSelectedWorng = 0
                } else {
                    // First miss on this question: the button is kept so its red style can be
                    // reset later.
                    wrongButton = view as Button
                    anyPlayerAnswered = true
                }
            }
            txtScore.text = player1Score.toString()
        }
    }

    /**
     * Mirrors onclickPlayer1 using player 2's panel, progress bar and score text.
     */
    private fun onclickPlayer2(view: View) {

        if (playerSelectedWorng != AppConstatnts.Player_2) {
            vibrate()
            playSound()
            var isAnswerCorrect = when (view.id) {
                R.id.question1 -> {
                    if (fourOptionsViewPlayer2.question1.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer2.question1)
                        false
                    }
                }
                R.id.question2 -> {
                    if (fourOptionsViewPlayer2.question2.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer2.question2)
                        false
                    }
                }
                R.id.question3 -> {
                    if (fourOptionsViewPlayer2.question3.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer2.question3)
                        false
                    }
                }
                R.id.question4 -> {
                    if (fourOptionsViewPlayer2.question4.text == correctAnswer) {
                        true
                    } else {
                        wrongButtonStyle(fourOptionsViewPlayer2.question4)
                        false
                    }
                }
                else -> false
            }
            // The score text update after this block sits outside the blocking guard, so a blocked
            // tap still rewrites the same score value.
            if (isAnswerCorrect) {
                player2Score += 5
                getQuestion()
                progressBarPlayer2.progress = player2Score
                if (anyPlayerAnswered)
                    correctButtonStyle(wrongButton)
                anyPlayerAnswered = false
                playerSelectedWorng = 0
            } else {
                playerSelectedWorng = AppConstatnts.Player_2
                player2Score -= 5
                progressBarPlayer2.progress = player2Score
                if (anyPlayerAnswered) {
                    // both players missed: reset both buttons and move on, with nobody locked out
                    correctButtonStyle(view as Button)
                    correctButtonStyle(wrongButton)
                    getQuestion()
                    anyPlayerAnswered = false
                    playerSelectedWorng = 0
                } else {
                    wrongButton = view as Button
                    anyPlayerAnswered = true
                }
            }
        }
        txtScore2.text = player2Score.toString()
    }

    /**
     * Marks a chosen wrong answer; only wrong choices are restyled, never the correct button.
     */
    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Restores the normal look, undoing wrongButtonStyle on a reused button.
     */
    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_white_background)
        btn.setTextColor(resources.getColor(R.color.black))
    }

    /**
     * Either ends the match or shows a new question on both sides.
     */
    private fun getQuestion() {

        // Scores start at 0 and change only in steps of 5. Every correct answer calls this method
        // right away, so a score reaches exactly 100 before it could pass it. Example: 95 plus 5
        // equals 100, which opens the result screen.
        if (player1Score == 100 || player2Score == 100) {
            val intent = Intent(this, MultiPlayerResultActivity::class.java)
            // Only one score changes per call, so the two scores cannot both reach 100 at once.
            if (player1Score == 100)
                intent.putExtra("wo_by", AppConstatnts.Player_1)
            else
                intent.putExtra("wo_by", AppConstatnts.Player_2)
            intent.putExtra("p1_score", player1Score)
            intent.putExtra("p2_score", player2Score)
            startActivity(intent)
            finish()
        } else {
            // Index 0 and index 2 are shown as operands around the operator text, and index 3 is
            // used as the answer.
            var operator = RandomQuestionGen.getOperator()
            var question = RandomQuestionGen.getQuestion(currentQuestionNumber, operator)
            txtQuestion.text =
                    "${question[0]} ${AppConstatnts.getOperatorInString(operator)} ${question[2]} = ?"
            txt2Question.text =
                    "${question[0]} ${AppConstatnts.getOperatorInString(operator)} ${question[2]} = ?"

            // When checkQuestion returns true for the shown text, another question is drawn and
            // this call returns. The rejected question's answers are then never shown, and the
            // counter is not raised.
            if (checkQuestion(txtQuestion.textValue())) {
                getQuestion()
                return
            }

            correctAnswer = question[3].toString()
            // Both panels get the same four answers in the same order, so both players face
            // identical choices.
            var answers = RandomQuestionGen.getRandom4Answers(question[3])
            fourOptionsViewPlayer1.question1.text = answers[0].toString()
            fourOptionsViewPlayer1.question2.text = answers[1].toString()
            fourOptionsViewPlayer1.question3.text = answers[2].toString()
            fourOptionsViewPlayer1.question4.text = answers[3].toString()

            fourOptionsViewPlayer2.question1.text = answers[0].toString()
            fourOptionsViewPlayer2.question2.text = answers[1].toString()
            fourOptionsViewPlayer2.question3.text = answers[2].toString()
            fourOptionsViewPlayer2.question4.text = answers[3].toString()
            // Raised only here, after a question has been accepted and filled in on both panels.
            currentQuestionNumber++
        }
    }

}
