package app.solitaire;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import e.b.a.r.i_2;
import e.b.a.t.a.h_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import actor.Card;
import actor.CardGroup;
import app.assets.GameAssets;
import card.GameState;
import card.Suit;
import fx.card.motion.CardMotion;
import game.core.main.GameHost;
import screen.BaseScreen;
import settings.GameSettings;
import ui.layout.PlayerLayout;

public class CardPlayer extends BaseScreen {
    public static int globalCounter;
    public boolean isLocked;
    public boolean isPlaying;
    public boolean resultShown;
    public ImageButton undoButton;
    public ImageButton hintButton;
    public ImageButton restartButton;
    public Image stockImage;
    public Image wasteImage;
    public ImageButton finishButton;
    public Image backImageLeft;
    public Image backImageRight;
    public Image backImageMain;
    public Image backImageTop;
    public Image cardImage7;
    public Image cardImage8;
    public Image cardImage9;
    public OrthographicCamera sceneCamera;
    public Image overlayImage1;
    public e.b.a.u.t0.b_2 sceneViewport;
    public Image overlayImage2;
    public h_2 stage;
    public Image overlayImage3;
    public ShapeRenderer shapeRenderer;
    public OrthographicCamera camera;
    public e.b.a.u.t0.b_2 viewport;
    public PlayerLayout cameraController;
    public OrthographicCamera camera2;
    public e.b.a.u.t0.b_2 viewport2;
    public h_2 cardStage;
    public Array<Card> allCards;
    public Array<Card> handCards;
    public Array<CardGroup> playerpiles;
    public Image iconImage1;
    public Image iconImage2;
    public Image iconImage3;
    public ImageButton optionButton1;
    public ImageButton optionButton2;
    public ImageButton optionButton3;
    public boolean isPlayerTurn;
    public Array<Card> selectedCards = null;
    public GameState state = GameState.STARTING;
    public int activeColumn = -1;
    public int columnCount = 0;
    public int completedRounds = 0;
    public int cardsDealt = 0;
    public Array<Card> playedCards = new Array<>();
    // 4 suits x 13 ranks
    public Card[][] cardGrid = new Card[4][13];
    public Map<Card, CardGroup> cardToPile = new HashMap<>();
    public Map<Integer, Card[]> cardsByRank = new HashMap<>();
    public Map<Integer, Integer> columnSizeMap = new HashMap<>();
    public Map<Integer, Integer> savedPileTargets = new HashMap<>();
    public Array<Card> dealtCards;
    public float animationTime = 0.0F;
    public Image highlightImage;
    public Image glowImage;
    /**
     * playerNames, cardKeys, inactiveKeys and activeKeys are parallel. Each holds 18 entries
     * (indices 0 to 17), and one index picks the same seat in all four, so reordering one array
     * means reordering all of them.
     */
    public String[] playerNames = {"Ava", "Bob", "Brain", "Emaa", "Eric", "Jack", "Jhon", "Linda", "Lisa", "Luke", "Maria", "Mark", "Mic", "Rob", "Roben", "Sam", "Sami", "Sandy",};
    public String[] cardKeys = {"ava", "bob", "brain", "emaa", "eric", "jack", "jhon", "linda", "lisa", "luke", "maria", "mark", "mic", "rob", "roben", "sam", "sami", "sandy",};
    public String[] inactiveKeys = {"avainactive", "bobinactive", "braininactive", "emmainactive", "ericinactive", "jackinactive", "jhoninactive", "lindainactive", "lisainactive", "luckinactive", "mariainactive", "markinactive", "micinactive", "robinactive", "robeninactive", "saminactive", "samiinactive", "sandyinactive"};
    public String[] activeKeys = {"avaactive", "bobactive", "brainactive", "emmaactive", "ericactive", "jackactive", "jhonactive", "lindaactive", "lisaactive", "luckactive", "mariaactive", "markactive", "micactive", "robactive", "robenactive", "samactive", "samiactive", "sandyactive"};
    public int leftCardIndex = i_2.l(0, 17);
    public int nameIndexRight = i_2.l(0, 17);
    public int nameIndexLeft = i_2.l(0, 17);
    public int passDirection = 0;
    public int scoreB = 0;
    public Map<String, Boolean> flags;
    public Label scoreLabel6;
    public Label scoreLabel;
    public Label scoreLabel3;
    public Label scoreLabel2;
    public Label scoreLabel4;
    public Label scoreLabel7;
    public Label scoreLabel5;
    public Label scoreLabel8;
    public Label scoreLabel9;
    public Label scoreLabel10;
    public Label scoreLabel11;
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
    public Label hintLabel;
    public Image bannerImage1;
    public Image bannerImage2;
    public Image bannerImage3;
    public ImageButton continueButton;
    public final GameHost game;
    public final e.b.a.m.d_2 assets;
    public final SpriteBatch batch;
    public TextureAtlas cardAtlas;
    public TextureAtlas cardAtlas2;
    public Skin skin;
    public e.b.a.n.b_2 soundEffect1;
    public e.b.a.n.b_2 clickSound;
    public e.b.a.n.b_2 errorSound;
    public e.b.a.n.b_2 soundEffect4;
    public e.b.a.n.b_2 soundEffect5;
    public e.b.a.n.b_2 soundEffect6;
    public final Image firstCardImage;
    public final Image secondCardImage;
    public final Image thirdCardImage;
    public GameSettings playerSettings;

