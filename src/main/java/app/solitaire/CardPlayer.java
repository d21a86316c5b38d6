/*
 * Plays a trick-taking hand scored like Hearts on two libGDX stages, with render advancing
 * GameState once per frame through the deal, the optional three-card pass, re-sorting, trick play,
 * trick scoring and the result table. Every card that enters a trick goes through playCard, which
 * fills playedCards, playedCardGrid, cardToPile and seatHoldsSuit. finishTrick and the computer's
 * choice helpers read those back, and findUnplayedCards depends on allCards keeping its build
 * order. Round and result scores exist only as Label text, parsed whenever they change. The
 * continue button resets the per-hand fields and redeals, and render then starts again at
 * STARTING.
 */
package app.solitaire;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import actor.Card;
import actor.CardGroup;
import app.assets.GameAssets;
import app.screen.MainMenuScreen;
import card.GameState;
import card.Rank;
import card.Suit;
import com.weltavik.jo.AndroidLauncher;
import core.game.app.LauncherRunnable;
import core.util.gdx.common.render.RenderUtil;
import game.GameHost;
import settings.GameSettings;
import transition.ScreenSwitch;
import transition.TransitionScreen;
import util.camera.CameraController;

/**
 * Screen for a four-seat trick-taking game: one human seat named "Bottom" and three computer
 * seats, where seats 0 to 3 are Top, Right, Bottom and Left, matching the pile indices built at
 * the end of create. All widgets are created in create, and the listeners it installs read fields
 * at click time. It runs a four-player hand one state per frame: deal, pass, sort, play, then
 * score and show the result table. computeNextMove chooses who acts next and either marks the
 * human's playable cards or plays a computer card. cardToPile maps each card of the trick to the
 * CardGroup it was played from.
 */
public class CardPlayer extends TransitionScreen {
    /**
     * Horizontal step between card origins. It feeds the spacing formula in layoutRow and in the
     * click handler's re-layout, and it is the exact step for hands of four cards or fewer, so
     * changing it moves every card in the human row.
     */
    private static final float CARD_GAP = 2.5F;
    /**
     * Vertical position layoutRow gives the human row. raisePlayerHand then lifts each card by 6,
     * so the row ends at y 0, the height every later human-row layout in this class uses.
     */
    private static final float PILE_Y = -6F;
    /**
     * Count of games played. Being static, the count survives screen switches and is shared by
     * every instance; it rises once per continued round.
     */
    public static int gamesPlayed;
    /**
     * Set by playCard when the king of spades enters a trick and cleared by the continue button.
     * Many computer lead and discard choices in computeNextMove branch on it.
     */
    public boolean kingOfSpadesPlayed;
    public boolean isPlaying;
    /**
     * Raised by finishTrick after the thirteenth trick and cleared once render has filled the
     * result table, so the scoring block runs only once for each hand.
     */
    public boolean resultPending;
    /**
     * Exit confirmation controls. They start hidden, only exitButton's listener shows them, and
     * playing a card or opening the last-trick view hides them again.
     */
    public ImageButton confirmExitButton;
    public ImageButton exitButton;
    public ImageButton cancelExitButton;
    public Image exitDialogImage;
    /**
     * Backdrop of the last-trick view. Its visibility is the only state the last-trick button
     * checks to decide between opening and closing the view.
     */
    public Image lastTrickPanelImage;
    public ImageButton lastTrickButton;
    /**
     * Top seat's portrait pair at one spot. computeNextMove swaps them to mark the seat about to
     * play, and showSeatsInactive restores the inactive one.
     */
    public Image topInactiveImage;
    public Image topActiveImage;
    public Image leftActiveImage;
    public Image leftInactiveImage;
    /**
     * Portrait of the human seat. With passing on it starts hidden, and only render's no-pass case
     * (passDirection 3) shows it again.
     */
    public Image bottomNamePlateImage;
    /**
     * Both faces share one spot next to the match winner's name; the result block shows happyImage
     * when the human wins and sadImage otherwise.
     */
    public Image happyImage;
    public Image sadImage;
    public OrthographicCamera sceneCamera;
    public Image overlayImage1;
    public Viewport sceneViewport;
    public Image overlayImage2;
    /**
     * World stage in 12 by 20 units, holding the background and every Card actor. Its act call
     * drives the card move actions that most state steps wait on.
     */
    public Stage stage;
    public Image overlayImage3;
    public ShapeRenderer shapeRenderer;
    /**
     * Camera of the world stage. render copies cameraController's position and zoom into it every
     * frame before drawing.
     */
    public OrthographicCamera camera;
    public Viewport viewport;
    /**
     * Holds the intended position and zoom of the world camera. On desktop render changes it from
     * the keyboard, and on every platform render copies it into camera.
     */
    public CameraController cameraController;
    public OrthographicCamera uiCamera;
    public Viewport viewport2;
    /**
     * Overlay stage in 480 by 800 units for portraits, labels, buttons, dialogs and the last-trick
     * view. render draws it after stage, so it appears on top.
     */
    public Stage uiStage;
    /**
     * Every card in build order: hearts, clubs, diamonds, spades, each by rank ordinal, so a
     * card's index is 13 times its suit ordinal plus its rank ordinal. findUnplayedCards depends
     * on this order, and only deck is ever shuffled.
     */
    public Array<Card> allCards;
    public Array<Card> handCards;
    /**
     * Each pile's cards array is that seat's hand. playCard removes from it, the pass moves cards
     * between piles, and sortPlayerHand replaces pile 2's array outright.
     */
    public Array<CardGroup> piles;
    public Image iconImage1;
    public Image iconImage2;
    public Image iconImage3;
    public ImageButton passLeftButton;
    public ImageButton passRightButton;
    public ImageButton passAcrossButton;
    /**
     * True while the human is to act. The exit, confirm, cancel and last-trick buttons only act
     * while it holds. computeNextMove sets it, and finishTrick and finishHand clear it.
     */
    public boolean isPlayerTurn;
    /**
     * Cards the human marked as selected, collected in the ASSIGN_CARD step. They are then removed
     * from pile 2 and added to the receiving pile.
     */
    public Array<Card> passedCards = null;
    /**
     * Current step of render's frame loop. Several branches can run in one frame when one branch
     * sets the state that a later branch tests.
     */
    public GameState state = GameState.STARTING;
    /**
     * Index into piles for the seat to act. -1 means no leader yet; values above 3 wrap back
     * to 0.
     */
    public int currentSeat = -1;
    /**
     * Completed tricks this hand. playCard increments it when the fourth card lands, so
     * finishTrick sees 1 to 13 and uses that value as the key of the three trick maps.
     */
    public int tricksPlayed;
    /**
     * Hands finished on this screen instance. After a hand, render posts the launcher runnable
     * when this count is even.
     */
    public int completedRounds;
    /**
     * Cards in the current trick, 0 to 4. playCard increments it, and finishTrick or the result
     * block resets it. computeNextMove reads it as the computer's position in the trick.
     */
    public int cardsInTrick;
    /**
     * Current trick in play order, index 0 being the led card. finishTrick and the result block
     * both wait on the animation of index 3.
     */
    public Array<Card> playedCards = new Array<>();
    // 4 suits x 13 ranks
    public Card[][] playedCardGrid = new Card[4][13];
    /**
     * Pile each card of the current trick came from. finishTrick looks up the winner and the
     * leader here, so it must hold all four cards until the trick is recorded.
     */
    public Map<Card, CardGroup> cardToPile = new HashMap<>();
    /**
     * Finished tricks keyed by tricksPlayed. Only the last-trick view reads it, always at the
     * current tricksPlayed.
     */
    public Map<Integer, Card[]> cardsByTrick = new HashMap<>();
    /**
     * Seat of the pile that led each finished trick. The last-trick view uses it to place each
     * card at the seat that played it.
     */
    public Map<Integer, Integer> leadSeatByTrick = new HashMap<>();
    /**
     * Index into playerNames of each finished trick's winner, or -1 when the human won.
     */
    public Map<Integer, Integer> winnerPlayerIndexByTrick = new HashMap<>();
    /**
     * The three cards passed into the human hand; SORT_DOWN slides them down into the row before
     * the re-sort.
     */
    public Array<Card> receivedCards;
    /**
     * Seconds spent in the current timed pass step. Each timed step adds delta and sets it back to
     * 0 when it moves on, so the steps never share leftover time.
     */
    public float timer;
    /**
     * Table shown after a hand when every total is still below the target score.
     */
    public Image resultImage;
    /**
     * Table shown instead of resultImage once any total reaches the target score.
     */
    public Image winnerResultImage;
    /**
     * playerNames, namePlateKeys, inactiveKeys and activeKeys are parallel. Each holds 18 entries
     * (indices 0 to 17), and one index picks the same seat in all four, so reordering one array
     * means reordering all of them.
     */
    public String[] playerNames = {"Ava", "Bob", "Brain", "Emaa", "Eric", "Jack", "Jhon", "Linda", "Lisa", "Luke", "Maria", "Mark", "Mic", "Rob", "Roben", "Sam", "Sami", "Sandy",};
    public String[] namePlateKeys = {"ava", "bob", "brain", "emaa", "eric", "jack", "jhon", "linda", "lisa", "luke", "maria", "mark", "mic", "rob", "roben", "sam", "sami", "sandy",};
    public String[] inactiveKeys = {"avainactive", "bobinactive", "braininactive", "emmainactive", "ericinactive", "jackinactive", "jhoninactive", "lindainactive", "lisainactive", "luckinactive", "mariainactive", "markinactive", "micinactive", "robinactive", "robeninactive", "saminactive", "samiinactive", "sandyinactive"};
    public String[] activeKeys = {"avaactive", "bobactive", "brainactive", "emmaactive", "ericactive", "jackactive", "jhonactive", "lindaactive", "lisaactive", "luckactive", "mariaactive", "markactive", "micactive", "robactive", "robenactive", "samactive", "samiactive", "sandyactive"};
    /**
     * Computer seat identities, each an index into the four parallel name arrays. MathUtils.random
     * with two ints includes both ends, so 0 to 17. The constructor redraws until all three
     * differ.
     */
    public int leftPlayerIndex = MathUtils.random(0, 17);
    public int topPlayerIndex = MathUtils.random(0, 17);
    public int rightPlayerIndex = MathUtils.random(0, 17);
    /**
     * Pass direction for this hand: 0 passes to the left pile, 1 to the right, 2 across, and 3
     * means no pass. The continue button cycles it 0, 1, 2, 3, 0.
     */
    public int passDirection;
    public int selectedCardCount;
    /**
     * Seat and suit flags keyed like TopH or MainC. playCard sets a flag false once that pile
     * holds no card of the suit, and only resetSuitFlags sets them back. Readers unbox the values,
     * so every key must be present.
     */
    public Map<String, Boolean> seatHoldsSuit;
    /**
     * Points each seat has taken this hand, kept as label text. The round labels start at 0
     * because finishTrick parses them and adds to them, and the continue button writes 0 back.
     */
    public Label leftRoundScoreLabel;
    public Label scoreLabel;
    public Label topRoundScoreLabel;
    public Label scoreLabel2;
    public Label topTotalScoreLabel;
    public Label rightRoundScoreLabel;
    public Label scoreLabel7;
    public Label bottomRoundScoreLabel;
    public Label scoreLabel8;
    public Label scoreLabel9;
    public Label scoreLabel10;
    public Label topResultRoundScoreLabel;
    public Label scoreLabel12;
    public Label scoreLabel13;
    public Label scoreLabel14;
    public Label scoreLabel15;
    public Label headerLabel;
    public Label headerLabel2;
    public Label headerLabel3;
    public Label headerLabel4;
    public Label footerLabel;
    public Label footerLabel2;
    public Label footerLabel3;
    public Label lastTrickWinnerLabel;
    /**
     * Running totals shown at each seat during play. They start blank and are only overwritten
     * from the result total labels when a hand is continued; they are never parsed.
     */
    public Label leftTotalScoreLabel;
    public Label rightTotalScoreLabel;
    public Label bottomTotalScoreLabel;
    /**
     * Result table cells. Round cells copy the seats' round labels, while total cells accumulate
     * across hands and decide whether the match is over, so they must always hold integer text.
     */
    public Label leftResultRoundScoreLabel;
    public Label leftResultTotalScoreLabel;
    public Label topResultTotalScoreLabel;
    public Label rightResultRoundScoreLabel;
    public Label rightResultTotalScoreLabel;
    public Label bottomResultRoundScoreLabel;
    public Label bottomResultTotalScoreLabel;
    public Label bottomResultNameLabel;
    public Label leftResultNameLabel;
    public Label topResultNameLabel;
    public Label rightResultNameLabel;
    public Label matchWinnerLabel;
    /**
     * Prompt shown by render at the start of a hand whose passDirection is 0 to 2.
     */
    public Label passPromptLabel;
    /**
     * Direction banners. render shows the one matching passDirection, and the pass buttons sit at
     * the same spots.
     */
    public Image passLeftBannerImage;
    public Image passRightBannerImage;
    public Image passAcrossBannerImage;
    /**
     * Moves on to the next hand, or returns to the main menu once a total has reached the target
     * score.
     */
    public ImageButton continueButton;
    /**
     * Owner of the shared AssetManager and SpriteBatch and of screen switching; both stages draw
     * with that one batch.
     */
    public final GameHost game;
    public final AssetManager assets;
    public final SpriteBatch batch;
    public TextureAtlas backgroundAtlas;
    public TextureAtlas cardsAtlas;
    public Skin skin;
    /**
     * Sound effects from the AssetManager. Each play call here is made only when
     * playerSettings.getMute() returns 1.
     */
    public Sound drawSound;
    public Sound clickSound;
    public Sound errorSound;
    public Sound bidSound;
    public Sound shuffleSound;
    public Sound spadesSound;
    /**
     * Computer name plates, built in the constructor from namePlateKeys once all three seat
     * indices are settled.
     */
    public final Image leftNamePlate;
    public final Image topNamePlate;
    public final Image rightNamePlate;
    /**
     * Settings read here: getMute gates every sound, getPassingCard equal to 1 turns on the pass,
     * and getScore is the target total that ends the match.
     */
    public GameSettings playerSettings;
    /**
     * Last-trick card images. They stay null until the view is first opened, and each opening
     * replaces them with new images.
     */
    public Image lastTrickFirstCardImage;
    public Image lastTrickSecondCardImage;
    public Image lastTrickThirdCardImage;
    public Image lastTrickFourthCardImage;
    /**
     * Holds the same cards as allCards. dealCards hands them out by position, so the shuffle alone
     * decides the deal.
     */
    public Array<Card> deck;
    /**
     * Set by playCard the first time a heart enters a trick this hand. Until then the human may
     * lead hearts only when holding nothing else.
     */
    public boolean heartsBroken;
    public ImageButton undo;
    public ImageButton restart;
    public ImageButton hint;
    public Image finish;
    public ImageButton settingsButton;
    public Image foundationImage3;
    public Image rightInactiveImage;
    public Image rightActiveImage;
    public Viewport overlayViewport;
    public int roundIndex;
    public Map<Card, CardGroup> cardOwners;
    public Map<Integer, Integer> scoreMap;
    public String[] labels;
    public Image cardImage2;
    public Viewport worldViewport;
    public Viewport sceneCameraViewport;
    public int counter;
    public Map<Integer, Card[]> rankToCardsMap;

    /**
     * Settles three distinct random seat identities, then reads atlases, skin and sounds from the
     * AssetManager and builds the three computer name plates. Every other widget is created later
     * in create.
     */
    public CardPlayer(GameHost game) {
        this.game = game;
        this.assets = game.assetManager;
        this.batch = game.batch;

        // Redraw until the top seat's index differs from the left one. The three seat indices
        // must all differ so no two seats show the same entry of namePlateKeys.
        while (this.topPlayerIndex == this.leftPlayerIndex) {
            this.topPlayerIndex = MathUtils.random(0, 17);
        }
        // The right seat's index must differ from both indices already chosen. This loop runs only
        // after topPlayerIndex is settled.
        while (rightPlayerIndex == leftPlayerIndex || rightPlayerIndex == topPlayerIndex) {
            this.rightPlayerIndex = MathUtils.random(0, 17);
        }
        // AssetManager.get throws when an asset is not loaded, so all of these must be loaded
        // before this screen is built.
        this.backgroundAtlas = assets.get(GameAssets.BACKGROUND_ATLAS);
        this.cardsAtlas = assets.get(GameAssets.CARDS_ATLAS);
        this.skin = assets.get(GameAssets.UI_SKIN);
        this.drawSound = assets.get(GameAssets.DRAW_SOUND);
        this.clickSound = assets.get(GameAssets.CLICK_SOUND);
        this.errorSound = assets.get(GameAssets.REFUSE_SOUND);
        this.bidSound = assets.get(GameAssets.BID_SOUND);
        this.shuffleSound = assets.get(GameAssets.SHUFFLE_SOUND);
        this.spadesSound = assets.get(GameAssets.SPADES_SOUND);

        // Uses the final seat indices, which is why the plates are built only after both redraw
        // loops.
        this.leftNamePlate = new Image(backgroundAtlas.findRegion(namePlateKeys[this.leftPlayerIndex]));
        this.topNamePlate = new Image(backgroundAtlas.findRegion(namePlateKeys[this.topPlayerIndex]));
        this.rightNamePlate = new Image(backgroundAtlas.findRegion(namePlateKeys[this.rightPlayerIndex]));
        this.playerSettings = new GameSettings();

    }

    /**
     * Returns the first queen of spades in the pile, or null. Most callers test hasQueenOfSpades
     * first; the first-trick discard passes the result to removeValue, where null finds nothing.
     */
    public final Card findQueenOfSpades(CardGroup pile) {
        for (Card card : pile.cards) {
            if (card.suit.isSpades() && card.rank.isQueen()) {
                return card;
            }
        }
        return null;

    }

    /**
     * Slides each human card 6 units up to y 0 after layoutRow placed it at PILE_Y. Card i moves
     * over 1 + 0.05 × i seconds, so the thirteenth card takes 1.6 seconds, and render's STARTING
     * step waits for that last card.
     */
    public final void raisePlayerHand() {

        if (playerSettings.getMute() == 1) {
            this.shuffleSound.play();
        }

        for (int i = 0; i < this.piles.get(2).cards.size; ++i) {
            Card card = this.piles.get(2).cards.get(i);
            float x = card.getX();
            float y = card.getY() + 6.0F;
            // For i equal to 0 both branches give the same one-second move, and the sequence wraps
            // that single action.
            card.addAction(Actions.sequence(i == 0 ? Actions.moveTo(x, y, 1.0F) : Actions.moveTo(x, y, 1.0F + i * 0.05F)));
        }

    }

    /**
     * Runs every frame in EXECUTING_OTHER_ACTION until the fourth card stops, then scores the
     * trick once. It finds the winner, adds the points to the winner's round label and sweeps the
     * cards toward that seat. It then either records the trick and gives the lead to the winner,
     * or ends the hand after the thirteenth trick.
     */
    public final void finishTrick() {
        // Wait until the last played card has stopped moving.
        if (this.playedCards.get(3).getActions().size > 0) {
            return;
        } else {
            // playedCards holds exactly four cards here, in play order, because playCard switches
            // to EXECUTING_OTHER_ACTION only at the fourth card.
            Card ledCard = this.playedCards.get(0);
            Card secondCard = this.playedCards.get(1);
            Card thirdCard = this.playedCards.get(2);
            Card fourthCard = this.playedCards.get(3);
            Suit leadSuit = ledCard.suit;
            Array<Card> trickCards = new Array<>();
            trickCards.add(ledCard);
            trickCards.add(secondCard);
            trickCards.add(thirdCard);
            trickCards.add(fourthCard);
            // The highest rank ordinal of the led suit wins, and other suits never win. The led
            // card always matches, so winningCard is never null. Example: 9 of clubs led, then
            // king of clubs, ace of hearts and 3 of clubs: the king wins, because the ace is off
            // suit.
            Card winningCard = null;
            for (Card card : trickCards) {
                if (card.suit == leadSuit && (winningCard == null || winningCard.rank.ordinal() < card.rank.ordinal())) {
                    winningCard = card;
                }
            }
            // playCard put every card of the trick into cardToPile, so this lookup finds the
            // winner's pile.
            CardGroup winnerPile = this.cardToPile.get(winningCard);

            // One point per heart and 13 for the queen of spades. Example: 7 of hearts led, then 2
            // of hearts, queen of spades and 4 of clubs gives 1 + 1 + 13 = 15.
            int trickPoints = 0;

            if (ledCard.suit.isHearts()) {
                trickPoints += 1;
            }
            if (ledCard.suit.isSpades() && ledCard.rank.isQueen()) {
                trickPoints += 13;
            }
            if (secondCard.suit.isHearts()) {
                trickPoints += 1;
            }
            if (secondCard.suit.isSpades() && secondCard.rank.isQueen()) {
                trickPoints += 13;
            }
            if (thirdCard.suit.isHearts()) {
                trickPoints += 1;
            }
            if (thirdCard.suit.isSpades() && thirdCard.rank.isQueen()) {
                trickPoints += 13;
            }
            if (fourthCard.suit.isHearts()) {
                trickPoints += 1;
            }
            if (fourthCard.suit.isSpades() && fourthCard.rank.isQueen()) {
                trickPoints += 13;
            }

            // winnerPile.seat 0 to 3 selects that seat's score label. Any other value adds nothing.
            // The label text must parse as an integer, or parseInt throws.
            switch (winnerPile.seat) {
                // Each case parses the seat's current text, adds trickPoints and writes the sum
                // back as a string.
                case 0:
                    topRoundScoreLabel.setText(Integer.parseInt(topRoundScoreLabel.getText().toString()) + trickPoints + "");
                    break;
                case 1:
                    rightRoundScoreLabel.setText(Integer.parseInt(rightRoundScoreLabel.getText().toString()) + trickPoints + "");
                    break;
                case 2:
                    bottomRoundScoreLabel.setText(Integer.parseInt(bottomRoundScoreLabel.getText().toString()) + trickPoints + "");
                    break;
                case 3:
                    leftRoundScoreLabel.setText(Integer.parseInt(leftRoundScoreLabel.getText().toString()) + trickPoints + "");
                    break;
            }

            // Thread.sleep blocks the calling thread, and render calls this method, so the frame
            // stalls 75 ms, plus 300 ms more when the winner's name matches one of the branches
            // below.
            sleep(75);

            // Sweeps the four cards toward the winner's side. A seat name other than these four
            // leaves the cards in place.
            if (winnerPile.name.equals("Bottom")) {

                // Each target lies outside the 12 by 20 view at the camera's start position: below
                // for Bottom, right for Right, above for Top and left for Left. The cards stay on
                // stage there until they are dealt again.
                sleep(300);

                for (Card card : this.playedCards) {
                    card.addAction(Actions.moveTo(6.0F, -6.0F, 0.75F));
                }
            } else if (winnerPile.name.equals("Right")) {
                sleep(300);

                for (Card card : this.playedCards) {
                    card.addAction(Actions.moveTo(18.0F, 10, 0.75F));
                }
            } else if (winnerPile.name.equals("Top")) {
                sleep(300);

                for (Card card : this.playedCards) {
                    card.addAction(Actions.moveTo(6.0F, 26.0F, 0.75F));
                }
            } else if (winnerPile.name.equals("Left")) {
                sleep(300);

                for (Card card : this.playedCards) {
                    card.addAction(Actions.moveTo(-6.0F, 12.0F, 0.75F));
                }
            }
            // A tricksPlayed of 13 ends the hand. Any other value records this trick under that
            // index.
            if (tricksPlayed != 13) {
                // Copies the four cards before playedCards is cleared below, because that array is
                // reused for the next trick.
                Card[] finishedCards = new Card[4];
                for (int i = 0; i < this.playedCards.size; ++i) {
                    finishedCards[i] = this.playedCards.get(i);
                }
                this.cardsByTrick.put(tricksPlayed, finishedCards);
                // The stored seat belongs to the leading card's pile, not the winner's.
                CardGroup leadPile = this.cardToPile.get(finishedCards[0]);
                this.leadSeatByTrick.put(tricksPlayed, leadPile.seat);

                // Top maps to topPlayerIndex, Right to rightPlayerIndex, and Left to leftPlayerIndex.
                // Bottom, or any other name, stores -1.
                int winnerPlayerIndex;
                if (winnerPile.name.equals("Top")) {
                    winnerPlayerIndex = topPlayerIndex;
                } else if (winnerPile.name.equals("Right")) {
                    winnerPlayerIndex = rightPlayerIndex;
                } else if (winnerPile.name.equals("Left")) {
                    winnerPlayerIndex = this.leftPlayerIndex;
                } else {
                    winnerPlayerIndex = -1;
                }
                this.winnerPlayerIndexByTrick.put(tricksPlayed, winnerPlayerIndex);
                // Resets for the next trick. The winner's seat becomes currentSeat, so
                // computeNextMove lets the winner lead, and PLAYING resumes that loop on the next
                // frame.
                this.cardsInTrick = 0;
                this.playedCards.clear();
                // shrink trims the backing array to the now empty size.
                this.playedCards.shrink();
                this.isPlayerTurn = false;
                this.currentSeat = winnerPile.seat;
                this.cardToPile.clear();
                this.state = GameState.PLAYING;

            } else {
                // The thirteenth trick keeps playedCards and its four cards; render's result block
                // waits on the fourth card's animation before it clears them.
                this.finishHand();
                // render reads this count when deciding whether to post the launcher runnable.
                this.completedRounds++;
                this.state = GameState.SHOW_TABLE_RESULT;
                this.resultPending = true;
            }

        }
    }

