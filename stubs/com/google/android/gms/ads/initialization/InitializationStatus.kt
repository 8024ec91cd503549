// Stand-in for Google Mobile Ads (com.google.android.gms.ads, pre-20.0 API). The real SDK can't
// be had here and needs Play services; this plain class, with only what ResultBaseActivity calls,
// lets the app build and run. It never shows an ad.

package com.google.android.gms.ads.initialization

class InitializationStatus
