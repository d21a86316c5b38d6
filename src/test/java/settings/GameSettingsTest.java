/*
 * Checks that creating a GameSettings rewrites stored preferences that fall outside the allowed
 * options to their defaults and leaves allowed ones unchanged, using the same "GameHost" store the
 * app reads once Phone has started it.
 */
package settings;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import device.Phone;
import device.ShadowPhoneGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneGLES20.class)
public class GameSettingsTest {

    @Test
    public void storedValuesOutsideTheOptionsAreResetAndValidOnesKept() {
        Phone.start();
        Preferences prefs = Gdx.app.getPreferences("GameHost");
        // MUTE 3, SCORE 75 and PASSING_CARD 0 are all out of range and come back as 1, 100 and 1.
        prefs.putInteger("MUTE", 3).putInteger("SCORE", 75).putInteger("PASSING_CARD", 0).flush();
        GameSettings settings = new GameSettings();
        assertEquals(1, prefs.getInteger("MUTE"));
        assertEquals(100, prefs.getInteger("SCORE"));
        assertEquals(1, prefs.getInteger("PASSING_CARD"));
        assertEquals(1, settings.getMute());

        // MUTE 2, SCORE 150 and PASSING_CARD 2 are kept, and so is SCORE 50 afterwards.
        prefs.putInteger("MUTE", 2).putInteger("SCORE", 150).putInteger("PASSING_CARD", 2).flush();
        new GameSettings();
        assertEquals(2, prefs.getInteger("MUTE"));
        assertEquals(150, prefs.getInteger("SCORE"));
        assertEquals(2, prefs.getInteger("PASSING_CARD"));
        prefs.putInteger("SCORE", 50).flush();
        new GameSettings();
        assertEquals(50, prefs.getInteger("SCORE"));
    }
}