    /**
     * Ends the hand after the 13th trick: no seat is to play, and every seat shows its inactive
     * image.
     */
    public final void finishHand() {
        isPlayerTurn = false;
        showSeatsInactive();
    }

    /**
     * Chooses a non-spade lead for a computer seat, trying clubs, then diamonds, then hearts. A
     * suit qualifies only where othersCanBeatLowest holds, meaning another hand still has a card
     * of that suit above this pile's lowest. Returns null when no suit qualifies; computeNextMove
     * then leads its lowest spade.
     */
    public final Card pickNonSpadeLead(CardGroup pile) {
        Array<Card> hearts = new Array<Card>();
        Array<Card> clubs = new Array<Card>();
        Array<Card> diamonds = new Array<Card>();

        for (Card card : pile.cards) {
            if (card.suit.isHearts()) {
                hearts.add(card);
            } else if (card.suit.isClub()) {
                clubs.add(card);
            } else if (card.suit.isDiamond()) {
                diamonds.add(card);
            }
        }

        if (clubs.size > 0 && this.othersCanBeatLowest(clubs, Suit.CLUB)) {

            // findUnplayedCards includes this pile's own clubs, since held cards are not in
            // playedCardGrid, so the difference below counts the clubs in the other three hands.
            // Example: 9 unplayed, 3 held, 6 elsewhere, and 6 > 4 leads the highest club.
            Array<Card> unplayedClubs = this.findUnplayedCards(Suit.CLUB);
            // Plays high only when findUnplayedCards returns more than 4 cards beyond this pile's own
            // clubs. Otherwise it plays the lowest club.
            if (unplayedClubs.size - clubs.size > 4) {
                return this.highestCard(clubs);
            } else {
                return this.lowestOfSuit(pile, Suit.CLUB);
            }
        } else if (diamonds.size > 0 && this.othersCanBeatLowest(diamonds, Suit.DIAMON)) {

            // Same rule for diamonds: more than four diamonds in other hands leads the highest
            // diamond, otherwise the lowest.
            Array<Card> unplayedDiamonds = this.findUnplayedCards(Suit.DIAMON);
            if (unplayedDiamonds.size - diamonds.size > 4) {
                return this.highestCard(diamonds);
            } else {
                return this.lowestOfSuit(pile, Suit.DIAMON);
            }
        } else if (hearts.size > 0 && this.othersCanBeatLowest(hearts, Suit.HEARTS)) {

            // Hearts, when they qualify, are always led low.
            return this.lowestOfSuit(pile, Suit.HEARTS);
        } else {
            return null;
        }
    }

    /**
     * Returns true at the first diamond found; an empty pile returns false.
     */
    public final boolean hasDiamond(CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        Card card;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            card = iterator.next();
        } while (!card.suit.isDiamond());

