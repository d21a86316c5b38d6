/*
 * Starts the libGDX game inside an Android activity and loads a full-screen interstitial ad beside
 * it. onCreate builds a GameHost with this launcher, hands it to the backend, initialises the
 * mobile ads SDK and then asks for an ad. loadInterstitialAd sends a request only when an active
 * network reports itself connected. The load callback stores the result in the public
 * interstitialAd field, which stays null while offline or after a failed load.
 */
package com.weltavik.jo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import e.game.core.AdvertismentCallback;
import game.GameHost;

import platform.PlatformActions;

/**
 * Android launcher activity: sets up the game backend and the game, initializes the mobile ads SDK
 * and loads an interstitial ad when a network connection is available.
 */

public class AndroidLauncher extends AndroidApplication implements PlatformActions {
    /**
     * Written by the load callbacks, so any code that shows the ad has to check for null first.
     */
    public InterstitialAd interstitialAd;                           // the loaded interstitial ad, null until one is loaded
    public final Activity activity = this;                          // this activity

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        // The host is built with a reference to this launcher before initialize starts the backend
        // with it.
        GameHost host = new GameHost(this);

        // AndroidApplication.initialize creates the rendering view, sets it as the activity's
        // content and begins the game's lifecycle.
        initialize(host, config);

        MobileAds.initialize(this);

        // Possibly before the ads SDK has finished initializing.
        loadInterstitialAd();

    }

    public void loadInterstitialAd () {

        // With no connectivity service or no active network, connected stays false, no request is
        // made and interstitialAd keeps its previous value.
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (conMgr != null) {
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                connected = true;
            }
        }
        if (connected) {

            AdRequest.Builder requestBuilder = new AdRequest.Builder();

            // The load runs asynchronously and returns at once; one of the two callbacks below
            // fires later.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requestBuilder.build(),
                    new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                    // A failed load also drops any ad kept from an earlier successful load.
                    AndroidLauncher.this.interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    AndroidLauncher.this.interstitialAd = loadedAd;
                    // Gives the new ad a full-screen content callback built with this launcher, so
                    // its show and dismiss events reach that callback.
                    loadedAd.setFullScreenContentCallback(new AdvertismentCallback(AndroidLauncher.this));
                }

            });

        }

    }

}
