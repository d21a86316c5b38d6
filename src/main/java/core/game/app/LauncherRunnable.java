package core.game.app;

import com.weltavik.jo.AndroidLauncher;

/**
 * Run on the UI thread: shows the launcher's loaded interstitial, if one has loaded.
 */
public class LauncherRunnable implements Runnable {
    public final AndroidLauncher launcher;

    public LauncherRunnable(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.interstitialAd != null) {
            launcher.interstitialAd.show(launcher.activity);
        }
    }
}
