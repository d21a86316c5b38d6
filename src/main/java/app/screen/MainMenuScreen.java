/*
 * Main menu that fills the background stage with one full-size image and puts three image buttons
 * on the UI stage. One opens a new CardPlayer screen, one opens a new SettingsScreen, and one
 * opens a web link through Gdx.net when an Android activity can handle it. Each button first plays
 * the swing sound when this screen's settings report a mute value of 1.
 */
package app.screen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.solitaire.CardPlayer;
import app.assets.GameAssets;
import game.GameHost;

import transition.ScreenSwitch;
import settings.GameSettings;

public class MainMenuScreen extends BaseScreen {

    public GameSettings settings = new GameSettings();
    /**
     * Field initializers run after the BaseScreen constructor, so assetManager is already set here.
     */
    public Sound buttonSound = assetManager.get(GameAssets.SWING_SOUND);
    public Sound tapSound = assetManager.get(GameAssets.CLICK_SOUND);

    public MainMenuScreen(GameHost game) {
        super(game);
    }

    @Override
    public void buildUi() {
        // The atlas must already be loaded in assetManager; get() throws for an asset that is not
        // loaded.
        TextureAtlas backgroundAtlas = assetManager.get(GameAssets.BACKGROUND_ATLAS);
        TextureAtlas.AtlasRegion bgImg = backgroundAtlas.findRegion("bg");


        Actor background = new Image(bgImg);
        // 12 x 20 is the whole background world, so the image covers the screen.
        background.setSize(12, 20);
        background.setPosition(0, 0);
        bgStage.addActor(background);



        TextureAtlas.AtlasRegion playRegion = backgroundAtlas.findRegion("lets start");
        Actor playButton = new ImageButton(new TextureRegionDrawable(playRegion));
        // An ImageButton starts at its drawable's size, so subtracting half its width from 240
        // (half the 480-unit UI width) centres it; a 300-wide region lands at x = 90.
        playButton.setPosition(240 - playButton.getWidth()/2, 88.888885f);
        uiStage.addActor(playButton);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (settings.getMute()==1)
                    buttonSound.play();

                game.switchScreen(new CardPlayer(game), ScreenSwitch.DEFAULT);
            }
        });

        TextureAtlas.AtlasRegion rateRegion = backgroundAtlas.findRegion("rate us");
        Actor rateButton = new ImageButton(new TextureRegionDrawable(rateRegion));
        // The rate button sits 2 units in from the play button's left edge and the settings button
        // 2 units in from its right edge, both at y = 25, so the pair lines up under the play
        // button.
        rateButton.setPosition(playButton.getX()+2,25);
        uiStage.addActor(rateButton);
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (settings.getMute()==1)
                    buttonSound.play();
                // open the store page only when some activity can handle the link
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Only activities that accept implicit intents count.
                if (((AndroidApplication) Gdx.app).getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    Gdx.net.openURI(uri.toString());
                }
            }

        });
        TextureAtlas.AtlasRegion settingRegion = backgroundAtlas.findRegion("setting");
        Actor settingsButton = new ImageButton(new TextureRegionDrawable(settingRegion));
        settingsButton.setPosition(playButton.getX()+playButton.getWidth()-settingsButton.getWidth() -2,25);
        uiStage.addActor(settingsButton);

        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (settings.getMute()==1)
                    buttonSound.play();
                game.switchScreen(new SettingsScreen(game), ScreenSwitch.DEFAULT);
            }
        });


    }
}
