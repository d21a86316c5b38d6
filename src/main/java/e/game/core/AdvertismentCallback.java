package e.game.core;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.weltavik.jo.AndroidLauncher;

/**
 * Set on each loaded interstitial: once the ad is dismissed, the next one is requested.
 */
public class AdvertismentCallback extends FullScreenContentCallback {
    public final AndroidLauncher launcher;

    public AdvertismentCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        launcher.interstitialAd = null;
        launcher.loadInterstitialAd();
    }
}
