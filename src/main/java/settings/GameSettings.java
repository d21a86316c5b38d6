/*
 * Settings persisted as integers in libGDX Preferences named after GameHost: MUTE (1 or 2), SCORE
 * (50, 100 or 150) and PASSING_CARD (1 or 2). Each getter rereads the stored value into its field,
 * and each write is flushed at once.
 */
package settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import game.GameHost;

public class GameSettings {
    public Preferences prefs;
    public int mute;
    public int score;
    public int passingCard;

    public GameSettings() {
        prefs = Gdx.app.getPreferences(GameHost.class.getSimpleName());
        // Stored values outside the allowed options are reset to their defaults.
        int storedMute = prefs.getInteger("MUTE", 0);
        // A missing key reads as 0, which is never a valid option, so a first run writes the
        // defaults MUTE 1, SCORE 100 and PASSING_CARD 1.
        if (storedMute != 1 && storedMute != 2) {
            prefs.putInteger("MUTE", 1);
            prefs.flush();
        }
        int storedScore = prefs.getInteger("SCORE", 0);
        if (storedScore != 50 && storedScore != 100 && storedScore != 150) {
            prefs.putInteger("SCORE", 100);
            prefs.flush();
        }
        int storedPassingCard = prefs.getInteger("PASSING_CARD", 0);
        if (storedPassingCard != 1 && storedPassingCard != 2) {
            prefs.putInteger("PASSING_CARD", 1);
            prefs.flush();
        }
    }

    public int getMute() {
        mute = prefs.getInteger("MUTE", 0);
        return mute;
    }

    public int getPassingCard() {
        passingCard = prefs.getInteger("PASSING_CARD", 0);
        return passingCard;
    }

    public int getScore() {
        score = prefs.getInteger("SCORE", 0);
        return score;
    }

    public void toggleMute() {
        mute = prefs.getInteger("MUTE", 0);
        // A stored 1 becomes 2, and any other value, including an unset 0, becomes 1.
        if (mute == 1) {
            prefs.putInteger("MUTE", 2);
        } else {
            prefs.putInteger("MUTE", 1);
        }
        prefs.flush();
    }

    /**
     * The value is stored as given. An entry other than 50, 100 or 150 is reset to 100 only when a
     * new GameSettings is constructed.
     */
    public void setScore(int score) {
        prefs.putInteger("SCORE", score);
        prefs.flush();
    }
}
