/*
 * Abstract screen base that owns a background stage and a UI stage, both drawn with the host's
 * shared batch. create() builds both stages, routes input to the UI stage and then calls the
 * subclass's buildUi(). render() draws the background stage first so UI actors appear on top.
 * hide() releases both stages through dispose().
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import core.util.gdx.common.render.RenderUtil;
import game.GameHost;
import transition.TransitionScreen;

/**
 * Base screen with two diffrent viewports(one for backgroud and other for ui) .
 * background viewport is 12 x 20 world units, ui viewport is 480 x 800.
 * on resize both viewports are updated at the same time.
 */
public abstract class BaseScreen extends TransitionScreen {

    public final GameHost game;
    public final AssetManager assetManager;

    public BaseScreen(GameHost game) {
        super();
        this.game = game;
        this.assetManager = game.assetManager;
    }

    public OrthographicCamera bgCamera;
    public Viewport bgViewport;
    public Stage bgStage;

    public OrthographicCamera uiCamera;
    public Viewport uiViewport;
    public Stage uiStage;

    @Override
    public void create() {
        bgCamera = new OrthographicCamera();
        bgViewport = new StretchViewport(12, 20, bgCamera);
        // Both stages draw with game.batch; a Stage given an outside batch does not dispose it, so
        // dispose() below leaves the batch to its owner.
        bgStage = new Stage(bgViewport, game.batch);

        uiCamera = new OrthographicCamera();
        uiViewport = new StretchViewport(480, 800, uiCamera);
        uiStage = new Stage(uiViewport, game.batch);

        // Only uiStage gets touch input; actors on bgStage never receive clicks.
        Gdx.input.setInputProcessor(uiStage);

        buildUi();
    }

    @Override
    public void render(float delta) {
        RenderUtil.clearScreen();

        bgViewport.apply(false);
        game.batch.setProjectionMatrix(bgCamera.combined);
        // act() with no argument advances actors by the frame time capped at 1/30 s.
        bgStage.act();
        bgStage.draw();

        uiViewport.apply(false);
        game.batch.setProjectionMatrix(uiCamera.combined);
        uiStage.act();
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Centring the camera puts world (0,0) at the bottom-left corner. A 1080x1920 window gives
        // 2.25 px per UI unit horizontally and 2.4 vertically, since stretching ignores aspect
        // ratio.
        bgViewport.update(width, height, true);
        uiViewport.update(width, height, true);
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        bgStage.dispose();
        uiStage.dispose();
    }

    public abstract void buildUi();
}
