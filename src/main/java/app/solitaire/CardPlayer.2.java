package app.solitaire;
import actor.Card;
import actor.CardGroup;
import card.Suit;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import java.util.Iterator;
import java.util.Map;
import screen.BaseScreen;

/**
 * Solitaire screen state: the pile images and buttons, the piles and deck, and cardToPile, which
 * maps each card to the CardGroup holding it.
 */
public class CardPlayer extends BaseScreen {
    public final Image backgroundImage;
    public final Image rightTurnIndicator;

    public ShapeRenderer shapeRenderer;

    public ImageButton hintButton;
    public ImageButton undoButton;
    public ImageButton restartButton;
    public ImageButton finishButton;

    public Image foundationImage1;
    public Image foundationImage2;
    public Image firstFoundationImage;
    public Image foundationImage4;
    public Image stockImage;
    public Image wasteImage;

    public Map<Card, CardGroup> cardToPile;
    public e.b.a.u.a_2<CardGroup> piles;
    public e.b.a.u.a_2<Card> deck;
    public int completedRounds;

    public final boolean pileHasSuit(Suit suit, CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().suit == suit) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as pileHasSuit, using the suit of targetCard; its rank is ignored.
     */
    public final boolean pileHasSuitOf(Card targetCard, CardGroup pile) {
        Iterator<Card> iterator = pile.cards.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().suit == targetCard.suit) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the pile's spades are considered; kings and aces among them are collected separately as
     * royals.
     */
    public final boolean canFinishPile(CardGroup pile) {
        e.b.a.u.a_2<Card> spades = new e.b.a.u.a_2<>();

        for (Card card : pile.cards) {
            if (card.suit.isSpades()) {
                spades.h(card);
            }
        }

        e.b.a.u.a_2<Card> royals = new e.b.a.u.a_2<>();

        for (Card card : spades) {
            if (card.rank.isKing() || card.rank.isAce()) {
                royals.h(card);
            }
        }

        // When this gap is exactly 1, only the lowest spade's rank decides the result, and the
        // royal count below is never consulted.
        if (findEmptySlots(Suit.SPADES).c - spades.c == 1) {
            // only ranks with an ordinal below 10 count as low enough
            return lowestOfSuit(pile, Suit.SPADES).rank.ordinal() < 10;
        }

        // With no king or ace of spades the pile passes. With exactly two, spades.c must exceed 3.
        // With any other positive royals.c, spades.c must exceed 2.
        return royals.c > 0 ? royals.c == 2 ? spades.c - 2 > 1 : spades.c - 1 > 1 : true;
    }

