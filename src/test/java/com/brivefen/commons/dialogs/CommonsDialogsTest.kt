/*
 * Builds each shared dialog on a bare activity, checks its title and message or its list, then
 * closes it the way a user would. Every callback writes into one answers list, so the final check
 * shows which value each dialog passes back and in what order. Building a dialog is enough to show
 * it: latest() finds it with no show() call.
 */
package com.brivefen.commons.dialogs

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CommonsDialogsTest : AppTest() {

    /**
     * Throws ClassCastException if the newest dialog is not an AlertDialog.
     */
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun dialogsShowWhatTheyAreGivenAndHandTheAnswerToTheirCallback() {
        val activity = start(AppCompatActivity::class.java)
        val answers = ArrayList<Int>()

        // The message comes before the title in the arguments, so "Quit" becomes the title.
        OkCancelDialog(activity, "Quit the game?", "Quit") { answers.add(it) }
        var dialog = latest()
        assertEquals("Quit", dialog.text(androidx.appcompat.R.id.alertTitle))
        assertEquals("Quit the game?", dialog.text(android.R.id.message))
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)

        InfoDialogWithTxt(activity, "Saved", "Done") { answers.add(it) }
        dialog = latest()
        assertEquals("Done", dialog.text(androidx.appcompat.R.id.alertTitle))
        assertEquals("Saved", dialog.text(android.R.id.message))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)

        SingleChoiceDialog(activity, arrayOf("Easy", "Medium", "Hard"), "Level", 0) { answers.add(it) }
        dialog = latest()
        assertEquals(0, dialog.listView.checkedItemPosition)
        shadowOf(dialog.listView).performItemClick(2)
        idle()
        assertFalse(dialog.isShowing)
        // The button dialogs pass the clicked button's constant (-2 for negative, -1 for
        // positive); the choice dialog passes the item index, here 2.
        assertEquals(listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, 2), answers)

        val progress = ProgressDialog(activity, "Please wait")
        assertEquals("Please wait", progress.alertDialog.text(R.id.txtPleaseWait))
        assertTrue(progress.alertDialog.isShowing)
        progress.dismiss()
        assertFalse(progress.alertDialog.isShowing)
    }
}
