/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, so that its ad code runs. No ad is fetched or drawn.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
