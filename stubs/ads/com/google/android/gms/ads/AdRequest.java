/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, so that its ad code runs. No ad is fetched or drawn.
 */
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
