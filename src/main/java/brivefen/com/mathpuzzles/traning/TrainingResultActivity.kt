/*
 * Shows the result of a training round: a score line from the IK_SCORE extra and two vertical
 * lists filled from the correct- and wrong-answer string lists passed in the intent. Each list
 * gets its own Adapter instance over its own list. The two buttons leave the screen either by
 * going home or by starting a new round, and both finish this activity so Back does not return to
 * it.
 */
package brivefen.com.mathpuzzles.traning

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

class TrainingResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traning_result)

        var txtNumberOfQuestions = findViewById<TextView>(R.id.txtNumberOfQuestions)
        txtNumberOfQuestions.text = getString(R.string.number_of_questions, intent.getStringExtra(AppConstatnts.IK_SCORE))



        var wrongLayoutManager: LinearLayoutManager? = null

        wrongLayoutManager = LinearLayoutManager(this)
        wrongLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcvWrongAns).layoutManager = wrongLayoutManager



        var correctLayoutManager: LinearLayoutManager? = null

        correctLayoutManager = LinearLayoutManager(this)
        correctLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcvCorrectAns).layoutManager = correctLayoutManager


        // Correct answers go to rcvCorrectAns and wrong ones to rcvWrongAns; each adapter keeps
        // the list it is given and shows its strings in that order.
        findViewById<RecyclerView>(R.id.rcvCorrectAns).adapter = Adapter(intent.getStringArrayListExtra(AppConstatnts.IK_CORRECT_ANSWER))
        findViewById<RecyclerView>(R.id.rcvWrongAns).adapter = Adapter(intent.getStringArrayListExtra(AppConstatnts.IK_WRONG_ANSWER))

        findViewById<Button>(R.id.btnHome).setOnClickListener {
            val intent = Intent(this@TrainingResultActivity, HomeActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task, so HomeActivity becomes
            // its only activity and Back cannot return to the training screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        findViewById<Button>(R.id.btnRestart).setOnClickListener {
            // The new TrainingActivity is started without extras.
            startActivity(Intent(this@TrainingResultActivity, TrainingActivity::class.java))
            finish()
        }
    }

    /**
     * Shows one row per string, so the row count is always the list size.
     */
    inner class Adapter(var list: java.util.ArrayList<String>) : RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.training_result_row, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The text view is looked up on every bind because Holder keeps no view references of
            // its own.
            holder.itemView.findViewById<TextView>(R.id.txtResult).text = list.get(position)
        }

    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view)
}
