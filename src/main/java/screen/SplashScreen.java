/*
 * Loading screen that queues atlases, the font, the skin and sounds on the shared AssetManager
 * when constructed. It then shows a splash image on a 12 by 20 world stage and a loading bar on a
 * 480 by 800 UI stage. Every half second it advances loading and widens the bar fill by a fixed
 * step. When both loading and the fill reach full, it switches to the main menu, and hide releases
 * its stages and the four textures it created.
 */
package screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import core.util.gdx.common.render.RenderUtil;
import game.GameHost;

import app.assets.GameAssets;
import app.screen.MainMenuScreen;
import transition.ScreenSwitch;
import transition.TransitionScreen;

public class SplashScreen extends TransitionScreen {
    public final GameHost game;
    public Image loadingFilling = null;
    public Image loadingBar = null;
    public Image loadingLabel = null;
    public Image splashImage = null;
    public float progress;
    public final AssetManager assetManager;
    public float elapsed = 0f;
    public float fillFraction = 0f;
    public boolean finished;
    public boolean pulsing;

    public OrthographicCamera camera;
    public Viewport viewport;
    public Stage stage;

    public OrthographicCamera uiCamera;
    public Viewport uiViewport;
    public Stage uiStage;

    /**
     * Assets are only queued here; AssetManager loads nothing until update is called in render.
     */
    public SplashScreen(GameHost game) {
        this.game = game;
        assetManager = game.assetManager;
        assetManager.load(GameAssets.BACKGROUND_ATLAS);
        assetManager.load(GameAssets.BITMAP_FONT);
        assetManager.load(GameAssets.CARDS_ATLAS);
        assetManager.load(GameAssets.UI_SKIN);
        assetManager.load(GameAssets.DRAW_SOUND);
        assetManager.load(GameAssets.PLAY_CARD_SOUND);
        assetManager.load(GameAssets.SWING_SOUND);
        assetManager.load(GameAssets.CLICK_SOUND);
        assetManager.load(GameAssets.REFUSE_SOUND);
        assetManager.load(GameAssets.BID_SOUND);
        assetManager.load(GameAssets.SHUFFLE_SOUND);
        assetManager.load(GameAssets.SPADES_SOUND);
    }

    @Override
    public void create() {

        camera = new OrthographicCamera();
        viewport = new StretchViewport(12, 20, camera);
        stage = new Stage(viewport, game.batch);

        uiCamera = new OrthographicCamera();
        uiViewport = new StretchViewport(480, 800, uiCamera);
        uiStage = new Stage(uiViewport, game.batch);

        // Only the world stage receives input; the UI stage gets none.
        Gdx.input.setInputProcessor(stage);

        splashImage = new Image(new TextureRegionDrawable(new TextureRegion(new Texture("splash/splash.png"))));
        splashImage.setSize(12f, 20f);
        splashImage.setPosition(0, 0);

        loadingBar = new Image(new TextureRegionDrawable(new TextureRegion(new Texture("splash/loadingbar.png"))));
        // Centred in the 480-wide UI viewport.
        loadingBar.setPosition(480 / 2 - loadingBar.getWidth() / 2, 100);

        loadingFilling = new Image(new TextureRegionDrawable(new TextureRegion(new Texture("splash/loadingfilling.png"))));
        // The filling is inset one unit from the bar's lower-left corner and is 2.5 units shorter,
        // so it sits within the bar's area.
        loadingFilling.setPosition(loadingBar.getX() + 1, loadingBar.getY() + 1);
        loadingFilling.setHeight(loadingBar.getHeight() - 2.5f);
        // It stays hidden until the first half-second tick gives it a width.
        loadingFilling.setVisible(false);

        loadingLabel = new Image(new TextureRegionDrawable(new TextureRegion(new Texture("splash/loading.png"))));
        // The label is centred horizontally and rests on the bar's top edge.
        loadingLabel.setPosition(480 / 2 - loadingLabel.getWidth() / 2, loadingBar.getY() + loadingBar.getHeight());

        stage.addActor(splashImage);
        uiStage.addActor(loadingBar);
        uiStage.addActor(loadingFilling);
        uiStage.addActor(loadingLabel);
    }

    @Override
    public void render(float delta) {

        progress = assetManager.getProgress();
        elapsed += delta;

        // Fade the loading label out and back in whenever its previous fade has finished.
        if (!pulsing && loadingLabel.getActions().size <= 0) {
            // pulsing records which fade started last, so fades alternate: true after a one-second
            // fade to alpha 0, false after a fade back to 1.
            pulsing = true;
            loadingLabel.addAction(Actions.alpha(0, 1, null));
        } else if (loadingLabel.getActions().size <= 0) {
            pulsing = false;
            loadingLabel.addAction(Actions.alpha(1, 1, null));
        }

        // The width is set from fillFraction before it grows by 0.2. The first tick draws width 0,
        // and each later tick adds a fifth of the bar's width.
        if (elapsed >= 0.5f) {
            elapsed = 0;
            progress = assetManager.getProgress();
            if (fillFraction <= 1f) {
                loadingFilling.setVisible(true);
                loadingFilling.setWidth(loadingBar.getWidth() * fillFraction);
                fillFraction += 0.2;
            } else {
                // Once the fill passes 1, elapsed is held at 0.5, so this block and update run on
                // every frame until loading ends.
                elapsed = 0.5f;
            }
            // finished needs update to report completion, the fill to be at least full and
            // progress to equal 1. Before the fill completes, update runs only once per
            // half-second tick.
            if (assetManager.update() && fillFraction >= 1f && progress >= 1f) {
               finished = true;
            }
        }

        RenderUtil.clearScreen();

        // apply(false) leaves the camera position unchanged. Each stage's projection is set on the
        // shared batch before it is drawn, and the UI stage draws second so it appears on top.
        viewport.apply(false);
        game.batch.setProjectionMatrix(camera.combined);
        stage.act();
        stage.draw();

        uiViewport.apply(false);
        game.batch.setProjectionMatrix(uiCamera.combined);
        uiStage.act();
        uiStage.draw();

        // The switch happens only after this frame has been drawn.
        if (finished) {
            game.switchScreen(new MainMenuScreen(game),ScreenSwitch.DEFAULT);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Both stretch viewports fit the new window size and recentre their cameras.
        viewport.update(width, height, true);
        uiViewport.update(width, height, true);
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        // Each stage was given the game's batch, so disposing the stages leaves that batch intact.
        // The four textures made in create are disposed one by one.
        uiStage.dispose();
        stage.dispose();
        ((TextureRegionDrawable) splashImage.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) loadingBar.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) loadingFilling.getDrawable()).getRegion().getTexture().dispose();
        ((TextureRegionDrawable) loadingLabel.getDrawable()).getRegion().getTexture().dispose();
    }
}
