/*
 * Opens the purchase screen directly, where billing is unavailable, and checks that after the
 * looper runs it stays open and starts no other activity.
 */
package brivefen.com.mathpuzzles

import android.content.Intent
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PurchaseTest : AppTest() {

    @Test
    fun purchaseScreenOpensAndUnlocksNothingWhenBillingIsUnavailable() {
        val purchase = start(PurchaseActivity::class.java, Intent(ApplicationBootstrap.context, PurchaseActivity::class.java))
        idle()
        assertFalse(purchase.isFinishing)
        assertNull(shadowOf(purchase).nextStartedActivity)
    }
}
