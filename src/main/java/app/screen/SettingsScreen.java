/*
 * Settings page that shows three stored choices (the sound toggle, the passing-card switch and a
 * game score of 50, 100 or 150), each as buttons stacked at one position where visibility marks
 * the current value. Tapping a visible button writes the new value through GameSettings, plays a
 * sound when getMute() is 1, and swaps which button of its set is shown. buildUi() attaches every
 * listener first and only then sets the starting visibility from the stored values, overriding
 * what was set while the buttons were built. The exit button returns to a new MainMenuScreen.
 */
package app.screen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.assets.GameAssets;
import game.GameHost;

import transition.ScreenSwitch;
import settings.GameSettings;

public class SettingsScreen extends BaseScreen {

    /**
     * Each score has a blue and a gray button at the same spot; blue marks the selected score and
     * has no listener, gray is the one tapped to choose that score. After buildUi() and after each
     * gray tap exactly one blue button is visible, and the gray of the same score is hidden.
     */
    public ImageButton blueScoreButton150 = null;
    public ImageButton blueScoreButton50 = null;
    public ImageButton blueScoreButton100 = null;
    public ImageButton grayScoreButton150 = null;
    public ImageButton grayScoreButton50 = null;
    public ImageButton grayScoreButton100 = null;
    /**
     * onButton and offButton share one spot; exactly one is visible, chosen by the stored
     * passing-card value.
     */
    public ImageButton onButton = null;
    public ImageButton offButton = null;
    public GameSettings settings = new GameSettings();
    public Sound buttonSound = assetManager.get(GameAssets.SWING_SOUND);
    public Sound tapSound = assetManager.get(GameAssets.CLICK_SOUND);


    /**
     * Labels below look up the "big-new-font-bold" and "default-font23" styles in this skin; Skin
     * throws if a named style is missing.
     */
    public Skin skin = assetManager.get(GameAssets.UI_SKIN);


    public SettingsScreen(GameHost game) {
        super(game);
    }

