package app.solitaire;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import actor.Card;
import actor.CardGroup;
import card.Rank;
import card.Suit;
import com.cardgame.core.GameHost;
import java.util.HashMap;
import java.util.Map;
import screen.BaseScreen;

public class CardPlayer extends BaseScreen {

    private static final float CARD_GAP = 2.5F;
    private static final float PILE_Y = -6F;
    public ShapeRenderer shapeRenderer;
    public Array<Card> dealtCards;
    public Array<CardGroup> piles;
    public Array<Card> selectedCards = null;
    public Card[][] cardGrid;
    public Map<Card, CardGroup> cardToPile;
    public Map<Integer, Card[]> cardsByRank;
    public String[] cardKeys;
    public Map<String, Boolean> flags;
    public Viewport cardTextureA;
    public Viewport cardTextureB;
    public Viewport cardTextureC;
    public OrthographicCamera camera2;
    public Array<Card> allCards;
    public int columnCount;
    public Label leftNameLabel;
    public Label rightNameLabel;
    public Label loserHeaderLabel;
    public Label resultTitleLabel;
    public Label firstTotalLabel;
    public Label firstRoundLabel;
    public Image cardImage8;
    public Image cardImage9;
    public ImageButton continueButton;
    public Image glowImage;
    public Label resultMessageLabel;
    public Image highlightImage;
    public int completedRounds;
    public final GameHost game;
    public final Image background;
    public static int gamesPlayed;
    public Label leftPassScore;
    public Label leftPlayScore;
    public Label scoreLabel11;
    public Label levelLabel;
    public Label bonusLabel;
    public Label fourthRoundLabel;
    public ImageButton undoButton;
    public Image stockImage;
    public Image wasteImage;
    public Image foundationImage1;
    public Image foundationImage2;
    public Image foundationImage4;
    public Label hintLabel;
    public Image backImageTop;
    public Image backImageLeft;
    public Image backImageRight;
    public Image backImageMain;
    public Image cardImage5;
    public Image cardImage6;
    public Image firstFoundationImage;
    public ImageButton restartButton;

    // Chooses three cards from the hand, favouring high cards in suits with fewer than five cards.
    public final Array<Card> selectHand(final Array<Card> arr) {
        int count = 0;
        Array<Card> hearts = new Array<>();
        Array<Card> spades = new Array<>();
        Array<Card> diamonds = new Array<>();
        Array<Card> clubs = new Array<>();
        Array<Card> selected = new Array<>();
        for (int i = 0; i < arr.size; i++) {
            if (arr.get(i).suit.isHearts()) {
                hearts.add(arr.get(i));
            }
            if (arr.get(i).suit.isSpades()) {
                spades.add(arr.get(i));
            }
            if (arr.get(i).suit.isDiamond()) {
                diamonds.add(arr.get(i));
            }
            if (arr.get(i).suit.isClub()) {
                clubs.add(arr.get(i));
            }
        }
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
                // Hearts also accept jacks and tens, unlike the other suits. The loop's break at
                // three keeps the unguarded rank tests from adding a fourth card.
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
        // Spades yield at most three cards and the other loops stop at three, so count never
        // exceeds three here.
        if (count == 3) {
            return selected;
        } else {
            // Top-up pool leaves out spades and any non-spade card already chosen, so no card is
            // picked twice.
            final Array<Card> srt = new Array<>();
            if (hearts.size > 0) {
                srt.addAll(hearts);
            }
            if (clubs.size > 0) {
                srt.addAll(clubs);
            }
            if (diamonds.size > 0) {
                srt.addAll(diamonds);
            }
            Array<Card> other = new Array<>();
            for (Card c : selected) {
                if (!c.suit.isSpades()) {
                    other.add(c);
                }
            }
            if (other.size > 0) {
                srt.removeAll(other, false);
            }
            // The pool must hold at least 3 - count cards, because get(0) on an empty Array
            // throws.
            Card hi = srt.get(0);
            final Array<Card> add = new Array<>();

            for (int i = 0; i < srt.size; i++) {
                // Strict comparison keeps the first card on ties, so earlier suits in the pool win
                // equal ranks.
                if (hi.rank.ordinal() < srt.get(i).rank.ordinal()) {
                    hi = srt.get(i);
                }
            }
            add.add(hi);
            srt.removeValue(hi, true);
            // Each pass adds one card until count plus added cards reaches three, so a completed
            // hand always has three cards.
            int remainingNumber = count + 1;
            if (remainingNumber < 3) {
                hi = srt.get(0);
                for (int i = 0; i < srt.size; i++) {
                    if (hi.rank.ordinal() < srt.get(i).rank.ordinal()) {
                        hi = srt.get(i);
                    }
                }
                add.add(hi);
                srt.removeValue(hi, true);
                remainingNumber++;
            }
            if (remainingNumber < 3) {
                hi = srt.get(0);
                for (int i = 0; i < srt.size; i++) {
                    if (hi.rank.ordinal() < srt.get(i).rank.ordinal()) {
                        hi = srt.get(i);
                    }
                }
                add.add(hi);
                srt.removeValue(hi, true);
            }
            selected.addAll(add);
            return selected;
        }
    }

