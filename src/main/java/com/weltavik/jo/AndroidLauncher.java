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

import e.b.a.o.a.b_2;
import e.b.a.o.a.d_2;
import e.b.a.o.a.e_2;
import e.b.a.o.a.f_2;
import e.b.a.o.a.g_2;
import e.b.a.o.a.j_2;
import e.b.a.o.a.l;
import e.b.a.o.a.m;
import e.b.a.o.a.t;
import e.c.b.a.a.b0.a.t2;
import e.c.b.a.a.b0.a.u2;
import e.c.b.a.a.b0.a.v2;
import e.c.b.a.a.b0.a.w2;
import e.c.b.a.a.b0.a.x;
import e.c.b.a.h.a.io;
import e.c.b.a.h.a.jz;
import e.c.b.a.h.a.m90;
import e.c.b.a.h.a.up;
import e.c.b.a.h.a.x90;
import e.game.core.AdvertismentCallback;
import e.game.core.GameHost;

import platform.PlatformActions;

/**
 * Android launcher activity: sets up the game backend and the game, initializes the mobile ads SDK
 * and loads an interstitial ad when a network connection is available.
 */

public class AndroidLauncher extends b_2 implements PlatformActions {
    public e.c.b.a.a.c0.a_2 interstitialAd;                         // the loaded interstitial ad, null until one is loaded
    public final Activity activity = this;                          // this activity

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        d_2 config = new d_2();

        GameHost host = new GameHost(this);

        o = new e_2();
        b = new l(this, config, config.a == null ? new e.b.a.o.a.x.a_2() : config.a);
        View graphicsView = b.a;
        m input;
        try {
            // the input implementation is created by its class name
            input = (m) Class.forName("e.b.a.o.a.o")
                    .getConstructor(e.b.a.a_2.class, Context.class, Object.class, d_2.class)
                    .newInstance(this, this, graphicsView, config);
        } catch (Exception ex) {
            throw new RuntimeException("Couldn't construct AndroidInput, this should never happen", ex);
        }
        c_4 = input;
        d = new f_2(this, config);

        getFilesDir();
        e_4 = new j_2(getAssets(), getFilesDir().getAbsolutePath());

        f = new t(this, config);

        h = host;

        new Handler();

        g = new g_2(this);

        e.b.a.o.a.a_2 listener = new e.b.a.o.a.a_2(this);
        synchronized (l_2) {
            l_2.h(listener);
        }

        // These static copies must follow the assignments above, or they would take the fields'
        // earlier values.
        c.d.a.a_2.c_4 = this;
        c.d.a.a_2.f = c_4;
        c.d.a.a_2.e_4 = d;
        c.d.a.a_2.g = e_4;
        c.d.a.a_2.d = b;
        c.d.a.a_2.h = f;

        try {
            // Must run before setContentView below; once content is shown the request throws, and
            // that case is only logged.
            requestWindowFeature(1);
        } catch (Exception ex) {
            if (n >= 2) Log.i("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
        }

        getWindow().setFlags(1024, 1024);
        getWindow().clearFlags(2048);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        setContentView(b.a, layoutParams);
        q(false);
        r(false);

        // mobile ads initialization, started only once
        w2 adsSettings = w2.b();
        // Check-and-set under adsSettings.a, so only the first caller starts initialization, and
        // never once c or d is set.
        boolean startInitialization = false;
        synchronized (adsSettings.a) {
            if (!adsSettings.c && !adsSettings.d) {
                adsSettings.c = true;
                startInitialization = true;
            }
        }
        if (startInitialization) {
            synchronized (adsSettings.e_4) {
                try {
                    adsSettings.a(this);
                    adsSettings.f.a1(new v2(adsSettings));
                    adsSettings.f.m1(new jz());
                } catch (RemoteException ex) {
                    x90.h("MobileAdsSettingManager initialization failed", ex);
                }
                io.a(this);
                // Both flags must be true for a background thread; otherwise initialization runs
                // here on the calling thread.
                if ((Boolean) up.a.e() && (Boolean) x.d.c.a(io.N8)) {
                    x90.b("Initializing on bg thread");
                    m90.a.execute(new t2(adsSettings, this));
                } else if ((Boolean) up.b.e() && (Boolean) x.d.c.a(io.N8)) {
                    m90.b.execute(new u2(adsSettings, this));
                } else {
                    x90.b("Initializing on calling thread");
                    adsSettings.d(this);
                }
            }
        }

        // Runs whichever initialization path was taken, possibly before a background
        // initialization finishes.
        loadInterstitialAd();

    }

    /**
     * Requests a new interstitial only when an active network reports connected; offline, nothing
     * changes and interstitialAd keeps its value.
     */
    public void loadInterstitialAd () {

        ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // A missing ConnectivityManager counts as offline.
        if (conMgr != null) {
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                connected = true;
            }
        }
        if (connected) {

            e.c.b.a.a.f_2.a_2 requestBuilder = new e.c.b.a.a.f_2.a_2();

            e.c.b.a.a.c0.a_2.b(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new e.c.b.a.a.f_2(requestBuilder),
                    new e.c.b.a.a.c0.b_2() {

                @Override
                public void a(e.c.b.a.a.m loadError) {
                    // A failed load drops any earlier ad, so interstitialAd is null until a later
                    // load succeeds.
                    AndroidLauncher.this.interstitialAd = null;
                }

                @Override
                public void b(Object loadedAd) {
                    e.c.b.a.a.c0.a_2 ad = (e.c.b.a.a.c0.a_2) loadedAd;
                    AndroidLauncher.this.interstitialAd = ad;
                    // The callback is attached only to a successfully loaded ad.
                    ad.c(new AdvertismentCallback(this));
                }

            });

        }

    }

}
