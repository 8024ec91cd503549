/*
 * Shows the purchase screen and connects a Play Billing client whose purchase updates are
 * delivered back to this activity.
 */
package brivefen.com.mathpuzzles

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseActivity : AppCompatActivity(), PurchasesUpdatedListener{
    /**
     * Built in onCreate, so it must not be touched before that runs.
     */
    private lateinit var billingClient: BillingClient
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parchase)

        // Passing this activity as the listener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this).build()

        // The connection is asynchronous: onBillingSetupFinished runs later with the setup result,
        // and onBillingServiceDisconnected runs if the service link drops.
        billingClient.startConnection(object : BillingClientStateListener{
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                billingResult.responseCode
            }

            override fun onBillingServiceDisconnected() {

            }

        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        TODO("not implemented")
    }
}
