package settings;

import e.b.a.l;
import e.b.a.o.a.u;
import core.GameHost;

/**
 * Stored settings are checked on construction. MUTE and PASSING_CARD may only be 1 or 2, and SCORE
 * only 50, 100 or 150.
 */
public class GameSettings {
    public l prefs;
    public int mute;
    public int score;
    public int passingCard;

    public GameSettings() {
        prefs = c.d.a.a_2.c_4.b(GameHost.class.getSimpleName());
        // Stored values outside the allowed options are reset to their defaults.
        int storedMute = ((u) prefs).a.getInt("MUTE", 0);
        if (storedMute != 1 && storedMute != 2) {
            ((u) prefs).b("MUTE", 1);
            ((u) prefs).a();
        }
        int storedScore = ((u) prefs).a.getInt("SCORE", 0);
        if (storedScore != 50 && storedScore != 100 && storedScore != 150) {
            ((u) prefs).b("SCORE", 100);
            ((u) prefs).a();
        }
        int storedPassingCard = ((u) prefs).a.getInt("PASSING_CARD", 0);
        if (storedPassingCard != 1 && storedPassingCard != 2) {
            ((u) prefs).b("PASSING_CARD", 1);
            ((u) prefs).a();
        }
    }

    public int getMute() {
        mute = ((u) prefs).a.getInt("MUTE", 0);
        return mute;
    }

    public int getPassingCard() {
        passingCard = ((u) prefs).a.getInt("PASSING_CARD", 0);
        return passingCard;
    }

    public int getScore() {
        score = ((u) prefs).a.getInt("SCORE", 0);
        return score;
    }

    /**
     * Any value other than 1, including 0 from a missing key, becomes 1, and 1 becomes 2.
     */
    public void toggleMute() {
        mute = ((u) prefs).a.getInt("MUTE", 0);
        if (mute == 1) {
            ((u) prefs).b("MUTE", 2);
        } else {
            ((u) prefs).b("MUTE", 1);
        }
        ((u) prefs).a();
    }

    /**
     * The value is stored unchecked. The constructor resets anything but 50, 100 or 150 the next
     * time it runs.
     */
    public void setScore(int score) {
        ((u) prefs).b("SCORE", score);
        ((u) prefs).a();
    }
}
