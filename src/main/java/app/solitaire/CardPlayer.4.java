package app.solitaire;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import e.b.a.o.a.m;
import e.b.a.t.a.k.n;

import java.util.Iterator;
import java.util.Map;

import actor.Card;
import actor.CardGroup;
import card.GameState;
import card.Rank;
import card.Suit;
import settings.GameSettings;
import com.cardgame.core.GameHost;
import engine.core.runtime.Core;
import app.screen.MainMenuScreen;
import base.BaseScreen;
import base.ScreenSwitch;
import ui.layout.PlayerLayout;

/**
 * This is the screen for a four-seat card game, where seats 0 to 3 are Top, Right, Bottom and
 * Left, matching the pile indices built at the end of setUpTable. All widgets are created in
 * setUpTable, and the listeners it installs read fields at click time.
 */
public class CardPlayer extends BaseScreen {

    /**
     * Being static, the count survives screen switches and is shared by every instance; it rises
     * once per continued round.
     */
    public static int gamesPlayed;
    public boolean turnStarted;
    public boolean isLocked;
    public ImageButton hintButton;
    public ImageButton undoButton;
    public ImageButton restartButton;
    public Image stockImage;
    public Image wasteImage;
    public ImageButton finishButton;
    public Image foundationImage1;
    public Image foundationImage2;
    public Image firstFoundationImage;
    public Image foundationImage4;
    public Image backImageTop;
    public Image backImageMain;
    public Image backImageLeft;
    public OrthographicCamera camera;
    public Image backImageRight;
    public Viewport cardTextureA;
    public Image cornerBackImage;
    public Stage stage;
    public Image cornerBackImageAlt;
    public ShapeRenderer shapeRenderer;
    public OrthographicCamera sceneCamera;
    public Viewport cardTextureB;
    public PlayerLayout cameraController;
    public OrthographicCamera camera2;
    public Viewport cardTextureC;
    public Stage cardStage;
    public Array<Card> deck;
    public Array<Card> allCards;
    public Array<CardGroup> piles;
    public Image bannerImage1;
    public Image bannerImage2;
    public Image bannerImage3;
    public ImageButton optionButton1;
    public ImageButton optionButton2;
    public ImageButton optionButton3;
    public boolean isPlayerTurn;
    public Array<Card> selectedCards = null;
    public GameState state;
    public int activeColumn;
    public int columnCount;
    public int counter;
    public int cardsDealt;
    public Card[][] cardGrid;
    public Map<Card, CardGroup> cardToPile;
    public Map<Integer, Card[]> cardsByRank;
    public Map<Integer, Integer> columnSizeMap;
    public Map<Integer, Integer> savedPileTargets;
    public Array<Card> dealtCards;
    public Image highlightImage;
    public Image glowImage;
    public String[] playerNames;
    public String[] inactiveKeys;
    public String[] activeKeys;
    public int leftCardIndex;
    public int nameIndexRight;
    public int nameIndexLeft;
    public int passDirection;
    public int scoreB;
    public Label firstScoreLabel;
    public Label leftTrickLabel;
    public Label scoreLabel3;
    public Label scoreLabel4;
    public Label rightTotalLabel;
    public Label rightTrickLabel;
    public Label bottomTotalLabel;
    public Label bottomTrickLabel;
    public Label leftPassScore;
    public Label leftPlayScore;
    public Label scoreLabel11;
    public Label levelLabel;
    public Label bonusLabel;
    public Label fourthRoundLabel;
    public Label firstTotalLabel;
    public Label firstRoundLabel;
    public Label resultTitleLabel;
    public Label leftNameLabel;
    public Label loserHeaderLabel;
    public Label rightNameLabel;
    public Label hintLabel;
    public Label resultMessageLabel;
    public Label firstPlayerLabel;
    public Image cardImage7;
    public Image cardImage8;
    public Image cardImage9;
    public ImageButton continueButton;
    public final GameHost game;
    public final SpriteBatch batch;
    public TextureAtlas cardAtlas;
    public TextureAtlas cardAtlas2;
    public Skin skin;
    public e.b.a.n.b_2 clickSound;
    public e.b.a.n.b_2 errorSound;
    public final Image leftTurnIndicator;
    public final Image topTurnIndicator;
    public final Image rightTurnIndicator;
    public GameSettings playerSettings;