    /**
     * True on any spade that is not a queen; cards of other suits never count.
     */
    public final boolean hasFaceUpNonRoyal(CardGroup pile) {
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
     * True only if the pile holds the queen of spades.
     */
    public final boolean hasFaceUpRoyal(CardGroup pile) {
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
     * True as soon as any card is not a heart; an empty collection gives false.
     */
    public final boolean containsFaceDown(e.b.a.u.a_2<Card> cards) {
        Iterator<Card> iterator = cards.iterator();

        while (iterator.hasNext()) {
            if (!iterator.next().suit.isHearts()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Diamonds or clubs only; hearts and spades do not count.
     */
    public final boolean hasColorCard(CardGroup pile) {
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
     * True on any heart, diamond or club, so it is false only for an empty or all-spades pile.
     */
    public final boolean hasMixedCards(CardGroup pile) {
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
     * Hearts are ignored. The result is false only when spades, diamonds and clubs all appear at
     * least once, so an empty pile counts as incomplete.
     */
    public final boolean isIncompletePile(CardGroup pile) {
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
     * Compares the size of cardsToMove with the number of spades in fromPile; only gaps of 1 or 2
     * can return true.
     */
    public final boolean canMoveStack(CardGroup fromPile, e.b.a.u.a_2<Card> cardsToMove) {
        e.b.a.u.a_2<Card> spadeCards = new e.b.a.u.a_2<>();

        for (Card card : fromPile.cards) {
            if (card.suit.isSpades()) {
                spadeCards.h(card);
            }
        }

        // A gap of 1 passes only if some card from cardsNotIn is a king or ace. Otherwise it falls
        // through to the gap-of-2 test, which then returns false.
        if (cardsToMove.c - spadeCards.c == 1) {
            e.b.a.u.a_2<Card> otherCards = cardsNotIn(spadeCards, cardsToMove);

            for (Card card : otherCards) {
                if (card.rank.isKing() || card.rank.isAce()) {
                    return true;
                }
            }
        }

        if (cardsToMove.c - spadeCards.c == 2) {
            e.b.a.u.a_2<Card> otherCards = cardsNotIn(spadeCards, cardsToMove);
            // Both of the first two leftover cards must be a king or an ace; one alone is not
            // enough.
            return (otherCards.get(0).rank.isKing() || otherCards.get(0).rank.isAce()) && (otherCards.get(1).rank.isKing() || otherCards.get(1).rank.isAce());
        } else {
            return false;
        }
    }

    /**
     * Rebuilds pile 2 grouped by suit: hearts, then clubs, diamonds, spades. Within a suit, cards
     * follow the rank list after z().
     */
    public final void resetPileOrder() {
        e.b.a.u.a_2<Card> cards = piles.get(2).cards;
        e.b.a.u.a_2<Integer> heartRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Integer> clubRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Integer> diamondRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Integer> spadeRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Card> sorted = new e.b.a.u.a_2<>();

        int i;
        Card card;
        for (i = 0; i < cards.c; ++i) {
            card = cards.get(i);
            // suit ordinals: 0 hearts, 1 clubs, 2 diamonds, 3 spades
            switch (card.suit.ordinal()) {
                case 1:
                    clubRanks.h(card.rank.ordinal());
                    break;
                case 2:
                    diamondRanks.h(card.rank.ordinal());
                    break;
                case 0:
                    heartRanks.h(card.rank.ordinal());
                    break;
                case 3:
                    spadeRanks.h(card.rank.ordinal());
            }
        }

        if (heartRanks.c > 0) {
            heartRanks.z();
        }

        if (clubRanks.c > 0) {
            clubRanks.z();
        }

        if (diamondRanks.c > 0) {
            diamondRanks.z();
        }

        if (spadeRanks.c > 0) {
            spadeRanks.z();
        }

        for (Integer rank : heartRanks) {
            // Each rank scans the whole pile and takes the first match, so two cards of the same
            // suit and rank both resolve to the first one, which is added twice.
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isHearts() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : clubRanks) {
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isClub() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : diamondRanks) {
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isDiamond() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : spadeRanks) {
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isSpades() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        // The pile gets a new collection instead of being reordered in place, so any earlier
        // reference to the old cards keeps the old order.
        piles.get(2).cards = new e.b.a.u.a_2<>();

        for (i = 0; i < sorted.c; ++i) {
            card = sorted.get(i);
            piles.get(2).cards.h(card);
        }

    }

    /**
     * Same grouping as resetPileOrder, but each rank list also gets w() after z(). It returns a
     * new collection and leaves the input untouched.
     */
    public final e.b.a.u.a_2<Card> sortCardsBySuit(e.b.a.u.a_2<Card> cards) {
        e.b.a.u.a_2<Integer> heartRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Integer> clubRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Integer> diamondRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Integer> spadeRanks = new e.b.a.u.a_2<>();
        e.b.a.u.a_2<Card> sorted = new e.b.a.u.a_2<>();

        int i;
        Card card;
        for (i = 0; i < cards.c; ++i) {
            card = cards.get(i);
            // suit ordinals: 0 hearts, 1 clubs, 2 diamonds, 3 spades
            switch (card.suit.ordinal()) {
                case 1:
                    clubRanks.h(card.rank.ordinal());
                    break;
                case 2:
                    diamondRanks.h(card.rank.ordinal());
                    break;
                case 0:
                    heartRanks.h(card.rank.ordinal());
                    break;
                case 3:
                    spadeRanks.h(card.rank.ordinal());
            }
        }

        if (heartRanks.c > 0) {
            heartRanks.z();
            heartRanks.w();
        }

        if (clubRanks.c > 0) {
            clubRanks.z();
            clubRanks.w();
        }

        if (diamondRanks.c > 0) {
            diamondRanks.z();
            diamondRanks.w();
        }

        if (spadeRanks.c > 0) {
            spadeRanks.z();
            spadeRanks.w();
        }

        for (Integer rank : heartRanks) {
            // Scans the full input for every rank, so the work grows with the square of the card
            // count.
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isHearts() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : clubRanks) {
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isClub() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : diamondRanks) {
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isDiamond() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        for (Integer rank : spadeRanks) {
            for (i = 0; i < cards.c; ++i) {
                if (cards.get(i).suit.isSpades() && cards.get(i).rank.ordinal() == rank) {
                    sorted.h(cards.get(i));
                    break;
                }
            }
        }

        return sorted;
    }
}