    public CardPlayer(GameHost game) {
        new GlyphLayout();
        this.game = game;
        this.assets = game.assetManager;
        this.batch = game.batch;

        // Redraw until the right seat's index differs from the left one. The three seat indices
        // must all differ so no two seats show the same entry of cardKeys.
        while (this.nameIndexRight == this.leftCardIndex) {
            this.nameIndexRight = i_2.l(0, 17);
        }
        // The left seat's index must differ from both indices already chosen. This loop runs only
        // after nameIndexRight is settled.
        while (nameIndexLeft == leftCardIndex || nameIndexLeft == nameIndexRight) {
            this.nameIndexLeft = i_2.l(0, 17);
        }
        this.cardAtlas = assets.e(GameAssets.BACKGROUND_ATLAS);
        this.cardAtlas2 = assets.e(GameAssets.CARDS_ATLAS);
        this.skin = assets.e(GameAssets.UI_SKIN);
        this.soundEffect1 = assets.e(GameAssets.DRAW_SOUND);
        this.clickSound = assets.e(GameAssets.CLICK_SOUND);
        this.errorSound = assets.e(GameAssets.REFUSE_SOUND);
        this.soundEffect4 = assets.e(GameAssets.BID_SOUND);
        this.soundEffect5 = assets.e(GameAssets.SHUFFLE_SOUND);
        this.soundEffect6 = assets.e(GameAssets.SPADES_SOUND);

        this.firstCardImage = new Image(cardAtlas.findRegion(cardKeys[this.leftCardIndex]));
        this.secondCardImage = new Image(cardAtlas.findRegion(cardKeys[this.nameIndexRight]));
        this.thirdCardImage = new Image(cardAtlas.findRegion(cardKeys[this.nameIndexLeft]));
        this.playerSettings = new GameSettings();

    }

    /**
     * Returns the queen of spades if this group holds it, otherwise null.
     */
    public final Card findMovableCard(CardGroup cards) {
        for (Card card : cards.cards) {
            if (card.suit.isSpades() && card.rank.isQueen()) {
                return card;
            }
        }
        return null;

    }

    public final void animateRow() {

        if (playerSettings.getMute() == 1) {
            this.soundEffect5.a();
        }

        // Raises each card of pile 2 by 6 units. Later cards take longer to get there: card i
        // needs 1.0 + i*0.05 seconds, so the fifth card takes 1.2 s.
        for (int i = 0; i < this.playerpiles.get(2).cards.size; ++i) {
            Card card = this.playerpiles.get(2).cards.get(i);
            float x = card.getX();
            float y = card.getY() + 6.0F;
            card.addAction(CardMotion.sequence(i == 0 ? CardMotion.moveTo(x, y, 1.0F) : CardMotion.moveTo(x, y, 1.0F + (float) i * 0.05F)));
        }

    }

