// Stand-in for Google Mobile Ads (com.google.android.gms.ads, pre-20.0 API). The real SDK can't
// be had here and needs Play services; this plain class, with only what ResultBaseActivity calls,
// lets the app build and run. It never shows an ad.

package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * No ad ever loads. The failure is posted to the main thread, so it also reaches a listener
     * set right after this call.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            // 3 is ERROR_CODE_NO_FILL in the real SDK.
            adListener?.onAdFailedToLoad(3)
        }
    }

    fun show() {
    }
}
