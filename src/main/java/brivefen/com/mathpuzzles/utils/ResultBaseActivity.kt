package brivefen.com.mathpuzzles.utils

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

open class ResultBaseActivity : AppCompatActivity() {
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the ads SDK once per activity creation; the listener ignores the result.
        MobileAds.initialize(this, initializationCompleteListener)

    }

    private val initializationCompleteListener = object : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {

        }
    }

    /**
     * Makes a new interstitial on every call and shows it as soon as it loads, so calling twice
     * can queue two ads.
     */
    fun showAd() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)

        // The listener is set after loadAd; a load that finished before this line would not
        // trigger show().
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mInterstitialAd.show()
            }

            // A failed load shows nothing and does not retry.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }
        }
    }
}