    public final void finishRound() {
        // Wait until the last played card has stopped moving.
        if (this.playedCards.get(3).getActions().size > 0) {
            return;
        } else {
            // Assumes exactly four played cards. get(3) above throws with fewer, and a fifth card
            // would overflow finishedCards below.
            Card playedCard_1 = this.playedCards.get(0);
            Card playedCard2 = this.playedCards.get(1);
            Card playedCard3 = this.playedCards.get(2);
            Card playedCard4 = this.playedCards.get(3);
            // The lead suit comes from the first card played. Only cards of that suit can take the
            // trick.
            Suit suits = this.playedCards.get(0).suit;
            Array<Card> playedCards = new Array<Card>();
            playedCards.add(playedCard_1);
            playedCards.add(playedCard2);
            playedCards.add(playedCard3);
            playedCards.add(playedCard4);
            Card maxCard = null;
            for (Card card : playedCards) {
                // Keeps the highest rank ordinal among cards following the lead suit. Off-suit
                // cards never win, whatever their rank.
                if (card.suit == suits && (maxCard == null || maxCard.rank.ordinal() < card.rank.ordinal())) {
                    maxCard = card;
                }
            }
            // The trick's points and the next lead go to the seat that owns the winning card.
            CardGroup pile = this.cardToPile.get(maxCard);

            Card card1 = this.playedCards.get(0);
            Card card2 = this.playedCards.get(1);
            Card card3 = this.playedCards.get(2);
            Card card4 = this.playedCards.get(3);

            // Each heart scores 1 and the queen of spades scores 13. For example, two hearts plus
            // the queen of spades give 15.
            int heartsPerCardMax = 0;

            if (card1.suit.isHearts()) {
                heartsPerCardMax += 1;
            }
            if (card1.suit.isSpades() && card1.rank.isQueen()) {
                heartsPerCardMax += 13;
            }
            if (card2.suit.isHearts()) {
                heartsPerCardMax += 1;
            }
            if (card2.suit.isSpades() && card2.rank.isQueen()) {
                heartsPerCardMax += 13;
            }
            if (card3.suit.isHearts()) {
                heartsPerCardMax += 1;
            }
            if (card3.suit.isSpades() && card3.rank.isQueen()) {
                heartsPerCardMax += 13;
            }
            if (card4.suit.isHearts()) {
                heartsPerCardMax += 1;
            }
            if (card4.suit.isSpades() && card4.rank.isQueen()) {
                heartsPerCardMax += 13;
            }

            // pile.limit 0 to 3 selects that seat's score label. Any other value adds nothing. The
            // label text must parse as an integer, or parseInt throws.
            switch (pile.limit) {
                case 0:
                    scoreLabel3.setText(Integer.parseInt(scoreLabel3.getText().toString()) + heartsPerCardMax + "");
                    break;
                case 1:
                    scoreLabel4.setText(Integer.parseInt(scoreLabel4.getText().toString()) + heartsPerCardMax + "");
                    break;
                case 2:
                    scoreLabel5.setText(Integer.parseInt(scoreLabel5.getText().toString()) + heartsPerCardMax + "");
                    break;
                case 3:
                    scoreLabel6.setText(Integer.parseInt(scoreLabel6.getText().toString()) + heartsPerCardMax + "");
                    break;
            }

            pause(75);

            // Sweeps the four cards toward the winner's side. A pile name other than these four
            // leaves the cards in place.
            if (pile.name.equals("Bottom")) {

                pause(300);

                for (Card card10 : this.playedCards) {
                    card10.addAction(CardMotion.moveTo(6.0F, -6.0F, 0.75F));
                }
            } else if (pile.name.equals("Right")) {
                pause(300);

                for (Card playedCard : this.playedCards) {
                    playedCard.addAction(CardMotion.moveTo(18.0F, 10, 0.75F));
                }
            } else if (pile.name.equals("Top")) {
                pause(300);

                for (Card card6 : this.playedCards) {
                    card6.addAction(CardMotion.moveTo(6.0F, 26.0F, 0.75F));
                }
            } else if (pile.name.equals("Left")) {
                pause(300);

                for (Card card5 : this.playedCards) {
                    card5.addAction(CardMotion.moveTo(-6.0F, 12.0F, 0.75F));
                }
            }
            // A columnCount of 13 ends the game. Any other value records this trick under that
            // index.
            if (columnCount != 13) {
                Card[] finishedCards = new Card[4];
                for (int i = 0; i < this.playedCards.size; ++i) {
                    finishedCards[i] = this.playedCards.get(i);
                }
                this.cardsByRank.put(columnCount, finishedCards);
                // The stored limit belongs to the leading card's pile, not the winner's.
                CardGroup cardPile = this.cardToPile.get(finishedCards[0]);
                this.columnSizeMap.put(columnCount, cardPile.limit);

                // Top maps to nameIndexRight, Right to nameIndexLeft, and Left to leftCardIndex.
                // Bottom, or any other name, stores -1.
                int pileTarget;
                if (pile.name.equals("Top")) {
                    pileTarget = nameIndexRight;
                } else if (pile.name.equals("Right")) {
                    pileTarget = nameIndexLeft;
                } else if (pile.name.equals("Left")) {
                    pileTarget = this.leftCardIndex;
                } else {
                    pileTarget = -1;
                }
                this.savedPileTargets.put(columnCount, pileTarget);
                this.cardsDealt = 0;
                // Cleared only after the cards were copied into finishedCards, because the copy
                // above reads this list.
                this.playedCards.clear();
                this.playedCards.shrink();
                this.isPlayerTurn = false;
                // The winner's seat leads the next trick.
                this.activeColumn = pile.limit;
                // Cleared last, after the pile lookups for this trick. It must be filled again as
                // the next trick's cards are played.
                this.cardToPile.clear();
                this.state = GameState.PLAYING;

            } else {
                this.finishGame();
                this.completedRounds++;
                this.state = GameState.SHOW_TABLE_RESULT;
                this.resultShown = true;
            }

        }
    }

