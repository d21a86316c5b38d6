// Stand-in for the phone itself: Robolectric starts AndroidLauncher as Android would, and this class
// plays the GL thread (a 480x800 surface, frames in real time) and the finger (taps at screen pixels).
// Use it from a test run with @RunWith(RobolectricTestRunner.class) and
// @Config(shadows = ShadowPhoneGLES20.class).
package device;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.weltavik.jo.AndroidLauncher;

import game.GameHost;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

public class Phone {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    private static final long FRAME_MILLIS = 16;

    private final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10;

    private Phone(AndroidLauncher activity) {
        this.activity = activity;
        graphics = (AndroidGraphics) Gdx.graphics;
        // Stands in for the phone's GL: glGetString answers "OpenGL ES 2.0" for every name, and
        // every other call does nothing and returns zero, false or null, unlike a real GL10.
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) return "OpenGL ES 2.0";
                    return defaultValue(method.getReturnType());
                });
    }

    /** Starts AndroidLauncher, creates the 480x800 surface (the game's create() and resize()). */
    public static Phone start() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Phone phone = new Phone(activity);
        // Passes no EGLConfig, whereas a real GLSurfaceView hands its renderer the config it
        // chose.
        phone.graphics.onSurfaceCreated(phone.gl10, null);
        phone.graphics.onSurfaceChanged(phone.gl10, WIDTH, HEIGHT);
        return phone;
    }

    public AndroidLauncher activity() {
        return activity;
    }

    public GameHost game() {
        return (GameHost) ((AndroidApplication) Gdx.app).getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** One frame, as the GL thread would draw it. */
    public void frame() {
        // Draws on the calling test thread and only when asked, whereas a GLSurfaceView renders on
        // its own thread, continuously by libGDX default.
        graphics.onDrawFrame(gl10);
    }

    /** Frames in real time, about 16 ms apart, for the given seconds. */
    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            sleep();
        } while (System.nanoTime() < end);
    }

    /** Renders frames until the current screen is of the given class; fails after maxSeconds. */
    public <T> T waitFor(Class<T> screenClass, double maxSeconds) {
        long end = System.nanoTime() + (long) (maxSeconds * 1e9);
        while (!screenClass.isInstance(screen())) {
            if (System.nanoTime() > end) {
                Screen screen = screen();
                throw new AssertionError("no " + screenClass.getSimpleName() + " after " + maxSeconds + " s; the screen is "
                        + (screen == null ? "null" : screen.getClass().getSimpleName()));
            }
            frame();
            sleep();
        }
        return screenClass.cast(screen());
    }

    /** A tap at screen pixels, top-left origin: touch down, frame, touch up, frame. */
    public void tap(int x, int y) {
        long time = SystemClock.uptimeMillis();
        touch(time, time, MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        frame();
    }

    private void touch(long downTime, long time, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Prints and returns the current screen: its class, then one line per visible actor of each of
     * its Stage fields: type, region name, text or card, and the rectangle in screen pixels.
     */
    public String show() {
        StringBuilder out = new StringBuilder();
        Screen screen = screen();
        out.append(screen == null ? "null" : screen.getClass().getSimpleName()).append('\n');
        if (screen != null) {
            for (Stage stage : stages(screen)) {
                for (Actor actor : stage.getRoot().getChildren()) {
                    describe(stage, actor, out);
                }
            }
        }
        System.out.print(out);
        System.out.flush();
        return out.toString();
    }

    private static List<Stage> stages(Screen screen) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(c);
        }
        Collections.reverse(hierarchy);
        Set<Stage> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Stage> stages = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (!Stage.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                Stage stage = (Stage) get(field, screen);
                if (stage != null && seen.add(stage)) stages.add(stage);
            }
        }
        return stages;
    }

    private static void describe(Stage stage, Actor actor, StringBuilder out) {
        if (!actor.isVisible()) return;
        out.append(typeName(actor.getClass()));
        String what = what(actor);
        if (!what.isEmpty()) out.append(' ').append(what);
        out.append(' ').append(rectangle(stage, actor)).append('\n');
        // a button's image and label are its own look, not actors of their own
        if (actor instanceof Group && !(actor instanceof Button)) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(stage, child, out);
            }
        }
    }

    private static String typeName(Class<?> type) {
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return type.getSimpleName();
    }

    private static String what(Actor actor) {
        if (actor instanceof ImageButton) return regionName(((ImageButton) actor).getImage().getDrawable());
        if (actor instanceof Image) return regionName(((Image) actor).getDrawable());
        if (actor instanceof Label) return "\"" + ((Label) actor).getText() + "\"";
        if (isCard(actor.getClass())) {
            StringBuilder card = new StringBuilder();
            card.append(field(actor, "rank")).append(' ').append(field(actor, "suit"));
            if (Boolean.TRUE.equals(field(actor, "grayed"))) card.append(" grayed");
            if (Boolean.TRUE.equals(field(actor, "selected"))) card.append(" selected");
            return card.toString();
        }
        return "";
    }

    private static String regionName(Drawable drawable) {
        if (!(drawable instanceof TextureRegionDrawable)) return "";
        TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
        if (!(region instanceof TextureAtlas.AtlasRegion)) return "";
        return "\"" + ((TextureAtlas.AtlasRegion) region).name + "\"";
    }

    private static boolean isCard(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.getName().equals("actor.Card")) return true;
        }
        return false;
    }

    private static Object field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return get(field, object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The actor's rectangle (its bounding box if rotated) in screen pixels, top-left origin. */
    private static String rectangle(Stage stage, Actor actor) {
        float[][] corners = {{0, 0}, {actor.getWidth(), 0}, {0, actor.getHeight()}, {actor.getWidth(), actor.getHeight()}};
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (float[] corner : corners) {
            Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(corner[0], corner[1])));
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
        }
        return "x=" + Math.round(left) + " y=" + Math.round(top)
                + " w=" + Math.round(right - left) + " h=" + Math.round(bottom - top);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