    @Override
    public void buildUi() {

        TextureAtlas backgroundAtlas = assetManager.get(GameAssets.BACKGROUND_ATLAS);
        TextureAtlas.AtlasRegion bgImg = backgroundAtlas.findRegion("settingbgorg");

        Actor background = new Image(bgImg);
        background.setSize(12, 20);
        background.setPosition(0, 0);

        bgStage.addActor(background);


        TextureAtlas.AtlasRegion setting = backgroundAtlas.findRegion("settingbg");
        Actor settingBg = new Image(setting);
        // Centred horizontally on the 480-unit UI width by subtracting half the image's width from
        // 240.
        settingBg.setPosition(240 - settingBg.getWidth() / 2, 25);
        uiStage.addActor(settingBg);


        TextureAtlas.AtlasRegion exit = backgroundAtlas.findRegion("exit");
        Actor exitButton = new ImageButton(new TextureRegionDrawable(exit));
        exitButton.setPosition(20, 700);
        uiStage.addActor(exitButton);
        // A Button fires a ChangeEvent each time a click toggles its checked state, so this
        // listener runs once per tap.
        exitButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (settings.getMute() == 1)
                    buttonSound.play();
                game.switchScreen(new MainMenuScreen(game), ScreenSwitch.DEFAULT);
            }
        });

        Actor gameSettingLabel = new Label("GAME SETTING", skin, "big-new-font-bold");
        // Label positions are fixed UI units in the 480 x 800 space, not derived from text width.
        gameSettingLabel.setPosition(112, 450);
        uiStage.addActor(gameSettingLabel);

        Actor soundLabel = new Label("SOUND", skin, "big-new-font-bold");
        soundLabel.setPosition(180, 375);
        uiStage.addActor(soundLabel);


        TextureAtlas.AtlasRegion muteRegion = backgroundAtlas.findRegion("mute");
        ImageButton muteButton = new ImageButton(new TextureRegionDrawable(muteRegion));
        muteButton.setPosition(165,300);
        uiStage.addActor(muteButton);

        TextureAtlas.AtlasRegion unmuteRegion = backgroundAtlas.findRegion("unmute");
        ImageButton unmuteButton = new ImageButton(new TextureRegionDrawable(unmuteRegion));
        unmuteButton.setPosition(165,300);
        // unmuteButton is added after muteButton at the same spot, so it would be drawn over it; a
        // hidden actor takes no hits, so only the visible one of the pair responds.
        uiStage.addActor(unmuteButton);

        // getMute() == 1 is the same test that lets this screen's sounds play, and in that case
        // muteButton is the one shown.
        if (settings.getMute() == 1) {
            unmuteButton.setVisible(false);
            muteButton.setVisible(true);
        } else {
            unmuteButton.setVisible(true);
            muteButton.setVisible(false);
        }

        muteButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener swaps visibility without re-reading settings, so the shown button
                // matches the stored state only as long as toggleMute() flips getMute() between 1
                // and another value. Unlike the other buttons, these two play no sound.
                settings.toggleMute();
                muteButton.setVisible(false);
                unmuteButton.setVisible(true);
            }
        });

        unmuteButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                settings.toggleMute();
                muteButton.setVisible(true);
                unmuteButton.setVisible(false);
            }
        });

        Actor passingCardsLabel = new Label("PASSING CARDS", skin, "big-new-font-bold");
        passingCardsLabel.setPosition(100, 250);
        uiStage.addActor(passingCardsLabel);


        Actor gameScoreLabel = new Label("GAME SCORE", skin, "big-new-font-bold");
        gameScoreLabel.setPosition(125, 110);
        uiStage.addActor(gameScoreLabel);

        Actor score50Label = new Label("50", skin, "default-font23");
        score50Label.setPosition(112, 60);
        uiStage.addActor(score50Label);
        TextureAtlas.AtlasRegion grayRegion = backgroundAtlas.findRegion("gray50");
        grayScoreButton50 = new ImageButton(new TextureRegionDrawable(grayRegion));
        // The gray buttons start at x = 72.5 and each next one is placed at the previous x plus
        // width plus 10. With 100-wide regions the 50, 100 and 150 buttons sit at 72.5, 182.5 and
        // 292.5.
        grayScoreButton50.setPosition(72.5f, 60);
        uiStage.addActor(grayScoreButton50);

        Actor score100Label = new Label("100", skin, "default-font23");
        score100Label.setPosition(220, 60);
        uiStage.addActor(score100Label);
        grayRegion = backgroundAtlas.findRegion("gray100");
        grayScoreButton100 = new ImageButton(new TextureRegionDrawable(grayRegion));
        grayScoreButton100.setPosition(grayScoreButton50.getX() + grayScoreButton50.getWidth() + 10, 60);
        uiStage.addActor(grayScoreButton100);



        // 50 blue
        TextureAtlas.AtlasRegion blue50Region = backgroundAtlas.findRegion("blue50");
        blueScoreButton50 = new ImageButton(new TextureRegionDrawable(blue50Region));
        // Blue buttons use the same x formula as the grays, so each blue covers its gray exactly
        // only when both regions have the same width.
        blueScoreButton50.setPosition(72.5f, 60);
        uiStage.addActor(blueScoreButton50);
        // This and every other visibility call made while building is overwritten by the check at
        // the end of buildUi().
        blueScoreButton50.setVisible(false);

        // 100 blue
        TextureAtlas.AtlasRegion blue100Region = backgroundAtlas.findRegion("blue100");
        blueScoreButton100 = new ImageButton(new TextureRegionDrawable(blue100Region));
        blueScoreButton100.setPosition(blueScoreButton50.getX() + blueScoreButton50.getWidth() + 10, 60);
        uiStage.addActor(blueScoreButton100);

        // 150 blue
        TextureAtlas.AtlasRegion blue150Region = backgroundAtlas.findRegion("blue150");
        blueScoreButton150 = new ImageButton(new TextureRegionDrawable(blue150Region));
        blueScoreButton150.setPosition(blueScoreButton100.getX() + blueScoreButton100.getWidth() + 10, 60);
        uiStage.addActor(blueScoreButton150);
        blueScoreButton150.setVisible(false);

        // 150 gray

        Actor score150Label = new Label("150", skin, "default-font23");
        score150Label.setPosition(335, 60);
        uiStage.addActor(score150Label);
        grayRegion = backgroundAtlas.findRegion("gray150");
        grayScoreButton150 = new ImageButton(new TextureRegionDrawable(grayRegion));
        grayScoreButton150.setPosition(grayScoreButton100.getX() + grayScoreButton100.getWidth() + 10, 60);
        uiStage.addActor(grayScoreButton150);


        //  click listener for score-
        grayScoreButton150.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The score is stored before the sound check; the six visibility calls then show
                // blue 150 and grays 50 and 100, so 150 can't be chosen again until another score
                // is.
                settings.setScore(150);
                if (settings.getMute() == 1)
                    tapSound.play();
                blueScoreButton150.setVisible(true);
                blueScoreButton50.setVisible(false);
                blueScoreButton100.setVisible(false);
                grayScoreButton150.setVisible(false);
                grayScoreButton50.setVisible(true);
                grayScoreButton100.setVisible(true);
            }
        });
        grayScoreButton100.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same pattern as the 150 listener, with 100 stored and shown in blue.
                settings.setScore(100);
                if (settings.getMute() == 1)
                    tapSound.play();
                blueScoreButton150.setVisible(false);
                blueScoreButton50.setVisible(false);
                blueScoreButton100.setVisible(true);
                grayScoreButton150.setVisible(true);
                grayScoreButton50.setVisible(true);
                grayScoreButton100.setVisible(false);
            }
        });
        grayScoreButton50.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                settings.setScore(50);
                if (settings.getMute() == 1)
                    tapSound.play();
                blueScoreButton150.setVisible(false);
                blueScoreButton50.setVisible(true);
                blueScoreButton100.setVisible(false);
                grayScoreButton150.setVisible(true);
                grayScoreButton50.setVisible(false);
                grayScoreButton100.setVisible(true);
            }
        });

        TextureAtlas.AtlasRegion on = backgroundAtlas.findRegion("on");
        onButton = new ImageButton(new TextureRegionDrawable(on));
        // Both switch images are centred the same way as the settings panel, at y = 170.
        onButton.setPosition(240 - (onButton.getWidth() / 2), 170);
        uiStage.addActor(onButton);
        TextureAtlas.AtlasRegion off = backgroundAtlas.findRegion("off");
        offButton = new ImageButton(new TextureRegionDrawable(off));
        offButton.setPosition(240 - (offButton.getWidth() / 2), 170);
        uiStage.addActor(offButton);

        onButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Writes 2 straight into the preferences and flushes so it is persisted at once,
                // then shows offButton; the off listener writes 1 and shows onButton. That matches
                // the startup check below, which shows onButton only when getPassingCard() returns
                // 1.
                settings.prefs.putInteger("PASSING_CARD", 2);
                settings.prefs.flush();
                onButton.setVisible(false);
                offButton.setVisible(true);
                if (settings.getMute() == 1)
                    tapSound.play();
            }
        });
        offButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                settings.prefs.putInteger("PASSING_CARD", 1);
                settings.prefs.flush();
                onButton.setVisible(true);
                offButton.setVisible(false);
                if (settings.getMute() == 1)
                    tapSound.play();
            }
        });

        // check setting condition
        int gameScore = settings.getScore();
        // Only 50, 100 and 150 select their own pair; any other stored value, such as 0 or 75,
        // shows 100 as chosen, though nothing is written until a gray button is tapped.
        if (gameScore == 50 || gameScore == 100 || gameScore == 150) {
            switch (gameScore) {
                case 50:
                    blueScoreButton150.setVisible(false);
                    blueScoreButton50.setVisible(true);
                    blueScoreButton100.setVisible(false);
                    grayScoreButton150.setVisible(true);
                    grayScoreButton50.setVisible(false);
                    grayScoreButton100.setVisible(true);
                    break;
                case 100:
                    blueScoreButton150.setVisible(false);
                    blueScoreButton50.setVisible(false);
                    blueScoreButton100.setVisible(true);
                    grayScoreButton150.setVisible(true);
                    grayScoreButton50.setVisible(true);
                    grayScoreButton100.setVisible(false);
                    break;
                case 150:
                    blueScoreButton150.setVisible(true);
                    blueScoreButton50.setVisible(false);
                    blueScoreButton100.setVisible(false);
                    grayScoreButton150.setVisible(false);
                    grayScoreButton50.setVisible(true);
                    grayScoreButton100.setVisible(true);
                    break;
            }
        } else {
            blueScoreButton150.setVisible(false);
            blueScoreButton50.setVisible(false);
            blueScoreButton100.setVisible(true);
            grayScoreButton150.setVisible(true);
            grayScoreButton50.setVisible(true);
            grayScoreButton100.setVisible(false);
        }

        // Any value other than 1 shows offButton.
        if (settings.getPassingCard()==1){
            onButton.setVisible(true);
            offButton.setVisible(false);
        }else {
            onButton.setVisible(false);
            offButton.setVisible(true);
        }


    }


}
