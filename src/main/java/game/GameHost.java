package game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import platform.PlatformActions;
import screen.SplashScreen;
import transition.ScreenSwitch;
import transition.TransitionScreen;

/**
 * The game: one sprite batch that all stages share, one asset manager that the splash screen fills
 * and the other screens read, and the screen switch.
 */
public class GameHost extends Game {
    public final PlatformActions launcher;
    public SpriteBatch batch;
    public AssetManager assetManager;

    public GameHost(PlatformActions launcher) {
        this.launcher = launcher;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        assetManager = new AssetManager();
        switchScreen(new SplashScreen(this), ScreenSwitch.DEFAULT);
    }

    /**
     * Builds the new screen, then shows it; the old screen is hidden, which disposes it.
     */
    public void switchScreen(TransitionScreen screen, ScreenSwitch transition) {
        screen.create();
        setScreen(screen);
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        assetManager.dispose();
    }
}
