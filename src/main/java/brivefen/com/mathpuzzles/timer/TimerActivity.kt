/*
 * Runs a timed quiz of four-choice arithmetic questions. A question is shown on screen, each tap
 * records whether the answer was right or wrong, and the next question is drawn at once. The
 * GameTimer inner class counts down one second at a time and keeps gamePausedTime set to the
 * seconds left. When the timer ends it opens a result screen: TimerResultActivity when the game
 * came from home, TrainingResultActivity otherwise. Each resume shows a start overlay for 1500 ms
 * and then either begins the game or continues it from gamePausedTime. Pausing, whether by the
 * button or by leaving the screen, cancels the timer.
 */
package brivefen.com.mathpuzzles.timer

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.extentions.textValue
import kotlinx.android.synthetic.main.activity_timer.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.traning.TrainingResultActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.RandomQuestionGen
import brivefen.com.mathpuzzles.utils.TextIcons

class TimerActivity : AppCompatActivity() {
    /**
     * Goes up by one for each question drawn, the first one included, and is sent as the score.
     */
    var currentQuestionNumber=0
    lateinit var context:Context;
    lateinit var view:View;
    lateinit var timer: GameTimer
    /**
     * Text of the last wrong option tapped, used to fill in the wrong-answer record.
     */
    var selectedNumber="";
    var correctAnswer="0";
    var from=AppConstatnts.FROM_HOME;
    var gameTime=60;
    var pauseGame=false
    var firstTime=false;
    var isActivityLive=false;
    val correctAnswerList = ArrayList<String>()
    val wrongAnswerList = ArrayList<String>()
    /**
     * Seconds left on the countdown, written on each tick and used to build the resumed timer and
     * the ring's start point.
     */
    var gamePausedTime=60;
    /**
     * Text of every question shown so far, used to avoid repeats.
     */
    var askedQuestions=ArrayList<String>();
    // Holds the delayed start, which onPause takes back so that only one start runs per resume.
    private val handler = Handler()
    // The ring's running animator, stopped when a resume starts the next one.
    private var ringAnimator: ObjectAnimator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)
        init();
        TextIcons.setFontStyle(this,imgPause,"f")
        imgPause.setOnClickListener {
            val i = Intent(this@TimerActivity, PauseActivity::class.java)
            i.putExtra("gn",AppConstatnts.FROM_TimerGame);
            startActivity(i)
            pauseGame=true
            timer.cancel();
        }

        //app first time
        val homeData=ApplicationBootstrap.mathDataBase.homeDao().getGameData("timer");
        // Before the first recorded best score, the how-to-play screen opens over this one.
        // firstTime then makes the resume that follows onCreate skip the start, so the countdown
        // begins on a later resume.
        if(homeData.get(0).best.toInt()==0){
            firstTime=true;
            lauchHowToPlay(getString(R.string.quick_question),R.drawable.options_screen,getString(R.string.quick_desc))
        }
    }
    private fun setData() {
        if(from==AppConstatnts.FROM_HOME){
            getQuestion();
        }
        else {
            val minMax=this.intent.getIntegerArrayListExtra("mm");
            val operators=this.intent.getIntegerArrayListExtra("operators");
            getQuestion(minMax,operators)
        }

        // Int times Long gives milliseconds as a Long, so a gameTime of 60 becomes a 60000 ms
        // countdown with 1000 ms ticks.
        timer= GameTimer(gameTime*1000.toLong(),1000.toLong());

        timer.start();
    }
    inner class GameTimer(startTime:Long,ticker:Long):CountDownTimer(startTime, ticker){
        override fun onFinish() {
            if(from==AppConstatnts.FROM_HOME){
                val intent = Intent(context, TimerResultActivity::class.java)
                intent.putExtra("score",""+currentQuestionNumber);
                intent.putExtra("correct_answer",""+correctAnswerList.size);
                // The count of wrong answers travels under the key "selected_answer".
                intent.putExtra("selected_answer",""+wrongAnswerList.size);
                startActivity(intent)
                finish()
            }
            else {
                val intent = Intent(context, TrainingResultActivity::class.java)
                intent.putExtra("score",""+currentQuestionNumber);
                // Training results get the full lists of question texts rather than counts.
                intent.putExtra("correct_answer",correctAnswerList);
                intent.putExtra("wrong_answer",wrongAnswerList);
                startActivity(intent)
                finish()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59400 ms left shows as 59.
            gamePausedTime=(millisUntilFinished/1000).toInt();
            circularProgress.setText(""+gamePausedTime);
        }
    }

    private fun init() {
        context=this;
        // The four answer buttons come from a separate layout added inside parentLayout, so they
        // are looked up through view.
        view= LayoutInflater.from(context).inflate(R.layout.four_options, parentLayout, false)
        parentLayout.addView(view);

        view.findViewById<Button>(R.id.question1).setOnClickListener({onClick(it)});
        view.findViewById<Button>(R.id.question2).setOnClickListener({onClick(it)});
        view.findViewById<Button>(R.id.question3).setOnClickListener({onClick(it)});
        view.findViewById<Button>(R.id.question4).setOnClickListener({onClick(it)});
        from=intent.getIntExtra("is_from", AppConstatnts.FROM_HOME);
        // The game length in seconds comes from the intent, 60 if none is given. The seconds left
        // start at that full length.
        gameTime=intent.getIntExtra("ts", 60);
        gamePausedTime=gameTime;

        circularProgress.setMaxValue(gameTime*1000.toFloat())
        setcircularProgressAnimate();


    }
    private fun getQuestion() {
        val operator = RandomQuestionGen.getOperator();
        // The current question number is passed to the generator. The result is read at indices 0
        // and 2 for the operands and at index 3 for the answer.
        val ques = RandomQuestionGen.getQuestion(currentQuestionNumber, operator)
        // The text takes the form "a  op  b = ?". Because it is compared against askedQuestions,
        // the spacing must stay the same.
        txtQuestion.setText(ques[0].toString()+"  "+AppConstatnts.getOperatorInString(operator)+"  "+ques[2].toString()+" = ?")
        // A repeat question text draws again, with the same settings. Retries never stop if every
        // possible text has already been asked.
        if(askedQuestions.contains(txtQuestion.textValue())){
            getQuestion();
            return;
        }
        askedQuestions.add(txtQuestion.textValue())
        correctAnswer=ques[3].toString();
        // The four option texts are placed on the buttons in the order the generator returns them.
        val answers = RandomQuestionGen.getRandom4Answers(ques[3])
        view.findViewById<Button>(R.id.question1).setText(answers[0].toString())
        view.findViewById<Button>(R.id.question2).setText(answers[1].toString())
        view.findViewById<Button>(R.id.question3).setText(answers[2].toString())
        view.findViewById<Button>(R.id.question4).setText(answers[3].toString())
        currentQuestionNumber++;
    }

    private fun getQuestion(minMax:List<Int>,operator:List<Int>) {
        // Once every question of these settings was asked, they are all asked again.
        val range = minMax[1] - minMax[0] + 1
        // For example, minMax [1, 10] gives a range of 10, and with two operators the limit is 2 *
        // 10 * 11 / 2 = 110 questions asked before the list clears.
        if(askedQuestions.size >= operator.size * range * (range + 1) / 2) askedQuestions.clear()

        val questionOperator = RandomQuestionGen.getOperator(operator);
        val ques = RandomQuestionGen.getQuestion(minMax, questionOperator)
        // This variant uses single spaces, so its texts never match texts from the home-mode
        // format.
        txtQuestion.setText(ques[0].toString()+" "+AppConstatnts.getOperatorInString(questionOperator)+" "+ques[2].toString()+" = ?")
        if(askedQuestions.contains(txtQuestion.textValue())){
            getQuestion(minMax, operator);
            return;
        }
        askedQuestions.add(txtQuestion.textValue())
        correctAnswer=ques[3].toString();
        val answers = RandomQuestionGen.getRandom4Answers(ques[3])
        view.findViewById<Button>(R.id.question1).setText(answers[0].toString())
        view.findViewById<Button>(R.id.question2).setText(answers[1].toString())
        view.findViewById<Button>(R.id.question3).setText(answers[2].toString())
        view.findViewById<Button>(R.id.question4).setText(answers[3].toString())
        currentQuestionNumber++;
    }
    private fun onClick(clicked: View?) {
        var isCorrectAnswer=false;

        // Each branch compares the tapped button's text with correctAnswer. When they differ, it
        // keeps the text as selectedNumber.
        when(clicked!!.id){
            R.id.question1-> {if(view.findViewById<Button>(R.id.question1).text==correctAnswer){ isCorrectAnswer=true;}
                else selectedNumber=view.findViewById<Button>(R.id.question1).text.toString();};
            R.id.question2-> {if(view.findViewById<Button>(R.id.question2).text==correctAnswer){ isCorrectAnswer=true;}
                else selectedNumber=view.findViewById<Button>(R.id.question2).text.toString();};
            R.id.question3->{if(view.findViewById<Button>(R.id.question3).text==correctAnswer){ isCorrectAnswer=true;}
                else selectedNumber=view.findViewById<Button>(R.id.question3).text.toString();};
            R.id.question4->{if(view.findViewById<Button>(R.id.question4).text==correctAnswer){ isCorrectAnswer=true;}
                else selectedNumber=view.findViewById<Button>(R.id.question4).text.toString();};
        }

        if(isCorrectAnswer){
            // The record is the question with "?" replaced by the answer, for example "3  +  4 =
            // 7". The on-screen counter shows how many there are.
            correctAnswerList.add(txtQuestion.text.toString().replace("?",correctAnswer))
            txtPlus.text=correctAnswerList.size.toString();
        }
        else {
            wrongAnswerList.add(txtQuestion.text.toString().replace("?",selectedNumber))
            txtMinus.text=wrongAnswerList.size.toString();
        }
    // A new question is drawn after every tap, right or wrong, from the same source that setData
    // used.
    if(from==AppConstatnts.FROM_HOME){
        getQuestion();
    }
    else {
        val minMax=this.intent.getIntegerArrayListExtra("mm");
        val operators=this.intent.getIntegerArrayListExtra("operators");
        getQuestion(minMax,operators)
    }
    }

    private fun setcircularProgressAnimate() {
        circularProgress.setMax(gameTime*1000)
        // The ring's progress runs from the milliseconds already used up to the full length over
        // the time that remains. With a gameTime of 60 and 45 seconds left, it goes from 15000 to
        // 60000 over 45000 ms.
        val progressAnimator = ObjectAnimator.ofInt(circularProgress,"progress",(gameTime-gamePausedTime)*1000, gameTime*1000)
        progressAnimator.duration = gamePausedTime*1000L
        // The earlier animator is cancelled so that two animations do not drive the same ring.
        ringAnimator?.cancel()
        progressAnimator.start()
        ringAnimator = progressAnimator
    }

    override fun onPause() {
        super.onPause()
        isActivityLive=false;
        // A start still waiting from onResume is dropped, so it cannot run after the screen has
        // been left.
        handler.removeCallbacksAndMessages(null)
        try {
            // If setData has not run yet, reading the lateinit timer throws. The catch swallows
            // the exception and pauseGame stays false, so the next resume still starts the game
            // fresh.
            timer.cancel();
            // Once the game runs, leaving the screen pauses it as the pause button does.
            pauseGame=true
        }
        catch (e:Exception){ e.printStackTrace() }
    }
    override fun onResume() {
        super.onResume()
        // While firstTime is set, this resume only clears the flag and the how-to-play screen
        // stays on top.
        if(! firstTime) {
            isActivityLive=true;
            startRR.visibility=View.VISIBLE;
            AppUtils.startProgressAnim(startCircle)
            handler.postDelayed({
                // The delayed block checks isActivityLive again in case the screen was left during
                // the 1500 ms wait.
                if(isActivityLive) {
                    startRR.visibility = View.GONE;
                    // pauseGame is set by the pause button and by onPause once the timer runs, so
                    // only the first start calls setData, which draws a question and starts the
                    // full gameTime.
                    if (pauseGame) {
                        pauseGame = false
                        // The new countdown starts from the seconds left when the pause came. A
                        // pause at 42 seconds gives a 42000 ms timer.
                        timer =GameTimer(1000.toLong()*gamePausedTime,1000.toLong())
                        timer.start()
                        setcircularProgressAnimate()
                    } else {
                        setData()
                    }
                }
            }, 1500)
        }
        else firstTime=false;
    }
}