    /**
     * Blocks the calling thread, which on the render thread stalls every frame. An interrupt is
     * printed and ends the sleep early.
     */
    public static void pause(long duration) {
        try {
            Thread.sleep(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void layoutRow(Array<Card> row, float length) {
        int index = 0;
        float totalWidth = 12F;
        float cardWidth = totalWidth / length;
        // This reduces to cardWidth - (CARD_GAP - cardWidth) / length - 0.01. For 6 cards that is
        // 2 - 0.5 / 6 - 0.01, about 1.907 per step.
        float spacing = cardWidth - ((totalWidth - cardWidth + CARD_GAP - totalWidth) / length) - 0.01F;

        // Because length is a float, a fractional value adds one more pass, so row must hold at
        // least the rounded-up count of cards.
        while (index < length) {
            Card card = row.get(index);
            // Z order follows the index, so later cards draw over earlier ones.
            card.setZIndex(index + 1);
            // Each x builds on the previous card's x, so cards must be placed in index order.
            float x = (index == 0) ? 0F : row.get(index - 1).getX() + spacing;
            card.setPosition(x, PILE_Y);
            index++;
        }
    }

    public final void showCardBacks() {
        backImageLeft.setVisible(true);
        backImageRight.setVisible(false);
        cardImage5.setVisible(true);
        cardImage6.setVisible(false);
        backImageTop.setVisible(true);
        backImageMain.setVisible(false);
    }

    @Override
    public void resize(int par1, int par2) {
        // The true argument recentres each viewport's camera on resize.
        cardTextureA.update(par1, par2, true);
        cardTextureB.update(par1, par2, true);
        cardTextureC.update(par1, par2, true);
    }

    @Override
    public void dispose() {
        shapeRenderer.dispose();
    }

    public final void addClickHandler(Card card) {
        card.clearListeners();
        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clearing and locking every card in the pile stops further clicks on it.
                card.clearListeners();
                addCard(piles.get(2), card);
                for (Card c : piles.get(2).cards) {
                    c.clearListeners();
                    c.locked = true;
                }
                Array<Card> pile = piles.get(2).cards;
                // Count is at least one here, because the clicked card was just added.
                float count = piles.get(2).cards.size;
                if (count >= 5F) {
                    float cardWidth = 12F / count;
                    // With five or more cards the row is squeezed into 12 units: for 5 cards the
                    // step is 2.4 - (2.5 - 2.4) / 5 = 2.38, so the last card starts at 9.52.
                    float num = cardWidth - ((12F - cardWidth + CARD_GAP - 12F) / count);
                    for(int index = 0; index < count; ++index) {
                        Card c = pile.get(index);
                        if (index == 0F) {
                            c.setPosition(0F, 0F);
                        } else {
                            c.setPosition(pile.get(index - 1).getX() + num, 0F);
                        }
                    }
                } else {
                    // Below five cards the gap is a fixed CARD_GAP, and the start shrinks by half
                    // a gap per extra card so the row stays centred on 4.75: 4 cards span 1 to
                    // 8.5, 3 span 2.25 to 7.25.
                    if (count == 4F) {
                        for(int index = 0; index < count; ++index) {
                            Card c = pile.get(index);
                            if (index == 0F) {
                                c.setPosition(1F, 0F);
                            } else {
                                c.setPosition(pile.get(index - 1).getX() + CARD_GAP, 0F);
                            }
                        }
                    }
                    if (count == 3F) {
                        for(int index = 0; index < count; ++index) {
                            Card c = pile.get(index);
                            if (index == 0F) {
                                c.setPosition(2.25F, 0F);
                            } else {
                                c.setPosition(pile.get(index - 1).getX() + CARD_GAP, 0F);
                            }
                        }
                    }
                    if (count == 2F) {
                        for(int index = 0; index < count; ++index) {
                            Card c = pile.get(index);
                            if (index == 0F) {
                                c.setPosition(3.5F, 0F);
                            }
                            if (index == 1F) {
                                c.setPosition(pile.get(0).getX() + CARD_GAP, 0F);
                            }
                        }
                    }
                    if (count == 1F) {
                        for(int index = 0; index < count; ++index) {
                            pile.get(index).setPosition(4.75F, 0F);
                        }
                    }
                }
                stockImage.setVisible(false);
                undoButton.setVisible(false);
                restartButton.setVisible(false);
                wasteImage.setVisible(false);
                hintLabel.setVisible(false);
                // The four foundation images are assumed to be set together, so one null check
                // covers them all.
                if (foundationImage1 != null) {
                    foundationImage1.setVisible(false);
                    foundationImage2.setVisible(false);
                    firstFoundationImage.setVisible(false);
                    foundationImage4.setVisible(false);
                }
            }
        });
    }

