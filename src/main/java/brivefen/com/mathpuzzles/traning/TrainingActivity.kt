/*
 * Sets up a practice session in which the user toggles arithmetic operators, types a minimum and
 * maximum, picks quick or timer mode and sets a time on a seek bar. Start then opens MainActivity
 * or TimerActivity with the extras "operators", "mm", "ts" and "is_from", and closes this screen.
 * Plus and minus are selected at start, and the click listener refuses to deselect the last
 * operator, so the list sent is never empty. Separate entries open TablesActivity, or
 * StudyActivity with a "square" flag.
 */
package brivefen.com.mathpuzzles.traning

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.extentions.getInt
import com.brivefen.commons.extentions.onProgressChange
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.toast
import com.brivefen.commons.helper.InputFilterMinMax
import kotlinx.android.synthetic.main.activity_traning.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

class TrainingActivity : AppCompatActivity() {
    /**
     * Holds operator codes in the order they were selected; this same list is sent as "operators".
     */
    private val selectedOperation = arrayListOf<Int>()
    /**
     * Filled when Start is pressed, with the minimum at index 0 and the maximum at index 1, and
     * sent as "mm".
     */
    private val minMax = arrayListOf<Int>()


    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Each image toggles its operator, but removal is skipped while it is the only one
            // left; with only PLUS selected, tapping plus changes nothing and keeps its selected
            // background.
            when (v!!.id) {
                R.id.imgDivision -> {
                    if (selectedOperation.contains(AppConstatnts.DIVIDED).not()) {
                        selectedOperation.add(AppConstatnts.DIVIDED)
                        imgDivision.setBackgroundResource(R.drawable.selected_circel)

                    } else {
                        if (selectedOperation.size != 1) {
                            selectedOperation.remove(AppConstatnts.DIVIDED)
                            imgDivision.setBackgroundResource(R.drawable.gray_circle)
                        }
                    }

                }
                R.id.imgMinus -> {
                    if (selectedOperation.contains(AppConstatnts.MINUS).not()) {
                        selectedOperation.add(AppConstatnts.MINUS)
                        imgMinus.setBackgroundResource(R.drawable.selected_circel)
                    } else {
                        if (selectedOperation.size != 1) {
                            selectedOperation.remove(AppConstatnts.MINUS)
                            imgMinus.setBackgroundResource(R.drawable.gray_circle)
                        }
                    }
                }
                R.id.imgMul -> {
                    if (selectedOperation.contains(AppConstatnts.MULTIPLE).not()) {
                        selectedOperation.add(AppConstatnts.MULTIPLE)
                        imgMul.setBackgroundResource(R.drawable.selected_circel)
                    } else {
                        if (selectedOperation.size != 1) {
                            selectedOperation.remove(AppConstatnts.MULTIPLE)
                            imgMul.setBackgroundResource(R.drawable.gray_circle)
                        }
                    }

                }
                R.id.imgPlus -> {
                    if (selectedOperation.contains(AppConstatnts.PLUS).not()) {
                        selectedOperation.add(AppConstatnts.PLUS)
                        imgPlus.setBackgroundResource(R.drawable.selected_circel)

                    } else {
                        if (selectedOperation.size != 1) {
                            selectedOperation.remove(AppConstatnts.PLUS)
                            imgPlus.setBackgroundResource(R.drawable.gray_circle)
                        }
                    }

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traning)
        init()
    }

    private fun init() {
        imgPlus.setOnClickListener(clickListener)
        imgDivision.setOnClickListener(clickListener)
        imgMinus.setOnClickListener(clickListener)
        imgMul.setOnClickListener(clickListener)
        my_toolbar.title = getString(R.string.practice)
        setSupportActionBar(findViewById(R.id.my_toolbar))
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The maximum field gets an upper bound of 1001 and the minimum field 1000.
        edtMax.filters = arrayOf<InputFilter>(InputFilterMinMax(0, 1001))
        edtMin.filters = arrayOf<InputFilter>(InputFilterMinMax(0, 1000))

        // Default selection of PLUS and MINUS; their backgrounds are set to match the list.
        selectedOperation.add(AppConstatnts.PLUS)
        imgPlus.setBackgroundResource(R.drawable.selected_circel)
        selectedOperation.add(AppConstatnts.MINUS)
        imgMinus.setBackgroundResource(R.drawable.selected_circel)


        // These match the timer-mode values the radio listener sets; txtTime is set by hand
        // because the progress listener is attached only further down.
        seekBarTime.max = 300
        seekBarTime.progress = 60
        txtTime.text = 60.toString()



        txtTables.setOnClickListener {
            startActivity(
                Intent(
                    this, TablesActivity
                    ::class.java
                )
            )
        }
        txtSquares.setOnClickListener {
            val intent = Intent(this, StudyActivity::class.java)
            // The squares and cubes entries open the same StudyActivity, told apart only by this
            // boolean extra.
            intent.putExtra("square", true)
            startActivity(intent)
        }
        txtCube.setOnClickListener {
            val intent = Intent(this, StudyActivity::class.java)
            intent.putExtra("square", false)
            startActivity(intent)
        }

        btnStart.setOnClickListener {
            // Only emptiness is checked before the two fields are read as numbers.
            if (edtMin.length() == 0 || edtMax.length() == 0) {
                toast(getString(R.string.enter_min_max))
            } else {
                minMax.add(edtMin.getInt())
                minMax.add(edtMax.getInt())
                // If neither mode is checked, nothing starts and the screen stays open.
                when (radioGroup.checkedRadioButtonId) {
                    R.id.quickRG->{
                        startActivity(
                            Intent(
                                this,
                                MainActivity::class.java
                            ).putIntegerArrayListExtra(
                                "operators",
                                selectedOperation
                            ).putIntegerArrayListExtra(
                                "mm",
                                minMax
                            ).
                                putExtra("ts", txtTime.textInt())
                                .putExtra("is_from", AppConstatnts.FROM_TRAINING)
                        )

                        // Finishing here means Back from the session does not return to this
                        // screen; the timer branch below does the same with the same extras.
                        finish()

                    }
                    R.id.timerRG->{
                        startActivity(
                            Intent(
                                this,
                                TimerActivity::class.java
                            ).putIntegerArrayListExtra(
                                "operators",
                                selectedOperation
                            ).putIntegerArrayListExtra(
                                "mm",
                                minMax
                            ).
                                putExtra("ts", txtTime.textInt())
                                .putExtra("is_from", AppConstatnts.FROM_TRAINING)
                        )

                        finish()
                    }
                }


            }
        }
        // The display is floored at 5, and "ts" is read from txtTime rather than from the seek
        // bar, so a progress of 2 shows and sends 5.
        seekBarTime.onProgressChange {
            txtTime.text = it.toString()
            if (it < 5) {
                txtTime.text = 5.toString()
            }
        }


        // Switching mode resets both the range and the value: quick gives a range of 0..60
        // starting at 7, timer gives 0..300 starting at 60.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->

            when (checkedId) {
                R.id.quickRG -> {
                    seekBarTime.max = 60
                    seekBarTime.progress = 7
                }
                R.id.timerRG -> {
                    seekBarTime.max = 300
                    seekBarTime.progress = 60

                }
            }
        }
    }

    /**
     * On the Up arrow the activity finishes and still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        finish()
        super.onOptionsItemSelected(item)
    } else {
        super.onOptionsItemSelected(item)
    }
}
