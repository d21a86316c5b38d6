/*
 * Robolectric tests that start the app through Phone, wait for the main menu and drive it by
 * tapping actors found in the text dump from phone.show(), where each line holds a quoted name and
 * a screen rectangle. Results are checked through the current screen, the "GameHost" preferences,
 * the launcher's interstitial and started intents, and the count of sounds played by the shadowed
 * SoundPool. Tests that reach the table skip play by setting CardPlayer fields directly.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.weltavik.jo.AndroidLauncher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.assets.GameAssets;
import app.solitaire.CardPlayer;
import card.GameState;
import device.Phone;
import device.ShadowPhoneGLES20;
import screen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneGLES20.class)
public class MenuJobsTest {
    /**
     * Captures x, y, width and height from a dump line; only x and y may carry a minus sign.
     */
    private static final Pattern RECT = Pattern.compile("x=(-?\\d+) y=(-?\\d+) w=(\\d+) h=(\\d+)");

    /**
     * Starts the app, waits for MainMenuScreen with a limit of 20, and renders one more frame
     * before any tap.
     */
    private static Phone menu() {
        Phone phone = Phone.start();
        phone.waitFor(MainMenuScreen.class, 20);
        phone.frame();
        return phone;
    }

    /** Taps the centre of the first visible actor whose region name or text is the given one. */
    private static void tap(Phone phone, String name) {
        for (String line : phone.show().split("\n")) {
            Matcher m = RECT.matcher(line);
            // The name must appear in quotes on a line that has a rectangle, so "mute" never
            // matches an "unmute" line. The first such line wins and is tapped at x + w / 2, y + h
            // / 2, so x=100 y=200 w=80 h=40 is tapped at (140, 220).
            if (line.contains("\"" + name + "\"") && m.find()) {
                phone.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2,
                        Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2);
                return;
            }
        }
        // A missing button fails here, not later as a wrong screen.
        fail("no \"" + name + "\" on screen");
    }

    /**
     * The settings tests use this to check that exactly one ImageButton region starts with "blue".
     */
    private static int count(String screen, String prefix) {
        int n = 0;
        for (String line : screen.split("\n")) {
            if (line.startsWith(prefix)) n++;
        }
        return n;
    }

    /**
     * In these keys, MUTE 2 silences sounds and 1 plays them, SCORE is the target score, and
     * PASSING_CARD 2 makes settings show "off".
     */
    private static Preferences prefs() {
        return Gdx.app.getPreferences("GameHost");
    }

    /**
     * Flushed together so that a screen opened afterwards reads all three values.
     */
    private static void store(int mute, int score, int passing) {
        prefs().putInteger("MUTE", mute).putInteger("SCORE", score).putInteger("PASSING_CARD", passing).flush();
    }

    /** Sounds played so far through the app's SoundPool. */
    private static int plays() {
        // Searches Gdx.audio's class and then its superclasses for a SoundPool field, then counts
        // the shadow's private playedSounds list. Reflection failures become an AssertionError, so
        // callers need no throws clause.
        try {
            Object pool = null;
            for (Class<?> c = Gdx.audio.getClass(); pool == null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == SoundPool.class) {
                        f.setAccessible(true);
                        pool = f.get(Gdx.audio);
                    }
                }
            }
            ShadowSoundPool shadow = Shadow.extract(pool);
            Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
            played.setAccessible(true);
            return ((List<?>) played.get(shadow)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startShowsSplashAndFillsBarWhileAssetsLoadThenMenu() {
        Phone phone = Phone.start();
        SplashScreen splash = (SplashScreen) phone.screen();
        // The splash image covers the whole 480 by 800 screen, and the filling starts hidden.
        assertTrue(phone.show().contains("Image x=0 y=0 w=480 h=800"));
        assertFalse(splash.loadingFilling.isVisible());
        List<Float> widths = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        long end = System.nanoTime() + 20_000_000_000L;
        while (phone.screen() == splash) {
            phone.waitSeconds(0.01);
            float width = splash.loadingFilling.getWidth();
            if (splash.loadingFilling.isVisible() && (widths.isEmpty() || width != widths.get(widths.size() - 1))) {
                widths.add(width);
                times.add(System.nanoTime());
            }
            assertTrue(System.nanoTime() < end);
        }
        float bar = splash.loadingBar.getWidth();
        // Expects six widths at 0, 20, 40, 60, 80 and 100 percent of the bar, each within 1
        // percent and each more than 0.4 s after the one before. With a 300-pixel bar these are 0,
        // 60, 120, 180, 240 and 300.
        assertEquals(widths.toString(), 6, widths.size());
        for (int i = 0; i < widths.size(); i++) {
            assertEquals(0.2f * i * bar, widths.get(i), 0.01f * bar);
            if (i > 0) assertTrue(times.get(i) - times.get(i - 1) > 0.4e9);
        }
        // Every one of these must be in the shared asset manager by the time the menu appears.
        for (AssetDescriptor<?> asset : new AssetDescriptor<?>[] {GameAssets.BACKGROUND_ATLAS, GameAssets.BITMAP_FONT,
                GameAssets.CARDS_ATLAS, GameAssets.UI_SKIN, GameAssets.DRAW_SOUND, GameAssets.PLAY_CARD_SOUND,
                GameAssets.SWING_SOUND, GameAssets.CLICK_SOUND, GameAssets.REFUSE_SOUND, GameAssets.BID_SOUND,
                GameAssets.SHUFFLE_SOUND, GameAssets.SPADES_SOUND}) {
            assertTrue(asset.fileName, phone.game().assetManager.isLoaded(asset));
        }
        assertTrue(phone.screen() instanceof MainMenuScreen);
        assertTrue(phone.show().contains("\"lets start\""));
    }

    @Test
    public void letsStartOpensANewTableWithSwingSound() {
        Phone phone = menu();
        int before = plays();
        tap(phone, "lets start");
        assertTrue(phone.screen() instanceof CardPlayer);
        // the swing, then the table's shuffle as it deals
        assertEquals(before + 2, plays());
    }

    @Test
    public void rateUsOpensTheStoreOnlyWhenSomeAppHandlesIt() {
        Phone phone = menu();
        AndroidLauncher activity = phone.activity();
        tap(phone, "rate us");
        // No app resolves the store intent yet, so the first tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Registering a resolver for the same view intent makes the second tap start it while the
        // menu stays current.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, store);
        tap(phone, "rate us");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(view.getData(), started.getData());
        assertTrue(phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void settingsShowTheStoredChoices() {
        Phone phone = menu();
        // Stored after the menu exists but before settings opens, so the settings screen must read
        // these values when it is built.
        store(2, 150, 2);
        tap(phone, "setting");
        assertTrue(phone.screen() instanceof SettingsScreen);
        String screen = phone.show();
        // MUTE 2 leaves only "unmute", PASSING_CARD 2 leaves only "off", and SCORE 150 makes
        // "blue150" the only blue score button.
        assertTrue(screen.contains("\"unmute\"") && !screen.contains("\"mute\""));
        assertTrue(screen.contains("\"off\"") && !screen.contains("\"on\""));
        assertTrue(screen.contains("\"blue150\"") && count(screen, "ImageButton \"blue") == 1);
    }

    @Test
    public void soundButtonsStoreMuteSwapAndMenuSoundsFollow() {
        Phone phone = menu();
        tap(phone, "setting");
        assertTrue(phone.show().contains("\"mute\""));
        // Muting stores 2 and swaps the button; while muted, leaving and reopening settings plays
        // nothing.
        tap(phone, "mute");
        assertEquals(2, prefs().getInteger("MUTE"));
        String screen = phone.show();
        assertTrue(screen.contains("\"unmute\"") && !screen.contains("\"mute\""));
        int before = plays();
        tap(phone, "exit");
        tap(phone, "setting");
        assertEquals(before, plays());

        // Unmuting stores 1, and the same two taps then add one play each.
        tap(phone, "unmute");
        assertEquals(1, prefs().getInteger("MUTE"));
        screen = phone.show();
        assertTrue(screen.contains("\"mute\"") && !screen.contains("\"unmute\""));
        tap(phone, "exit");
        tap(phone, "setting");
        assertEquals(before + 2, plays());
    }

    @Test
    public void targetScoreIsStoredAndExactlyOneScoreIsBlue() {
        Phone phone = menu();
        tap(phone, "setting");
        String screen = phone.show();
        assertTrue(screen.contains("\"blue100\"") && count(screen, "ImageButton \"blue") == 1);
        // The default is 100. Each tap on a gray score stores it, turns that button blue and
        // removes its gray version, and the order 50, 150, 100 ends back on the default.
        for (int score : new int[] {50, 150, 100}) {
            tap(phone, "gray" + score);
            assertEquals(score, prefs().getInteger("SCORE"));
            screen = phone.show();
            assertTrue(screen, screen.contains("\"blue" + score + "\"") && count(screen, "ImageButton \"blue") == 1);
            assertFalse(screen.contains("\"gray" + score + "\""));
        }
    }

    @Test
    public void settingsExitGoesBackToTheMenu() {
        Phone phone = menu();
        tap(phone, "setting");
        SettingsScreen settings = (SettingsScreen) phone.screen();
        tap(phone, "exit");
        assertTrue(phone.screen() instanceof MainMenuScreen);
        tap(phone, "setting");
        assertTrue(phone.screen() instanceof SettingsScreen);
        // Each visit builds a fresh SettingsScreen.
        assertNotSame(settings, phone.screen());
    }

    @Test
    public void interstitialIsLoadedAtStartShownEverySecondHandAndRequestedAgainOnlyOnline() {
        Phone phone = menu();
        AndroidLauncher launcher = phone.activity();
        InterstitialAd first = launcher.interstitialAd;
        assertNotNull(first);
        tap(phone, "lets start");
        CardPlayer table = (CardPlayer) phone.screen();

        // An odd completedRounds leaves the loaded ad in place, and an even one replaces it with a
        // new one.
        finishHand(phone, table, 1);
        assertSame(first, launcher.interstitialAd);
        finishHand(phone, table, 2);
        InterstitialAd second = launcher.interstitialAd;
        assertNotNull(second);
        assertNotSame(first, second);

        ConnectivityManager network = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, finishing hand 4 leaves interstitialAd null.
        shadowOf(network).setActiveNetworkInfo(null);
        finishHand(phone, table, 4);
        assertNull(launcher.interstitialAd);
    }

    /** The table as its last trick leaves it, then one frame of render's result block. */
    private static void finishHand(Phone phone, CardPlayer table, int completedRounds) {
        // The first four cards of allCards become the finished trick, and clearing their actions
        // leaves no move running on them.
        table.playedCards.clear();
        for (int i = 0; i < 4; i++) {
            table.allCards.get(i).clearActions();
            table.playedCards.add(table.allCards.get(i));
        }
        table.completedRounds = completedRounds;
        table.state = GameState.SHOW_TABLE_RESULT;
        // One frame must clear resultPending, which shows that render's result block ran.
        table.resultPending = true;
        phone.frame();
        assertFalse(table.resultPending);
    }

    @Test
    public void tableCameraFollowsTheControllerAndItsKeysAreOffOnAndroid() {
        Phone phone = menu();
        tap(phone, "lets start");
        CardPlayer table = (CardPlayer) phone.screen();
        table.cameraController.position.set(7f, 11f);
        table.cameraController.setZoom(1.5f);
        // The camera is zeroed first, so the frame's copy of 7, 11 and 1.5 can be seen.
        table.camera.position.set(0f, 0f, 0f);
        phone.frame();
        assertEquals(7f, table.camera.position.x, 0f);
        assertEquals(11f, table.camera.position.y, 0f);
        assertEquals(1.5f, table.camera.zoom, 0f);

        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        // Both keys go down through the Android view and libGDX reports them held after 0.2 s, yet
        // the controller's x and zoom stay the same.
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        phone.waitSeconds(0.2);
        assertTrue(Gdx.input.isKeyPressed(Input.Keys.LEFT) && Gdx.input.isKeyPressed(Input.Keys.PAGE_UP));
        assertEquals(7f, table.cameraController.position.x, 0f);
        assertEquals(1.5f, table.cameraController.zoom, 0f);
    }

    @Test
    public void soundsPlayOnlyWhenSoundIsOn() {
        Phone phone = menu();
        // MUTE 2 is stored before the table opens, so neither the table's opening sounds nor the
        // refused exit add a play; after 1 is stored, the next refused exit plays once.
        store(2, 100, 1);
        int before = plays();
        tap(phone, "lets start");
        assertTrue(phone.screen() instanceof CardPlayer);
        phone.waitSeconds(0.5);
        // at the table, off the player's turn, "exit" refuses with a sound
        tap(phone, "exit");
        assertEquals(before, plays());
        store(1, 100, 1);
        tap(phone, "exit");
        assertEquals(before + 1, plays());
    }
}
