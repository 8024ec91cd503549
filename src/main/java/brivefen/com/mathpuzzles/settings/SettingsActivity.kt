/*
 * Settings screen with up navigation, an about link and icon-font glyphs on the row icons. Three
 * switches save their states as boolean preferences "kv", "ks" and "ky". A time picker stores the
 * chosen daily time as the full label text under "kpt", and that text is shown again on the next
 * visit.
 */
package brivefen.com.mathpuzzles.settings

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.extentions.lauchAboutUs
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.version
import kotlinx.android.synthetic.main.activity_settings.*
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.TextIcons
import java.util.Calendar

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(my_toolbar)
        supportActionBar!!.title = getString(R.string.settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        txtAboutUs.setOnClickListener {
            lauchAboutUs(R.mipmap.ic_launcher, getString(R.string.app_name), packageName, version(packageName))
        }
        // Of these five icons, only imgEdit is passed true.
        TextIcons.setFontStyleCommon(this, imgVibrate, ApplicationBootstrap.context.getString(R.string.f_vibrate), false)
        TextIcons.setFontStyleCommon(this, imgTimer, ApplicationBootstrap.context.getString(R.string.f_time), false)
        TextIcons.setFontStyleCommon(this, imgEdit, ApplicationBootstrap.context.getString(R.string.f_edit), true)
        TextIcons.setFontStyleCommon(this, imgSound, ApplicationBootstrap.context.getString(R.string.f_volume), false)
        TextIcons.setFontStyleCommon(this, imgNotification, ApplicationBootstrap.context.getString(R.string.f_notification), false)
        // The listeners are attached before isChecked is restored. Restoring therefore fires the
        // shared listener and writes each stored value back; defaults are sound on, the other two
        // off.
        switchSound.setOnCheckedChangeListener(checkedChangeListener)
        switchTraining.setOnCheckedChangeListener(checkedChangeListener)
        switchVibrate.setOnCheckedChangeListener(checkedChangeListener)
        switchVibrate.isChecked = AppSharedPreference.fetchBooleanPreference("kv", false)
        switchTraining.isChecked = AppSharedPreference.fetchBooleanPreference("ky", false)
        switchSound.isChecked = AppSharedPreference.fetchBooleanPreference("ks", true)
        imgEdit.setOnClickListener {
            timePicker()
        }
        // The default is built with the same daily_time string and format as a saved value, so
        // both look alike (08:00).
        txtTimer.text =
            AppSharedPreference.fetchStringPreference(
                "kpt",
                resources.getString(R.string.daily_time, String.format("%02d:%02d", 8, 0))
            )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Home finishes the activity but still defers to super for the returned result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * This property is initialized when the activity is constructed, before onCreate attaches it.
     * Ids other than the three switches are ignored.
     */
    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView.id) {
                R.id.switchVibrate -> AppSharedPreference.saveBooleanPreference("kv", isChecked)
                R.id.switchSound -> AppSharedPreference.saveBooleanPreference("ks", isChecked)
                R.id.switchTraining -> AppSharedPreference.saveBooleanPreference("ky", isChecked)
            }
        }
    }

    /**
     * The dialog opens at the current clock time in 24-hour mode, not at the saved time.
     */
    fun timePicker() {
        val calendar = Calendar.getInstance()
        var hours = calendar.get(Calendar.HOUR_OF_DAY)
        var min = calendar.get(Calendar.MINUTE)
        val mTimePicker: TimePickerDialog = TimePickerDialog(
            this@SettingsActivity,
            object : TimePickerDialog.OnTimeSetListener {
                // These parameters shadow the outer hours and min. The %02d padding turns 7 and 5
                // into "07:05".
                override fun onTimeSet(timePicker: TimePicker?, hours: Int, min: Int) {
                    txtTimer.text = resources.getString(R.string.daily_time, String.format("%02d:%02d", hours, min))
                    // The label is read back from the view, so the stored preference is the whole
                    // formatted label.
                    AppSharedPreference.saveStringPreference("kpt", txtTimer.textValue())
                }
            }, hours, min, true
        )
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }
}
