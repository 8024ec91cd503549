/*
 * Shows a help screen whose title, picture and description come from the "gn", "gi" and "gd"
 * extras of the starting intent; both buttons just close it.
 */
package brivefen.com.mathpuzzles

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_how_to_play.*

class HowToPlayActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_play)

        txtTitle.text = intent.getStringExtra("gn")
        // Without a "gi" extra, the options screen image is shown instead.
        imgHowTo.setImageResource(intent.getIntExtra("gi", R.drawable.options_screen))
        txtDesc.text = intent.getStringExtra("gd")

        txtPlay.setOnClickListener {
            finish()
        }
        imgCancel.setOnClickListener {
            finish()
        }
    }

}
