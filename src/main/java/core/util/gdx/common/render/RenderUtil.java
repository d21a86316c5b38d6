package core.util.gdx.common.render;

import com.badlogic.gdx.utils.ScreenUtils;

public class RenderUtil {

    /**
     * Clears the screen to black; every screen's render starts with it.
     */
    public static void clearScreen() {
        ScreenUtils.clear(0, 0, 0, 1);
    }
}
