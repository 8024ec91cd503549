// Stand-in for Google Play Billing (com.android.billingclient.api). The real library can't be had
// here and needs the Play Store; this plain class, with only what PurchaseActivity calls, lets
// the app build and run. Billing is always unavailable and nothing is ever bought.

package com.android.billingclient.api

class BillingResult(val responseCode: Int)
