/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, so that its ad code runs. No ad is fetched or drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
