package screen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import e.b.a.m.d_2;
import e.b.a.o.a.m;
import e.b.a.t.a.h_2;
import e.b.a.t.a.k.n;
import core.GameHost;

import app.assets.GameAssets;
import app.screen.MainMenuScreen;
import base.BaseScreen;
import base.ScreenSwitch;

public class SplashScreen extends BaseScreen {
    public final GameHost game;
    public Image loadingFilling = null;
    public Image loadingBar = null;
    public Image loadingLabel = null;
    public Image splashImage = null;
    public float progress;
    public final d_2 assetManager;
    public float elapsed = 0f;
    public float fillFraction = 0f;
    public boolean finished;
    public boolean pulsing;

    public OrthographicCamera camera;
    public e.b.a.u.t0.b_2 viewport;
    public h_2 stage;

    public OrthographicCamera uiCamera;
    public e.b.a.u.t0.b_2 uiViewport;
    public h_2 uiStage;

    public SplashScreen(GameHost game) {
        this .game = game;
        assetManager = game.assetManager;
        assetManager.p(GameAssets.BACKGROUND_ATLAS);
        assetManager.p(GameAssets.BITMAP_FONT);
        assetManager.p(GameAssets.CARDS_ATLAS);
        assetManager.p(GameAssets.UI_SKIN);
        assetManager.p(GameAssets.DRAW_SOUND);
        assetManager.p(GameAssets.PLAY_CARD_SOUND);
        assetManager.p(GameAssets.SWING_SOUND);
        assetManager.p(GameAssets.CLICK_SOUND);
        assetManager.p(GameAssets.REFUSE_SOUND);
        assetManager.p(GameAssets.BID_SOUND);
        assetManager.p(GameAssets.SHUFFLE_SOUND);
        assetManager.p(GameAssets.SPADES_SOUND);
    }

    @Override
    public void create() {

        camera = new OrthographicCamera();
        viewport = new e.b.a.u.t0.c_2(12, 20, camera);
        stage = new h_2(viewport, game.batch);

        uiCamera = new OrthographicCamera();
        uiViewport = new e.b.a.u.t0.c_2(480, 800, uiCamera);
        uiStage = new h_2(uiViewport, game.batch);

        m Mousepad = (m) c.d.a.a_2.f;
        Mousepad.i(stage);

        splashImage = new Image(new n(new TextureRegion(new Texture("splash/splash.png"))));
        // 12 by 20 matches the numbers given to the splash stage's viewport in create.
        splashImage.setSize(12f, 20f);
        splashImage.setPosition(0, 0);

        loadingBar = new Image(new n(new TextureRegion(new Texture("splash/loadingbar.png"))));
        // 480 / 2 is integer division and gives 240. Subtracting half the width centres the bar on
        // that value.
        loadingBar.setPosition(480 / 2 - loadingBar.getWidth() / 2, 100);

        loadingFilling = new Image(new n(new TextureRegion(new Texture("splash/loadingfilling.png"))));
        // The filling sits one unit inside the bar and is 2.5 units shorter than the bar.
        loadingFilling.setPosition(loadingBar.getX() + 1, loadingBar.getY() + 1);
        loadingFilling.setHeight(loadingBar.getHeight() - 2.5f);
        // Kept hidden until the first half-second step sets its width.
        loadingFilling.setVisible(false);

        loadingLabel = new Image(new n(new TextureRegion(new Texture("splash/loading.png"))));
        // The label rests directly on top of the bar.
        loadingLabel.setPosition(480 / 2 - loadingLabel.getWidth() / 2, loadingBar.getY() + loadingBar.getHeight());

        stage.d.addActor(splashImage);
        uiStage.d.addActor(loadingBar);
        uiStage.d.addActor(loadingFilling);
        uiStage.d.addActor(loadingLabel);
    }

    @Override
    public void render(float v) {

        progress = assetManager.i();
        elapsed += v;

        // Fade the loading label out and back in whenever its previous fade has finished.
        if (!pulsing && loadingLabel.getActions().c <= 0) {
            pulsing = true;
            loadingLabel.addAction(c.d.a.a_2.a(0, 1, null));
        } else if (loadingLabel.getActions().c <= 0) {
            pulsing = false;
            loadingLabel.addAction(c.d.a.a_2.a(1, 1, null));
        }

        // The filling grows by 0.2 of the bar's width each half second. It needs about five steps,
        // roughly 2.5 seconds, before fillFraction reaches 1, however quickly loading finishes.
        if (elapsed >= 0.5f) {
            elapsed = 0;
            progress = assetManager.i();
            if (fillFraction <= 1f) {
                loadingFilling.setVisible(true);
                loadingFilling.setWidth(loadingBar.getWidth() * fillFraction);
                fillFraction += 0.2;
            } else {
                // Once full, elapsed is held at 0.5 so the completion check below runs on every
                // frame.
                elapsed = 0.5f;
            }
            // All three conditions must hold in the same check before the screen switches.
            if (assetManager.w() && fillFraction >= 1f && progress >= 1f) {
               finished = true;
            }
        }

        e.c.b.a.d.a_2.i();

        // Both stages share one batch, each drawn with its own camera. The UI stage is drawn
        // second, so the loading images appear over the splash image.
        viewport.a(false);
        game.batch.setProjectionMatrix(camera.combined);
        stage.b();
        stage.f();

        uiViewport.a(false);
        game.batch.setProjectionMatrix(uiCamera.combined);
        uiStage.b();
        uiStage.f();

        // The switch comes after drawing, so the last frame still renders this screen.
        if (finished) {
            game.switchScreen(new MainMenuScreen(game),ScreenSwitch.DEFAULT);
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.b(width, height, true);
        uiViewport.b(width, height, true);
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        uiStage.dispose();
        stage.dispose();
    }
}
