package app.screen;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import app.solitaire.CardPlayer;
import app.assets.GameAssets;
import game.GameHost;
import e.b.a.o.a.s;
import e.b.a.o.a.t;
import e.b.a.t.a.f_2;
import e.b.a.t.a.k.e_2;
import e.b.a.t.a.k.n;

import transition.ScreenSwitch;
import settings.GameSettings;

public class MainMenuScreen extends BaseScreen {

    public GameSettings settings = new GameSettings();
    /**
     * Field initializers run after the BaseScreen constructor, so batch is already set here.
     */
    public e.b.a.n.b_2 buttonSound = batch.e(GameAssets.SWING_SOUND);
    public e.b.a.n.b_2 tapSound = batch.e(GameAssets.CLICK_SOUND);

    public MainMenuScreen(GameHost game) {
        super(game);
    }

    @Override
    public void buildUi() {
        TextureAtlas backgroundAtlas = batch.e(GameAssets.BACKGROUND_ATLAS);
        TextureAtlas.AtlasRegion bgImg = backgroundAtlas.findRegion("bg");


        e.b.a.t.a.b_2 background = new Image(bgImg);
        background.setSize(12, 20);
        background.setPosition(0, 0);
        bgStage.d.addActor(background);



        TextureAtlas.AtlasRegion playbtn = backgroundAtlas.findRegion("lets start");
        e.b.a.t.a.b_2 playButton = new ImageButton(new n(playbtn));
        // Centred in the 480-wide UI viewport: x = 240 - width / 2.
        playButton.setPosition(240 - playButton.getWidth()/2, 88.888885f);
        uiStage.d.addActor(playButton);
        playButton.addListener(new e_2() {
            @Override
            public void clicked(f_2 event, float x, float y) {
                // Sound plays only when getMute() returns 1; any other value stays silent.
                if (settings.getMute()==1)
                    buttonSound.a();

                // A fresh screen each time, since hiding this one disposes its stages.
                game.setScreen(new CardPlayer(game), ScreenSwitch.DEFAULT);
            }
        });

        TextureAtlas.AtlasRegion ratebtn = backgroundAtlas.findRegion("rate us");
        e.b.a.t.a.b_2 rateButton = new ImageButton(new n(ratebtn));
        // Sits 2 units inside the play button's left edge, at y 25.
        rateButton.setPosition(playButton.getX()+2,25);
        uiStage.d.addActor(rateButton);
        rateButton.addListener(new e_2() {
            @Override
            public void clicked(f_2 event, float x, float y) {
                if (settings.getMute()==1)
                    buttonSound.a();
                // open the store page only when some activity can handle the link
                t net = (t) c.d.a.a_2.h;
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept
                // implicit intents count.
                if (net.a.getContext().getPackageManager().resolveActivity(intent, 65536) != null) {
                    net.a.runOnUiThread(new s(net, uri));
                }
            }

        });
        TextureAtlas.AtlasRegion setbtn = backgroundAtlas.findRegion("setting");
        e.b.a.t.a.b_2 settingsButton = new ImageButton(new n(setbtn));
        // Right-aligned to the play button: its right edge minus this button's width, less 2.
        settingsButton.setPosition(playButton.getX()+playButton.getWidth()-settingsButton.getWidth() -2,25);
        uiStage.d.addActor(settingsButton);

        settingsButton.addListener(new e_2() {
            @Override
            public void clicked(f_2 event, float x, float y) {
                if (settings.getMute()==1)
                    buttonSound.a();
                game.setScreen(new SettingsScreen(game), ScreenSwitch.DEFAULT);
            }
        });


    }
}
