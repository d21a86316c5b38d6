package app.screen;

import com.badlogic.gdx.graphics.OrthographicCamera;

import e.b.a.m.d_2;
import e.b.a.o.a.m;
import e.b.a.t.a.h_2;
import game.GameHost;
import transition.TransitionScreen;

/**
 * Base screen with two diffrent viewports(one for backgroud and other for ui) .
 * background viewport is 12 x 20 world units, ui viewport is 480 x 800.
 * on resize both viewports are updated at the same time.
 */
public abstract class BaseScreen extends TransitionScreen {

    public final GameHost game;
    public final d_2 batch;

    public BaseScreen(GameHost game) {
        super();
        this.game = game;
        this.batch = game.assets;
    }

    public OrthographicCamera bgCamera;
    public e.b.a.u.t0.b_2 bgViewport;
    public h_2 bgStage;

    public OrthographicCamera uiCamera;
    public e.b.a.u.t0.b_2 uiViewport;
    public h_2 uiStage;

    @Override
    public void create() {
        bgCamera = new OrthographicCamera();
        // This world is 12 x 20 units, so background images are sized 12 x 20, not in pixels.
        bgViewport = new e.b.a.u.t0.c_2(12, 20, bgCamera);
        bgStage = new h_2(bgViewport, game.batch);

        uiCamera = new OrthographicCamera();
        uiViewport = new e.b.a.u.t0.c_2(480, 800, uiCamera);
        uiStage = new h_2(uiViewport, game.batch);

        ((m) c.d.a.a_2.f).i(uiStage);

        // Called last so subclasses can add actors to both stages.
        buildUi();
    }

    @Override
    public void render(float v) {
        e.c.b.a.d.a_2.i();

        // Background draws first so the UI stage lands on top; each viewport is applied just
        // before its own stage is drawn.
        bgViewport.a(false);
        game.batch.setProjectionMatrix(bgCamera.combined);
        bgStage.b();
        bgStage.f();

        uiViewport.a(false);
        game.batch.setProjectionMatrix(uiCamera.combined);
        uiStage.b();
        uiStage.f();
    }

    @Override
    public void resize(int width, int height) {
        bgViewport.b(width, height, true);
        uiViewport.b(width, height, true);
    }

    @Override
    public void hide() {
        // Hiding disposes both stages, so screens are switched to as new instances rather than
        // reused.
        dispose();
    }

    @Override
    public void dispose() {
        bgStage.dispose();
        uiStage.dispose();
    }

    public abstract void buildUi();
}
