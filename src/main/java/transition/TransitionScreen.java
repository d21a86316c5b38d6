package transition;

import com.badlogic.gdx.ScreenAdapter;

/**
 * Base of every screen: GameHost.switchScreen calls create() before it shows the screen.
 */
public abstract class TransitionScreen extends ScreenAdapter {

    public TransitionScreen() {
    }

    public abstract void create();
}
