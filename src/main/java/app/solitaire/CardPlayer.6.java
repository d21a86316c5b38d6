package app.solitaire;

import actor.Card;
import actor.CardGroup;
import card.GameState;
import card.Suit;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import game.util.actions.Core;
import java.util.Iterator;
import java.util.Map;
import screen.BaseScreen;
import settings.GameSettings;

public class CardPlayer extends BaseScreen {

    public GameState state;

    public Array<Card> deck;

    public int cardsDealt;
    public int columnCount;

    public e.b.a.u.t0.b_2 cardTextureC;
    public Array<Card> playedCards;
    public e.b.a.u.t0.b_2 cardTextureA;
    public ShapeRenderer shapeRenderer;
    public OrthographicCamera camera2;
    public Card[][] cardGrid;
    public int activeColumn;
    public ImageButton finishButton;
    public boolean hasFoundationCards;
    public Map<Card, CardGroup> cardToPile;
    public boolean isLocked;
    public Array<CardGroup> piles;
    public Map<String, Boolean> flags;
    public GameSettings playerSettings;
    public e.b.a.n.b_2 soundEffect1;

    public final void arrangeCards() {
        for (int i = 0; i < deck.size; i++) {

            // Cards are dealt round robin by index, so pile i % 4 gets every fourth card. Ten
            // cards give piles 0 and 1 three cards each and piles 2 and 3 two each. piles must
            // hold at least four groups.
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
     * Picks a card to play from cardGroup, or returns null when no rule applies. Spades are never
     * sorted into a bucket, so a spade is never returned.
     */
    public final Card findBestCard(CardGroup cardGroup) {
        Suit lowestSuit = Suit.CLUB;
        Suit lowestSuit2 = Suit.DIAMON;
        Array<Card> heartsCards = new Array();
        Array<Card> clubsCards = new Array();
        Array<Card> diamondsCards = new Array();
        boolean heartsMore = false;
        boolean clubsMore = false;
        boolean diamondsMore = false;
        boolean playingHearts = true;
        boolean playingDiamonds = false;
        boolean playingClubs = false;
        Iterator cardIterator = cardGroup.cards.iterator();

        while (cardIterator.hasNext()) {
            Card card = (Card) cardIterator.next();
            if (card.suit.isHearts()) {
                heartsCards.add(card);
            } else if (card.suit.isClub()) {
                clubsCards.add(card);
            } else if (card.suit.isDiamond()) {
                diamondsCards.add(card);
            }
        }

        if (heartsCards.size > 0) {
            heartsMore = true;
        }

        if (clubsCards.size > 0) {
            clubsMore = true;
        }

        if (diamondsCards.size > 0) {
            diamondsMore = true;
        }

        // Decide which of the non-spade suits to try first, based on how many cards of each are held
        if (heartsMore) {
            boolean heartsFallback;
            // Taken with the block below, this settles on the suit held in the fewest cards. Ties
            // go hearts over clubs, hearts over diamonds, and diamonds over clubs. For example,
            // hearts 3, clubs 2 and diamonds 2 picks clubs here, then diamonds below.
            if (clubsMore && heartsCards.size > clubsCards.size) {
                heartsFallback = false;
                playingClubs = true;
            } else {
                playingClubs = false;
                heartsFallback = true;
            }

            if (diamondsMore) {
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
        } else if (clubsMore && (!diamondsMore || diamondsCards.size > clubsCards.size)) {
            playingDiamonds = false;
            playingClubs = true;
            playingHearts = false;
        } else {
            playingClubs = false;
            playingDiamonds = true;
            playingHearts = false;
        }

        int counter;
        if (heartsMore && playingHearts) {
            Suit heartsSuit = Suit.HEARTS;
            Array<Card> heartsSlots = findEmptySlots(heartsSuit);
            // Only goes on when the slot list for the suit is longer than the hearts held. A count
            // of zero or less skips to the clubs or diamonds fallback.
            if (heartsSlots.size - heartsCards.size > 0) {
                Card lowestHearts = lowestOfSuitIn(heartsCards, heartsSuit);
                Array<Card> emptyHeartsSlots = cardsNotIn(heartsCards, heartsSlots);
                counter = 0;
                Iterator slotIterator = emptyHeartsSlots.iterator();

                while (slotIterator.hasNext()) {
                    Card card = (Card) slotIterator.next();
                    // Ranks are compared by enum ordinal, so "higher" follows declaration order in
                    // the rank enum.
                    if (card.rank.ordinal() > lowestHearts.rank.ordinal()) {
                        ++counter;
                    }
                }

                // The lowest heart is played only if at least one card outside the hand outranks
                // it.
                if (counter > 0) {
                    return lowestHearts;
                }
            } else if (clubsMore) {
                // If hearts cannot be played, this tries the highest club, and only then the
                // highest diamond. Both follow the same slot-count test.
                Array<Card> clubsSlots = findEmptySlots(lowestSuit);
                if (clubsSlots.size - clubsCards.size > 0) {
                    return highestCard(clubsCards);
                }
            } else if (diamondsMore) {
                Array<Card> diamondsSlots = findEmptySlots(lowestSuit2);
                if (diamondsSlots.size - diamondsCards.size > 0) {
                    return highestCard(diamondsCards);
                }
            }
        }

        if (clubsMore && playingClubs) {
            Array<Card> clubsSlots = findEmptySlots(lowestSuit);
            if (clubsSlots.size - clubsCards.size > 0) {
                Card lowestClubs = lowestOfSuitIn(clubsCards, lowestSuit);
                Array<Card> emptyClubsSlots = cardsNotIn(clubsCards, clubsSlots);
                counter = 0;
                Iterator slotIterator = emptyClubsSlots.iterator();

                while (slotIterator.hasNext()) {
                    Card card = (Card) slotIterator.next();
                    if (card.rank.ordinal() > lowestClubs.rank.ordinal()) {
                        ++counter;
                    }
                }

                if (counter > 0) {
                    return lowestClubs;
                }
            } else if (diamondsMore) {
                Array<Card> diamondsSlots = findEmptySlots(lowestSuit2);
                if (diamondsSlots.size - diamondsCards.size > 0) {
                    return highestCard(diamondsCards);
                }
            }
        }

        if (diamondsMore && playingDiamonds) {
            Array<Card> diamondsSlots = findEmptySlots(lowestSuit2);
            if (diamondsSlots.size - diamondsCards.size > 0) {
                Card lowestDiamonds = lowestOfSuitIn(diamondsCards, lowestSuit2);
                Array<Card> emptyDiamondsSlots = cardsNotIn(diamondsCards, diamondsSlots);
                counter = 0;
                Iterator slotIterator = emptyDiamondsSlots.iterator();

                while (slotIterator.hasNext()) {
                    Card card = (Card) slotIterator.next();
                    if (card.rank.ordinal() > lowestDiamonds.rank.ordinal()) {
                        ++counter;
                    }
                }

                if (counter > 0) {
                    return lowestDiamonds;
                }
            }
        }

        // Last resort. The highest card of the chosen suit is played whenever its slot count still
        // exceeds the cards held, even when nothing outranks it.
        if (playingClubs) {
            Array<Card> clubsSlots = findEmptySlots(lowestSuit);
            if (clubsSlots.size - clubsCards.size > 0) {
                return highestCard(clubsCards);
            }
        }

        if (playingDiamonds) {
            Array<Card> diamondsSlots = findEmptySlots(lowestSuit2);
            if (diamondsSlots.size - diamondsCards.size > 0) {
                return highestCard(diamondsCards);
            }
        }

        // Reached when no suit passes its slot-count test.
        return null;
    }

    /**
     * This is the same test findBestCard runs inline. It is true only when the slot list for suit
     * is longer than cardSet and some card not in cardSet outranks the lowest card of cardSet.
     */
    public final boolean hasBetterCardOfSuit(Array<Card> cardSet, Suit suit) {
        Array<Card> emptySlots = findEmptySlots(suit);
        if (emptySlots.size - cardSet.size > 0) {
            Card lowestCard = lowestOfSuitIn(cardSet, suit);
            Array<Card> cardsNotInSet = cardsNotIn(cardSet, emptySlots);
            int betterCards = 0;
            Iterator slotIterator = cardsNotInSet.iterator();

            while (slotIterator.hasNext()) {
                Card card = (Card) slotIterator.next();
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
        // A lower match is always preferred, even when a higher rank is closer. For rank ordinal 5
        // with ordinals 2 and 6 in cardSet, 2 is returned. Among equal ranks, the first one in
        // iteration order wins. Returns null when nothing else is in range.
        int possibleRank = card.rank.ordinal() - 1;
        Card possibleCardObj = null;
        Iterator checkAdjacentCard;

        for (int step = 1; step <= 13; step++) {
            checkAdjacentCard = cardSet.iterator();

            while (checkAdjacentCard.hasNext()) {
                Card card1 = (Card) checkAdjacentCard.next();
                if (card1.rank.ordinal() == possibleRank) {
                    possibleCardObj = card1;
                    break;
                }
            }

            if (possibleCardObj != null) {
                break;
            }
            possibleRank--;
        }

        if (possibleCardObj == null) {
            possibleRank = card.rank.ordinal() + 1;
            for (int step = 1; step <= 13; step++) {
                checkAdjacentCard = cardSet.iterator();

                while (checkAdjacentCard.hasNext()) {
                    Card card1 = (Card) checkAdjacentCard.next();
                    if (card1.rank.ordinal() == possibleRank) {
                        possibleCardObj = card1;
                        break;
                    }
                }

                if (possibleCardObj != null) {
                    return possibleCardObj;
                }
                possibleRank++;
            }
        }

        return possibleCardObj;
    }


    public final void addCard(CardGroup cardGroup, Card card) {
        // The sound plays only when getMute() returns exactly 1.
        if (this.playerSettings.getMute() == 1) {
            this.soundEffect1.a();
        }

        this.playedCards.add(card);

        // Rows are 0 hearts, 1 clubs, 2 diamonds and 3 spades, and the column is the rank ordinal.
        // Each row must be as long as the rank enum.
        if (card.suit.isHearts()) {
            this.cardGrid[0][card.rank.ordinal()] = card;
        } else if (card.suit.isClub()) {
            this.cardGrid[1][card.rank.ordinal()] = card;
        } else if (card.suit.isDiamond()) {
            this.cardGrid[2][card.rank.ordinal()] = card;
        } else if (card.suit.isSpades()) {
            this.cardGrid[3][card.rank.ordinal()] = card;
        }

        this.cardToPile.put(card, cardGroup);
        card.toFront();

        e.b.a.t.a.j.c_2 action;
        // Only the four named piles animate the card. A group with any other name leaves it where
        // it is.
        if (cardGroup.name.equals("Bottom")) {
            action = Core.moveTo(4.75f, 6.5f, 0.5f);
            card.addAction(Core.toAction(action));
        } else if (cardGroup.name.equals("Top")) {
            action = Core.moveTo(4.75f, 11f, 0.5f);
            card.addAction(Core.toAction(action));
        } else if (cardGroup.name.equals("Right")) {
            action = Core.moveTo(6.5f, 8.35f, 0.5f);
            card.addAction(Core.toAction(action));
        } else if (cardGroup.name.equals("Left")) {
            action = Core.moveTo(3f, 8.25f, 0.5f);
            card.addAction(Core.toAction(action));
        }


        // The card must leave its group before the suit scan below, or it would still count as
        // present in the pile it was played from.
        cardGroup.cards.removeValue(card, true);
        cardGroup.cards.removeValue(card, true);
        ++this.activeColumn;
        ++this.cardsDealt;
        // Both flags latch. They are set the first time a matching card is played and are never
        // cleared here.
        if (!this.isLocked && card.suit.isSpades() && card.rank.isKing()) {
            this.isLocked = true;
        }

        if (!this.hasFoundationCards && card.suit.isHearts()) {
            this.hasFoundationCards = true;
        }

        // Flags are only ever written false here. A suit that comes back into a pile does not
        // restore its flag.
        Boolean falseBool = false;
        Iterator pileIterator = this.piles.iterator();

        // Mark every suit that a pile no longer holds
        while (pileIterator.hasNext()) {
            CardGroup pileElement = (CardGroup) pileIterator.next();
            boolean hasHeartSuit = false;
            boolean hasClubSuit = false;
            boolean hasDiamondSuit = false;
            boolean hasSpadeSuit = false;
            Iterator pileCardIterator = pileElement.cards.iterator();

            while (pileCardIterator.hasNext()) {
                Card pileCard = (Card) pileCardIterator.next();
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

            if (pileElement.name.equals("Top")) {
                if (!hasClubSuit) {
                    this.flags.put("TopC", falseBool);
                }

                if (!hasDiamondSuit) {
                    this.flags.put("TopD", falseBool);
                }

                if (!hasHeartSuit) {
                    this.flags.put("TopH", falseBool);
                }

                if (!hasSpadeSuit) {
                    this.flags.put("TopS", falseBool);
                }
            } else if (pileElement.name.equals("Right")) {
                if (!hasClubSuit) {
                    this.flags.put("RightC", falseBool);
                }

                if (!hasDiamondSuit) {
                    this.flags.put("RightD", falseBool);
                }

                if (!hasHeartSuit) {
                    this.flags.put("RightH", falseBool);
                }

                if (!hasSpadeSuit) {
                    this.flags.put("RightS", falseBool);
                }
            } else if (pileElement.name.equals("Left")) {
                if (!hasClubSuit) {
                    this.flags.put("LeftC", falseBool);
                }

                if (!hasDiamondSuit) {
                    this.flags.put("LeftD", falseBool);
                }

                if (!hasHeartSuit) {
                    this.flags.put("LeftH", falseBool);
                }

                if (!hasSpadeSuit) {
                    this.flags.put("LeftS", falseBool);
                }
            } else {
                if (!hasClubSuit) {
                    this.flags.put("MainC", falseBool);
                }

                if (!hasDiamondSuit) {
                    this.flags.put("MainD", falseBool);
                }

                if (!hasHeartSuit) {
                    this.flags.put("MainH", falseBool);
                }

                if (!hasSpadeSuit) {
                    this.flags.put("MainS", falseBool);
                }
            }
        }

        // This fires only on the call that brings cardsDealt to exactly 4. Other plays onto Bottom
        // return the state to PLAYING, and plays onto other piles leave the state unchanged.
        if (this.cardsDealt == 4) {
            ++this.columnCount;
            this.finishButton.setVisible(true);
            this.state = GameState.EXECUTING_OTHER_ACTION;
        } else if (cardGroup.name.equals("Bottom")) {
            this.state = GameState.PLAYING;
        }
    }

    /**
     * Returns a new array holding the matching cards in pile order. It is empty when none match,
     * and cardGroup is not modified.
     */
    public final Array<Card> filterBySuit(CardGroup cardGroup, Suit suit) {
        Array<Card> filteredCards = new Array();
        Iterator cardIterator = cardGroup.cards.iterator();

        while (cardIterator.hasNext()) {
            Card card = (Card) cardIterator.next();
            if (card.suit == suit) {
                filteredCards.add(card);
            }
        }

        return filteredCards;
    }

}