    /**
     * Suits are tried in the order clubs, diamonds, hearts, and spades are never chosen here.
     * Returns null when no suit qualifies or the pile is empty.
     */
    public final Card pickComputerCard(CardGroup pile) {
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

        if (clubs.size > 0 && this.hasBetterCardOfSuit(clubs, Suit.CLUB)) {

            Array<Card> clubSlots = this.findEmptySlots(Suit.CLUB);
            // Plays high only when findEmptySlots returns more than 4 cards beyond this pile's own
            // clubs. Otherwise it plays the lowest club.
            if (clubSlots.size - clubs.size > 4) {
                return this.highestCard(clubs);
            } else {
                return this.lowestOfSuit(pile, Suit.CLUB);
            }
        } else if (diamonds.size > 0 && this.hasBetterCardOfSuit(diamonds, Suit.DIAMON)) {

            Array<Card> diamondSlots = this.findEmptySlots(Suit.DIAMON);
            if (diamondSlots.size - diamonds.size > 4) {
                return this.highestCard(diamonds);
            } else {
                return this.lowestOfSuit(pile, Suit.DIAMON);
            }
        } else if (hearts.size > 0 && this.hasBetterCardOfSuit(hearts, Suit.HEARTS)) {

            // Hearts always play low, with no high-card branch.
            return this.lowestOfSuit(pile, Suit.HEARTS);
        } else {
            return null;
        }
    }

    /**
     * True as soon as any diamond is found. An empty pile gives false.
     */
    public final boolean hasTrumpCard(CardGroup pile) {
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

    public final boolean isMixedHand(CardGroup pile) {
        int firstSuitSeen = 0;
        int secondSuitSeen = 0;
        int thirdSuitSeen = 0;
        int fourthSuitSeen = 0;

        for (Card card : pile.cards) {
            int ordinal = card.suit.ordinal();

            // Each suit ordinal counts at most once, and ordinals above 3 are ignored. An empty
            // pile therefore gives false.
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


}