    @Override
    public void setUpTable() {
        // Two stages share one batch. Stage works in a 12 by 20 world holding the background and
        // the card actors, while cardStage works in 480 by 800 units, and every position set on
        // cardStage below is in that space.
        camera = new OrthographicCamera();
        cardTextureA = new e.b.a.u.t0.c_2(12.0f, 20.0f, camera);
        stage = new Stage(cardTextureA, batch);
        shapeRenderer = new ShapeRenderer();
        sceneCamera = new OrthographicCamera();
        cardTextureB = new e.b.a.u.t0.c_2(480.0f, 800.0f, sceneCamera);
        camera2 = new OrthographicCamera();
        cardTextureC = new e.b.a.u.t0.c_2(480.0f, 800.0f, camera2);
        cardStage = new Stage(cardTextureC, batch);
        // Stage is added first, so it sees each event before cardStage. The card actors live on
        // stage, and a touch they handle never reaches the overlay widgets.
        InputMultiplexer inputMux = new InputMultiplexer();
        inputMux.addProcessor(this.stage);
        inputMux.addProcessor(this.cardStage);
        m input = (m) Core.input;
        // The processor is replaced while holding the input object's monitor, so it can't
        // interleave with other code that synchronizes on the same object.
        synchronized (input) {
            input.H = inputMux;
        }
        cameraController = new PlayerLayout();
        cameraController.padding.b = 6.0f;
        cameraController.padding.c = 10.0f;
        cameraController.margin.b = 6.0f;
        cameraController.margin.c = 10.0f;

        Image imageBackMain = new Image(cardAtlas.findRegion("mainbackground"));
        imageBackMain.setSize(12.0f, 20.0f);
        this.stage.addActor(imageBackMain);
        // Each seat gets an inactive and an active image at the same spot, and the active one
        // starts hidden so only one of the pair shows. leftCardIndex, nameIndexRight and
        // nameIndexLeft must be valid indices into inactiveKeys, activeKeys and playerNames.
        backImageTop = new Image(cardAtlas.findRegion(this.inactiveKeys[leftCardIndex]));
        backImageTop.setPosition(4.0f, 400.0f);
        cardStage.addActor(backImageTop);
        leftTurnIndicator.setPosition(16.0f, 355.0f);
        cardStage.addActor(leftTurnIndicator);
        backImageMain = new Image(cardAtlas.findRegion(this.activeKeys[leftCardIndex]));
        backImageMain.setPosition(4.0f, 400.0f);
        backImageMain.setVisible(false);
        cardStage.addActor(backImageMain);
        backImageLeft = new Image(cardAtlas.findRegion(this.inactiveKeys[nameIndexRight]));
        backImageLeft.setPosition(155.0f, 620.0f);
        cardStage.addActor(backImageLeft);
        topTurnIndicator.setPosition(234.0f, 638.0f);
        cardStage.addActor(topTurnIndicator);
        backImageRight = new Image(cardAtlas.findRegion(this.activeKeys[nameIndexRight]));
        backImageRight.setPosition(155.0f, 620.0f);
        backImageRight.setVisible(false);
        cardStage.addActor(backImageRight);
        this.cornerBackImage = new Image(cardAtlas.findRegion(this.inactiveKeys[nameIndexLeft]));
        // This image is right-aligned with a 4-unit margin, mirroring x = 4 on the left; a 70-wide
        // image lands at x = 406.
        this.cornerBackImage.setPosition(476.0f - this.cornerBackImage.getWidth(), 400.0f);
        this.cardStage.addActor(this.cornerBackImage);
        // The indicator sits 8 units in from the right image's left edge: for a 70-wide image, 480
        // - 70 + 8 = 418.
        rightTurnIndicator.setPosition((480.0f - this.cornerBackImage.getWidth()) + 8.0f, 355.0f);
        this.cardStage.addActor(rightTurnIndicator);
        this.cornerBackImageAlt = new Image(cardAtlas.findRegion(this.activeKeys[nameIndexLeft]));
        this.cornerBackImageAlt.setPosition(475.0f - this.cornerBackImage.getWidth(), 400.0f);
        this.cornerBackImageAlt.setVisible(false);
        this.cardStage.addActor(this.cornerBackImageAlt);
        Label label = new Label("0", this.skin);
        this.firstScoreLabel = label;
        label.setPosition(56.0f, 371.0f);
        this.cardStage.addActor(this.firstScoreLabel);
        // The single-space labels are later filled with each seat's running total by the continue
        // handler.
        Label label2 = new Label(" ", this.skin);
        this.leftTrickLabel = label2;
        label2.setPosition(56.0f, 357.0f);
        this.cardStage.addActor(this.leftTrickLabel);
        Label label3 = new Label("0", this.skin);
        this.scoreLabel3 = label3;
        label3.setPosition(274.0f, 654.0f);
        this.scoreLabel3.toBack();
        this.cardStage.addActor(this.scoreLabel3);
        Label label4 = new Label(" ", this.skin);
        this.scoreLabel4 = label4;
        label4.setPosition(274.0f, 640.0f);
        this.scoreLabel4.toBack();
        this.cardStage.addActor(this.scoreLabel4);
        Label label5 = new Label("0", this.skin);
        this.rightTotalLabel = label5;
        label5.setPosition(438.0f, 371.0f);
        this.cardStage.addActor(this.rightTotalLabel);
        Label label6 = new Label(" ", this.skin);
        this.rightTrickLabel = label6;
        label6.setPosition(438.0f, 357.0f);
        this.cardStage.addActor(this.rightTrickLabel);
        this.cardImage7 = new Image(cardAtlas.findRegion("youface"));
        this.cardImage7.setPosition(240.0f - (this.cardImage7.getWidth() / 2.0f), 154.0f);
        this.cardStage.addActor(this.cardImage7);
        Label label7 = new Label("0", this.skin);
        this.bottomTotalLabel = label7;
        label7.setPosition(248.0f, 171.0f);
        this.cardStage.addActor(this.bottomTotalLabel);
        Label label8 = new Label(" ", this.skin);
        this.bottomTrickLabel = label8;
        label8.setPosition(248.0f, 157.0f);
        this.cardStage.addActor(this.bottomTrickLabel);
        Label label9 = new Label("Select Three Cards to Pass!", this.skin, "new-font-bold");
        this.firstPlayerLabel = label9;
        label9.setPosition(100.0f, 180.0f);
        this.firstPlayerLabel.setVisible(false);
        this.cardStage.addActor(this.firstPlayerLabel);
        // With a passing-card setting of 1, the bottom seat's face and labels are hidden.
        if (this.playerSettings.getPassingCard() == 1) {
            this.cardImage7.setVisible(false);
            this.bottomTotalLabel.setVisible(false);
            this.bottomTrickLabel.setVisible(false);
        } else {
            this.cardImage7.setVisible(true);
            this.bottomTotalLabel.setVisible(true);
            this.bottomTrickLabel.setVisible(true);
        }
        this.highlightImage = new Image(cardAtlas.findRegion("result"));
        this.highlightImage.setPosition(240.0f - (this.highlightImage.getWidth() / 2.0f), 200.0f);
        this.cardStage.addActor(this.highlightImage);
        this.glowImage = new Image(cardAtlas.findRegion("winnerresult"));
        this.glowImage.setPosition(240.0f - (this.glowImage.getWidth() / 2.0f), 82.0f);
        this.cardStage.addActor(this.glowImage);
        // The result table has one column per seat, with a name at y 500 and values at 440 and
        // 355. The continue handler compares the 355 row with the target score and copies it into
        // the seat labels.
        Label label10 = new Label(playerNames[leftCardIndex], this.skin, "new-font-bold");
        this.leftNameLabel = label10;
        // Names longer than three characters start 9 units further left: a four-letter name starts
        // at 215, a three-letter one at 224.
        if (this.playerNames[this.leftCardIndex].length() > 3) {
            label10.setPosition(215.0f, 500.0f);
        } else {
            label10.setPosition(224.0f, 500.0f);
        }
        this.cardStage.addActor(this.leftNameLabel);
        Label label11 = new Label("0", this.skin, "new-font-bold");
        this.leftPassScore = label11;
        label11.setPosition(230.0f, 440.0f);
        this.cardStage.addActor(this.leftPassScore);
        Label label12 = new Label("0", this.skin, "new-font-bold");
        this.leftPlayScore = label12;
        label12.setPosition(230.0f, 355.0f);
        this.cardStage.addActor(this.leftPlayScore);
        Label label13 = new Label(playerNames[nameIndexRight], this.skin, "new-font-bold");
        this.loserHeaderLabel = label13;
        if (this.playerNames[this.nameIndexRight].length() > 3) {
            label13.setPosition(282.0f, 500.0f);
        } else {
            label13.setPosition(291.0f, 500.0f);
        }
        this.cardStage.addActor(this.loserHeaderLabel);
        Label label14 = new Label("0", this.skin, "new-font-bold");
        this.scoreLabel11 = label14;
        label14.setPosition(300.0f, 440.0f);
        this.cardStage.addActor(this.scoreLabel11);
        Label label15 = new Label("0", this.skin, "new-font-bold");
        this.levelLabel = label15;
        label15.setPosition(300.0f, 355.0f);
        this.cardStage.addActor(this.levelLabel);
        Label label16 = new Label(playerNames[nameIndexLeft], this.skin, "new-font-bold");
        this.rightNameLabel = label16;
        if (this.playerNames[this.nameIndexLeft].length() > 3) {
            label16.setPosition(350.0f, 500.0f);
        } else {
            label16.setPosition(356.0f, 500.0f);
        }
        this.cardStage.addActor(this.rightNameLabel);
        Label label17 = new Label("0", this.skin, "new-font-bold");
        this.bonusLabel = label17;
        label17.setPosition(363.0f, 440.0f);
        this.cardStage.addActor(this.bonusLabel);
        Label label18 = new Label("0", this.skin, "new-font-bold");
        this.fourthRoundLabel = label18;
        label18.setPosition(363.0f, 355.0f);
        this.cardStage.addActor(this.fourthRoundLabel);
        Label label19 = new Label("You", this.skin, "new-font-bold");
        this.resultTitleLabel = label19;
        label19.setPosition(158.0f, 500.0f);
        this.cardStage.addActor(this.resultTitleLabel);
        Label label20 = new Label("0", this.skin, "new-font-bold");
        this.firstTotalLabel = label20;
        label20.setPosition(163.0f, 440.0f);
        this.cardStage.addActor(this.firstTotalLabel);
        Label label21 = new Label("0", this.skin, "new-font-bold");
        this.firstRoundLabel = label21;
        label21.setPosition(163.0f, 355.0f);
        this.cardStage.addActor(this.firstRoundLabel);
        // This starts the next round, or returns to the main menu once any seat has reached the
        // target score.
        this.continueButton = new ImageButton(new n(cardAtlas.findRegion("continue")));
        // This is read once here, so a later change to the target score doesn't reach this
        // listener.
        final int maxScore = this.playerSettings.getScore();
        this.continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.clickSound.a();
                }
                CardPlayer.this.hideLabels();
                // The totals live only in the label text, so each must hold a plain integer.
                // Otherwise Integer.valueOf throws NumberFormatException and no new round starts.
                CardPlayer.this.finishButton.setVisible(false);
                // The match ends once any player reaches the target score.
                if (Integer.valueOf(CardPlayer.this.firstRoundLabel.getText().toString()).intValue() >= maxScore ||
                        Integer.valueOf(CardPlayer.this.leftPlayScore.getText().toString()).intValue() >= maxScore ||
                        Integer.valueOf(CardPlayer.this.levelLabel.getText().toString()).intValue() >= maxScore ||
                        Integer.valueOf(CardPlayer.this.fourthRoundLabel.getText().toString()).intValue() >= maxScore) {
                    game.switchScreen(new MainMenuScreen(game), ScreenSwitch.MAIN_MENU);

                    return;
                }
                // Per-round scores go back to 0, and each seat's 355-row total is copied into its
                // small label next to the seat image.
                CardPlayer.this.bottomTotalLabel.setText("0");
                CardPlayer.this.firstScoreLabel.setText("0");
                CardPlayer.this.scoreLabel3.setText("0");
                CardPlayer.this.rightTotalLabel.setText("0");
                // This counts only when another round starts, not when the match ends.
                CardPlayer.gamesPlayed++;
                CardPlayer.this.bottomTrickLabel.setText(CardPlayer.this.firstRoundLabel.getText().toString());
                CardPlayer.this.leftTrickLabel.setText(CardPlayer.this.leftPlayScore.getText().toString());
                CardPlayer.this.scoreLabel4.setText(CardPlayer.this.levelLabel.getText().toString());
                CardPlayer.this.rightTrickLabel.setText(CardPlayer.this.fourthRoundLabel.getText().toString());
                // A fresh grid replaces the old one rather than clearing it in place.
                CardPlayer.this.cardGrid = new Card[4][13];
                CardPlayer.this.initSlotFlags();
                // This only hides; the bottom seat's widgets are shown only during setUpTable.
                if (CardPlayer.this.playerSettings.getPassingCard() == 1) {
                    CardPlayer.this.cardImage7.setVisible(false);
                    CardPlayer.this.bottomTotalLabel.setVisible(false);
                    CardPlayer.this.bottomTrickLabel.setVisible(false);
                }
                CardPlayer.this.cardToPile.clear();
                CardPlayer.this.cardsDealt = 0;
                CardPlayer.this.activeColumn = -1;
                CardPlayer.this.isLocked = false;
                CardPlayer.this.turnStarted = false;
                CardPlayer.this.columnCount = 0;
                CardPlayer.this.scoreB = 0;
                CardPlayer passCardPlayer = CardPlayer.this;
                // This cycles 0, 1, 2, 3, 0: from 3 it becomes 4 and wraps to 0.
                passCardPlayer.passDirection++;
                if (CardPlayer.this.passDirection > 3) {
                    CardPlayer.this.passDirection = 0;
                }
                // Clearing listeners keeps the previous round's handlers from firing alongside any
                // added for the new deal, and every card starts unselected.
                CardPlayer.this.deck.shuffle();
                Iterator<Card> it = CardPlayer.this.deck.iterator();
                while (it.hasNext()) {
                    Card d = it.next();
                    d.selected = false;
                    d.clearListeners();
                }
                // This is the same deal sequence as the end of setUpTable, and state becomes
                // STARTING only after the cards are laid out.
                CardPlayer.this.arrangeCards();
                CardPlayer.this.resetPileOrder();
                // Index 2 is the Bottom pile.
                CardPlayer.this.layoutRow(CardPlayer.this.piles.get(2).cards, 13.0f);
                CardPlayer.this.animateRow();
                CardPlayer.this.state = GameState.STARTING;
            }
        });
        this.cardStage.addActor(this.continueButton);
        this.wasteImage = new Image(cardAtlas.findRegion("lastround"));
        this.wasteImage.setPosition(240.0f - (this.wasteImage.getWidth() / 2.0f), (400.0f - (this.wasteImage.getHeight() / 2.0f)) + 30.0f);
        this.cardStage.addActor(this.wasteImage);
        this.wasteImage.setVisible(false);
        ImageButton imageButton = new ImageButton(new n(cardAtlas.findRegion("last round")));
        this.finishButton = imageButton;
        imageButton.setPosition(10.0f, 135.0f);
        this.cardStage.addActor(this.finishButton);
        this.finishButton.setVisible(false);
        // Toggles a view of the cards played in the last trick.
        this.finishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // This works only on the player's turn and once columnCount is above 0, since
                // columnCount keys the trick maps below. Otherwise an error sound plays when
                // getMute() returns 1.
                if (CardPlayer.this.isPlayerTurn && CardPlayer.this.columnCount > 0) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.clickSound.a();
                    }
                    // A second press closes the view and returns before anything is rebuilt.
                    if (CardPlayer.this.wasteImage.isVisible()) {
                        CardPlayer.this.foundationImage1.setVisible(false);
                        CardPlayer.this.foundationImage2.setVisible(false);
                        CardPlayer.this.firstFoundationImage.setVisible(false);
                        CardPlayer.this.foundationImage4.setVisible(false);
                        CardPlayer.this.wasteImage.setVisible(false);
                        CardPlayer.this.hintLabel.setVisible(false);
                        return;
                    }
                    CardPlayer.this.continueButton.setVisible(false);
                    CardPlayer.this.stockImage.setVisible(false);
                    CardPlayer.this.restartButton.setVisible(false);
                    CardPlayer.this.undoButton.setVisible(false);
                    // savedPileTargets must hold an entry for columnCount; this lookup sits
                    // outside the try below, so a missing entry throws out of the listener.
                    Card[] trickCards = CardPlayer.this.cardsByRank.get(CardPlayer.this.columnCount);
                    int winnerIndex = CardPlayer.this.savedPileTargets.get(Integer.valueOf(CardPlayer.this.columnCount)).intValue();
                    String playerName;
                    // A winner index of -1 stands for the local player.
                    if (winnerIndex == -1) {
                        playerName = "You";
                    } else {
                        playerName = CardPlayer.this.playerNames[winnerIndex];
                    }
                    if (playerName.length() > 3) {
                        CardPlayer.this.hintLabel.setPosition(205.0f, 265.0f);
                    } else {
                        CardPlayer.this.hintLabel.setPosition(215.0f, 265.0f);
                    }
                    CardPlayer.this.hintLabel.setVisible(true);
                    CardPlayer.this.hintLabel.setText(playerName);
                    // Any failure from here, such as a missing map entry, fewer than four cards or
                    // a file name without a dot, is printed. Because wasteImage is shown last, the
                    // view then stays closed.
                    try {
                        int firstSeat = CardPlayer.this.columnSizeMap.get(Integer.valueOf(CardPlayer.this.columnCount)).intValue();
                        // The region name is the card's file name without its extension: "h10.png"
                        // becomes "h10".
                        TextureAtlas.AtlasRegion region1 = CardPlayer.this.cardAtlas2.findRegion(trickCards[0].text.substring(0, trickCards[0].text.lastIndexOf(".")));
                        TextureAtlas.AtlasRegion region2 = CardPlayer.this.cardAtlas2.findRegion(trickCards[1].text.substring(0, trickCards[1].text.lastIndexOf(".")));
                        TextureAtlas.AtlasRegion region3 = CardPlayer.this.cardAtlas2.findRegion(trickCards[2].text.substring(0, trickCards[2].text.lastIndexOf(".")));
                        TextureAtlas.AtlasRegion region4 = CardPlayer.this.cardAtlas2.findRegion(trickCards[3].text.substring(0, trickCards[3].text.lastIndexOf(".")));
                        // New images are made each time the view opens, while the hint button only
                        // hides whichever four these fields hold.
                        CardPlayer.this.foundationImage1 = new Image(region1);
                        CardPlayer.this.foundationImage2 = new Image(region2);
                        CardPlayer.this.firstFoundationImage = new Image(region3);
                        CardPlayer.this.foundationImage4 = new Image(region4);
                        // Each card is placed at the seat that played it, starting from the trick's first seat.
                        if (firstSeat == 0) {
                            CardPlayer.this.foundationImage1.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (firstSeat == 1) {
                            CardPlayer.this.foundationImage1.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (firstSeat == 2) {
                            CardPlayer.this.foundationImage1.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (firstSeat == 3) {
                            CardPlayer.this.foundationImage1.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }
                        // Seats wrap after 3, so starting at seat 2 the four cards go to seats 2,
                        // 3, 0 and 1. Seat 0 is drawn at the top, 1 on the right, 2 at the bottom
                        // and 3 on the left.
                        int secondSeat = firstSeat + 1;
                        if (secondSeat > 3) {
                            secondSeat = 0;
                        }
                        if (secondSeat == 0) {
                            CardPlayer.this.foundationImage2.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (secondSeat == 1) {
                            CardPlayer.this.foundationImage2.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (secondSeat == 2) {
                            CardPlayer.this.foundationImage2.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (secondSeat == 3) {
                            CardPlayer.this.foundationImage2.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }
                        int thirdSeat = secondSeat + 1;
                        if (thirdSeat > 3) {
                            thirdSeat = 0;
                        }
                        if (thirdSeat == 0) {
                            CardPlayer.this.firstFoundationImage.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (thirdSeat == 1) {
                            CardPlayer.this.firstFoundationImage.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (thirdSeat == 2) {
                            CardPlayer.this.firstFoundationImage.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (thirdSeat == 3) {
                            CardPlayer.this.firstFoundationImage.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }
                        int nextSeat = thirdSeat + 1;
                        int fourthSeat = nextSeat > 3 ? 0 : nextSeat;
                        if (fourthSeat == 0) {
                            CardPlayer.this.foundationImage4.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (fourthSeat == 1) {
                            CardPlayer.this.foundationImage4.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (fourthSeat == 2) {
                            CardPlayer.this.foundationImage4.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (fourthSeat == 3) {
                            CardPlayer.this.foundationImage4.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }

                        CardPlayer.this.cardStage.addActor(CardPlayer.this.foundationImage1);
                        CardPlayer.this.cardStage.addActor(CardPlayer.this.foundationImage2);
                        CardPlayer.this.cardStage.addActor(CardPlayer.this.firstFoundationImage);
                        CardPlayer.this.cardStage.addActor(CardPlayer.this.foundationImage4);
                        // This is shown only after all four images are added, so whether
                        // wasteImage is visible tells the toggle above if the view is open.
                        CardPlayer.this.wasteImage.setVisible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.errorSound.a();
                }
            }
        });
        // Exit confirmation: stockImage is the prompt, undoButton ("yes") leaves for the main menu
        // and restartButton ("no") closes it. All three start hidden and are opened by hintButton.
        this.stockImage = new Image(cardAtlas.findRegion("exittable"));
        this.stockImage.setPosition(240.0f - (this.stockImage.getWidth() / 2.0f), 400.0f - (this.stockImage.getHeight() / 2.0f));
        this.cardStage.addActor(this.stockImage);
        this.stockImage.setVisible(false);
        ImageButton imageButton2 = new ImageButton(new n(cardAtlas.findRegion("yes")));
        this.undoButton = imageButton2;
        imageButton2.setPosition(240.0f - (imageButton2.getWidth() / 2.0f), (400.0f - this.undoButton.getHeight()) - (this.undoButton.getHeight() / 2.0f) + 10.0f);
        this.cardStage.addActor(this.undoButton);
        this.undoButton.setVisible(false);
        this.undoButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The click sound plays even off the player's turn, but the screen switches only
                // on the player's turn.
                if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.clickSound.a();
                }
                if (CardPlayer.this.isPlayerTurn) {
                    game.switchScreen(new MainMenuScreen(game), ScreenSwitch.MAIN_MENU);
                }
            }
        });
        ImageButton imageButton3 = new ImageButton(new n(cardAtlas.findRegion("no")));
        this.restartButton = imageButton3;
        imageButton3.setPosition(240.0f - (imageButton3.getWidth() / 2.0f), ((400.0f - this.restartButton.getHeight()) - this.restartButton.getHeight()) - 10.0f);
        this.cardStage.addActor(this.restartButton);
        this.restartButton.setVisible(false);
        this.restartButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (CardPlayer.this.isPlayerTurn) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.clickSound.a();
                    }
                    CardPlayer.this.stockImage.setVisible(false);
                    CardPlayer.this.undoButton.setVisible(false);
                    CardPlayer.this.restartButton.setVisible(false);
                } else if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.errorSound.a();
                }
            }
        });
        // This opens the exit confirmation, and it also closes the last-trick view and hides the
        // continue button.
        ImageButton imageButton4 = new ImageButton(new n(cardAtlas.findRegion("exit")));
        this.hintButton = imageButton4;
        imageButton4.setPosition(20.0f, 640.0f);
        this.cardStage.addActor(this.hintButton);
        this.hintButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The button is blocked while either result image is visible, playing an error
                // sound when getMute() returns 1.
                if (CardPlayer.this.highlightImage.isVisible() || CardPlayer.this.glowImage.isVisible()) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.errorSound.a();
                        return;
                    }
                    return;
                }
                if (CardPlayer.this.isPlayerTurn) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.clickSound.a();
                    }
                    CardPlayer.this.stockImage.setVisible(true);
                    CardPlayer.this.undoButton.setVisible(true);
                    CardPlayer.this.restartButton.setVisible(true);
                    CardPlayer.this.continueButton.setVisible(false);
                    CardPlayer.this.wasteImage.setVisible(false);
                    CardPlayer.this.hintLabel.setVisible(false);
                    // The four trick images stay null until the last-trick view first opens. They
                    // are always assigned together, so checking one is enough.
                    if (CardPlayer.this.foundationImage1 != null) {
                        CardPlayer.this.foundationImage1.setVisible(false);
                        CardPlayer.this.foundationImage2.setVisible(false);
                        CardPlayer.this.firstFoundationImage.setVisible(false);
                        CardPlayer.this.foundationImage4.setVisible(false);
                        return;
                    }
                    return;
                }
                if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.errorSound.a();
                }
            }
        });
        // This label is created after the listeners that use it; they only read the field when
        // clicked.
        Label label22 = new Label("", this.skin, "big-new-font-bold");
        this.hintLabel = label22;
        label22.setPosition(215.0f, 265.0f);
        this.hintLabel.setVisible(false);
        this.cardStage.addActor(this.hintLabel);
        Label label23 = new Label(" ", this.skin, "big-new-font-bold");
        this.resultMessageLabel = label23;
        label23.setPosition(190.0f, 190.0f);
        this.cardStage.addActor(this.resultMessageLabel);
        Image image2 = new Image(cardAtlas.findRegion("happy"));
        this.cardImage8 = image2;
        image2.setPosition(315.0f, 190.0f);
        this.cardStage.addActor(this.cardImage8);
        Image image3 = new Image(cardAtlas.findRegion("sad"));
        this.cardImage9 = image3;
        image3.setPosition(315.0f, 190.0f);
        this.cardStage.addActor(this.cardImage9);
        // This needs the result labels and images above to exist. initSlotFlags also runs at the
        // start of each continued round.
        hideLabels();
        initSlotFlags();
        // The banner and button for each pass direction share a spot: left sits 10 units left of
        // centre, right 10 units right, and across is centred. All start hidden.
        this.bannerImage1 = new Image(cardAtlas.findRegion("passinleft"));
        this.bannerImage1.setPosition((240.0f - (this.bannerImage1.getWidth() / 2.0f)) - 10.0f, 320.0f);
        this.bannerImage1.setVisible(false);
        this.cardStage.addActor(this.bannerImage1);
        this.bannerImage2 = new Image(cardAtlas.findRegion("passinright"));
        this.bannerImage2.setPosition((240.0f - (this.bannerImage2.getWidth() / 2.0f)) + 10.0f, 320.0f);
        this.bannerImage2.setVisible(false);
        this.cardStage.addActor(this.bannerImage2);
        this.bannerImage3 = new Image(cardAtlas.findRegion("passinup"));
        this.bannerImage3.setPosition(240.0f - (this.bannerImage3.getWidth() / 2.0f), 320.0f);
        this.bannerImage3.setVisible(false);
        this.cardStage.addActor(this.bannerImage3);
        this.optionButton1 = new ImageButton(new n(cardAtlas.findRegion("passacleft")));
        this.optionButton1.setPosition((240.0f - (this.optionButton1.getWidth() / 2.0f)) - 10.0f, 320.0f);
        this.optionButton1.setVisible(false);
        this.optionButton1.addListener(new PassLeftListener(this));
        this.cardStage.addActor(this.optionButton1);
        this.optionButton2 = new ImageButton(new n(cardAtlas.findRegion("passacright")));
        this.optionButton2.setPosition((240.0f - (this.optionButton2.getWidth() / 2.0f)) + 10.0f, 320.0f);
        this.optionButton2.setVisible(false);
        this.optionButton2.addListener(new PassRightListener(this));
        this.cardStage.addActor(this.optionButton2);
        this.optionButton3 = new ImageButton(new n(cardAtlas.findRegion("passacup")));
        this.optionButton3.setPosition(240.0f - (this.optionButton3.getWidth() / 2.0f), 320.0f);
        this.optionButton3.setVisible(false);
        this.optionButton3.addListener(new PassAcrossListener(this));
        this.cardStage.addActor(this.optionButton3);
        Suit spades = Suit.SPADES;
        Suit diamonds = Suit.DIAMON;
        Suit clubs = Suit.CLUB;
        Suit hearts = Suit.HEARTS;
        // deck and allCards hold the same 52 cards; deck is reshuffled each round, while allCards
        // keeps creation order.
        this.deck = new Array<>();
        this.allCards = new Array<>();
        // One loop per suit; the last rank (index 12) uses image number 1, the others index + 2.
        for (int index = 0; index < 13; index++) {
            String str;
            Card card;
            if (index != 12) {
                int number = index + 2;
                TextureAtlas.AtlasRegion region = cardAtlas2.findRegion(new StringBuilder("h").append(number).toString());
                // Rank.values() needs at least 13 constants, and the card at index i gets the i-th
                // rank.
                card = new Card(hearts, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                str = "h" + number + ".png";
            } else {
                TextureAtlas.AtlasRegion region = cardAtlas2.findRegion("h1");
                card = new Card(hearts, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                str = "h1.png";
            }
            // text keeps the file name, and the last-trick view strips ".png" from it to find the
            // face in cardAtlas2.
            card.text = str;
            // Cards go on stage, the 12 by 20 world, not on cardStage.
            this.stage.addActor(card);
            this.deck.add(card);
            this.allCards.add(card);
        }
        for (int index = 0; index < 13; index++) {
            String str;
            Card card;
            if (index != 12) {
                int number = index + 2;
                TextureAtlas.AtlasRegion region = cardAtlas2.findRegion(new StringBuilder("c").append(number).toString());
                card = new Card(clubs, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                str = "c" + number + ".png";
            } else {
                TextureAtlas.AtlasRegion region = cardAtlas2.findRegion("c1");
                card = new Card(clubs, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                str = "c1.png";
            }
            card.text = str;
            this.stage.addActor(card);
            this.deck.add(card);
            this.allCards.add(card);
        }
        for (int i2 = 0; i2 < 13; i2++) {
            String str2;
            Card card2;
            String str3 = "d";
            if (i2 != 12) {
                int number = i2 + 2;
                TextureAtlas.AtlasRegion region = cardAtlas2.findRegion(new StringBuilder(str3).append(number).toString());
                card2 = new Card(diamonds, Rank.values()[i2], region, 0.0f, 0.0f, 0.0f);
                str2 = str3 + number + ".png";
            } else {
                card2 = new Card(diamonds, Rank.values()[i2], cardAtlas2.findRegion("d1"), 0.0f, 0.0f, 0.0f);
                str2 = "d1.png";
            }
            card2.text = str2;
            this.stage.addActor(card2);
            this.deck.add(card2);
            this.allCards.add(card2);
        }
        for (int i3 = 0; i3 < 13; i3++) {
            String str4;
            Card card3;
            String str5 = "s";
            if (i3 != 12) {
                int number = i3 + 2;
                TextureAtlas.AtlasRegion region = cardAtlas2.findRegion(new StringBuilder(str5).append(number).toString());
                card3 = new Card(spades, Rank.values()[i3], region, 0.0f, 0.0f, 0.0f);
                str4 = str5 + number + ".png";
            } else {
                card3 = new Card(spades, Rank.values()[i3], cardAtlas2.findRegion("s1"), 0.0f, 0.0f, 0.0f);
                str4 = "s1.png";
            }
            card3.text = str4;
            this.stage.addActor(card3);
            this.deck.add(card3);
            this.allCards.add(card3);
        }
        // The deck is shuffled once after all four suits are added, so build order doesn't affect
        // the deal.
        this.deck.shuffle();
        // Pile order must match seat numbers, since the last-trick view places seat 0 at the top,
        // 1 on the right, 2 at the bottom and 3 on the left.
        this.piles = new Array<>();
        this.piles.add(new CardGroup("Top", 0));
        this.piles.add(new CardGroup("Right", 1));
        this.piles.add(new CardGroup("Bottom", 2));
        this.piles.add(new CardGroup("Left", 3));
        // The continue handler repeats this same sequence for each later round.
        arrangeCards();
        resetPileOrder();
        layoutRow(this.piles.get(2).cards, 13.0f);
        animateRow();
    }

}
