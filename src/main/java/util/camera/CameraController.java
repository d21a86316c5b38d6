/*
 * Holds a 2D position and a zoom factor that other code reads. moveCamera shifts the position by a
 * delta and setZoom replaces the zoom, while Config bundles the move and zoom speeds with the key
 * codes for moving, zooming, resetting and logging.
 */
package util.camera;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Logger;

/**
 * Position and zoom that the table camera copies every frame, and the keys that move it.
 */
public class CameraController {
    public static final Logger logger = new Logger(CameraController.class.getSimpleName(), Logger.DEBUG);

    public final Config config = new Config();
    public final Vector2 position = new Vector2();
    /**
     * Kept apart from position; nothing in this class writes to it.
     */
    public final Vector2 startPosition = new Vector2();
    public float zoom = 1f;

    public void moveCamera(float dx, float dy) {
        position.add(dx, dy);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public static class Config {
        public float moveSpeed = 5f;
        public float zoomSpeed = 1f;
        public int leftKey = Input.Keys.LEFT;
        public int rightKey = Input.Keys.RIGHT;
        public int upKey = Input.Keys.UP;
        public int downKey = Input.Keys.DOWN;
        public int zoomInKey = Input.Keys.PAGE_UP;
        public int zoomOutKey = Input.Keys.PAGE_DOWN;
        public int resetKey = Input.Keys.BACKSPACE;
        public int logKey = Input.Keys.ENTER;
    }
}