        return true;
    }

    /**
     * Counts each suit ordinal at most once, so the sum is the number of distinct suits present, 0
     * to 4. computeNextMove uses it only when leading after hearts are broken.
     */
    public final boolean isMixedHand(CardGroup pile) {
        int firstSuitSeen = 0;
        int secondSuitSeen = 0;
        int thirdSuitSeen = 0;
        int fourthSuitSeen = 0;

        for (Card card : pile.cards) {
            int ordinal = card.suit.ordinal();

            switch (ordinal) {
                case 0:
                    if (firstSuitSeen == 0) {
                        ++firstSuitSeen;
                    }
                    break;
                case 1:
                    if (secondSuitSeen == 0) {
                        ++secondSuitSeen;
                    }
                    break;
                case 2:
                    if (thirdSuitSeen == 0) {
                        ++thirdSuitSeen;
                    }
                    break;
                case 3:
                    if (fourthSuitSeen == 0) {
                        ++fourthSuitSeen;
                    }
            }
        }

        // more than one distinct suit in the pile
        return firstSuitSeen + secondSuitSeen + thirdSuitSeen + fourthSuitSeen > 1;

    }

    /**
     * True when any card of the pile has exactly this suit; false for an empty pile.
     */
    public final boolean hasSuit(Suit suit, CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().suit == suit) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as hasSuit, using the suit of ledCard; its rank is ignored.
     */
    public final boolean canFollowSuit(Card ledCard, CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().suit == ledCard.suit) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decides whether a computer leader that holds spades should lead one ranked below the queen.
     * Callers reach it only with at least one spade held, which the lowestOfSuit call below needs.
     * Whenever it returns true, some held spade ranks below the queen.
     */
    public final boolean shouldLeadSpadeBelowQueen(CardGroup pile) {
        Array<Card> spades = new Array<>();

        for (Card card : pile.cards) {
            if (card.suit.isSpades()) {
                spades.add(card);
            }
        }

        // Kings and aces of spades. Example: holding king, 8 and 4 of spades gives royals 1 and
        // spades 3, and 3 - 1 = 2 > 1 returns true; holding only king and ace gives 2 - 2 = 0 and
        // returns false.
        Array<Card> royals = new Array<>();

        for (Card card : spades) {
            if (card.rank.isKing() || card.rank.isAce()) {
                royals.add(card);
            }
        }

        // The difference counts the spades in other hands, since held spades are never in
        // playedCardGrid. Example: 4 unplayed and 3 held leaves one spade elsewhere, and the lead
        // then depends on this pile's lowest spade being below the queen.
        if (findUnplayedCards(Suit.SPADES).size - spades.size == 1) {
            // only spades below the queen count as low enough
            return lowestOfSuit(pile, Suit.SPADES).rank.ordinal() < Rank.QUEEN.ordinal();
        }

        // With no king or ace of spades the pile passes. With exactly two, spades.size must exceed 3.
        // With any other positive royals.size, spades.size must exceed 2.
        return royals.size > 0 ? royals.size == 2 ? spades.size - 2 > 1 : spades.size - 1 > 1 : true;
    }

    /**
     * True for any spade except the queen. In the first trick this decides which discards the
     * human may make.
     */
    public final boolean hasSpadeOtherThanQueen(CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card.suit.isSpades() && !card.rank.isQueen()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the pile holds the queen of spades; findQueenOfSpades returns that card.
     */
    public final boolean hasQueenOfSpades(CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card.suit.isSpades() && card.rank.isQueen()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes a plain Array rather than a pile. True when any card is not a heart; false for an
     * empty array.
     */
    public final boolean hasNonHeart(Array<Card> cards) {
        Iterator<Card> iterator = cards.iterator();

        while (iterator.hasNext()) {
            if (!iterator.next().suit.isHearts()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the pile holds at least one club or diamond.
     */
    public final boolean hasClubOrDiamond(CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card.suit.isDiamond() || card.suit.isClub()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the pile holds any heart, club or diamond, that is, any card that is not a spade.
     */
    public final boolean hasNonSpade(CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card.suit.isDiamond() || card.suit.isClub() || card.suit.isHearts()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hearts are not tracked, so this is true when the pile lacks at least one of spades, diamonds
     * and clubs. Example: a pile of only hearts, clubs and diamonds has no spades and returns
     * true. computeNextMove then uses pickNonSpadeLead rather than pickShortSuitLead.
     */
    public final boolean hasNonHeartVoid(CardGroup pile) {
        boolean hasSpades = false;
        boolean hasDiamonds = false;
        boolean hasClubs = false;
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            // suit ordinals: 0 hearts, 1 clubs, 2 diamonds, 3 spades
            switch (iterator.next().suit.ordinal()) {
                case 2:
                    if (!hasDiamonds) {
                        hasDiamonds = true;
                    }
                    break;
                case 1:
                    if (!hasClubs) {
                        hasClubs = true;
                    }
                    break;
                case 3:
                    if (!hasSpades) {
                        hasSpades = true;
                    }
            }
        }

        return !hasSpades || !hasDiamonds || !hasClubs;
    }

    /**
     * Compares the size of unplayedSpades with the number of spades in pile; only gaps of 1 or 2
     * can return true.
     */
    public final boolean shouldLeadQueenOfSpades(CardGroup pile, Array<Card> unplayedSpades) {
        // Spades in this pile. unplayedSpades contains them as well, so the size difference below
        // is the number of spades held elsewhere.
        Array<Card> spadeCards = new Array<>();

        for (Card card : pile.cards) {
            if (card.suit.isSpades()) {
                spadeCards.add(card);
            }
        }

        // One spade elsewhere: the queen is led only if that spade is the king or ace. cardsNotIn
        // compares ranks alone, which is enough here because both arrays hold only spades.
        if (unplayedSpades.size - spadeCards.size == 1) {
            Array<Card> otherSpades = cardsNotIn(spadeCards, unplayedSpades);

            for (Card card : otherSpades) {
                if (card.rank.isKing() || card.rank.isAce()) {
                    return true;
                }
            }
        }

        // Two spades elsewhere: both must be king or ace, so only the king and ace together as the
        // outstanding pair return true. Any other gap returns false.
        if (unplayedSpades.size - spadeCards.size == 2) {
            Array<Card> otherSpades = cardsNotIn(spadeCards, unplayedSpades);
            return (otherSpades.get(0).rank.isKing() || otherSpades.get(0).rank.isAce()) && (otherSpades.get(1).rank.isKing() || otherSpades.get(1).rank.isAce());
        } else {
            return false;
        }
    }

    /**
     * Rebuilds pile 2 grouped by suit: hearts, then clubs, diamonds, spades. Within a suit, cards
     * follow the rank list after sort().
     */
    public final void sortPlayerHand() {
        // Ranks are collected per suit as ordinals and sorted ascending, so the ace, the last
        // ordinal, ends each suit's run at the right.
        Array<Card> cards = piles.get(2).cards;
        Array<Integer> heartRanks = new Array<>();
        Array<Integer> clubRanks = new Array<>();
        Array<Integer> diamondRanks = new Array<>();
        Array<Integer> spadeRanks = new Array<>();
        Array<Card> sorted = new Array<>();

        int i;
        Card card;
        for (i = 0; i < cards.size; ++i) {
            card = cards.get(i);
            // suit ordinals: 0 hearts, 1 clubs, 2 diamonds, 3 spades
            switch (card.suit.ordinal()) {
                case 1:
                    clubRanks.add(card.rank.ordinal());
                    break;
                case 2:
                    diamondRanks.add(card.rank.ordinal());
                    break;
                case 0:
                    heartRanks.add(card.rank.ordinal());
                    break;
                case 3:
                    spadeRanks.add(card.rank.ordinal());
            }
        }

        if (heartRanks.size > 0) {
            heartRanks.sort();
        }

        if (clubRanks.size > 0) {
            clubRanks.sort();
        }

        if (diamondRanks.size > 0) {
            diamondRanks.sort();
        }

        if (spadeRanks.size > 0) {
            spadeRanks.sort();
        }

        // Turns each sorted ordinal back into its card by finding the first card of that suit and
        // rank; the deck holds one card per suit and rank, so the match is exact.
        for (Integer rank : heartRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isHearts() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : clubRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isClub() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : diamondRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isDiamond() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : spadeRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isSpades() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        // A fresh Array replaces the hand, so a reference to pile 2's previous array keeps the old
        // order.
        piles.get(2).cards = new Array<>();

        for (i = 0; i < sorted.size; ++i) {
            card = sorted.get(i);
            piles.get(2).cards.add(card);
        }

    }

    /**
     * Same grouping as sortPlayerHand, but each rank list also gets reverse() after sort(). It returns a
     * new collection and leaves the input untouched.
     */
    public final Array<Card> sortCardsBySuit(Array<Card> cards) {
        // Used on the computer hands before choosePassCards, which therefore meets each suit from
        // highest to lowest.
        Array<Integer> heartRanks = new Array<>();
        Array<Integer> clubRanks = new Array<>();
        Array<Integer> diamondRanks = new Array<>();
        Array<Integer> spadeRanks = new Array<>();
        Array<Card> sorted = new Array<>();

        int i;
        Card card;
        for (i = 0; i < cards.size; ++i) {
            card = cards.get(i);
            // suit ordinals: 0 hearts, 1 clubs, 2 diamonds, 3 spades
            switch (card.suit.ordinal()) {
                case 1:
                    clubRanks.add(card.rank.ordinal());
                    break;
                case 2:
                    diamondRanks.add(card.rank.ordinal());
                    break;
                case 0:
                    heartRanks.add(card.rank.ordinal());
                    break;
                case 3:
                    spadeRanks.add(card.rank.ordinal());
            }
        }

        // sort followed by reverse gives descending ordinals, for example king, 9 and 3 of hearts.
        if (heartRanks.size > 0) {
            heartRanks.sort();
            heartRanks.reverse();
        }

        if (clubRanks.size > 0) {
            clubRanks.sort();
            clubRanks.reverse();
        }

        if (diamondRanks.size > 0) {
            diamondRanks.sort();
            diamondRanks.reverse();
        }

        if (spadeRanks.size > 0) {
            spadeRanks.sort();
            spadeRanks.reverse();
        }

        for (Integer rank : heartRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isHearts() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : clubRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isClub() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : diamondRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isDiamond() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : spadeRanks) {
            for (i = 0; i < cards.size; ++i) {
                if (cards.get(i).suit.isSpades() && cards.get(i).rank.ordinal() == rank) {
                    sorted.add(cards.get(i));
                    break;
                }
            }
        }

        return sorted;
    }

    // 电脑回合逻辑：筛选卡牌
    public final void computeNextMove() {
        // flagCount is used only in the hearts lead decision. It starts at -1 and becomes 0 if
        // MainH is true, then TopH, RightH and LeftH each add 1. higherCount counts outside spades
        // above a candidate spade, and only one branch per call uses it.
        int flagCount = -1;
        int higherCount = 0;
        // -1 marks the start of a hand, and the seat holding the two of clubs leads. This runs at
        // the first PLAYING frame, after any pass, so it sees the final hands.
        if (this.currentSeat == -1) {
            // 持有梅花起始牌的一方先出
            for (CardGroup pile : this.piles) {
                for (Card card : pile.cards) {
                    if (card.suit.isClub() && card.rank.isTwo()) {
                        // A group's seat is the same value currentSeat
                        // indexes piles with.
                        this.currentSeat = pile.seat;
                        // Leaves the inner loop only; the outer loop goes on through the other
                        // piles, none of which can hold the same card.
                        break;
                    }
                }
            }
        }

        // Waits while the most recent card is still sliding into the trick, so each card lands
        // before the next one is chosen.
        if (this.playedCards.size > 0 && this.playedCards.get(this.playedCards.size - 1).getActions().size > 0) {
            return;
        }
        // playCard moves currentSeat past 3 after the Left seat plays; wrapping here keeps the
        // order Top, Right, Bottom, Left.
        if (this.currentSeat > 3) {
            this.currentSeat = 0;
        }

        CardGroup currentPile = this.piles.get(this.currentSeat);
        // Human turn. In this branch setGrayed(true) marks a card as not playable. Playable
        // cards are cleared and given a click handler instead.
        if (currentPile.name.equals("Bottom")) {
            // 玩家回合：标记可出的牌
            this.showSeatsInactive();
            // WAITING stops render from calling this method again. A click on an enabled card runs
            // playCard, which sets PLAYING or EXECUTING_OTHER_ACTION.
            this.state = GameState.WAITING;
            this.isPlayerTurn = true;
            // tricksPlayed 0 is the hand's first trick, which has its own rules.
            if (this.tricksPlayed == 0) {
                // 新一轮
                if (this.playedCards.size > 0) {
                    // Following: only cards of the led suit are enabled.
                    if (this.canFollowSuit(this.playedCards.get(0), currentPile)) {
                        for (Card currentCard : currentPile.cards) {
                            if (currentCard.getSuit() == this.playedCards.get(0).getSuit()) {
                                currentCard.setGrayed(false);
                                this.addPlayHandler(currentCard);
                                continue;
                            }
                            currentCard.setGrayed(true);
                        }
                        return;
                    }
                    // Cannot follow in the opening trick. If neither hasDiamond nor
                    // hasSpadeOtherThanQueen holds, every card is allowed.
                    if (!this.hasDiamond(currentPile) && !this.hasSpadeOtherThanQueen(currentPile)) {
                        for (Card currentCard : currentPile.getCards()) {
                            currentCard.setGrayed(false);
                            this.addPlayHandler(currentCard);
                        }
                        return;
                    }
                    // Otherwise only diamonds and spades other than the queen are enabled. The
                    // first trick is led with the two of clubs, so this hand has no clubs, and
                    // hearts stay disabled.
                    for (Card currentCard : currentPile.cards) {
                        if (!currentCard.getSuit().isDiamond() && (!currentCard.getSuit().isSpades() || currentCard.getRank().isQueen())) {
                            currentCard.setGrayed(true);
                            continue;
                        }
                        currentCard.setGrayed(false);
                        this.addPlayHandler(currentCard);
                    }
                    return;
                }
                // 新一轮（先手）
                for (Card currentCard : currentPile.cards) {
                    // The human leads the first trick only while holding the two of clubs, and
                    // that is the only card enabled.
                    if (currentCard.suit.isClub() && currentCard.getRank().isTwo()) {
                        this.addPlayHandler(currentCard);
                        currentCard.setGrayed(false);
                        continue;
                    }
                    currentCard.setGrayed(true);
                }
                return;
            }
            // Later tricks: follow the led suit when possible. A hand with none of it may play any
            // card, hearts and the queen included.
            if (this.playedCards.size > 0) {
                if (this.canFollowSuit(this.playedCards.get(0), currentPile)) {
                    for (Card currentCard : currentPile.cards) {
                        if (currentCard.getSuit() == this.playedCards.get(0).getSuit()) {
                            currentCard.setGrayed(false);
                            this.addPlayHandler(currentCard);
                            continue;
                        }
                        currentCard.setGrayed(true);
                    }
                    return;
                }
                for (Card currentCard : currentPile.cards) {
                    currentCard.setGrayed(false);
                    this.addPlayHandler(currentCard);
                }
                return;
            }
            // The human is leading. While heartsBroken is false and the pile holds a card
            // other than a heart, hearts are disabled.
            if (!this.heartsBroken && this.hasNonHeart(currentPile.cards)) {
                for (Card currentCard : currentPile.cards) {
                    if (currentCard.getSuit().isHearts()) {
                        currentCard.setGrayed(true);
                        continue;
                    }
                    currentCard.setGrayed(false);
                    this.addPlayHandler(currentCard);
                }
                return;
            }
            // Hearts are broken, or the hand holds only hearts: every card may lead.
            for (Card currentCard : currentPile.cards) {
                currentCard.setGrayed(false);
                this.addPlayHandler(currentCard);
            }
            return;
        }

        // Seat indicators: each computer seat swaps one image pair. No case matches seat
        // 2, so only showSeatsInactive applies to it.
        this.showSeatsInactive();
        switch (currentPile.seat) {
            case 0:
                this.topInactiveImage.setVisible(false);
                this.topActiveImage.setVisible(true);
                break;
            case 1:
                this.rightInactiveImage.setVisible(false);
                this.rightActiveImage.setVisible(true);
                break;
            case 3:
                this.leftInactiveImage.setVisible(false);
                this.leftActiveImage.setVisible(true);
        }

        // From here a computer seat plays. chosenCard collects the pick for the single playCard at
        // the end, and branches that call playCard themselves return early.
        this.isPlayerTurn = false;
        Card chosenCard;
        Card candidate;
        // Later tricks split by cardsInTrick, this seat's position in the trick: 0 leads and 3
        // plays last. The first trick is handled in the final else.
        if (this.tricksPlayed != 0) {
            if (this.cardsInTrick == 0) {
                // 电脑先出
                if (this.kingOfSpadesPlayed) {
                    // Leading after the king of spades is gone. With hearts broken the seat may
                    // lead hearts; otherwise it avoids them while it holds anything else.
                    if (this.heartsBroken) {
                        // Once heartsBroken is set and no hearts remain, the computer leads
                        // its highest card.
                        Array<Card> unplayedHearts = this.findUnplayedCards(Suit.HEARTS);
                        // No heart is left unplayed in any hand, so the seat leads its highest
                        // card of any suit.
                        if (unplayedHearts.size == 0) {
                            chosenCard = this.highestCard(currentPile.cards);
                        } else if (!this.hasSuit(Suit.HEARTS, currentPile)) {
                            // No hearts of its own: a club or diamond from chooseDefensiveCard
                            // first, then a low spade that another hand can beat, then the lowest
                            // card.
                            chosenCard = this.chooseDefensiveCard(currentPile);
                            if (chosenCard == null) {
                                if (this.hasSuit(Suit.SPADES, currentPile)) {
                                    Array<Card> unplayedSpades = this.findUnplayedCards(Suit.SPADES);
                                    Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                    if (unplayedSpades.size - ownSpades.size > 0) {
                                        Array<Card> otherSpades = this.cardsNotIn(ownSpades, unplayedSpades);
                                        candidate = this.lowestOfSuitIn(ownSpades, Suit.SPADES);
                                        // Counts spades in other hands above this pile's lowest
                                        // spade, and one is enough to lead that spade. Example:
                                        // holding 4 and 8 with the jack elsewhere gives
                                        // higherCount 1, and the 4 is led.
                                        for (Card card : otherSpades) {
                                            if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                higherCount++;
                                            }
                                        }
                                        if (higherCount > 0) {
                                            this.playCard(currentPile, candidate);
                                            return;
                                        }
                                    }
                                }
                                chosenCard = this.lowestCard(currentPile);
                            }
                        } else {
                            Array<Card> ownHearts = this.filterBySuit(currentPile, Suit.HEARTS);
                            // Other seats still hold hearts. If one of theirs outranks our lowest
                            // heart, the seatHoldsSuit flags decide whether to lead hearts.
                            if (unplayedHearts.size - ownHearts.size > 0) {
                                // Hearts in other hands, matched by rank since both arrays are
                                // hearts.
                                Array<Card> otherHearts = this.cardsNotIn(ownHearts, unplayedHearts);
                                Card lowestHeart = this.lowestOfSuitIn(ownHearts, Suit.HEARTS);
                                int higherHearts = 0;
                                int lowerHearts = 0;
                                // Splits the outside hearts into those above and below this pile's
                                // lowest heart. Example: lowest held heart 6, outside 3 and 10,
                                // giving higherHearts 1 and lowerHearts 1.
                                for (Card card : otherHearts) {
                                    if (card.getRank().ordinal() > lowestHeart.getRank().ordinal()) {
                                        higherHearts++;
                                        continue;
                                    }
                                    lowerHearts++;
                                }
                                if (higherHearts > 0) {
                                    // Outside hearts lie both above and below this pile's lowest
                                    // heart, so the seatHoldsSuit count decides between leading a
                                    // heart and trying other suits.
                                    if (lowerHearts != 0) {
                                        if (this.seatHoldsSuit.get("MainH")) {
                                            flagCount = 0;
                                        }
                                        if (this.seatHoldsSuit.get("TopH")) {
                                            flagCount++;
                                        }
                                        if (this.seatHoldsSuit.get("RightH")) {
                                            flagCount++;
                                        }
                                        // A count below 2 tries a club, diamond or beatable spade
                                        // before the lowest heart. Example: MainH false and only
                                        // TopH true gives -1 + 1 = 0.
                                        if ((this.seatHoldsSuit.get("LeftH") ? flagCount + 1 : flagCount) < 2) {
                                            chosenCard = this.chooseDefensiveCard(currentPile);
                                            if (chosenCard == null) {
                                                if (this.hasSuit(Suit.SPADES, currentPile)) {
                                                    Array<Card> unplayedSpades = this.findUnplayedCards(Suit.SPADES);
                                                    Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                                    if (unplayedSpades.size - ownSpades.size <= 0) {
                                                        chosenCard = this.lowestCard(currentPile);
                                                    } else {
                                                        Array<Card> otherSpades = this.cardsNotIn(ownSpades, unplayedSpades);
                                                        candidate = this.lowestOfSuitIn(ownSpades, Suit.SPADES);
                                                        for (Card card : otherSpades) {
                                                            if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                                higherCount++;
                                                            }
                                                        }
                                                        if (higherCount > 0) {
                                                            this.playCard(currentPile, candidate);
                                                            return;
                                                        }
                                                        chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                                    }
                                                } else {
                                                    chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                                }
                                            }
                                        } else {
                                            // Enough seats still hold hearts, so the lowest heart
                                            // is led.
                                            chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                        }
                                    } else {
                                        // Every outside heart outranks this pile's lowest heart,
                                        // so that heart is led.
                                        chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                    }
                                } else {
                                    // No outside heart outranks this pile's lowest heart, so
                                    // hearts come last: chooseDefensiveCard first, then a spade
                                    // another hand can beat, then the lowest heart.
                                    candidate = this.chooseDefensiveCard(currentPile);
                                    if (candidate != null) {
                                        this.playCard(currentPile, candidate);
                                        return;
                                    }
                                    if (this.hasSuit(Suit.SPADES, currentPile)) {
                                        Array<Card> unplayedSpades = this.findUnplayedCards(Suit.SPADES);
                                        Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                        if (unplayedSpades.size - ownSpades.size <= 0) {
                                            chosenCard = this.lowestCard(currentPile);
                                        } else {
                                            Array<Card> otherSpades = this.cardsNotIn(ownSpades, unplayedSpades);
                                            candidate = this.lowestOfSuitIn(ownSpades, Suit.SPADES);
                                            for (Card card : otherSpades) {
                                                if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                    higherCount++;
                                                }
                                            }
                                            if (higherCount > 0) {
                                                this.playCard(currentPile, candidate);
                                                return;
                                            }
                                            chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                        }
                                    } else {
                                        chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                    }
                                }
                            } else {
                                // No hearts outside this pile: the same order of club or diamond,
                                // beatable spade, then lowest heart.
                                chosenCard = this.chooseDefensiveCard(currentPile);
                                if (chosenCard == null) {
                                    if (this.hasSuit(Suit.SPADES, currentPile)) {
                                        Array<Card> unplayedSpades = this.findUnplayedCards(Suit.SPADES);
                                        Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                        if (unplayedSpades.size - ownSpades.size <= 0) {
                                            chosenCard = this.lowestCard(currentPile);
                                        } else {
                                            Array<Card> otherSpades = this.cardsNotIn(ownSpades, unplayedSpades);
                                            candidate = this.lowestOfSuitIn(ownSpades, Suit.SPADES);
                                            for (Card card : otherSpades) {
                                                if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                    higherCount++;
                                                }
                                            }
                                            if (higherCount > 0) {
                                                this.playCard(currentPile, candidate);
                                                return;
                                            }
                                            chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                        }
                                    } else {
                                        chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                                    }
                                }
                            }
                        }
                    } else if (this.hasNonHeart(currentPile.cards)) {
                        // Hearts unbroken and non-hearts held: a defensive club or diamond, else a
                        // beatable low spade, else the lowest non-heart, so hearts are not led.
                        chosenCard = this.chooseDefensiveCard(currentPile);
                        if (chosenCard == null) {
                            if (!this.hasSuit(Suit.SPADES, currentPile)) {
                                chosenCard = this.lowestNonHeart(currentPile);
                            } else {
                                Array<Card> unplayedSpades = this.findUnplayedCards(Suit.SPADES);
                                Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                if (unplayedSpades.size - ownSpades.size > 0) {
                                    Array<Card> otherSpades = this.cardsNotIn(ownSpades, unplayedSpades);
                                    candidate = this.lowestOfSuitIn(ownSpades, Suit.SPADES);
                                    for (Card card : otherSpades) {
                                        if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                            higherCount++;
                                        }
                                    }
                                    if (higherCount > 0) {
                                        this.playCard(currentPile, candidate);
                                        return;
                                    }
                                    chosenCard = this.lowestNonHeart(currentPile);
                                } else {
                                    // No spades are left in other hands, so the lowest spade is
                                    // led.
                                    chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                                }
                            }
                        }
                    } else {
                        // Only hearts are left, so one is led even though hearts are unbroken.
                        chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                    }
                } else if (this.hasQueenOfSpades(currentPile)) {
                    // The king of spades is still out and this seat holds the queen. The queen is
                    // led only when the spades outside are just the king, the ace or both, as
                    // shouldLeadQueenOfSpades checks.
                    if (this.shouldLeadQueenOfSpades(currentPile, this.findUnplayedCards(Suit.SPADES))) {
                        chosenCard = this.findQueenOfSpades(currentPile);
                    } else if (this.heartsBroken) {
                        // Hearts broken and a non-spade held: pickNonSpadeLead serves a pile
                        // missing a spade, diamond or club suit, pickShortSuitLead one holding all
                        // three, and a null from either falls back to the lowest spade.
                        if (this.hasNonSpade(currentPile)) {
                            if (this.hasNonHeartVoid(currentPile)) {
                                chosenCard = this.pickNonSpadeLead(currentPile);
                                if (chosenCard == null) {
                                    chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                                }
                            } else {
                                chosenCard = this.pickShortSuitLead(currentPile);
                                if (chosenCard == null) {
                                    chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                                }
                            }
                        } else {
                            chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                        }
                    } else if (!this.hasClubOrDiamond(currentPile) || (chosenCard = this.chooseClubOrDiamondLead(currentPile)) == null) {
                        // Reached when the pile has no club or diamond, or chooseClubOrDiamondLead
                        // returned null; otherwise the condition itself assigned chosenCard.
                        chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                    }
                } else if (!this.hasSuit(Suit.SPADES, currentPile)) {
                    // No spades held and the king of spades still out.
                    if (this.heartsBroken) {
                        chosenCard = this.chooseDefensiveCard(currentPile);
                        if (chosenCard == null) {
                            if (!this.hasSuit(Suit.HEARTS, currentPile)) {
                                chosenCard = this.lowestCard(currentPile);
                            } else {
                                chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                            }
                        }
                    } else if (this.hasNonHeart(currentPile.getCards())) {
                        // Hearts unbroken: a defensive pick, then the lowest diamond, then the
                        // lowest club, then the lowest card.
                        Card preferred = this.chooseDefensiveCard(currentPile);
                        if (preferred != null) {
                            this.playCard(currentPile, preferred);
                            return;
                        }
                        candidate = this.lowestOfSuit(currentPile, Suit.DIAMON);
                        if (candidate != null) {
                            this.playCard(currentPile, candidate);
                            return;
                        }
                        chosenCard = this.lowestOfSuit(currentPile, Suit.CLUB);
                        if (chosenCard == null) {
                            chosenCard = this.lowestCard(currentPile);
                        }
                    } else {
                        chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                    }
                } else if (this.shouldLeadSpadeBelowQueen(currentPile)) {
                    // Holds spades but not the queen, king still out. Since
                    // shouldLeadSpadeBelowQueen returned true, a spade below the queen is held, so
                    // this finds the highest such spade.
                    chosenCard = this.highestOfSuitAtOrBelow(currentPile, Rank.QUEEN.ordinal(), Suit.SPADES);
                } else if (!this.heartsBroken) {
                    // Hearts unbroken: a defensive club or diamond first, then the lowest spade
                    // unless it is the king or ace, then diamonds, then clubs.
                    if (this.hasClubOrDiamond(currentPile)) {
                        Card preferred = this.chooseDefensiveCard(currentPile);
                        if (preferred != null) {
                            this.playCard(currentPile, preferred);
                            return;
                        }
                        // Spades are held on this branch, so this is never null.
                        Card spade = this.lowestOfSuit(currentPile, Suit.SPADES);
                        if (!spade.getRank().isAce() && !spade.getRank().isKing()) {
                            this.playCard(currentPile, spade);
                            return;
                        }
                        candidate = this.lowestOfSuit(currentPile, Suit.DIAMON);
                        if (candidate != null) {
                            this.playCard(currentPile, candidate);
                            return;
                        }
                        // hasClubOrDiamond held, so when there is no diamond a club exists.
                        chosenCard = this.lowestOfSuit(currentPile, Suit.CLUB);
                    } else {
                        // Only spades and hearts held, hearts unbroken, so the lowest spade leads.
                        chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                    }
                } else if (!this.isMixedHand(currentPile) || (this.chooseDefensiveCard(currentPile) == null ? !this.hasSuit(Suit.HEARTS, currentPile) : !this.hasSuit(Suit.HEARTS, currentPile))) {
                    // Hearts broken: the lowest spade leads when the pile is a single suit, which
                    // must be spades here, or holds no hearts; otherwise the lowest heart leads.
                    chosenCard = this.lowestOfSuit(currentPile, Suit.SPADES);
                } else {
                    chosenCard = this.lowestOfSuit(currentPile, Suit.HEARTS);
                }
            } else if (this.cardsInTrick == 1) {
                // 已打出一张
                Card ledCard = this.playedCards.get(0);
                // Second to play and holding none of the led suit. After a spade lead the highest
                // heart or highest card goes. After another suit: the queen of spades if held;
                // once the king is gone, the highest heart or highest card; otherwise a spade king
                // or ace.
                if (!this.canFollowSuit(ledCard, currentPile)) {
                    if (ledCard.suit.isSpades()) {
                        if (!this.hasSuit(Suit.HEARTS, currentPile)) {
                            chosenCard = this.highestCard(currentPile.cards);
                        } else {
                            chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                        }
                    } else if (this.hasQueenOfSpades(currentPile)) {
                        chosenCard = this.findQueenOfSpades(currentPile);
                    } else if (this.kingOfSpadesPlayed) {
                        if (!this.hasSuit(Suit.HEARTS, currentPile)) {
                            chosenCard = this.highestCard(currentPile.getCards());
                        } else {
                            chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                        }
                    } else if (this.hasSuit(Suit.SPADES, currentPile)) {
                        chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                        // The highest spade is kept as the discard only when it is the king or
                        // ace; a lower top spade gives way to the highest heart or highest card.
                        if (!chosenCard.getRank().isKing() && !chosenCard.getRank().isAce()) {
                            if (!this.hasSuit(Suit.HEARTS, currentPile)) {
                                chosenCard = this.highestCard(currentPile.getCards());
                            } else {
                                chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                            }
                        }
                    } else if (!this.hasSuit(Suit.HEARTS, currentPile)) {
                        chosenCard = this.highestCard(currentPile.getCards());
                    } else {
                        chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                    }
                } else if (!ledCard.suit.isSpades()) {
                    // Follows a non-spade lead with the nearest card below the led rank, or the
                    // nearest above when none is lower. Example: 9 led, holding 4, 7 and jack
                    // plays the 7.
                    Array<Card> ledSuitCards = this.filterBySuit(currentPile, ledCard.suit);
                    chosenCard = this.findAdjacentCard(ledCard, ledSuitCards);
                } else if (this.kingOfSpadesPlayed && !ledCard.rank.isQueen()) {
                    // The king is gone and the queen was not led, so the highest spade is played.
                    chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                } else {
                    // The king is still out, or the queen itself was led.
                    Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                    // With more than one spade, the queen is not played as the adjacent card. The
                    // adjacent card is searched again around the queen of spades.
                    if (this.hasQueenOfSpades(currentPile) && ownSpades.size > 1) {
                        // Example: 9 of spades led, holding queen and 3, plays the 3. When the
                        // search lands on the queen, it restarts from the queen's rank and takes
                        // the nearest spade below it, or above it when none is lower.
                        chosenCard = this.findAdjacentCard(ledCard, ownSpades);
                        if (chosenCard.getRank().isQueen()) {
                            chosenCard = this.findAdjacentCard(this.findQueenOfSpades(currentPile), ownSpades);
                        }
                    } else {
                        chosenCard = this.findAdjacentCard(ledCard, ownSpades);
                    }
                }
            } else if (this.cardsInTrick == 2) {
                // 已打出两张
                Card ledCard = this.playedCards.get(0);
                Card secondCard = this.playedCards.get(1);
                // Third to play. A spade lead splits on whether the king is gone and whether this
                // seat holds the queen.
                if (this.canFollowSuit(ledCard, currentPile)) {
                    if (ledCard.suit.isSpades()) {
                        if (this.kingOfSpadesPlayed && !ledCard.rank.isQueen()) {
                            if (secondCard.getSuit() == ledCard.getSuit()) {
                                // The queen is already in the trick, so the spade nearest to it is
                                // played, below it if possible.
                                if (secondCard.getRank().isQueen()) {
                                    chosenCard = this.findAdjacentCard(secondCard, this.filterBySuit(currentPile, Suit.SPADES));
                                } else {
                                    chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                                }
                            } else if (!secondCard.getSuit().isHearts()) {
                                // The second card was an off-suit non-heart, so the highest spade
                                // is played.
                                chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                            } else {
                                // The second card was a heart, so the seat plays near the led
                                // spade instead.
                                Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                chosenCard = this.findAdjacentCard(ledCard, ownSpades);
                            }
                        } else if (this.hasQueenOfSpades(currentPile)) {
                            // A spade king or ace is already in the trick, so the queen of spades is
                            // played.
                            if (ledCard.getRank().isKing() || ledCard.getRank().isAce() || secondCard.getSuit().isSpades() && secondCard.getRank().isKing()
                                    || secondCard.getSuit().isSpades() && secondCard.getRank().isAce()) {
                                chosenCard = this.findQueenOfSpades(currentPile);
                            } else {
                                Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                chosenCard = this.findAdjacentCard(ledCard, ownSpades);
                                // The queen came back only because no spade lies below the lead
                                // and the queen is the nearest above, so the other spades are
                                // higher still and the highest of them is played.
                                if (chosenCard.getRank().isQueen() && ownSpades.size > 1) {
                                    chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                                }
                            }
                        } else {
                            Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                            chosenCard = this.findAdjacentCard(ledCard, ownSpades);
                        }
                    } else {
                        // Same nearest-rank rule as the second seat, measured from the led card
                        // rather than the current best.
                        Array<Card> ledSuitCards = this.filterBySuit(currentPile, ledCard.suit);
                        chosenCard = this.findAdjacentCard(ledCard, ledSuitCards);
                    }
                } else if (ledCard.suit.isSpades()) {
                    // Holding none of a spade lead: the highest heart, or the highest card.
                    if (this.hasSuit(Suit.HEARTS, currentPile)) {
                        chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                    } else {
                        chosenCard = this.highestCard(currentPile.cards);
                    }
                } else if (this.hasQueenOfSpades(currentPile)) {
                    chosenCard = this.findQueenOfSpades(currentPile);
                } else if (this.kingOfSpadesPlayed) {
                    if (this.hasSuit(Suit.HEARTS, currentPile)) {
                        chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                    } else {
                        chosenCard = this.highestCard(currentPile.getCards());
                    }
                } else if (this.hasSuit(Suit.SPADES, currentPile)) {
                    chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                    if (!chosenCard.getRank().isKing() && !chosenCard.getRank().isAce()) {
                        if (this.hasSuit(Suit.HEARTS, currentPile)) {
                            chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                        } else {
                            chosenCard = this.highestCard(currentPile.getCards());
                        }
                    }
                } else if (this.hasSuit(Suit.HEARTS, currentPile)) {
                    chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                } else {
                    chosenCard = this.highestCard(currentPile.getCards());
                }
            } else {
                // Values other than 0 to 3 play nothing this frame.
                if (this.cardsInTrick != 3) {
                    return;
                }
                // 已打出三张
                Card ledCard = this.playedCards.get(0);
                Card secondCard = this.playedCards.get(1);
                Card thirdCard = this.playedCards.get(2);
                if (this.canFollowSuit(ledCard, currentPile)) {
                    if (!ledCard.suit.isSpades()) {
                        // The best card of the led suit so far; the led card qualifies, so this is
                        // never null.
                        Card highestInTrick = this.highestOfSuitAmong(ledCard, secondCard, thirdCard, ledCard.suit);
                        // When the trick already holds a heart or the queen of spades, the seat
                        // plays its highest led-suit card below the current best, or its highest
                        // one when all are above. A trick without points is taken with the highest
                        // card of the led suit.
                        if (ledCard.suit.isHearts() || secondCard.getSuit().isHearts() || thirdCard.getSuit().isHearts() || secondCard.getSuit().isSpades() && secondCard.getRank().isQueen()
                                || thirdCard.getSuit().isSpades() && thirdCard.getRank().isQueen()) {
                            candidate = this.highestOfSuitAtOrBelow(currentPile, highestInTrick.rank.ordinal(), highestInTrick.getSuit());
                            if (candidate == null) {
                                candidate = this.highestOfSuit(currentPile, ledCard.getSuit());
                            }
                            this.playCard(currentPile, candidate);
                            return;
                        }
                        chosenCard = this.highestOfSuit(currentPile, ledCard.getSuit());
                    } else if (!ledCard.rank.isQueen() && (!secondCard.getSuit().isSpades() || !secondCard.getRank().isQueen()) && (!thirdCard.getSuit().isSpades() || !thirdCard.getRank().isQueen())) {
                        // Spade lead with no queen in the trick, and this seat holds the queen.
                        if (this.hasQueenOfSpades(currentPile)) {
                            Card highestInTrick = this.highestOfSuitAmong(ledCard, secondCard, thirdCard, Suit.SPADES);
                            // A king or ace is already the best spade, so the queen goes under it.
                            if (highestInTrick.getRank().isKing() || highestInTrick.getRank().isAce()) {
                                chosenCard = this.findQueenOfSpades(currentPile);
                            } else {
                                Array<Card> ownSpades = this.filterBySuit(currentPile, Suit.SPADES);
                                // The queen is the only spade held, so it is played.
                                if (ownSpades.size <= 1) {
                                    chosenCard = this.findAdjacentCard(ledCard, ownSpades);
                                } else if (!secondCard.getSuit().isHearts() && !thirdCard.getSuit().isHearts()) {
                                    // Plays the highest spade below the queen (one ordinal lower). A
                                    // null result falls back to the highest spade.
                                    chosenCard = this.highestOfSuitAtOrBelow(currentPile, this.findQueenOfSpades(currentPile).getRank().ordinal() - 1, Suit.SPADES);
                                    if (chosenCard == null) {
                                        chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                                    }
                                } else {
                                    // Hearts are in the trick: the highest spade under the current
                                    // best, else the nearest spade above it, with a queen swapped
                                    // for the highest spade.
                                    chosenCard = this.highestOfSuitAtOrBelow(currentPile, highestInTrick.getRank().ordinal(), Suit.SPADES);
                                    if (chosenCard == null) {
                                        chosenCard = this.findAdjacentCard(highestInTrick, ownSpades);
                                        if (chosenCard.getRank().isQueen()) {
                                            chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                                        }
                                    }
                                }
                            }
                        } else {
                            Card highestSpade = this.highestOfSuit(currentPile, Suit.SPADES);
                            // Last seat, no queen in the trick and the spade king not yet played:
                            // the spade ace or king can be played here.
                            if ((highestSpade.getRank().isAce() || highestSpade.getRank().isKing()) && !this.kingOfSpadesPlayed) {
                                this.playCard(currentPile, highestSpade);
                                return;
                            }
                            // With hearts in the trick, the seat ducks under the best spade when
                            // it holds a lower one.
                            if (secondCard.getSuit().isHearts() || thirdCard.getSuit().isHearts()) {
                                Card highestInTrick = this.highestOfSuitAmong(ledCard, secondCard, thirdCard, Suit.SPADES);
                                Card adjacentSpade = this.findAdjacentCard(highestInTrick, this.filterBySuit(currentPile, Suit.SPADES));
                                if (adjacentSpade.getRank().ordinal() < highestInTrick.getRank().ordinal()) {
                                    this.playCard(currentPile, adjacentSpade);
                                    return;
                                }
                            }
                            chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                        }
                    } else {
                        // The queen is already in the trick, so the seat ducks under the best
                        // spade, or plays its highest spade when all of them are above it.
                        Card highestInTrick = this.highestOfSuitAmong(ledCard, secondCard, thirdCard, Suit.SPADES);
                        chosenCard = this.highestOfSuitAtOrBelow(currentPile, highestInTrick.getRank().ordinal(), Suit.SPADES);
                        if (chosenCard == null) {
                            chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                        }
                    }
                } else if (this.hasQueenOfSpades(currentPile)) {
                    // Holding none of the led suit as last seat: the same discard order as the
                    // second and third seats.
                    chosenCard = this.findQueenOfSpades(currentPile);
                } else if (this.kingOfSpadesPlayed) {
                    if (this.hasSuit(Suit.HEARTS, currentPile)) {
                        chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                    } else {
                        chosenCard = this.highestCard(currentPile.getCards());
                    }
                } else if (this.hasSuit(Suit.SPADES, currentPile)) {
                    chosenCard = this.highestOfSuit(currentPile, Suit.SPADES);
                    if (!chosenCard.getRank().isKing() && !chosenCard.getRank().isAce()) {
                        if (this.hasSuit(Suit.HEARTS, currentPile)) {
                            chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                        } else {
                            chosenCard = this.highestCard(currentPile.getCards());
                        }
                    }
                } else if (this.hasSuit(Suit.HEARTS, currentPile)) {
                    chosenCard = this.highestOfSuit(currentPile, Suit.HEARTS);
                } else {
                    chosenCard = this.highestCard(currentPile.getCards());
                }
            }
        } else {
            // 新一轮
            if (this.playedCards.size <= 0) {
                // Leading the first trick means playing the two of clubs. A pile without it plays
                // nothing, and the frame ends.
                for (Card currentCard : currentPile.cards) {
                    if (currentCard.suit.isClub() && currentCard.getRank().isTwo()) {
                        this.playCard(currentPile, currentCard);
                        return;
                    }
                }
                return;
            }
            if (this.canFollowSuit(this.playedCards.get(0), currentPile)) {
                // Following in the first trick with the highest card of the led suit.
                chosenCard = this.highestCard(this.filterBySuit(currentPile, this.playedCards.get(0).suit));
            } else if (this.hasDiamond(currentPile) || this.hasSpadeOtherThanQueen(currentPile)) {
                // Cannot follow. Prefer a spade king or ace; else the highest diamond if
                // hasDiamond holds, otherwise the highest spade other than the queen.
                Card spadesFaceCard = null;
                // The first spade king or ace in hand order.
                for (Card currentCard : currentPile.cards) {
                    if (currentCard.getSuit().isSpades() && (currentCard.getRank().isKing() || currentCard.getRank().isAce())) {
                        spadesFaceCard = currentCard;
                        break;
                    }
                }
                chosenCard = spadesFaceCard;
                if (chosenCard == null) {
                    Array<Card> discardCards = this.hasDiamond(currentPile)
                            ? this.filterBySuit(currentPile, Suit.DIAMON)
                            : this.filterBySuit(currentPile, Suit.SPADES);
                    // Drops the queen from the spade choice. With diamonds, the array has no
                    // spades and this removes nothing; without diamonds, hasSpadeOtherThanQueen
                    // keeps the spade array non-empty.
                    discardCards.removeValue(this.findQueenOfSpades(currentPile), true);
                    chosenCard = this.highestCard(discardCards);
                }
            } else {
                // No diamonds and no spade but the queen: the highest card of any suit.
                chosenCard = this.highestCard(currentPile.getCards());
            }
        }
        // Java's definite-assignment rule ensures every path reaching this line has assigned
        // chosenCard.
        this.playCard(currentPile, chosenCard);
    }

    /**
     * Builds the world stage and the overlay stage, routes input through both, and places
     * portraits, score labels, result tables, dialogs and pass controls on the overlay. It then
     * creates all 52 cards on the world stage and deals the first hand. Widgets such as
     * lastTrickWinnerLabel are created after the listeners that use them, which works because
     * those listeners only run on later clicks.
     */
    @Override
    public void create() {
        // Two stages share one batch. Stage works in a 12 by 20 world holding the background and
        // the card actors, while uiStage works in 480 by 800 units, and every position set on
        // uiStage below is in that space.
        camera = new OrthographicCamera();
        worldViewport = new StretchViewport(12.0f, 20.0f, camera);
        stage = new Stage(worldViewport, batch);
        shapeRenderer = new ShapeRenderer();
        sceneCamera = new OrthographicCamera();
        sceneCameraViewport = new StretchViewport(480.0f, 800.0f, sceneCamera);
        uiCamera = new OrthographicCamera();
        overlayViewport = new StretchViewport(480.0f, 800.0f, uiCamera);
        uiStage = new Stage(overlayViewport, batch);
        // Stage is added first, so it sees each event before uiStage. The card actors live on
        // stage, and a touch they handle never reaches the overlay widgets.
        InputMultiplexer inputMux = new InputMultiplexer();
        inputMux.addProcessor(this.stage);
        inputMux.addProcessor(this.uiStage);
        Gdx.input.setInputProcessor(inputMux);
        // Starts at (6, 10), the center of the 12 by 20 world. render copies this into camera
        // every frame, and the desktop reset key returns it to startPosition.
        cameraController = new CameraController();
        cameraController.position.x = 6.0f;
        cameraController.position.y = 10.0f;
        cameraController.startPosition.x = 6.0f;
        cameraController.startPosition.y = 10.0f;

        // The background covers the whole world, and every later actor draws over it.
        Image imageBackMain = new Image(backgroundAtlas.findRegion("mainbackground"));
        imageBackMain.setSize(12.0f, 20.0f);
        this.stage.addActor(imageBackMain);
        // Each seat gets an inactive and an active image at the same spot, and the active one
        // starts hidden so only one of the pair shows. leftPlayerIndex, topPlayerIndex and
        // rightPlayerIndex must be valid indices into inactiveKeys, activeKeys and playerNames.
        leftInactiveImage = new Image(backgroundAtlas.findRegion(this.inactiveKeys[leftPlayerIndex]));
        leftInactiveImage.setPosition(4.0f, 400.0f);
        uiStage.addActor(leftInactiveImage);
        leftNamePlate.setPosition(16.0f, 355.0f);
        uiStage.addActor(leftNamePlate);
        leftActiveImage = new Image(backgroundAtlas.findRegion(this.activeKeys[leftPlayerIndex]));
        leftActiveImage.setPosition(4.0f, 400.0f);
        leftActiveImage.setVisible(false);
        uiStage.addActor(leftActiveImage);
        topInactiveImage = new Image(backgroundAtlas.findRegion(this.inactiveKeys[topPlayerIndex]));
        topInactiveImage.setPosition(155.0f, 620.0f);
        uiStage.addActor(topInactiveImage);
        topNamePlate.setPosition(234.0f, 638.0f);
        uiStage.addActor(topNamePlate);
        topActiveImage = new Image(backgroundAtlas.findRegion(this.activeKeys[topPlayerIndex]));
        topActiveImage.setPosition(155.0f, 620.0f);
        topActiveImage.setVisible(false);
        uiStage.addActor(topActiveImage);
        this.rightInactiveImage = new Image(backgroundAtlas.findRegion(this.inactiveKeys[rightPlayerIndex]));
        // Right-aligned 4 units from the 480 edge using the inactive image's width; the active
        // image reuses that width so the pair overlaps exactly.
        this.rightInactiveImage.setPosition(476.0f - this.rightInactiveImage.getWidth(), 400.0f);
        this.uiStage.addActor(this.rightInactiveImage);
        rightNamePlate.setPosition((480.0f - this.rightInactiveImage.getWidth()) + 8.0f, 355.0f);
        this.uiStage.addActor(rightNamePlate);
        this.rightActiveImage = new Image(backgroundAtlas.findRegion(this.activeKeys[rightPlayerIndex]));
        this.rightActiveImage.setPosition(476.0f - this.rightInactiveImage.getWidth(), 400.0f);
        this.rightActiveImage.setVisible(false);
        this.uiStage.addActor(this.rightActiveImage);
        // Round labels start at 0 because finishTrick parses them. Total labels start blank and
        // are only ever overwritten.
        this.leftRoundScoreLabel = new Label("0", this.skin);
        this.leftRoundScoreLabel.setPosition(56.0f, 371.0f);
        this.uiStage.addActor(this.leftRoundScoreLabel);
        this.leftTotalScoreLabel = new Label(" ", this.skin);
        this.leftTotalScoreLabel.setPosition(56.0f, 357.0f);
        this.uiStage.addActor(this.leftTotalScoreLabel);
        this.topRoundScoreLabel = new Label("0", this.skin);
        this.topRoundScoreLabel.setPosition(274.0f, 654.0f);
        this.topRoundScoreLabel.toBack();
        this.uiStage.addActor(this.topRoundScoreLabel);
        this.topTotalScoreLabel = new Label(" ", this.skin);
        this.topTotalScoreLabel.setPosition(274.0f, 640.0f);
        this.topTotalScoreLabel.toBack();
        this.uiStage.addActor(this.topTotalScoreLabel);
        this.rightRoundScoreLabel = new Label("0", this.skin);
        this.rightRoundScoreLabel.setPosition(438.0f, 371.0f);
        this.uiStage.addActor(this.rightRoundScoreLabel);
        this.rightTotalScoreLabel = new Label(" ", this.skin);
        this.rightTotalScoreLabel.setPosition(438.0f, 357.0f);
        this.uiStage.addActor(this.rightTotalScoreLabel);
        this.bottomNamePlateImage = new Image(backgroundAtlas.findRegion("youface"));
        // Centered horizontally on 240, half of the 480-unit overlay width.
        this.bottomNamePlateImage.setPosition(240.0f - (this.bottomNamePlateImage.getWidth() / 2.0f), 154.0f);
        this.uiStage.addActor(this.bottomNamePlateImage);
        this.bottomRoundScoreLabel = new Label("0", this.skin);
        this.bottomRoundScoreLabel.setPosition(248.0f, 171.0f);
        this.uiStage.addActor(this.bottomRoundScoreLabel);
        this.bottomTotalScoreLabel = new Label(" ", this.skin);
        this.bottomTotalScoreLabel.setPosition(248.0f, 157.0f);
        this.uiStage.addActor(this.bottomTotalScoreLabel);
        this.passPromptLabel = new Label("Select Three Cards to Pass!", this.skin, "new-font-bold");
        this.passPromptLabel.setPosition(100.0f, 180.0f);
        this.passPromptLabel.setVisible(false);
        this.uiStage.addActor(this.passPromptLabel);
        // With passing on, the bottom portrait and score labels stay hidden until render reaches
        // the no-pass case.
        if (this.playerSettings.getPassingCard() == 1) {
            this.bottomNamePlateImage.setVisible(false);
            this.bottomRoundScoreLabel.setVisible(false);
            this.bottomTotalScoreLabel.setVisible(false);
        } else {
            this.bottomNamePlateImage.setVisible(true);
            this.bottomRoundScoreLabel.setVisible(true);
            this.bottomTotalScoreLabel.setVisible(true);
        }
        this.resultImage = new Image(backgroundAtlas.findRegion("result"));
        this.resultImage.setPosition(240.0f - (this.resultImage.getWidth() / 2.0f), 200.0f);
        this.uiStage.addActor(this.resultImage);
        this.winnerResultImage = new Image(backgroundAtlas.findRegion("winnerresult"));
        this.winnerResultImage.setPosition(240.0f - (this.winnerResultImage.getWidth() / 2.0f), 82.0f);
        this.uiStage.addActor(this.winnerResultImage);
        this.leftResultNameLabel = new Label(playerNames[leftPlayerIndex], this.skin, "new-font-bold");
        // Names longer than three letters start 9 units further left.
        if (this.playerNames[this.leftPlayerIndex].length() > 3) {
            this.leftResultNameLabel.setPosition(215.0f, 500.0f);
        } else {
            this.leftResultNameLabel.setPosition(224.0f, 500.0f);
        }
        this.uiStage.addActor(this.leftResultNameLabel);
        this.leftResultRoundScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.leftResultRoundScoreLabel.setPosition(230.0f, 440.0f);
        this.uiStage.addActor(this.leftResultRoundScoreLabel);
        this.leftResultTotalScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.leftResultTotalScoreLabel.setPosition(230.0f, 355.0f);
        this.uiStage.addActor(this.leftResultTotalScoreLabel);
        this.topResultNameLabel = new Label(playerNames[topPlayerIndex], this.skin, "new-font-bold");
        if (this.playerNames[this.topPlayerIndex].length() > 3) {
            this.topResultNameLabel.setPosition(282.0f, 500.0f);
        } else {
            this.topResultNameLabel.setPosition(291.0f, 500.0f);
        }
        this.uiStage.addActor(this.topResultNameLabel);
        this.topResultRoundScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.topResultRoundScoreLabel.setPosition(300.0f, 440.0f);
        this.uiStage.addActor(this.topResultRoundScoreLabel);
        this.topResultTotalScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.topResultTotalScoreLabel.setPosition(300.0f, 355.0f);
        this.uiStage.addActor(this.topResultTotalScoreLabel);
        this.rightResultNameLabel = new Label(playerNames[rightPlayerIndex], this.skin, "new-font-bold");
        if (this.playerNames[this.rightPlayerIndex].length() > 3) {
            this.rightResultNameLabel.setPosition(350.0f, 500.0f);
        } else {
            this.rightResultNameLabel.setPosition(356.0f, 500.0f);
        }
        this.uiStage.addActor(this.rightResultNameLabel);
        this.rightResultRoundScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.rightResultRoundScoreLabel.setPosition(363.0f, 440.0f);
        this.uiStage.addActor(this.rightResultRoundScoreLabel);
        this.rightResultTotalScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.rightResultTotalScoreLabel.setPosition(363.0f, 355.0f);
        this.uiStage.addActor(this.rightResultTotalScoreLabel);
        this.bottomResultNameLabel = new Label("You", this.skin, "new-font-bold");
        this.bottomResultNameLabel.setPosition(158.0f, 500.0f);
        this.uiStage.addActor(this.bottomResultNameLabel);
        this.bottomResultRoundScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.bottomResultRoundScoreLabel.setPosition(163.0f, 440.0f);
        this.uiStage.addActor(this.bottomResultRoundScoreLabel);
        this.bottomResultTotalScoreLabel = new Label("0", this.skin, "new-font-bold");
        this.bottomResultTotalScoreLabel.setPosition(163.0f, 355.0f);
        this.uiStage.addActor(this.bottomResultTotalScoreLabel);
        this.continueButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("continue")));
        // Read once here. The listener compares against this copy, while render's result block
        // calls getScore again after each hand.
        final int maxScore = this.playerSettings.getScore();
        this.continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.clickSound.play();
                }
                // Hides the table first, so both outcomes below leave it closed.
                CardPlayer.this.hideResultTable();
                CardPlayer.this.lastTrickButton.setVisible(false);
                // The match ends once any player reaches the target score.
                if (Integer.valueOf(CardPlayer.this.bottomResultTotalScoreLabel.getText().toString()) >= maxScore ||
                        Integer.valueOf(CardPlayer.this.leftResultTotalScoreLabel.getText().toString()) >= maxScore ||
                        Integer.valueOf(CardPlayer.this.topResultTotalScoreLabel.getText().toString()) >= maxScore ||
                        Integer.valueOf(CardPlayer.this.rightResultTotalScoreLabel.getText().toString()) >= maxScore) {
                    // Leaving for the main menu skips every reset below.
                    game.switchScreen(new MainMenuScreen(game), ScreenSwitch.MAIN_MENU);

                    return;
                }
                // Round labels restart at 0 for finishTrick to add to, while the totals are
                // carried over from the result table.
                CardPlayer.this.bottomRoundScoreLabel.setText("0");
                CardPlayer.this.leftRoundScoreLabel.setText("0");
                CardPlayer.this.topRoundScoreLabel.setText("0");
                CardPlayer.this.rightRoundScoreLabel.setText("0");
                // Static counter. From now on render's result block adds to the result totals
                // instead of writing them directly.
                CardPlayer.gamesPlayed++;
                // Copies the result totals into the seat labels shown during play.
                CardPlayer.this.bottomTotalScoreLabel.setText(CardPlayer.this.bottomResultTotalScoreLabel.getText().toString());
                CardPlayer.this.leftTotalScoreLabel.setText(CardPlayer.this.leftResultTotalScoreLabel.getText().toString());
                CardPlayer.this.topTotalScoreLabel.setText(CardPlayer.this.topResultTotalScoreLabel.getText().toString());
                CardPlayer.this.rightTotalScoreLabel.setText(CardPlayer.this.rightResultTotalScoreLabel.getText().toString());
                // A fresh grid makes findUnplayedCards treat every card as unplayed again.
                CardPlayer.this.playedCardGrid = new Card[4][13];
                CardPlayer.this.resetSuitFlags();
                // This only hides; the bottom seat's widgets are shown only during create.
                if (CardPlayer.this.playerSettings.getPassingCard() == 1) {
                    CardPlayer.this.bottomNamePlateImage.setVisible(false);
                    CardPlayer.this.bottomRoundScoreLabel.setVisible(false);
                    CardPlayer.this.bottomTotalScoreLabel.setVisible(false);
                }
                // These mirror the field defaults, so the new hand starts like the first: no
                // leader, nothing played, the king of spades out and hearts unbroken.
                CardPlayer.this.cardToPile.clear();
                CardPlayer.this.cardsInTrick = 0;
                CardPlayer.this.currentSeat = -1;
                CardPlayer.this.kingOfSpadesPlayed = false;
                CardPlayer.this.heartsBroken = false;
                CardPlayer.this.tricksPlayed = 0;
                CardPlayer.this.selectedCardCount = 0;
                // Next pass direction, wrapping 3 back to 0.
                CardPlayer.this.passDirection++;
                if (CardPlayer.this.passDirection > 3) {
                    CardPlayer.this.passDirection = 0;
                }
                CardPlayer.this.deck.shuffle();
                // Drops last hand's selection and play listeners. New listeners come from the pass
                // step and SORT_CARD, or from computeNextMove when no pass happens.
                Iterator<Card> it = CardPlayer.this.deck.iterator();
                while (it.hasNext()) {
                    Card card = it.next();
                    card.selected = false;
                    card.clearListeners();
                }
                // This is the same deal sequence as the end of create, and state becomes
                // STARTING only after the cards are laid out.
                CardPlayer.this.dealCards();
                // dealCards only appends, and the piles are empty here because playCard removed
                // every card over the thirteen tricks.
                CardPlayer.this.sortPlayerHand();
                CardPlayer.this.layoutRow(CardPlayer.this.piles.get(2).cards, 13.0f);
                CardPlayer.this.raisePlayerHand();
                CardPlayer.this.state = GameState.STARTING;
            }
        });
        this.uiStage.addActor(this.continueButton);
        this.lastTrickPanelImage = new Image(backgroundAtlas.findRegion("lastround"));
        // Centered on the overlay and raised 30 units above the middle.
        this.lastTrickPanelImage.setPosition(240.0f - (this.lastTrickPanelImage.getWidth() / 2.0f), (400.0f - (this.lastTrickPanelImage.getHeight() / 2.0f)) + 30.0f);
        this.uiStage.addActor(this.lastTrickPanelImage);
        this.lastTrickPanelImage.setVisible(false);
        this.lastTrickButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("last round")));
        this.lastTrickButton.setPosition(10.0f, 135.0f);
        this.uiStage.addActor(this.lastTrickButton);
        this.lastTrickButton.setVisible(false);
        // Toggles a view of the cards played in the last trick.
        this.lastTrickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // This works only on the player's turn and once tricksPlayed is above 0, since
                // tricksPlayed keys the trick maps below. Otherwise an error sound plays when
                // getMute() returns 1.
                if (CardPlayer.this.isPlayerTurn && CardPlayer.this.tricksPlayed > 0) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.clickSound.play();
                    }
                    // The view is open: hiding its four card images, backdrop and winner label
                    // closes it.
                    if (CardPlayer.this.lastTrickPanelImage.isVisible()) {
                        CardPlayer.this.lastTrickFirstCardImage.setVisible(false);
                        CardPlayer.this.lastTrickSecondCardImage.setVisible(false);
                        CardPlayer.this.lastTrickThirdCardImage.setVisible(false);
                        CardPlayer.this.lastTrickFourthCardImage.setVisible(false);
                        CardPlayer.this.lastTrickPanelImage.setVisible(false);
                        CardPlayer.this.lastTrickWinnerLabel.setVisible(false);
                        return;
                    }
                    // Opening the view hides the continue button and the exit dialog so they do
                    // not overlap it.
                    CardPlayer.this.continueButton.setVisible(false);
                    CardPlayer.this.exitDialogImage.setVisible(false);
                    CardPlayer.this.cancelExitButton.setVisible(false);
                    CardPlayer.this.confirmExitButton.setVisible(false);
                    // winnerPlayerIndexByTrick must hold an entry for tricksPlayed; this lookup sits
                    // outside the try below, so a missing entry throws out of the listener.
                    Card[] trickCards = CardPlayer.this.cardsByTrick.get(CardPlayer.this.tricksPlayed);
                    int winnerIndex = CardPlayer.this.winnerPlayerIndexByTrick.get(CardPlayer.this.tricksPlayed);
                    String playerName;
                    // -1 is how finishTrick records a trick won by the human.
                    if (winnerIndex == -1) {
                        playerName = "You";
                    } else {
                        playerName = CardPlayer.this.playerNames[winnerIndex];
                    }
                    if (playerName.length() > 3) {
                        CardPlayer.this.lastTrickWinnerLabel.setPosition(205.0f, 265.0f);
                    } else {
                        CardPlayer.this.lastTrickWinnerLabel.setPosition(215.0f, 265.0f);
                    }
                    CardPlayer.this.lastTrickWinnerLabel.setVisible(true);
                    CardPlayer.this.lastTrickWinnerLabel.setText(playerName);
                    // Any failure from here, such as a missing map entry, fewer than four cards or
                    // a file name without a dot, is printed. Because lastTrickPanelImage is shown last, the
                    // view then stays closed.
                    try {
                        int firstSeat = CardPlayer.this.leadSeatByTrick.get(CardPlayer.this.tricksPlayed);
                        // A file name such as h12.png loses its extension to give the atlas region
                        // name, h12 here.
                        TextureAtlas.AtlasRegion firstCardRegion = CardPlayer.this.cardsAtlas.findRegion(trickCards[0].fileName.substring(0, trickCards[0].fileName.lastIndexOf(".")));
                        TextureAtlas.AtlasRegion secondCardRegion = CardPlayer.this.cardsAtlas.findRegion(trickCards[1].fileName.substring(0, trickCards[1].fileName.lastIndexOf(".")));
                        TextureAtlas.AtlasRegion thirdCardRegion = CardPlayer.this.cardsAtlas.findRegion(trickCards[2].fileName.substring(0, trickCards[2].fileName.lastIndexOf(".")));
                        TextureAtlas.AtlasRegion fourthCardRegion = CardPlayer.this.cardsAtlas.findRegion(trickCards[3].fileName.substring(0, trickCards[3].fileName.lastIndexOf(".")));
                        // New images are made each time the view opens, while closing the view, the exit
                        // button and playing a card only hide whichever four these fields hold.
                        CardPlayer.this.lastTrickFirstCardImage = new Image(firstCardRegion);
                        CardPlayer.this.lastTrickSecondCardImage = new Image(secondCardRegion);
                        CardPlayer.this.lastTrickThirdCardImage = new Image(thirdCardRegion);
                        CardPlayer.this.lastTrickFourthCardImage = new Image(fourthCardRegion);
                        // Each card is placed at the seat that played it, starting from the trick's first seat.
                        if (firstSeat == 0) {
                            // Seat spots: 0 top (y 444.4), 1 right (x 283), 2 bottom (y 347.8) and
                            // 3 left (x 140), each card 55 by 85 units.
                            CardPlayer.this.lastTrickFirstCardImage.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (firstSeat == 1) {
                            CardPlayer.this.lastTrickFirstCardImage.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (firstSeat == 2) {
                            CardPlayer.this.lastTrickFirstCardImage.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (firstSeat == 3) {
                            CardPlayer.this.lastTrickFirstCardImage.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }
                        // Play goes to the next seat index, wrapping 3 to 0, the order in which
                        // playCard advances currentSeat. Example: a trick led from seat 3 places
                        // its cards at seats 3, 0, 1 and 2.
                        int secondSeat = firstSeat + 1;
                        if (secondSeat > 3) {
                            secondSeat = 0;
                        }
                        if (secondSeat == 0) {
                            CardPlayer.this.lastTrickSecondCardImage.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (secondSeat == 1) {
                            CardPlayer.this.lastTrickSecondCardImage.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (secondSeat == 2) {
                            CardPlayer.this.lastTrickSecondCardImage.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (secondSeat == 3) {
                            CardPlayer.this.lastTrickSecondCardImage.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }
                        int thirdSeat = secondSeat + 1;
                        if (thirdSeat > 3) {
                            thirdSeat = 0;
                        }
                        if (thirdSeat == 0) {
                            CardPlayer.this.lastTrickThirdCardImage.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (thirdSeat == 1) {
                            CardPlayer.this.lastTrickThirdCardImage.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (thirdSeat == 2) {
                            CardPlayer.this.lastTrickThirdCardImage.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (thirdSeat == 3) {
                            CardPlayer.this.lastTrickThirdCardImage.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }
                        int nextSeat = thirdSeat + 1;
                        int fourthSeat = nextSeat > 3 ? 0 : nextSeat;
                        if (fourthSeat == 0) {
                            CardPlayer.this.lastTrickFourthCardImage.setBounds(212.5f, 444.44446f, 55.0f, 85.0f);
                        } else if (fourthSeat == 1) {
                            CardPlayer.this.lastTrickFourthCardImage.setBounds(283.0f, 400.0f, 55.0f, 85.0f);
                        } else if (fourthSeat == 2) {
                            CardPlayer.this.lastTrickFourthCardImage.setBounds(212.5f, 347.82608f, 55.0f, 85.0f);
                        } else if (fourthSeat == 3) {
                            CardPlayer.this.lastTrickFourthCardImage.setBounds(140.0f, 400.0f, 55.0f, 85.0f);
                        }

                        // Added after the backdrop, which create put on the stage earlier, so the
                        // cards draw over it.
                        CardPlayer.this.uiStage.addActor(CardPlayer.this.lastTrickFirstCardImage);
                        CardPlayer.this.uiStage.addActor(CardPlayer.this.lastTrickSecondCardImage);
                        CardPlayer.this.uiStage.addActor(CardPlayer.this.lastTrickThirdCardImage);
                        CardPlayer.this.uiStage.addActor(CardPlayer.this.lastTrickFourthCardImage);
                        // This is shown only after all four images are added, so whether
                        // lastTrickPanelImage is visible tells the toggle above if the view is open.
                        CardPlayer.this.lastTrickPanelImage.setVisible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.errorSound.play();
                }
            }
        });
        // Exit confirmation: exitDialogImage is the prompt, confirmExitButton ("yes") leaves for the main menu
        // and cancelExitButton ("no") closes it. All three start hidden and are opened by exitButton.
        this.exitDialogImage = new Image(backgroundAtlas.findRegion("exittable"));
        this.exitDialogImage.setPosition(240.0f - (this.exitDialogImage.getWidth() / 2.0f), 400.0f - (this.exitDialogImage.getHeight() / 2.0f));
        this.uiStage.addActor(this.exitDialogImage);
        this.exitDialogImage.setVisible(false);
        this.confirmExitButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("yes")));
        // The yes button sits 1.5 button heights minus 10 below the center line; the no button
        // sits two heights plus 10 below it.
        this.confirmExitButton.setPosition(240.0f - (this.confirmExitButton.getWidth() / 2.0f), (400.0f - this.confirmExitButton.getHeight()) - (this.confirmExitButton.getHeight() / 2.0f) + 10.0f);
        this.uiStage.addActor(this.confirmExitButton);
        this.confirmExitButton.setVisible(false);
        this.confirmExitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.clickSound.play();
                }
                // The click sound plays either way, but leaving happens only on the human's turn.
                if (CardPlayer.this.isPlayerTurn) {
                    game.switchScreen(new MainMenuScreen(game), ScreenSwitch.MAIN_MENU);
                }
            }
        });
        this.cancelExitButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("no")));
        this.cancelExitButton.setPosition(240.0f - (this.cancelExitButton.getWidth() / 2.0f), ((400.0f - this.cancelExitButton.getHeight()) - this.cancelExitButton.getHeight()) - 10.0f);
        this.uiStage.addActor(this.cancelExitButton);
        this.cancelExitButton.setVisible(false);
        this.cancelExitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (CardPlayer.this.isPlayerTurn) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.clickSound.play();
                    }
                    CardPlayer.this.exitDialogImage.setVisible(false);
                    CardPlayer.this.confirmExitButton.setVisible(false);
                    CardPlayer.this.cancelExitButton.setVisible(false);
                } else if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.errorSound.play();
                }
            }
        });
        this.exitButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("exit")));
        this.exitButton.setPosition(20.0f, 640.0f);
        this.uiStage.addActor(this.exitButton);
        this.exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Disabled while either result table is showing, so the match cannot be left from
                // the table.
                if (CardPlayer.this.resultImage.isVisible() || CardPlayer.this.winnerResultImage.isVisible()) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.errorSound.play();
                        return;
                    }
                    return;
                }
                if (CardPlayer.this.isPlayerTurn) {
                    if (CardPlayer.this.playerSettings.getMute() == 1) {
                        CardPlayer.this.clickSound.play();
                    }
                    // Opening the dialog also hides continue and closes the last-trick view.
                    CardPlayer.this.exitDialogImage.setVisible(true);
                    CardPlayer.this.confirmExitButton.setVisible(true);
                    CardPlayer.this.cancelExitButton.setVisible(true);
                    CardPlayer.this.continueButton.setVisible(false);
                    CardPlayer.this.lastTrickPanelImage.setVisible(false);
                    CardPlayer.this.lastTrickWinnerLabel.setVisible(false);
                    // The card image fields stay null until the last-trick view has been opened
                    // once.
                    if (CardPlayer.this.lastTrickFirstCardImage != null) {
                        CardPlayer.this.lastTrickFirstCardImage.setVisible(false);
                        CardPlayer.this.lastTrickSecondCardImage.setVisible(false);
                        CardPlayer.this.lastTrickThirdCardImage.setVisible(false);
                        CardPlayer.this.lastTrickFourthCardImage.setVisible(false);
                        return;
                    }
                    return;
                }
                if (CardPlayer.this.playerSettings.getMute() == 1) {
                    CardPlayer.this.errorSound.play();
                }
            }
        });
        // Created after the listeners that read it; those only run on later clicks, by which time
        // it exists.
        this.lastTrickWinnerLabel = new Label("", this.skin, "big-new-font-bold");
        this.lastTrickWinnerLabel.setPosition(215.0f, 265.0f);
        this.lastTrickWinnerLabel.setVisible(false);
        this.uiStage.addActor(this.lastTrickWinnerLabel);
        this.matchWinnerLabel = new Label(" ", this.skin, "big-new-font-bold");
        this.matchWinnerLabel.setPosition(190.0f, 190.0f);
        this.uiStage.addActor(this.matchWinnerLabel);
        this.happyImage = new Image(backgroundAtlas.findRegion("happy"));
        this.happyImage.setPosition(315.0f, 190.0f);
        this.uiStage.addActor(this.happyImage);
        this.sadImage = new Image(backgroundAtlas.findRegion("sad"));
        this.sadImage.setPosition(315.0f, 190.0f);
        this.uiStage.addActor(this.sadImage);
        // This needs the result labels and images above to exist. resetSuitFlags also runs at the
        // start of each continued round.
        hideResultTable();
        // Builds seatHoldsSuit with every flag true before any card is played, because
        // chooseDefensiveCard unboxes these flags.
        resetSuitFlags();
        this.passLeftBannerImage = new Image(backgroundAtlas.findRegion("passinleft"));
        this.passLeftBannerImage.setPosition((240.0f - (this.passLeftBannerImage.getWidth() / 2.0f)) - 10.0f, 320.0f);
        this.passLeftBannerImage.setVisible(false);
        this.uiStage.addActor(this.passLeftBannerImage);
        this.passRightBannerImage = new Image(backgroundAtlas.findRegion("passinright"));
        this.passRightBannerImage.setPosition((240.0f - (this.passRightBannerImage.getWidth() / 2.0f)) + 10.0f, 320.0f);
        this.passRightBannerImage.setVisible(false);
        this.uiStage.addActor(this.passRightBannerImage);
        this.passAcrossBannerImage = new Image(backgroundAtlas.findRegion("passinup"));
        this.passAcrossBannerImage.setPosition(240.0f - (this.passAcrossBannerImage.getWidth() / 2.0f), 320.0f);
        this.passAcrossBannerImage.setVisible(false);
        this.uiStage.addActor(this.passAcrossBannerImage);
        // Pass buttons sit at the spots of the matching banners and start hidden; each listener
        // object receives this screen.
        this.passLeftButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("passacleft")));
        this.passLeftButton.setPosition((240.0f - (this.passLeftButton.getWidth() / 2.0f)) - 10.0f, 320.0f);
        this.passLeftButton.setVisible(false);
        this.passLeftButton.addListener(new AssignCardListener(this));
        this.uiStage.addActor(this.passLeftButton);
        this.passRightButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("passacright")));
        this.passRightButton.setPosition((240.0f - (this.passRightButton.getWidth() / 2.0f)) + 10.0f, 320.0f);
        this.passRightButton.setVisible(false);
        this.passRightButton.addListener(new AssignSecondOptionListener(this));
        this.uiStage.addActor(this.passRightButton);
        this.passAcrossButton = new ImageButton(new TextureRegionDrawable(backgroundAtlas.findRegion("passacup")));
        this.passAcrossButton.setPosition(240.0f - (this.passAcrossButton.getWidth() / 2.0f), 320.0f);
        this.passAcrossButton.setVisible(false);
        this.passAcrossButton.addListener(new AssignThirdOptionListener(this));
        this.uiStage.addActor(this.passAcrossButton);
        // deck and allCards receive the same Card objects, and only deck is reshuffled.
        this.deck = new Array<>();
        this.allCards = new Array<>();
        // One loop per suit; the ace (Rank.ONE, the last rank) uses image number 1, the others index + 2.
        for (int index = 0; index < 13; index++) {
            String fileName;
            Card card;
            if (index != Rank.ONE.ordinal()) {
                // The image number is ordinal + 2, so ordinal 0 uses h2 and ordinal 11 uses h13,
                // while the ace's ordinal takes h1.
                int number = index + 2;
                TextureAtlas.AtlasRegion region = cardsAtlas.findRegion(new StringBuilder("h").append(number).toString());
                card = new Card(Suit.HEARTS, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                fileName = "h" + number + ".png";
            } else {
                TextureAtlas.AtlasRegion region = cardsAtlas.findRegion("h1");
                card = new Card(Suit.HEARTS, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                fileName = "h1.png";
            }
            // The last-trick view strips ".png" from fileName to find the face in cardsAtlas.
            card.fileName = fileName;
            // Cards go on stage, the 12 by 20 world, not on uiStage.
            this.stage.addActor(card);
            this.deck.add(card);
            this.allCards.add(card);
        }
        // Same pattern for clubs, then diamonds and spades, which gives allCards its suit-block
        // order.
        for (int index = 0; index < 13; index++) {
            String fileName;
            Card card;
            if (index != Rank.ONE.ordinal()) {
                int number = index + 2;
                TextureAtlas.AtlasRegion region = cardsAtlas.findRegion(new StringBuilder("c").append(number).toString());
                card = new Card(Suit.CLUB, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                fileName = "c" + number + ".png";
            } else {
                TextureAtlas.AtlasRegion region = cardsAtlas.findRegion("c1");
                card = new Card(Suit.CLUB, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                fileName = "c1.png";
            }
            card.fileName = fileName;
            this.stage.addActor(card);
            this.deck.add(card);
            this.allCards.add(card);
        }
        for (int index = 0; index < 13; index++) {
            String fileName;
            Card card;
            if (index != Rank.ONE.ordinal()) {
                int number = index + 2;
                TextureAtlas.AtlasRegion region = cardsAtlas.findRegion(new StringBuilder("d").append(number).toString());
                card = new Card(Suit.DIAMON, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                fileName = "d" + number + ".png";
            } else {
                card = new Card(Suit.DIAMON, Rank.values()[index], cardsAtlas.findRegion("d1"), 0.0f, 0.0f, 0.0f);
                fileName = "d1.png";
            }
            card.fileName = fileName;
            this.stage.addActor(card);
            this.deck.add(card);
            this.allCards.add(card);
        }
        for (int index = 0; index < 13; index++) {
            String fileName;
            Card card;
            if (index != Rank.ONE.ordinal()) {
                int number = index + 2;
                TextureAtlas.AtlasRegion region = cardsAtlas.findRegion(new StringBuilder("s").append(number).toString());
                card = new Card(Suit.SPADES, Rank.values()[index], region, 0.0f, 0.0f, 0.0f);
                fileName = "s" + number + ".png";
            } else {
                card = new Card(Suit.SPADES, Rank.values()[index], cardsAtlas.findRegion("s1"), 0.0f, 0.0f, 0.0f);
                fileName = "s1.png";
            }
            card.fileName = fileName;
            this.stage.addActor(card);
            this.deck.add(card);
            this.allCards.add(card);
        }
        // The shuffle decides the deal, because dealCards gives card i to pile i mod 4.
        this.deck.shuffle();
        // Added in seat order, so each pile's index in piles equals its seat.
        this.piles = new Array<>();
        this.piles.add(new CardGroup("Top", 0));
        this.piles.add(new CardGroup("Right", 1));
        this.piles.add(new CardGroup("Bottom", 2));
        this.piles.add(new CardGroup("Left", 3));
        // Same sequence the continue button runs for later hands; state is already STARTING from
        // its initializer.
        dealCards();
        sortPlayerHand();
        // Places 13 cards across the 12-unit width; layoutRow explains the spacing.
        layoutRow(this.piles.get(2).cards, 13.0f);
        raisePlayerHand();
    }

    /**
     * Runs one frame. It applies the desktop camera keys, advances the GameState machine through
     * its timed and animation-gated steps, then draws the world stage and the overlay.
     */
    @Override
    public void render(float delta) {

        // Desktop only: move, zoom, reset and log the camera from the keyboard
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Both speeds scale by delta, so movement per second does not depend on the frame
            // rate.
            float moveSpeed = cameraController.config.moveSpeed * delta;
            float zoomSpeed = cameraController.config.zoomSpeed * delta;
            // An else-if chain, so only one direction moves per frame, with left taking
            // precedence.
            if (Gdx.input.isKeyPressed(cameraController.config.leftKey)) {
                cameraController.moveCamera(-moveSpeed, 0f);
            } else if (Gdx.input.isKeyPressed(cameraController.config.rightKey)) {
                cameraController.moveCamera(moveSpeed, 0f);
            } else if (Gdx.input.isKeyPressed(cameraController.config.upKey)) {
                cameraController.moveCamera(0f, moveSpeed);
            } else if (Gdx.input.isKeyPressed(cameraController.config.downKey)) {
                cameraController.moveCamera(0f, -moveSpeed);
            }
            if (Gdx.input.isKeyPressed(cameraController.config.zoomInKey)) {
                // On an OrthographicCamera a smaller zoom shows less of the world, so it zooms in.
                cameraController.setZoom(cameraController.zoom - zoomSpeed);
            } else if (Gdx.input.isKeyPressed(cameraController.config.zoomOutKey)) {
                cameraController.setZoom(cameraController.zoom + zoomSpeed);
            }
            // Reset restores the start position (6, 10) and zoom 1.
            if (Gdx.input.isKeyPressed(cameraController.config.resetKey)) {
                cameraController.position.set(cameraController.startPosition);
                cameraController.setZoom(1.0f);
            }
            if (Gdx.input.isKeyPressed(cameraController.config.logKey)) {
                CameraController.logger.debug("position= " + cameraController.position + " zoom= " + cameraController.zoom);
            }
        }

        // The camera follows the controller on every platform; only the key handling is
        // desktop-only.
        camera.position.set(cameraController.position.x, cameraController.position.y, 0f);
        camera.zoom = cameraController.zoom;
        camera.update();

        // STARTING waits for the raise animation. Index 12 is the hand's last card, whose move is
        // the longest at 1.6 seconds.
        if (state == GameState.STARTING){

            Card lastCard = piles.get(2).cards.get(12);
            if(lastCard.getActions().size<=0&&state == GameState.STARTING) {

                // Passing off: state becomes PLAYING, and computeNextMove runs further down in
                // this same frame.
                if(playerSettings.getPassingCard()!=1) {
                    state = GameState.PLAYING;
                }else {
                    // passDirection 3 is the no-pass hand, so the bottom widgets return and every
                    // banner hides. Values 0 to 2 show the prompt and that direction's banner.
                    switch (passDirection){
                        case 3:
                            bottomTotalScoreLabel.setVisible(true);
                            bottomRoundScoreLabel.setVisible(true);
                            passPromptLabel.setVisible(false);
                            bottomNamePlateImage.setVisible(true);
                            passAcrossBannerImage.setVisible(false);
                            passRightBannerImage.setVisible(false);
                            passLeftBannerImage.setVisible(false);
                            break;
                        case 1:
                            bottomTotalScoreLabel.setVisible(false);
                            bottomRoundScoreLabel.setVisible(false);
                            passPromptLabel.setVisible(true);
                            passRightBannerImage.setVisible(true);
                            passLeftBannerImage.setVisible(false);
                            passAcrossBannerImage.setVisible(false);
                            break;
                        case 2:
                            bottomTotalScoreLabel.setVisible(false);
                            bottomRoundScoreLabel.setVisible(false);
                            passPromptLabel.setVisible(true);
                            passAcrossBannerImage.setVisible(true);
                            passLeftBannerImage.setVisible(false);
                            passRightBannerImage.setVisible(false);
                            break;
                        case 0:
                            bottomTotalScoreLabel.setVisible(false);
                            bottomRoundScoreLabel.setVisible(false);
                            passPromptLabel.setVisible(true);
                            passLeftBannerImage.setVisible(true);
                            passLeftBannerImage.setZIndex(9999);
                            passRightBannerImage.setVisible(false);
                            passAcrossBannerImage.setVisible(false);
                            break;
                    }
                    // PASS_CARD for 0 to 2 and PLAYING for 3, each handled further down in this
                    // same frame.
                    if(passDirection<3) {
                        state = GameState.PASS_CARD;
                    }else {
                        state = GameState.PLAYING;
                    }
                }
            }
        }



        // Gives each human card a CardClickListener once, then parks in WAITING. The next step
        // runs when state becomes ASSIGN_CARD.
        if (state == GameState.PASS_CARD&&passDirection<3){
            for( Card it : piles.get(2).cards){
                it.addListener(new CardClickListener(this, it));
            }
            state =GameState.WAITING;


        }
        if(state == GameState.ASSIGN_CARD ){
            if(passDirection<3) {


                // Every human card whose selected flag is set goes into passedCards.
                passedCards = new Array<>();
                for ( Card card : piles.get(2).cards) {
                    if ( card.selected) {
                        passedCards.add(card);
                    }
                }
                // Slides the passed cards toward the receiving pile's spot; they join that pile
                // after the 0.5-second wait below.
                switch (passDirection){
                    case 0:
                        // Each target matches the screen spot of the receiving pile: left (-5.5,
                        // 10), right (15, 10) or top (4.75, 23).
                        for( Card it : passedCards){

                            it.addAction(Actions.moveTo(-5.5f, 10f, 0.75f));
                        }
                        break;
                    case 1:
                        for( Card it : passedCards){

                            it.addAction(Actions.moveTo(15f, 10f, 0.75f));
                        }
                        break;
                    case 2:
                        for( Card it : passedCards){

                            it.addAction(Actions.moveTo(4.75f, 23f, 0.75f));
                        }
                        break;
                }
            }
            // With passDirection 3 nothing moves and the step passes straight on.
            state = GameState.MOVING_MAIN_PLAYER_CARD;
        }

        if ( state == GameState.MOVING_MAIN_PLAYER_CARD){
            timer += delta;
            if(timer>.5f) {

                // Computer hands are sorted high to low first, so choosePassCards meets each
                // suit's top cards first.
                Array<Card> sortedLeftCards = sortCardsBySuit( piles.get(3).cards);
                Array<Card> sortedTopCards = sortCardsBySuit( piles.get(0).cards);
                Array<Card> sortedRightCards = sortCardsBySuit( piles.get(1).cards);
                Array<Card> leftPassedCards = choosePassCards(sortedLeftCards);

                Array<Card> topPassedCards = choosePassCards(sortedTopCards);
                Array<Card> rightPassedCards = choosePassCards(sortedRightCards);



                // All four removals happen before any additions, so no pile loses a card it has
                // just received.
                piles.get(2).cards.removeAll(passedCards, false);

                piles.get(3).cards.removeAll(leftPassedCards, false);
                piles.get(0).cards.removeAll(topPassedCards, false);
                piles.get(1).cards.removeAll(rightPassedCards, false);

                switch (passDirection){
                    // Left pass: every hand goes one seat index up, wrapping 3 to 0. The human
                    // receives Right's three cards, placed at x 2, 5 and 8.
                    case 0:
                        piles.get(3).cards.addAll(passedCards);
                        piles.get(0).cards.addAll(leftPassedCards);
                        piles.get(1).cards.addAll(topPassedCards);
                        piles.get(2).cards.addAll(rightPassedCards);

                        rightPassedCards.get(0).addAction(Actions.moveTo(2f, 5f, 0.75f));
                        rightPassedCards.get(1).addAction(Actions.moveTo(5f, 5f, 0.75f));
                        rightPassedCards.get(2).addAction(Actions.moveTo(8f, 5f, 0.75f));

                        receivedCards = new Array<Card>();
                        receivedCards.addAll(rightPassedCards);
                        break;
                    // Right pass: every hand goes one seat index down, and the human receives
                    // Left's cards.
                    case 1:
                        piles.get(1).cards.addAll(passedCards);
                        piles.get(0).cards.addAll(rightPassedCards);
                        piles.get(3).cards.addAll(topPassedCards);
                        piles.get(2).cards.addAll(leftPassedCards);

                        leftPassedCards.get(0).addAction(Actions.moveTo(2f, 5f, 0.75f));
                        leftPassedCards.get(1).addAction(Actions.moveTo(5f, 5f, 0.75f));
                        leftPassedCards.get(2).addAction(Actions.moveTo(8f, 5f, 0.75f));

                        receivedCards = new Array<Card>();
                        receivedCards.addAll(leftPassedCards);
                        break;
                    // Across pass: two seat indices, and the human receives Top's cards with a
                    // longer 1.2-second move.
                    case 2:
                        piles.get(3).cards.addAll(rightPassedCards);
                        piles.get(0).cards.addAll(passedCards);
                        piles.get(1).cards.addAll(leftPassedCards);
                        piles.get(2).cards.addAll(topPassedCards);

                        topPassedCards.get(0).addAction(Actions.moveTo(2f, 5f, 1.2f));
                        topPassedCards.get(1).addAction(Actions.moveTo(5f, 5f, 1.2f));
                        topPassedCards.get(2).addAction(Actions.moveTo(8f, 5f, 1.2f));

                        receivedCards = new Array<Card>();
                        receivedCards.addAll(topPassedCards);
                        break;

                }

                // Computer hands snap to their seat spots outside the view, since each has just
                // received three cards.
                for( Card it : piles.get(0).cards){

                   it.setPosition(4.75f, 23f);
                }
                for( Card it : piles.get(1).cards){

                    it.setPosition(15f, 10f);
                }

                for( Card it : piles.get(3).cards){

                    it.setPosition( -5.5f,  10f);
                }

                // MOVING only waits another 0.5 seconds before SORT_DOWN.
                state = GameState.MOVING;
                timer = 0;

            }
        }
        if( state == GameState.MOVING){
            timer += delta;
            if(timer> 0.5) {
                state = GameState.SORT_DOWN;
                timer = 0;
            }
        }
        if( state == GameState.SORT_DOWN){
            timer += delta;
            if(timer> 1) {
                // The three received cards gather at x 4.75 on the row line before the hand is
                // re-sorted.
                receivedCards.get(0).addAction(Actions.moveTo(4.75f,0f, 0.5f));
                receivedCards.get(1).addAction(Actions.moveTo(4.75f,0f, 0.5f));
                receivedCards.get(2).addAction(Actions.moveTo(4.75f,0f, 0.5f));
                state = GameState.SORT_CARD;
                timer = 0;

            }
        }
        if( state == GameState.SORT_CARD){
            timer += delta;
            if(timer> 1) {


                // sortPlayerHand replaces pile 2's array, so cards is read only after the call.
                sortPlayerHand();
                Array<Card> cards = piles.get(2).cards;

                // The pass leaves 13 cards in the hand. The step 0.7917751 is what layoutRow
                // computes for 13 cards, so the row matches the deal layout, now at y 0.
                for (int i = 0; i < 13; i++) {
                    Card card = cards.get(i);
                    card.setZIndex(i+1);

                    if (i == 0) {
                        card.setPosition(0, 0);
                    } else {
                        card.setPosition(cards.get(i - 1).getX() + 0.7917751f, 0);
                    }

                }
                // The pass listeners are replaced by a PlayListener on each card.
                for( Card it : piles.get(2).cards){
                        it.clearListeners();

                        it.addListener(new PlayListener(this));

                }





                state = GameState.PLAYING;
                timer = 0;
            }
        }
        if( state == GameState.PLAYING){

            // Called every frame while PLAYING. It returns early while a card is moving, and on
            // the human's turn it switches to WAITING.
            computeNextMove();
        }


        if(state == GameState.EXECUTING_OTHER_ACTION){
            // Called every frame until the fourth card stops; finishTrick then scores once and
            // changes the state.
            finishTrick();
        }


        if(state == GameState.SHOW_TABLE_RESULT && resultPending){
            // playedCards still holds the last trick, which finishTrick does not clear after the
            // thirteenth, and this waits for its fourth card to land.
            Card fourthCard = playedCards.get(3);
            if(fourthCard.getActions().size<=0) {


                // Round points are copied into the table first. The total columns pair as
                // bottomResultRoundScoreLabel→bottomResultTotalScoreLabel, leftResultRoundScoreLabel→leftResultTotalScoreLabel,
                // topResultRoundScoreLabel→topResultTotalScoreLabel and rightResultRoundScoreLabel→rightResultTotalScoreLabel.
                bottomResultRoundScoreLabel.setText(bottomRoundScoreLabel.getText());
                topResultRoundScoreLabel.setText(topRoundScoreLabel.getText());
                leftResultRoundScoreLabel.setText(leftRoundScoreLabel.getText());
                rightResultRoundScoreLabel.setText(rightRoundScoreLabel.getText());

                // A player who took all 26 points gives 26 to every other player
                boolean shooterFound = false;
                // gamesPlayed is static and rises on each continue. While it is 0 the totals below
                // are written directly; afterwards round points are added to them.
                if(gamesPlayed>=1){
                   if(Integer.valueOf(bottomResultRoundScoreLabel.getText().toString())==26){
                       shooterFound = true;
                       // Shooter example: bottom took 26 and left's total was 12, so left becomes
                       // 38 while bottom's total stays the same.
                       leftResultTotalScoreLabel.setText("" + (Integer.valueOf(leftResultTotalScoreLabel.getText().toString()) + 26));
                       topResultTotalScoreLabel.setText("" + (Integer.valueOf(topResultTotalScoreLabel.getText().toString()) + 26));
                       rightResultTotalScoreLabel.setText("" + (Integer.valueOf(rightResultTotalScoreLabel.getText().toString()) + 26));

                   }
                    // All points in a hand add up to 26, so at most one seat can reach 26; the
                    // flag just skips the later checks.
                    if(Integer.valueOf(leftResultRoundScoreLabel.getText().toString())==26&&!shooterFound){
                        shooterFound = true;
                        bottomResultTotalScoreLabel.setText("" + (Integer.valueOf(bottomResultTotalScoreLabel.getText().toString()) + 26));
                        topResultTotalScoreLabel.setText("" + (Integer.valueOf(topResultTotalScoreLabel.getText().toString()) + 26));
                        rightResultTotalScoreLabel.setText("" + (Integer.valueOf(rightResultTotalScoreLabel.getText().toString()) + 26));

                    }
                    if(Integer.valueOf(topResultRoundScoreLabel.getText().toString())==26&&!shooterFound){
                        shooterFound = true;
                        bottomResultTotalScoreLabel.setText("" + (Integer.valueOf(bottomResultTotalScoreLabel.getText().toString()) + 26));
                        leftResultTotalScoreLabel.setText("" + (Integer.valueOf(leftResultTotalScoreLabel.getText().toString()) + 26));
                        rightResultTotalScoreLabel.setText("" + (Integer.valueOf(rightResultTotalScoreLabel.getText().toString()) + 26));

                    }
                    if(Integer.valueOf(rightResultRoundScoreLabel.getText().toString())==26&&!shooterFound){
                        shooterFound = true;
                        bottomResultTotalScoreLabel.setText("" + (Integer.valueOf(bottomResultTotalScoreLabel.getText().toString()) + 26));
                        leftResultTotalScoreLabel.setText("" + (Integer.valueOf(leftResultTotalScoreLabel.getText().toString()) + 26));
                        topResultTotalScoreLabel.setText("" + (Integer.valueOf(topResultTotalScoreLabel.getText().toString()) + 26));
                    }
                    if(!shooterFound){
                        // No shooter: each seat adds its round points. Example: a total of 14 plus
                        // a round of 5 becomes 19.
                        bottomResultTotalScoreLabel.setText("" + (Integer.valueOf(bottomResultRoundScoreLabel.getText().toString())+Integer.valueOf(bottomResultTotalScoreLabel.getText().toString())));
                        leftResultTotalScoreLabel.setText("" + (Integer.valueOf(leftResultRoundScoreLabel.getText().toString())+Integer.valueOf(leftResultTotalScoreLabel.getText().toString())));
                        topResultTotalScoreLabel.setText("" + (Integer.valueOf(topResultRoundScoreLabel.getText().toString())+Integer.valueOf(topResultTotalScoreLabel.getText().toString())));
                        rightResultTotalScoreLabel.setText("" + (Integer.valueOf(rightResultRoundScoreLabel.getText().toString())+Integer.valueOf(rightResultTotalScoreLabel.getText().toString())));

                    }

                }else{

                    // First hand: totals equal the round points, or 0 for a 26-point taker and 26
                    // for everyone else.
                    boolean pointsZeroedForPlayer = false;
                        if(Integer.valueOf(bottomResultRoundScoreLabel.getText().toString())==26){
                            bottomResultTotalScoreLabel.setText("0");
                            leftResultTotalScoreLabel.setText("26");
                            topResultTotalScoreLabel.setText("26");
                            rightResultTotalScoreLabel.setText("26");

                            pointsZeroedForPlayer = true;
                        }
                        if(Integer.valueOf(leftResultRoundScoreLabel.getText().toString())==26&&!pointsZeroedForPlayer){
                                bottomResultTotalScoreLabel.setText("26");
                                leftResultTotalScoreLabel.setText("0");
                                topResultTotalScoreLabel.setText("26");
                                rightResultTotalScoreLabel.setText("26");
                            pointsZeroedForPlayer = true;
                        }
                        if(Integer.valueOf(topResultRoundScoreLabel.getText().toString())==26&&!pointsZeroedForPlayer){
                                bottomResultTotalScoreLabel.setText("26");
                                leftResultTotalScoreLabel.setText("26");
                                topResultTotalScoreLabel.setText("0");
                                rightResultTotalScoreLabel.setText("26");
                            pointsZeroedForPlayer = true;
                        }
                        if(Integer.valueOf(rightResultRoundScoreLabel.getText().toString())==26&&!pointsZeroedForPlayer){

                                bottomResultTotalScoreLabel.setText("26");
                                leftResultTotalScoreLabel.setText("26");
                                topResultTotalScoreLabel.setText("26");
                                rightResultTotalScoreLabel.setText("0");
                            pointsZeroedForPlayer = true;
                        }
                        if(!pointsZeroedForPlayer){

                            bottomResultTotalScoreLabel.setText(bottomRoundScoreLabel.getText());
                            leftResultTotalScoreLabel.setText(leftRoundScoreLabel.getText());
                            topResultTotalScoreLabel.setText(topRoundScoreLabel.getText());
                            rightResultTotalScoreLabel.setText(rightRoundScoreLabel.getText());

                        }


                }
            // A fresh getScore read, compared with every total: all below the target shows the
            // round table, and any at or above it shows the final table.
            int maxScore = playerSettings.getScore();
            if ( Integer.valueOf(bottomResultTotalScoreLabel.getText().toString()) < maxScore && Integer.valueOf(leftResultTotalScoreLabel.getText().toString()) < maxScore && Integer.valueOf(topResultTotalScoreLabel.getText().toString()) < maxScore && Integer.valueOf(rightResultTotalScoreLabel.getText().toString()) < maxScore) {

                    happyImage.setVisible(false);
                    sadImage.setVisible(false);
                    matchWinnerLabel.setVisible(false);
                    resultImage.setVisible(true);
                    winnerResultImage.setVisible(false);

                    // The continue button sits at y 220 on the round table and at y 100 on the
                    // final table.
                    continueButton.setPosition(240f - continueButton.getWidth() / 2f ,220);
                continueButton.setVisible(true);


                rightResultNameLabel.setVisible(true);
                leftResultNameLabel.setVisible(true);
                topResultNameLabel.setVisible(true);
                bottomResultNameLabel.setVisible(true);
                bottomResultRoundScoreLabel.setVisible(true);
                bottomResultTotalScoreLabel.setVisible(true);
                leftResultRoundScoreLabel.setVisible(true);
                leftResultTotalScoreLabel.setVisible(true);
                topResultRoundScoreLabel.setVisible(true);
                topResultTotalScoreLabel.setVisible(true);
                rightResultRoundScoreLabel.setVisible(true);
                rightResultTotalScoreLabel.setVisible(true);

            }else{
                int bottomTotal = Integer.valueOf(bottomResultTotalScoreLabel.getText().toString());
                int leftTotal = Integer.valueOf(leftResultTotalScoreLabel.getText().toString());
                int topTotal = Integer.valueOf(topResultTotalScoreLabel.getText().toString());
                int rightTotal = Integer.valueOf(rightResultTotalScoreLabel.getText().toString());
                String winner = "";
                // The lowest total wins, but "You" needs a strictly lower total than all three.
                // Ties fall through to later branches. Example: 40/40/50/60 names
                // playerNames[leftPlayerIndex], not "You".
                if(bottomTotal< leftTotal&&bottomTotal< topTotal&&bottomTotal< rightTotal){

                    winner = "You";

                }else  if(leftTotal< rightTotal&&leftTotal< topTotal){

                    winner = playerNames[leftPlayerIndex];

                }else  if(rightTotal< topTotal){

                    winner = playerNames[rightPlayerIndex];

                }else {

                    // Reached when topResultTotalScoreLabel's total is lowest, or on ties the earlier branches
                    // do not break.
                    winner = playerNames[topPlayerIndex];


                }
                // happyImage shows only when the winner is the human.
                matchWinnerLabel.setText(winner);
                if(winner.equalsIgnoreCase("You")){
                    happyImage.setVisible(true);
                    sadImage.setVisible(false);
                }else {
                    happyImage.setVisible(false);
                    sadImage.setVisible(true);
                }

                winnerResultImage.setVisible(true);
                matchWinnerLabel.setVisible(true);

                resultImage.setVisible(false);
                continueButton.setPosition(240f - continueButton.getWidth() / 2f ,100);
                continueButton.setVisible(true);

                rightResultNameLabel.setVisible(true);
                leftResultNameLabel.setVisible(true);
                topResultNameLabel.setVisible(true);
                bottomResultNameLabel.setVisible(true);
                bottomResultRoundScoreLabel.setVisible(true);
                bottomResultTotalScoreLabel.setVisible(true);
                leftResultRoundScoreLabel.setVisible(true);
                leftResultTotalScoreLabel.setVisible(true);
                topResultRoundScoreLabel.setVisible(true);
                topResultTotalScoreLabel.setVisible(true);
                rightResultRoundScoreLabel.setVisible(true);
                rightResultTotalScoreLabel.setVisible(true);

            }

                // Clearing resultPending makes this block run once per finished hand.
                resultPending = false;
                // Clears the finished trick and the leader, so the next hand starts again from the
                // two of clubs.
                cardsInTrick = 0;
                currentSeat = -1;
                playedCards.clear();
                playedCards.shrink();
                cardToPile.clear();
                // Hidden until playCard completes the first trick of the next hand.
                lastTrickButton.setVisible(false);

                // completedRounds was raised in finishTrick, so this runs after the 2nd, 4th and
                // later even hands. The cast needs game.launcher to be an AndroidLauncher, and
                // runOnUiThread posts the LauncherRunnable to its UI thread.
                if(completedRounds%2==0) {
                    AndroidLauncher launcher = (AndroidLauncher) game.launcher;
                    launcher.runOnUiThread(new LauncherRunnable(launcher));

                }
            }


        }

        // Draws the world stage through camera in the 12 by 20 viewport, then applies the 480 by
        // 800 overlay viewport and draws uiStage over it with uiCamera.
        RenderUtil.clearScreen();
        worldViewport.apply(false);

        batch.setProjectionMatrix(camera.combined);

            // stage.act advances the Card move actions that the state checks above wait on.
            stage.act();
            stage.draw();


        overlayViewport.apply(false);



        batch.setProjectionMatrix(uiCamera.combined);
        uiStage.act();
        uiStage.draw();
        // Leaves the world viewport applied after the overlay has drawn.
        worldViewport.apply(false);

    }

    /**
     * Deals deck in order, card i to pile i mod 4, giving each seat 13 of the 52 cards. Computer
     * cards are parked at their seat spots outside the view, and bottom cards keep their position
     * until layoutRow places them.
     */
    public final void dealCards() {
        for (int i = 0; i < deck.size; i++) {

            piles.get(i % 4).cards.add(deck.get(i));

            switch (i % 4) {

                case 0:
                    deck.get(i).setPosition(4.75f, 23f);
                    break;
                case 1:
                    deck.get(i).setPosition(15f, 10f);
                    break;
                case 3:
                    deck.get(i).setPosition(-5.5f, 10f);
                    break;

            }
        }
    }

    /**
     * Picks a non-spade lead for a computer seat that holds the queen of spades with hearts
     * broken. It targets the shortest of its held hearts, clubs and diamonds, with ties going to
     * hearts, then diamonds, then clubs, and leads low there when another hand can beat its lowest
     * card. Returns null when no rule fires.
     */
    public final Card pickShortSuitLead(CardGroup cardGroup) {
        Array<Card> heartsCards = new Array<>();
        Array<Card> clubsCards = new Array<>();
        Array<Card> diamondsCards = new Array<>();
        boolean hasHearts = false;
        boolean hasClubs = false;
        boolean hasDiamonds = false;
        boolean playingHearts = true;
        boolean playingDiamonds = false;
        boolean playingClubs = false;
        Iterator<Card> cardIterator = cardGroup.cards.iterator();

        while (cardIterator.hasNext()) {
            Card card = cardIterator.next();
            if (card.suit.isHearts()) {
                heartsCards.add(card);
            } else if (card.suit.isClub()) {
                clubsCards.add(card);
            } else if (card.suit.isDiamond()) {
                diamondsCards.add(card);
            }
        }

        if (heartsCards.size > 0) {
            hasHearts = true;
        }

        if (clubsCards.size > 0) {
            hasClubs = true;
        }

        if (diamondsCards.size > 0) {
            hasDiamonds = true;
        }

        // Decide which of the non-spade suits to try first, based on how many cards of each are held
        if (hasHearts) {
            // Example: 3 hearts, 2 clubs and 4 diamonds: hearts outnumber clubs, so clubs is
            // picked, and 4 diamonds do not displace 2 clubs. With 2 hearts, 3 clubs and 2
            // diamonds, hearts are kept.
            boolean heartsFallback;
            if (hasClubs && heartsCards.size > clubsCards.size) {
                heartsFallback = false;
                playingClubs = true;
            } else {
                playingClubs = false;
                heartsFallback = true;
            }

            if (hasDiamonds) {
                if (heartsCards.size <= diamondsCards.size) {
                    if (!playingClubs) {
                        playingDiamonds = false;
                    } else if (diamondsCards.size <= clubsCards.size) {
                        playingClubs = false;
                        playingDiamonds = true;
                        playingHearts = false;
                    } else {
                        playingDiamonds = false;
                        playingHearts = heartsFallback;
                    }
                } else if (!playingClubs) {
                    playingDiamonds = true;
                    playingHearts = false;
                } else if (diamondsCards.size <= clubsCards.size) {
                    playingClubs = false;
                    playingDiamonds = true;
                    playingHearts = false;
                } else {
                    playingDiamonds = false;
                    playingHearts = heartsFallback;
                }
            } else {
                playingDiamonds = false;
                playingHearts = heartsFallback;
            }
        } else if (hasClubs && (!hasDiamonds || diamondsCards.size > clubsCards.size)) {
            // No hearts: clubs when diamonds are absent or more numerous, otherwise diamonds.
            playingDiamonds = false;
            playingClubs = true;
            playingHearts = false;
        } else {
            playingClubs = false;
            playingDiamonds = true;
            playingHearts = false;
        }

        int betterCards;
        if (hasHearts && playingHearts) {
            Array<Card> unplayedHearts = findUnplayedCards(Suit.HEARTS);
            // Only goes on when more hearts are unplayed than held, i.e. others still hold some. A
            // count of zero or less skips to the clubs or diamonds fallback.
            if (unplayedHearts.size - heartsCards.size > 0) {
                // Same test as othersCanBeatLowest, written out: the lowest heart leads if an
                // outside heart is above it.
                Card lowestHearts = lowestOfSuitIn(heartsCards, Suit.HEARTS);
                Array<Card> otherHearts = cardsNotIn(heartsCards, unplayedHearts);
                betterCards = 0;
                Iterator<Card> otherIterator = otherHearts.iterator();

                while (otherIterator.hasNext()) {
                    Card card = otherIterator.next();
                    if (card.rank.ordinal() > lowestHearts.rank.ordinal()) {
                        ++betterCards;
                    }
                }

                if (betterCards > 0) {
                    return lowestHearts;
                }
            } else if (hasClubs) {
                // If hearts cannot be played, this tries the highest club, and only then the
                // highest diamond. Both follow the same unplayed-count test.
                Array<Card> unplayedClubs = findUnplayedCards(Suit.CLUB);
                if (unplayedClubs.size - clubsCards.size > 0) {
                    return highestCard(clubsCards);
                }
            } else if (hasDiamonds) {
                Array<Card> unplayedDiamonds = findUnplayedCards(Suit.DIAMON);
                if (unplayedDiamonds.size - diamondsCards.size > 0) {
                    return highestCard(diamondsCards);
                }
            }
        }

        // Clubs chosen: the lowest club if an outside club beats it; with no clubs outside, the
        // highest diamond when diamonds are still outside.
        if (hasClubs && playingClubs) {
            Array<Card> unplayedClubs = findUnplayedCards(Suit.CLUB);
            if (unplayedClubs.size - clubsCards.size > 0) {
                Card lowestClubs = lowestOfSuitIn(clubsCards, Suit.CLUB);
                Array<Card> otherClubs = cardsNotIn(clubsCards, unplayedClubs);
                betterCards = 0;
                Iterator<Card> otherIterator = otherClubs.iterator();

                while (otherIterator.hasNext()) {
                    Card card = otherIterator.next();
                    if (card.rank.ordinal() > lowestClubs.rank.ordinal()) {
                        ++betterCards;
                    }
                }

                if (betterCards > 0) {
                    return lowestClubs;
                }
            } else if (hasDiamonds) {
                Array<Card> unplayedDiamonds = findUnplayedCards(Suit.DIAMON);
                if (unplayedDiamonds.size - diamondsCards.size > 0) {
                    return highestCard(diamondsCards);
                }
            }
        }

        // Diamonds chosen: the lowest diamond if an outside diamond beats it.
        if (hasDiamonds && playingDiamonds) {
            Array<Card> unplayedDiamonds = findUnplayedCards(Suit.DIAMON);
            if (unplayedDiamonds.size - diamondsCards.size > 0) {
                Card lowestDiamonds = lowestOfSuitIn(diamondsCards, Suit.DIAMON);
                Array<Card> otherDiamonds = cardsNotIn(diamondsCards, unplayedDiamonds);
                betterCards = 0;
                Iterator<Card> otherIterator = otherDiamonds.iterator();

                while (otherIterator.hasNext()) {
                    Card card = otherIterator.next();
                    if (card.rank.ordinal() > lowestDiamonds.rank.ordinal()) {
                        ++betterCards;
                    }
                }

                if (betterCards > 0) {
                    return lowestDiamonds;
                }
            }
        }

        // Last resort. The highest card of the chosen suit is played whenever its unplayed count
        // still exceeds the cards held, even when nothing outranks it.
        if (playingClubs) {
            Array<Card> unplayedClubs = findUnplayedCards(Suit.CLUB);
            if (unplayedClubs.size - clubsCards.size > 0) {
                return highestCard(clubsCards);
            }
        }

        if (playingDiamonds) {
            Array<Card> unplayedDiamonds = findUnplayedCards(Suit.DIAMON);
            if (unplayedDiamonds.size - diamondsCards.size > 0) {
                return highestCard(diamondsCards);
            }
        }

        // Reached when no test above picked a card.
        return null;
    }

    /**
     * This is the same test pickShortSuitLead runs inline. It is true only when more cards of suit are
     * unplayed than heldCards holds and some unplayed card not in heldCards outranks the lowest
     * card of heldCards.
     */
    public final boolean othersCanBeatLowest(Array<Card> heldCards, Suit suit) {
        Array<Card> unplayedCards = findUnplayedCards(suit);
        // The difference counts the cards held elsewhere. Example: 7 unplayed and 3 held leaves 4
        // outside cards to compare with the held lowest.
        if (unplayedCards.size - heldCards.size > 0) {
            Card lowestCard = lowestOfSuitIn(heldCards, suit);
            Array<Card> otherCards = cardsNotIn(heldCards, unplayedCards);
            int betterCards = 0;
            Iterator<Card> otherIterator = otherCards.iterator();

            while (otherIterator.hasNext()) {
                Card card = otherIterator.next();
                if (card.rank.ordinal() > lowestCard.rank.ordinal()) {
                    ++betterCards;
                }
            }

            return betterCards > 0;
        }

        return false;
    }

    // Looks for the nearest lower rank first (13 steps down), then the nearest higher rank (13 steps up)
    public final Card findAdjacentCard(Card card, Array<Card> cardSet) {
        // Searched ordinals may drop below 0 or pass the last rank, and those steps find nothing.
        // Example: card ordinal 7 and held ordinals 2 and 10: the downward search tries 6, 5, 4, 3
        // and finds 2 before any upward step.
        int possibleRank = card.rank.ordinal() - 1;
        Card adjacentCard = null;
        Iterator<Card> cardIterator;

        for (int step = 1; step <= 13; step++) {
            cardIterator = cardSet.iterator();

            while (cardIterator.hasNext()) {
                Card candidate = cardIterator.next();
                if (candidate.rank.ordinal() == possibleRank) {
                    adjacentCard = candidate;
                    break;
                }
            }

            if (adjacentCard != null) {
                break;
            }
            possibleRank--;
        }

        // Runs only when nothing lower exists; an empty set returns null.
        if (adjacentCard == null) {
            possibleRank = card.rank.ordinal() + 1;
            for (int step = 1; step <= 13; step++) {
                cardIterator = cardSet.iterator();

                while (cardIterator.hasNext()) {
                    Card candidate = cardIterator.next();
                    if (candidate.rank.ordinal() == possibleRank) {
                        adjacentCard = candidate;
                        break;
                    }
                }

                if (adjacentCard != null) {
                    return adjacentCard;
                }
                possibleRank++;
            }
        }

        return adjacentCard;
    }


    /**
     * Moves one card from a pile into the trick and updates all shared trick state: playedCards,
     * playedCardGrid, cardToPile, the seat pointer, the trick count, the king and hearts flags,
     * and seatHoldsSuit. The fourth card hands control to finishTrick through
     * EXECUTING_OTHER_ACTION.
     */
    public final void playCard(CardGroup cardGroup, Card card) {
        if (this.playerSettings.getMute() == 1) {
            this.drawSound.play();
        }

        this.playedCards.add(card);

        // Rows follow the suit ordinals used throughout: hearts 0, clubs 1, diamonds 2, spades 3.
        if (card.suit.isHearts()) {
            this.playedCardGrid[0][card.rank.ordinal()] = card;
        } else if (card.suit.isClub()) {
            this.playedCardGrid[1][card.rank.ordinal()] = card;
        } else if (card.suit.isDiamond()) {
            this.playedCardGrid[2][card.rank.ordinal()] = card;
        } else if (card.suit.isSpades()) {
            this.playedCardGrid[3][card.rank.ordinal()] = card;
        }

        this.cardToPile.put(card, cardGroup);
        // Brings the card to the front of the world stage, so it draws over the trick's earlier
        // cards.
        card.toFront();

        MoveToAction action;
        // Actions.after waits for the card's existing actions, such as a pass or raise move,
        // before sliding it to its seat's trick spot near the world center.
        if (cardGroup.name.equals("Bottom")) {
            action = Actions.moveTo(4.75f, 6.5f, 0.5f);
            card.addAction(Actions.after(action));
        } else if (cardGroup.name.equals("Top")) {
            action = Actions.moveTo(4.75f, 11f, 0.5f);
            card.addAction(Actions.after(action));
        } else if (cardGroup.name.equals("Right")) {
            action = Actions.moveTo(6.5f, 8.35f, 0.5f);
            card.addAction(Actions.after(action));
        } else if (cardGroup.name.equals("Left")) {
            action = Actions.moveTo(3f, 8.25f, 0.5f);
            card.addAction(Actions.after(action));
        }


        // Removed by identity; the pile no longer holds the card once this method returns.
        cardGroup.cards.removeValue(card, true);
        cardGroup.cards.removeValue(card, true);
        // The next seat plays; computeNextMove wraps 4 back to 0.
        ++this.currentSeat;
        ++this.cardsInTrick;
        if (!this.kingOfSpadesPlayed && card.suit.isSpades() && card.rank.isKing()) {
            this.kingOfSpadesPlayed = true;
        }

        if (!this.heartsBroken && card.suit.isHearts()) {
            this.heartsBroken = true;
        }

        // Rechecks every pile after each play, so a seat's flag turns false as soon as that seat
        // has run out of a suit.
        Iterator<CardGroup> pileIterator = this.piles.iterator();

        // Mark every suit that a pile no longer holds
        while (pileIterator.hasNext()) {
            CardGroup pile = pileIterator.next();
            boolean hasHeartSuit = false;
            boolean hasClubSuit = false;
            boolean hasDiamondSuit = false;
            boolean hasSpadeSuit = false;
            Iterator<Card> pileCardIterator = pile.cards.iterator();

            while (pileCardIterator.hasNext()) {
                Card pileCard = pileCardIterator.next();
                switch (pileCard.suit) {
                    case HEARTS:
                        hasHeartSuit = true;
                        break;
                    case CLUB:
                        hasClubSuit = true;
                        break;
                    case DIAMON:
                        hasDiamondSuit = true;
                        break;
                    case SPADES:
                        hasSpadeSuit = true;
                }
            }

            if (pile.name.equals("Top")) {
                if (!hasClubSuit) {
                    this.seatHoldsSuit.put("TopC", false);
                }

                if (!hasDiamondSuit) {
                    this.seatHoldsSuit.put("TopD", false);
                }

                if (!hasHeartSuit) {
                    this.seatHoldsSuit.put("TopH", false);
                }

                if (!hasSpadeSuit) {
                    this.seatHoldsSuit.put("TopS", false);
                }
            } else if (pile.name.equals("Right")) {
                if (!hasClubSuit) {
                    this.seatHoldsSuit.put("RightC", false);
                }

                if (!hasDiamondSuit) {
                    this.seatHoldsSuit.put("RightD", false);
                }

                if (!hasHeartSuit) {
                    this.seatHoldsSuit.put("RightH", false);
                }

                if (!hasSpadeSuit) {
                    this.seatHoldsSuit.put("RightS", false);
                }
            } else if (pile.name.equals("Left")) {
                if (!hasClubSuit) {
                    this.seatHoldsSuit.put("LeftC", false);
                }

                if (!hasDiamondSuit) {
                    this.seatHoldsSuit.put("LeftD", false);
                }

                if (!hasHeartSuit) {
                    this.seatHoldsSuit.put("LeftH", false);
                }

                if (!hasSpadeSuit) {
                    this.seatHoldsSuit.put("LeftS", false);
                }
            } else {
                // Any other name, which here is Bottom, uses the Main keys.
                if (!hasClubSuit) {
                    this.seatHoldsSuit.put("MainC", false);
                }

                if (!hasDiamondSuit) {
                    this.seatHoldsSuit.put("MainD", false);
                }

                if (!hasHeartSuit) {
                    this.seatHoldsSuit.put("MainH", false);
                }

                if (!hasSpadeSuit) {
                    this.seatHoldsSuit.put("MainS", false);
                }
            }
        }

        // This fires only on the call that brings cardsInTrick to exactly 4. Other plays from Bottom
        // return the state to PLAYING, and plays from other piles leave the state unchanged.
        if (this.cardsInTrick == 4) {
            // tricksPlayed rises here, before finishTrick runs, so the trick is stored under its
            // 1-based number.
            ++this.tricksPlayed;
            this.lastTrickButton.setVisible(true);
            this.state = GameState.EXECUTING_OTHER_ACTION;
        } else if (cardGroup.name.equals("Bottom")) {
            this.state = GameState.PLAYING;
        }
    }

    /**
     * Returns a new array of the pile's cards of exactly this suit, in pile order; the pile is not
     * changed.
     */
    public final Array<Card> filterBySuit(CardGroup cardGroup, Suit suit) {
        Array<Card> filteredCards = new Array<>();
        Iterator<Card> cardIterator = cardGroup.cards.iterator();

        while (cardIterator.hasNext()) {
            Card card = cardIterator.next();
            if (card.suit == suit) {
                filteredCards.add(card);
            }
        }

        return filteredCards;
    }

	// Picks a club or diamond to lead, depending on how many higher cards of that suit are still out.
	public final Card chooseClubOrDiamondLead(CardGroup pile) {
		Array<Card> clubs = new Array<>();
		Array<Card> diamonds = new Array<>();
		Iterator<Card> iterator = pile.cards.iterator();

		while (iterator.hasNext()) {
			Card card = iterator.next();
			if (card.suit.isClub()) {
				clubs.add(card);
			} else if (card.suit.isDiamond()) {
				diamonds.add(card);
			}
		}

		int clubCount = clubs.size;
		int diamondCount = diamonds.size;
		boolean hasClubs = false;
		boolean hasDiamonds = false;
		if (clubCount > 0) {
			hasClubs = true;
		}

		if (diamondCount > 0) {
			hasDiamonds = true;
		}

		if (!hasClubs && !hasDiamonds) {
			return null;
		} else if (hasClubs && hasDiamonds) {
			Array<Card> unplayedCards;
			Array<Card> otherCards;
			int higherCount;
			Iterator<Card> otherIterator;
			Card lowestHeldCard;
			Card otherCard;
			// Holding both, the suit with fewer cards is examined: diamonds when clubs outnumber
			// them, otherwise clubs first and diamonds after.
			if (clubCount > diamondCount) {
				unplayedCards = this.findUnplayedCards(Suit.DIAMON);
				// Only reached when findUnplayedCards returns more cards than the diamonds held.
				// Otherwise this branch falls through to the null at the end without trying clubs.
				if (unplayedCards.size > diamondCount) {
					otherCards = this.cardsNotIn(diamonds, unplayedCards);
					lowestHeldCard = this.lowestOfSuitIn(diamonds, Suit.DIAMON);
					higherCount = 0;
					otherIterator = otherCards.iterator();

					while (otherIterator.hasNext()) {
						otherCard = otherIterator.next();
						if (otherCard.rank.ordinal() > lowestHeldCard.rank.ordinal()) {
							++higherCount;
						}
					}

					// Four or more remaining cards outranking the lowest held card switches the
					// choice. For example, holding ordinals 3 and 9 with five remaining cards
					// above 3 gives higherCount = 5, so the highest club is returned.
					if (higherCount >= 4) {
						return this.highestCard(clubs);
					}

					return lowestHeldCard;
				}
			} else {
				// Clubs are examined first; diamonds only when no club is held outside this pile.
				unplayedCards = this.findUnplayedCards(Suit.CLUB);
				if (unplayedCards.size > clubCount) {
					otherCards = this.cardsNotIn(clubs, unplayedCards);
					lowestHeldCard = this.lowestOfSuitIn(clubs, Suit.CLUB);
					higherCount = 0;
					otherIterator = otherCards.iterator();

					while (otherIterator.hasNext()) {
						otherCard = otherIterator.next();
						if (otherCard.rank.ordinal() > lowestHeldCard.rank.ordinal()) {
							++higherCount;
						}
					}

					if (higherCount >= 4) {
						return this.highestCard(clubs);
					}

					return lowestHeldCard;
				}

				unplayedCards = this.findUnplayedCards(Suit.DIAMON);
				if (unplayedCards.size > diamondCount) {
					otherCards = this.cardsNotIn(diamonds, unplayedCards);
					lowestHeldCard = this.lowestOfSuitIn(diamonds, Suit.DIAMON);
					higherCount = 0;
					otherIterator = otherCards.iterator();

					while (otherIterator.hasNext()) {
						otherCard = otherIterator.next();
						if (otherCard.rank.ordinal() > lowestHeldCard.rank.ordinal()) {
							++higherCount;
						}
					}

					if (higherCount >= 4) {
						return this.highestCard(clubs);
					}

					return lowestHeldCard;
				}
			}
		} else if (hasClubs) {
			Array<Card> unplayedClubs = this.findUnplayedCards(Suit.CLUB);
			// Only clubs: the lowest club, unless four or more outside clubs outrank it, in which
			// case the highest club.
			if (unplayedClubs.size > clubCount) {
				Array<Card> otherClubs = this.cardsNotIn(clubs, unplayedClubs);
				Card lowestClub = this.lowestOfSuitIn(clubs, Suit.CLUB);
				int higherClubs = 0;
				Iterator<Card> otherIterator = otherClubs.iterator();

				while (otherIterator.hasNext()) {
					Card otherCard = otherIterator.next();
					if (otherCard.rank.ordinal() > lowestClub.rank.ordinal()) {
						++higherClubs;
					}
				}

				if (higherClubs >= 4) {
					return this.highestCard(clubs);
				}

				return lowestClub;
			}
		} else {
			// Only diamonds: the same rule applied to diamonds.
			Array<Card> unplayedDiamonds = this.findUnplayedCards(Suit.DIAMON);
			if (unplayedDiamonds.size > diamondCount) {
				Array<Card> otherDiamonds = this.cardsNotIn(diamonds, unplayedDiamonds);
				Card lowestDiamond = this.lowestOfSuitIn(diamonds, Suit.DIAMON);
				int higherDiamonds = 0;
				Iterator<Card> otherIterator = otherDiamonds.iterator();

				while (otherIterator.hasNext()) {
					Card otherCard = otherIterator.next();
					if (otherCard.rank.ordinal() > lowestDiamond.rank.ordinal()) {
						++higherDiamonds;
					}
				}

				if (higherDiamonds >= 4) {
					return this.highestCard(diamonds);
				}

				return lowestDiamond;
			}
		}

		// Reached when no examined suit has a card outside this pile.
		return null;
	}

	// Cards of candidates whose rank matches no card of excludedCards.
	public final Array<Card> cardsNotIn(Array<Card> excludedCards, Array<Card> candidates) {
		// Suit is ignored and only rank ordinals are compared. Duplicates in candidates are each
		// kept, and an empty excludedCards returns all of candidates.
		Array<Card> resultList = new Array<>();
		Array.ArrayIterator<Card> candidateIterator = candidates.iterator();

		while (candidateIterator.hasNext()) {
			Card candidate = candidateIterator.next();
			boolean rankExcluded = false;
			Array.ArrayIterator<Card> excludedIterator = excludedCards.iterator();

			while (excludedIterator.hasNext()) {
				Card excludedCard = excludedIterator.next();
				// Example: excludedCards with ranks 5 and 9 and candidates 5, 7, 9 and 12 of one
				// suit give 7 and 12.
				if (excludedCard.rank.ordinal() == candidate.rank.ordinal()) {
					rankExcluded = true;
					break;
				}
			}

			if (!rankExcluded) {
				resultList.add(candidate);
			}
		}

		return resultList;
	}

	// Card of the suit with the given rank, or the next lower one held.
	public final Card highestOfSuitAtOrBelow(CardGroup pile, int rank, Suit suit) {
		Array<Card> suitedCards = new Array<>();
		Iterator<Card> iterator = pile.cards.iterator();

		while (iterator.hasNext()) {
			Card card = iterator.next();
			if (card.suit == suit) {
				suitedCards.add(card);
			}
		}

		Card foundCard = null;

		// Steps rank down by one per pass for at most 13 passes and returns the first held card at
		// that rank. Example: rank is the queen's ordinal and the spades held are jack and king,
		// so the jack is found on the second pass. Nothing at or below returns null.
		for (int i = 1; i <= 13; ++i) {
			Iterator<Card> suitedIterator = suitedCards.iterator();

			Card suitedCard;
			while (suitedIterator.hasNext()) {
				suitedCard = suitedIterator.next();
				if (suitedCard.rank.ordinal() == rank) {
					foundCard = suitedCard;
					break;
				}
			}

			if (foundCard != null) {
				return foundCard;
			}

			--rank;
		}

		return foundCard;
	}

	/**
	 * Highest rank ordinal in the array, ignoring suit; ties keep the earlier card. The array must
	 * not be empty, since get(0) throws otherwise.
	 */
	public final Card highestCard(Array<Card> sameSuitList) {
		Card card = sameSuitList.get(0);

		for (int indexToTake = 0; indexToTake < sameSuitList.size; ++indexToTake) {
			if (sameSuitList.get(indexToTake).rank.ordinal() > card.rank.ordinal()) {
				card = sameSuitList.get(indexToTake);
			}
		}

		return card;
	}

	/**
	 * Highest card of the suit in the pile, or null when the pile has none.
	 */
	public final Card highestOfSuit(CardGroup pile, Suit suit) {
		Card card = null;
		Iterator<Card> iterator = pile.cards.iterator();

		while (iterator.hasNext()) {
			Card c = iterator.next();
			if (c.suit == suit && (card == null || c.rank.ordinal() > card.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * Highest card of the suit among the first three trick cards, or null when none match.
	 */
	public final Card highestOfSuitAmong(Card ledCard, Card secondCard, Card thirdCard, Suit suit) {
		Array<Card> candidates = new Array<>();
		candidates.add(ledCard);
		candidates.add(secondCard);
		candidates.add(thirdCard);
		Card card = null;
		Iterator<Card> iterator = candidates.iterator();

		while (iterator.hasNext()) {
			Card c = iterator.next();
			if (c.suit == suit && (card == null || card.rank.ordinal() < c.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * Lowest rank ordinal of any suit; ties keep the first in pile order. Null for an empty pile.
	 */
	public final Card lowestCard(CardGroup pile) {
		Card card = null;
		Iterator<Card> cardIt = pile.cards.iterator();

		while (cardIt.hasNext()) {
			Card c = cardIt.next();
			if (card == null || c.rank.ordinal() < card.rank.ordinal()) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * Lowest card of the suit in the pile, or null when it is absent; several computeNextMove
	 * fallbacks test that null before trying the next suit.
	 */
	public final Card lowestOfSuit(CardGroup pile, Suit suit) {
		Card card = null;
		Iterator<Card> iterator = pile.cards.iterator();

		while (iterator.hasNext()) {
			Card c = iterator.next();
			if (c.suit == suit && (card == null || c.rank.ordinal() < card.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * Like lowestOfSuit but over any array, skipping cards of other suits.
	 */
	public final Card lowestOfSuitIn(Array<Card> sameSuitList, Suit suit) {
		Card card = null;

		for (int indexToTake = 0; indexToTake < sameSuitList.size; ++indexToTake) {
			if (sameSuitList.get(indexToTake).suit == suit && (card == null || sameSuitList.get(indexToTake).rank.ordinal() < card.rank.ordinal())) {
				card = sameSuitList.get(indexToTake);
			}
		}

		return card;
	}

	/**
	 * Lowest card that is not a heart, or null when only hearts remain.
	 */
	public final Card lowestNonHeart(CardGroup pile) {
		Card card = null;
		Iterator<Card> cardIt = pile.cards.iterator();

		while (cardIt.hasNext()) {
			Card c = cardIt.next();
			if (!c.suit.isHearts() && (card == null || c.rank.ordinal() < card.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	// Picks the lowest club or diamond when higher cards of that suit are still out.
	public final Card chooseDefensiveCard(CardGroup pile) {
		Array<Card> clubs = new Array<>();
		Array<Card> diamonds = new Array<>();
		Iterator<Card> iterator = pile.cards.iterator();

		while (iterator.hasNext()) {
			Card card = iterator.next();
			if (card.suit.isClub()) {
				clubs.add(card);
			} else if (card.suit.isDiamond()) {
				diamonds.add(card);
			}
		}

		int clubCount = clubs.size;
		int diamondCount = diamonds.size;
		boolean hasClubs = false;
		boolean hasDiamonds = false;
		if (clubCount > 0) {
			hasClubs = true;
		}

		if (diamondCount > 0) {
			hasDiamonds = true;
		}

		if (!hasClubs && !hasDiamonds) {
			return null;
		} else if (hasClubs && hasDiamonds) {
			// Both suits held. Unlike othersCanBeatLowest, the count below runs over all unplayed
			// clubs that outrank the lowest, this pile's own included. Example: holding 3 and 9
			// with only the jack left outside gives higherClubs 2.
			Array<Card> unplayedClubs = this.findUnplayedCards(Suit.CLUB);
			Card lowestClub = this.lowestOfSuitIn(clubs, Suit.CLUB);
			int higherClubs = 0;
			Iterator<Card> listIterator;
			Card card;
			if (unplayedClubs.size > clubCount) {
				listIterator = unplayedClubs.iterator();

				while (listIterator.hasNext()) {
					card = listIterator.next();
					if (card.rank.ordinal() > lowestClub.rank.ordinal()) {
						++higherClubs;
					}
				}
			}

			// Boolean.get is unboxed, so each of the four keys must be present in seatHoldsSuit or this
			// throws NullPointerException.
			if (this.seatHoldsSuit.get("TopC") && this.seatHoldsSuit.get("LeftC") && this.seatHoldsSuit.get("RightC") && this.seatHoldsSuit.get("MainC")) {
				// Every seat still holds clubs, so the lowest club is led whenever any unplayed
				// club outranks it.
				if (higherClubs > 0) {
					return this.lowestOfSuit(pile, Suit.CLUB);
				}
			}

			// One or two clubs outside, matching the count. Example: holding only the 3 with only
			// the jack outside gives 1 and 1, so the 3 is led.
			if (higherClubs == 1 && unplayedClubs.size - clubCount == 1 || higherClubs == 2 && unplayedClubs.size - clubCount == 2) {
				return this.lowestOfSuit(pile, Suit.CLUB);
			}

			Array<Card> unplayedDiamonds = this.findUnplayedCards(Suit.DIAMON);
			Card lowestDiamond = this.lowestOfSuitIn(diamonds, Suit.DIAMON);
			int higherDiamonds = 0;
			if (unplayedDiamonds.size > diamondCount) {
				listIterator = unplayedDiamonds.iterator();

				while (listIterator.hasNext()) {
					card = listIterator.next();
					if (card.rank.ordinal() > lowestDiamond.rank.ordinal()) {
						++higherDiamonds;
					}
				}
			}

			if (this.seatHoldsSuit.get("TopD") && this.seatHoldsSuit.get("LeftD") && this.seatHoldsSuit.get("RightD") && this.seatHoldsSuit.get("MainD")) {
				if (higherDiamonds > 0) {
					return this.lowestOfSuit(pile, Suit.DIAMON);
				}
			}

			if (higherDiamonds == 1 && unplayedDiamonds.size - diamondCount == 1 || higherDiamonds == 2 && unplayedDiamonds.size - diamondCount == 2) {
				return this.lowestOfSuit(pile, Suit.DIAMON);
			}

			// Neither flag test fired, so the suit with more outranking cards is led; equal
			// counts, including 0, fall through to null.
			if (higherDiamonds > 0 && higherDiamonds > higherClubs) {
				return this.lowestOfSuit(pile, Suit.DIAMON);
			}

			if (higherClubs > 0 && higherClubs > higherDiamonds) {
				return this.lowestOfSuit(pile, Suit.CLUB);
			}
		} else if (hasClubs) {
			// Only clubs: every test returns the lowest club, and the last needs only one
			// outranking unplayed club.
			Array<Card> unplayedClubs = this.findUnplayedCards(Suit.CLUB);
			Card lowestClub = this.lowestOfSuitIn(clubs, Suit.CLUB);
			int higherClubs = 0;
			if (unplayedClubs.size > clubCount) {
				Iterator<Card> listIterator = unplayedClubs.iterator();

				while (listIterator.hasNext()) {
					Card card = listIterator.next();
					if (card.rank.ordinal() > lowestClub.rank.ordinal()) {
						++higherClubs;
					}
				}
			}

			if (this.seatHoldsSuit.get("TopC") && this.seatHoldsSuit.get("LeftC") && this.seatHoldsSuit.get("RightC") && this.seatHoldsSuit.get("MainC")) {
				if (higherClubs > 0) {
					return this.lowestOfSuit(pile, Suit.CLUB);
				}
			}

			if (higherClubs == 1 && unplayedClubs.size - clubCount == 1 || higherClubs == 2 && unplayedClubs.size - clubCount == 2) {
				return this.lowestOfSuit(pile, Suit.CLUB);
			}

			if (higherClubs > 0) {
				return this.lowestOfSuit(pile, Suit.CLUB);
			}
		} else {
			// Only diamonds: the same tests for diamonds.
			Array<Card> unplayedDiamonds = this.findUnplayedCards(Suit.DIAMON);
			Card lowestDiamond = this.lowestOfSuitIn(diamonds, Suit.DIAMON);
			int higherDiamonds = 0;
			if (unplayedDiamonds.size > diamondCount) {
				Iterator<Card> listIterator = unplayedDiamonds.iterator();

				while (listIterator.hasNext()) {
					Card card = listIterator.next();
					if (card.rank.ordinal() > lowestDiamond.rank.ordinal()) {
						++higherDiamonds;
					}
				}
			}

			if (this.seatHoldsSuit.get("TopD") && this.seatHoldsSuit.get("LeftD") && this.seatHoldsSuit.get("RightD") && this.seatHoldsSuit.get("MainD")) {
				if (higherDiamonds > 0) {
					return this.lowestOfSuit(pile, Suit.DIAMON);
				}
			}

			if (higherDiamonds == 1 && unplayedDiamonds.size - diamondCount == 1 || higherDiamonds == 2 && unplayedDiamonds.size - diamondCount == 2) {
				return this.lowestOfSuit(pile, Suit.DIAMON);
			}

			if (higherDiamonds > 0) {
				return this.lowestOfSuit(pile, Suit.DIAMON);
			}
		}

		// No outranking card in the suits examined.
		return null;
	}

    // Chooses three cards from the hand, favouring high cards in suits with fewer than five cards.
    public final Array<Card> choosePassCards(final Array<Card> hand) {
        // Example: spades queen and 5 and hearts ace, king and 4: the queen is taken, then the ace
        // and king of hearts, so three are returned without the top-up.
        int count = 0;
        Array<Card> hearts = new Array<>();
        Array<Card> spades = new Array<>();
        Array<Card> diamonds = new Array<>();
        Array<Card> clubs = new Array<>();
        Array<Card> selected = new Array<>();
        for (int i = 0; i < hand.size; i++) {
            if (hand.get(i).suit.isHearts()) {
                hearts.add(hand.get(i));
            }
            if (hand.get(i).suit.isSpades()) {
                spades.add(hand.get(i));
            }
            if (hand.get(i).suit.isDiamond()) {
                diamonds.add(hand.get(i));
            }
            if (hand.get(i).suit.isClub()) {
                clubs.add(hand.get(i));
            }
        }
        // A spade suit under five cards gives up its ace, king and queen, and this loop has no
        // count limit, so three such spades fill the pass.
        if (spades.size > 0 && spades.size < 5) {
            for (Card c : spades) {
                if (c.rank.isAce() || c.rank.isKing() || c.rank.isQueen()) {
                    selected.add(c);
                    count++;
                }
            }
        }
        if (hearts.size > 0 && count < 3 && hearts.size < 5) {
            for (Card c : hearts) {
                if (count == 3) {
                    break;
                }
                // The loop breaks at count 3 first, so the count test is always true and every
                // heart of ten or higher is taken until three are chosen.
                if (count < 3 && c.rank.isAce()
                        || c.rank.isKing()
                        || c.rank.isQueen()
                        || c.rank == Rank.JACK
                        || c.rank == Rank.TEN) {
                    selected.add(c);
                    count++;
                }
            }
        }
        if (diamonds.size > 0 && count < 3 && diamonds.size < 5) {
            for (Card c : diamonds) {
                if (count == 3) {
                    break;
                }
                // Same for diamonds and clubs, but only the ace, king or queen.
                if (count < 3 && c.rank.isAce() || c.rank.isKing() || c.rank.isQueen()) {
                    selected.add(c);
                    count++;
                }
            }
        }
        if (clubs.size > 0 && count < 3 && clubs.size < 5) {
            for (Card c : clubs) {
                if (count == 3) {
                    break;
                }
                if (count < 3 && c.rank.isAce() || c.rank.isKing() || c.rank.isQueen()) {
                    selected.add(c);
                    count++;
                }
            }
        }
        if (count == 3) {
            return selected;
        } else {
            // Fewer than three chosen: fill up with the highest remaining hearts, clubs and
            // diamonds; spades never fill. Each pick needs a non-empty pool, since pool.get(0)
            // throws otherwise.
            final Array<Card> pool = new Array<>();
            if (hearts.size > 0) {
                pool.addAll(hearts);
            }
            if (clubs.size > 0) {
                pool.addAll(clubs);
            }
            if (diamonds.size > 0) {
                pool.addAll(diamonds);
            }
            Array<Card> chosenNonSpades = new Array<>();
            for (Card c : selected) {
                if (!c.suit.isSpades()) {
                    chosenNonSpades.add(c);
                }
            }
            if (chosenNonSpades.size > 0) {
                pool.removeAll(chosenNonSpades, false);
            }
            Card highest = pool.get(0);
            final Array<Card> topUpCards = new Array<>();

            for (int i = 0; i < pool.size; i++) {
                if (highest.rank.ordinal() < pool.get(i).rank.ordinal()) {
                    highest = pool.get(i);
                }
            }
            topUpCards.add(highest);
            pool.removeValue(highest, true);
            // chosenCount already includes the first top-up pick, so one or two more follow until
            // three. Example: count 1 leads to two picks.
            int chosenCount = count + 1;
            if (chosenCount < 3) {
                highest = pool.get(0);
                for (int i = 0; i < pool.size; i++) {
                    if (highest.rank.ordinal() < pool.get(i).rank.ordinal()) {
                        highest = pool.get(i);
                    }
                }
                topUpCards.add(highest);
                pool.removeValue(highest, true);
                chosenCount++;
            }
            if (chosenCount < 3) {
                highest = pool.get(0);
                for (int i = 0; i < pool.size; i++) {
                    if (highest.rank.ordinal() < pool.get(i).rank.ordinal()) {
                        highest = pool.get(i);
                    }
                }
                topUpCards.add(highest);
                pool.removeValue(highest, true);
            }
            selected.addAll(topUpCards);
            return selected;
        }
    }

    /**
     * Blocks the calling thread; an interruption is printed and ignored.
     */
    public static void sleep(long duration) {
        try {
            Thread.sleep(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the first length cards of row from x 0 at PILE_Y, each one step right of the
     * previous. The step is cardWidth - (CARD_GAP - cardWidth) / length - 0.01 with cardWidth = 12
     * / length. For 13 cards, 0.9231 - 0.1213 - 0.01 = 0.7918, so the last card starts near x
     * 9.50.
     */
    public final void layoutRow(Array<Card> row, float length) {
        int index = 0;
        float totalWidth = 12F;
        float cardWidth = totalWidth / length;
        float spacing = cardWidth - ((totalWidth - cardWidth + CARD_GAP - totalWidth) / length) - 0.01F;

        while (index < length) {
            Card card = row.get(index);
            // The Z index follows position, so each card draws over the one to its left.
            card.setZIndex(index + 1);
            float x = (index == 0) ? 0F : row.get(index - 1).getX() + spacing;
            card.setPosition(x, PILE_Y);
            index++;
        }
    }

    /**
     * Resets the three computer portraits to inactive. computeNextMove calls it before marking the
     * acting seat; the bottom seat has no pair.
     */
    public final void showSeatsInactive() {
        topInactiveImage.setVisible(true);
        topActiveImage.setVisible(false);
        rightInactiveImage.setVisible(true);
        rightActiveImage.setVisible(false);
        leftInactiveImage.setVisible(true);
        leftActiveImage.setVisible(false);
    }

    /**
     * All three viewports stretch to the window and center their cameras. render then overwrites
     * the world camera's position from cameraController on the next frame.
     */
    @Override
    public void resize(int width, int height) {
        worldViewport.update(width, height, true);
        sceneCameraViewport.update(width, height, true);
        overlayViewport.update(width, height, true);
    }

    /**
     * Disposing on hide releases the stages and shape renderer as soon as the screen is hidden.
     */
    @Override
    public void hide() {
        dispose();
    }

    /**
     * Frees the two stages and the shape renderer; atlases, skin and sounds came from the
     * AssetManager and are left alone.
     */
    @Override
    public void dispose() {
        stage.dispose();
        uiStage.dispose();
        shapeRenderer.dispose();
    }

    /**
     * Makes a human card playable by replacing its listeners with one click handler. The handler
     * plays the card from pile 2, disables the rest of the hand, re-spaces the remaining cards at
     * y 0 and closes any dialog or last-trick view. computeNextMove enables the next legal cards
     * on the human's next turn.
     */
    public final void addPlayHandler(Card card) {
        card.clearListeners();
        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                card.clearListeners();
                playCard(piles.get(2), card);
                // Every remaining card loses its handler and is grayed, so no second card can be
                // played this turn.
                for (Card c : piles.get(2).cards) {
                    c.clearListeners();
                    c.grayed = true;
                }
                Array<Card> hand = piles.get(2).cards;
                // playCard has just taken the clicked card out, so count is the cards still held.
                float count = piles.get(2).cards.size;
                // Five or more cards use layoutRow's formula without the 0.01 trim. Example: 12
                // cards give a step of 1 - 0.125 = 0.875, so the last card starts at 9.625.
                if (count >= 5F) {
                    float cardWidth = 12F / count;
                    float spacing = cardWidth - ((12F - cardWidth + CARD_GAP - 12F) / count);
                    for(int index = 0; index < count; ++index) {
                        Card c = hand.get(index);
                        if (index == 0F) {
                            c.setPosition(0F, 0F);
                        } else {
                            c.setPosition(hand.get(index - 1).getX() + spacing, 0F);
                        }
                    }
                } else {
                    // Four or fewer cards use a fixed CARD_GAP step, and each layout is centered
                    // on x 4.75: 4 cards at 1, 3.5, 6 and 8.5; 3 at 2.25, 4.75 and 7.25; 2 at 3.5
                    // and 6; 1 at 4.75.
                    if (count == 4F) {
                        for(int index = 0; index < count; ++index) {
                            Card c = hand.get(index);
                            if (index == 0F) {
                                c.setPosition(1F, 0F);
                            } else {
                                c.setPosition(hand.get(index - 1).getX() + CARD_GAP, 0F);
                            }
                        }
                    }
                    if (count == 3F) {
                        for(int index = 0; index < count; ++index) {
                            Card c = hand.get(index);
                            if (index == 0F) {
                                c.setPosition(2.25F, 0F);
                            } else {
                                c.setPosition(hand.get(index - 1).getX() + CARD_GAP, 0F);
                            }
                        }
                    }
                    if (count == 2F) {
                        for(int index = 0; index < count; ++index) {
                            Card c = hand.get(index);
                            if (index == 0F) {
                                c.setPosition(3.5F, 0F);
                            }
                            if (index == 1F) {
                                c.setPosition(hand.get(0).getX() + CARD_GAP, 0F);
                            }
                        }
                    }
                    if (count == 1F) {
                        for(int index = 0; index < count; ++index) {
                            hand.get(index).setPosition(4.75F, 0F);
                        }
                    }
                }
                // Playing a card also closes the exit dialog and the last-trick view.
                exitDialogImage.setVisible(false);
                confirmExitButton.setVisible(false);
                cancelExitButton.setVisible(false);
                lastTrickPanelImage.setVisible(false);
                lastTrickWinnerLabel.setVisible(false);
                // The four last-trick images are assumed to be set together, so one null check
                // covers them all.
                if (lastTrickFirstCardImage != null) {
                    lastTrickFirstCardImage.setVisible(false);
                    lastTrickSecondCardImage.setVisible(false);
                    lastTrickThirdCardImage.setVisible(false);
                    lastTrickFourthCardImage.setVisible(false);
                }
            }
        });
    }

    /**
     * Hides every widget of both result tables; render's result block shows the matching set again
     * after the next hand.
     */
    public final void hideResultTable() {
        happyImage.setVisible(false);
        sadImage.setVisible(false);
        winnerResultImage.setVisible(false);
        matchWinnerLabel.setVisible(false);
        resultImage.setVisible(false);
        continueButton.setVisible(false);
        leftResultNameLabel.setVisible(false);
        rightResultNameLabel.setVisible(false);
        topResultNameLabel.setVisible(false);
        bottomResultNameLabel.setVisible(false);
        bottomResultRoundScoreLabel.setVisible(false);
        bottomResultTotalScoreLabel.setVisible(false);
        leftResultRoundScoreLabel.setVisible(false);
        leftResultTotalScoreLabel.setVisible(false);
        topResultRoundScoreLabel.setVisible(false);
        topResultTotalScoreLabel.setVisible(false);
        rightResultRoundScoreLabel.setVisible(false);
        rightResultTotalScoreLabel.setVisible(false);
    }

    /**
     * Called in create and on each continue, so every seat counts as holding every suit when a
     * hand starts.
     */
    public final void resetSuitFlags() {
        // Builds a new map each call, resetting all sixteen seat and suit flags to true.
        seatHoldsSuit = new HashMap<>();
        // Keys are a seat prefix, Top, Main, Left or Right, plus H, C, S or D for the suit; Main
        // is the bottom seat in playCard.
        seatHoldsSuit.put("TopH", true);
        seatHoldsSuit.put("TopC", true);
        seatHoldsSuit.put("TopS", true);
        seatHoldsSuit.put("TopD", true);
        seatHoldsSuit.put("MainH", true);
        seatHoldsSuit.put("MainC", true);
        seatHoldsSuit.put("MainS", true);
        seatHoldsSuit.put("MainD", true);
        seatHoldsSuit.put("LeftH", true);
        seatHoldsSuit.put("LeftC", true);
        seatHoldsSuit.put("LeftS", true);
        seatHoldsSuit.put("LeftD", true);
        seatHoldsSuit.put("RightH", true);
        seatHoldsSuit.put("RightC", true);
        seatHoldsSuit.put("RightS", true);
        seatHoldsSuit.put("RightD", true);
    }

    /**
     * Lists a suit's cards not yet played this hand, in rank order, by checking playedCardGrid and
     * taking each card from allCards at 13 × suit ordinal + rank ordinal. Cards still in any hand
     * are included, this pile's too, which is why callers subtract their own count. Example: the
     * spade of rank ordinal 5 is allCards index 44.
     */
    public final Array<Card> findUnplayedCards(Suit suit) {
        Array<Card> unplayedCards = new Array<>();
        switch (suit.ordinal()) {
            case 3:
                for (int rankIndex = 0; rankIndex < playedCardGrid[3].length; rankIndex++) {
                    if (playedCardGrid[3][rankIndex] == null) {
                        // 39 is the start of the spade block, after 13 hearts, 13 clubs and 13
                        // diamonds.
                        unplayedCards.add(allCards.get(rankIndex + 39));
                    }
                }

                break;
            case 2:
                for (int rankIndex = 0; rankIndex < playedCardGrid[2].length; rankIndex++) {
                    if (playedCardGrid[2][rankIndex] == null) {
                        unplayedCards.add(allCards.get(rankIndex + 26));
                    }
                }

                break;
            case 1:
                for (int rankIndex = 0; rankIndex < playedCardGrid[1].length; rankIndex++) {
                    if (playedCardGrid[1][rankIndex] == null) {
                        unplayedCards.add(allCards.get(rankIndex + 13));
                    }
                }

                break;
            case 0:
                for (int rankIndex = 0; rankIndex < playedCardGrid[0].length; rankIndex++) {
                    if (playedCardGrid[0][rankIndex] == null) {
                        unplayedCards.add(allCards.get(rankIndex));
                    }
                }

                break;
        }

        return unplayedCards;
    }
}
