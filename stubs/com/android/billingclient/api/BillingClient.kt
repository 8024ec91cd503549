// Stand-in for Google Play Billing (com.android.billingclient.api). The real library can't be had
// here and needs the Play Store; this plain class, with only what PurchaseActivity calls, lets
// the app build and run. Billing is always unavailable and nothing is ever bought.

package com.android.billingclient.api

import android.content.Context

class BillingClient private constructor() {

    /**
     * Answers at once with response code 3, BILLING_UNAVAILABLE in the real library.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(3))
    }

    class Builder {
        /**
         * Drops the listener; the real builder keeps it.
         */
        fun setListener(listener: PurchasesUpdatedListener): Builder = this

        fun build(): BillingClient = BillingClient()
    }

    companion object {
        fun newBuilder(context: Context): Builder = Builder()
    }
}