    public final void hideLabels() {
        cardImage8.setVisible(false);
        cardImage9.setVisible(false);
        glowImage.setVisible(false);
        resultMessageLabel.setVisible(false);
        highlightImage.setVisible(false);
        continueButton.setVisible(false);
        leftNameLabel.setVisible(false);
        rightNameLabel.setVisible(false);
        loserHeaderLabel.setVisible(false);
        resultTitleLabel.setVisible(false);
        firstTotalLabel.setVisible(false);
        firstRoundLabel.setVisible(false);
        leftPassScore.setVisible(false);
        leftPlayScore.setVisible(false);
        scoreLabel11.setVisible(false);
        levelLabel.setVisible(false);
        bonusLabel.setVisible(false);
        fourthRoundLabel.setVisible(false);
    }

    public final void initSlotFlags() {
        // Builds a new map each call, resetting all sixteen position and suit flags to true.
        flags = new HashMap<>();
        flags.put("TopH", true);
        flags.put("TopC", true);
        flags.put("TopS", true);
        flags.put("TopD", true);
        flags.put("MainH", true);
        flags.put("MainC", true);
        flags.put("MainS", true);
        flags.put("MainD", true);
        flags.put("LeftH", true);
        flags.put("LeftC", true);
        flags.put("LeftS", true);
        flags.put("LeftD", true);
        flags.put("RightH", true);
        flags.put("RightC", true);
        flags.put("RightS", true);
        flags.put("RightD", true);
    }

    public final Array<Card> findEmptySlots(Suit suit) {
        Array<Card> empty = new Array<>();
        // Suit ordinal picks both the grid row and a 13-card block of allCards, so allCards must
        // be grouped by suit in ordinal order. An ordinal above three returns an empty array.
        switch (suit.ordinal()) {
            case 3:
                for (int row = 0; row < cardGrid[3].length; row++) {
                    if (cardGrid[3][row] == null) {
                        empty.add(allCards.get(row + 39));
                    }
                }

                break;
            case 2:
                for (int row = 0; row < cardGrid[2].length; row++) {
                    if (cardGrid[2][row] == null) {
                        empty.add(allCards.get(row + 26));
                    }
                }

                break;
            case 1:
                for (int row = 0; row < cardGrid[1].length; row++) {
                    if (cardGrid[1][row] == null) {
                        empty.add(allCards.get(row + 13));
                    }
                }

                break;
            case 0:
                for (int row = 0; row < cardGrid[0].length; row++) {
                    if (cardGrid[0][row] == null) {
                        empty.add(allCards.get(row));
                    }
                }

                break;
        }

        return empty;
    }

}
