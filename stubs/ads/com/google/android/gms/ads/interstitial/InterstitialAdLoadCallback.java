/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, so that its ad code runs. No ad is fetched or drawn.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
