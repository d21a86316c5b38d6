package app.solitaire;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import actor.Card;
import actor.CardGroup;
import card.GameState;
import card.Suit;
import e.b.a.t.a.h_2;
import java.util.Map;
import screen.BaseScreen;

/**
 * Screen for a four-seat trick-taking game: one human seat named "Bottom" and three computer
 * seats. computeNextMove chooses who acts next and either marks the human's playable cards or
 * plays a computer card.
 */
public class CardPlayer extends BaseScreen {
    public boolean hasFoundationCards;
    public boolean isLocked;
    public ImageButton undo;
    public ImageButton restart;
    public ImageButton hint;
    public Image finish;
    public Image cardImage8;
    public ImageButton settingsButton;
    public Image foundationImage3;
    public Image foundationImage2;
    public Image firstFoundationImage;
    public Image foundationImage4;
    public Image backImageTop;
    public Image backImageMain;
    public Image backImageLeft;
    public Image backImageRight;
    public Image cardImage5;
    public Image cardImage6;
    public ShapeRenderer shapeRenderer;
    public OrthographicCamera camera2;
    public e.b.a.u.t0.b_2 cardTextureC;
    public h_2 cardStage;
    public e.b.a.u.a_2<Card> deck;
    public e.b.a.u.a_2<Card> allCards;
    public e.b.a.u.a_2<CardGroup> cardGroups;
    public boolean isPlayerTurn;
    public GameState state;
    /**
     * Index into cardGroups for the seat to act. -1 means no leader yet; values above 3 wrap back
     * to 0.
     */
    public int turnIndex;
    /**
     * Zero selects the opening-trick rules in computeNextMove, both for the human seat and for
     * computer seats.
     */
    public int columnCount;
    public int roundIndex;
    /**
     * Number of cards already in the current trick. It picks the computer branch for 0 to 3; any
     * other value makes computeNextMove return without playing.
     */
    public int playedCount;
    /**
     * Cards of the current trick in play order. Index 0 is the led card, whose suit must be
     * followed.
     */
    public e.b.a.u.a_2<Card> playedCards;
    public Card[][] cardGrid;
    public Map<Card, CardGroup> cardOwners;
    public Map<Integer, Integer> scoreMap;
    public float timer;
    public Image stockImage;
    public Image wasteImage;
    public String[] labels;
    public Map<String, Boolean> seatFlags;
    public Image cardImage2;
    public final Image backgroundImage;

    // 电脑回合逻辑：筛选卡牌
    public final void computeNextMove() {
        // flagCount starts at -1 and is only raised to 0 when the MainH flag is set. higherCount
        // is shared by several spade checks, but each path that increments it either returns or
        // does not reach another counting loop.
        int flagCount = -1;
        int higherCount = 0;
        // With no leader yet, the seat holding the club two leads. break only leaves the inner
        // loop, so the remaining groups are still scanned.
        if (this.turnIndex == -1) {
            // 持有梅花起始牌的一方先出
            for (CardGroup foundation : this.cardGroups) {
                for (Card card : foundation.cards) {
                    if (card.suit.isClub() && card.rank.isTwo()) {
                        // A group's limit is used as its seat index, the same value turnIndex
                        // indexes cardGroups with.
                        this.turnIndex = foundation.limit;
                        break;
                    }
                }
            }
        }

        // Wait while the last played card still has running actions. This keeps a new move from
        // starting while the previous card is still moving.
        if (this.playedCards.c > 0 && this.playedCards.get(this.playedCards.c - 1).getActions().c > 0) {
            return;
        }
        // Wraps the seat index so seats cycle through 0 to 3.
        if (this.turnIndex > 3) {
            this.turnIndex = 0;
        }

        CardGroup currentFoundation = this.cardGroups.get(this.turnIndex);
        // Human turn. In this branch setSelected(true) marks a card as not playable. Playable
        // cards are cleared and given a click handler instead.
        if (currentFoundation.name.equals("Bottom")) {
            // 玩家回合：标记可出的牌
            this.hideBackImages();
            this.state = GameState.WAITING;
            this.isPlayerTurn = true;
            // Opening trick for the human seat.
            if (this.columnCount == 0) {
                // 新一轮
                if (this.playedCards.c > 0) {
                    // The human must follow the led suit when possible, so only cards of that suit
                    // are enabled.
                    if (this.pileHasSuitOf(this.playedCards.get(0), currentFoundation)) {
                        for (Card currentCard : currentFoundation.cards) {
                            if (currentCard.getSuit() == this.playedCards.get(0).getSuit()) {
                                currentCard.setSelected(false);
                                this.addClickHandler(currentCard);
                                continue;
                            }
                            currentCard.setSelected(true);
                        }
                        return;
                    }
                    // Cannot follow in the opening trick. If neither hasTrumpCard nor
                    // hasFaceUpNonRoyal holds, every card is allowed.
                    if (!this.hasTrumpCard(currentFoundation) && !this.hasFaceUpNonRoyal(currentFoundation)) {
                        for (Card currentCard : currentFoundation.getCards()) {
                            currentCard.setSelected(false);
                            this.addClickHandler(currentCard);
                        }
                        return;
                    }
                    // Otherwise only diamonds and spades other than the queen stay playable. Every
                    // other card, including the queen of spades, is disabled.
                    for (Card currentCard : currentFoundation.cards) {
                        if (!currentCard.getSuit().isDiamond() && (!currentCard.getSuit().isSpades() || currentCard.getRank().isQueen())) {
                            currentCard.setSelected(true);
                            continue;
                        }
                        currentCard.setSelected(false);
                        this.addClickHandler(currentCard);
                    }
                    return;
                }
                // 新一轮（先手）
                for (Card currentCard : currentFoundation.cards) {
                    if (currentCard.suit.isClub() && currentCard.getRank().isTwo()) {
                        this.addClickHandler(currentCard);
                        currentCard.setSelected(false);
                        continue;
                    }
                    currentCard.setSelected(true);
                }
                return;
            }
            // A later trick. Follow suit if possible; with none of the led suit, any card may be
            // played.
            if (this.playedCards.c > 0) {
                if (this.pileHasSuitOf(this.playedCards.get(0), currentFoundation)) {
                    for (Card currentCard : currentFoundation.cards) {
                        if (currentCard.getSuit() == this.playedCards.get(0).getSuit()) {
                            currentCard.setSelected(false);
                            this.addClickHandler(currentCard);
                            continue;
                        }
                        currentCard.setSelected(true);
                    }
                    return;
                }
                for (Card currentCard : currentFoundation.cards) {
                    currentCard.setSelected(false);
                    this.addClickHandler(currentCard);
                }
                return;
            }
            // The human is leading. While hasFoundationCards is false and the pile contains
            // face-down cards, hearts are disabled.
            if (!this.hasFoundationCards && this.containsFaceDown(currentFoundation.cards)) {
                for (Card currentCard : currentFoundation.cards) {
                    if (currentCard.getSuit().isHearts()) {
                        currentCard.setSelected(true);
                        continue;
                    }
                    currentCard.setSelected(false);
                    this.addClickHandler(currentCard);
                }
                return;
            }
            for (Card currentCard : currentFoundation.cards) {
                currentCard.setSelected(false);
                this.addClickHandler(currentCard);
            }
            return;
        }

        // Seat indicators: each computer seat's limit swaps one image pair. No case matches limit
        // 2, so only hideBackImages applies to it.
        int columnLimit = currentFoundation.limit;
        this.hideBackImages();
        switch (columnLimit) {
            case 0:
                this.backImageLeft.setVisible(false);
                this.backImageRight.setVisible(true);
                break;
            case 1:
                this.cardImage5.setVisible(false);
                this.cardImage6.setVisible(true);
                break;
            case 3:
                this.backImageTop.setVisible(false);
                this.backImageMain.setVisible(true);
        }

        this.isPlayerTurn = false;
        Card previousCard;
        Card candidate;
        // Computer turn in a later trick. The branch depends on how many cards the trick already
        // holds.
        if (this.columnCount != 0) {
            if (this.playedCount == 0) {
                // 电脑先出
                if (this.isLocked) {
                    if (this.hasFoundationCards) {
                        // Once hasFoundationCards is set and no hearts remain, the computer leads
                        // its highest card.
                        e.b.a.u.a_2<Card> remainingHearts = this.remainingOfSuit(Suit.HEARTS);
                        if (remainingHearts.c == 0) {
                            previousCard = this.highestCard(currentFoundation.cards);
                        } else if (!this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                            previousCard = this.findPreferredLead(currentFoundation);
                            if (previousCard == null) {
                                if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                                    e.b.a.u.a_2<Card> remainingSpades = this.remainingOfSuit(Suit.SPADES);
                                    e.b.a.u.a_2<Card> ownSpades = this.filterBySuit(currentFoundation, Suit.SPADES);
                                    // Spades left outside this seat = remaining spades minus own
                                    // spades. Example: 5 remaining, 2 own gives 3 held elsewhere.
                                    if (remainingSpades.c - ownSpades.c > 0) {
                                        e.b.a.u.a_2<Card> otherSpades = this.excludeCards(ownSpades, remainingSpades);
                                        // Leads the lowest own spade if some outside spade ranks
                                        // higher by ordinal.
                                        candidate = this.lowestOfSuit(ownSpades, Suit.SPADES);
                                        for (Card card : otherSpades) {
                                            if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                higherCount++;
                                            }
                                        }
                                        if (higherCount > 0) {
                                            this.addCard(currentFoundation, candidate);
                                            return;
                                        }
                                    }
                                }
                                previousCard = this.pickLeadCard(currentFoundation);
                            }
                        } else {
                            e.b.a.u.a_2<Card> ownHearts = this.filterBySuit(currentFoundation, Suit.HEARTS);
                            // Other seats still hold hearts. If one of theirs outranks our lowest
                            // heart, the seat flags decide whether to lead hearts.
                            if (remainingHearts.c - ownHearts.c > 0) {
                                e.b.a.u.a_2<Card> otherHearts = this.excludeCards(ownHearts, remainingHearts);
                                Card lowestHeart = this.lowestOfSuit(ownHearts, Suit.HEARTS);
                                int higherHearts = 0;
                                int lowerHearts = 0;
                                for (Card card : otherHearts) {
                                    if (card.getRank().ordinal() > lowestHeart.getRank().ordinal()) {
                                        higherHearts++;
                                        continue;
                                    }
                                    lowerHearts++;
                                }
                                if (higherHearts > 0) {
                                    if (lowerHearts != 0) {
                                        if (this.seatFlags.get("MainH").booleanValue()) {
                                            flagCount = 0;
                                        }
                                        if (this.seatFlags.get("TopH").booleanValue()) {
                                            flagCount++;
                                        }
                                        if (this.seatFlags.get("RightH").booleanValue()) {
                                            flagCount++;
                                        }
                                        // The LeftH flag adds one more to the count. A total of 2
                                        // or more leads a heart; fewer tries the preferred lead,
                                        // then spades.
                                        if ((this.seatFlags.get("LeftH").booleanValue() ? flagCount + 1 : flagCount) < 2) {
                                            previousCard = this.findPreferredLead(currentFoundation);
                                            if (previousCard == null) {
                                                if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                                                    e.b.a.u.a_2<Card> remainingSpades = this.remainingOfSuit(Suit.SPADES);
                                                    e.b.a.u.a_2<Card> ownSpades = this.filterBySuit(currentFoundation, Suit.SPADES);
                                                    if (remainingSpades.c - ownSpades.c <= 0) {
                                                        previousCard = this.pickLeadCard(currentFoundation);
                                                    } else {
                                                        e.b.a.u.a_2<Card> otherSpades = this.excludeCards(ownSpades, remainingSpades);
                                                        candidate = this.lowestOfSuit(ownSpades, Suit.SPADES);
                                                        for (Card card : otherSpades) {
                                                            if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                                higherCount++;
                                                            }
                                                        }
                                                        if (higherCount > 0) {
                                                            this.addCard(currentFoundation, candidate);
                                                            return;
                                                        }
                                                        previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                                    }
                                                } else {
                                                    previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                                }
                                            }
                                        } else {
                                            previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                        }
                                    } else {
                                        previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                    }
                                } else {
                                    // No outside heart beats our lowest heart. Try the preferred
                                    // lead first, then the spade check, then a heart.
                                    candidate = this.findPreferredLead(currentFoundation);
                                    if (candidate != null) {
                                        this.addCard(currentFoundation, candidate);
                                        return;
                                    }
                                    if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                                        e.b.a.u.a_2<Card> remainingSpades = this.remainingOfSuit(Suit.SPADES);
                                        e.b.a.u.a_2<Card> ownSpades = this.filterBySuit(currentFoundation, Suit.SPADES);
                                        if (remainingSpades.c - ownSpades.c <= 0) {
                                            previousCard = this.pickLeadCard(currentFoundation);
                                        } else {
                                            e.b.a.u.a_2<Card> otherSpades = this.excludeCards(ownSpades, remainingSpades);
                                            candidate = this.lowestOfSuit(ownSpades, Suit.SPADES);
                                            for (Card card : otherSpades) {
                                                if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                    higherCount++;
                                                }
                                            }
                                            if (higherCount > 0) {
                                                this.addCard(currentFoundation, candidate);
                                                return;
                                            }
                                            previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                        }
                                    } else {
                                        previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                    }
                                }
                            } else {
                                previousCard = this.findPreferredLead(currentFoundation);
                                if (previousCard == null) {
                                    if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                                        e.b.a.u.a_2<Card> remainingSpades = this.remainingOfSuit(Suit.SPADES);
                                        e.b.a.u.a_2<Card> ownSpades = this.filterBySuit(currentFoundation, Suit.SPADES);
                                        if (remainingSpades.c - ownSpades.c <= 0) {
                                            previousCard = this.pickLeadCard(currentFoundation);
                                        } else {
                                            e.b.a.u.a_2<Card> otherSpades = this.excludeCards(ownSpades, remainingSpades);
                                            candidate = this.lowestOfSuit(ownSpades, Suit.SPADES);
                                            for (Card card : otherSpades) {
                                                if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                                    higherCount++;
                                                }
                                            }
                                            if (higherCount > 0) {
                                                this.addCard(currentFoundation, candidate);
                                                return;
                                            }
                                            previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                        }
                                    } else {
                                        previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                                    }
                                }
                            }
                        }
                    } else if (this.containsFaceDown(currentFoundation.cards)) {
                        previousCard = this.findPreferredLead(currentFoundation);
                        if (previousCard == null) {
                            if (!this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                                previousCard = this.pickSafeLeadCard(currentFoundation);
                            } else {
                                e.b.a.u.a_2<Card> remainingSpades = this.remainingOfSuit(Suit.SPADES);
                                e.b.a.u.a_2<Card> ownSpades = this.filterBySuit(currentFoundation, Suit.SPADES);
                                // No spades outside this seat, so a spade lead cannot be beaten by
                                // another seat.
                                if (remainingSpades.c - ownSpades.c > 0) {
                                    e.b.a.u.a_2<Card> otherSpades = this.excludeCards(ownSpades, remainingSpades);
                                    candidate = this.lowestOfSuit(ownSpades, Suit.SPADES);
                                    for (Card card : otherSpades) {
                                        if (card.getRank().ordinal() > candidate.getRank().ordinal()) {
                                            higherCount++;
                                        }
                                    }
                                    if (higherCount > 0) {
                                        this.addCard(currentFoundation, candidate);
                                        return;
                                    }
                                    previousCard = this.pickSafeLeadCard(currentFoundation);
                                } else {
                                    previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                                }
                            }
                        }
                    } else {
                        previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                    }
                } else if (this.hasFaceUpRoyal(currentFoundation)) {
                    // The spade-related choice here depends on how many spades remain unplayed.
                    if (this.shouldPlayRoyal(currentFoundation, this.remainingOfSuit(Suit.SPADES))) {
                        previousCard = this.findMovableCard(currentFoundation);
                    } else if (this.hasFoundationCards) {
                        if (this.hasSpadeChoice(currentFoundation)) {
                            if (this.hasLowSpades(currentFoundation)) {
                                previousCard = this.pickLowSpade(currentFoundation);
                                if (previousCard == null) {
                                    previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                                }
                            } else {
                                previousCard = this.pickHighSpade(currentFoundation);
                                if (previousCard == null) {
                                    previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                                }
                            }
                        } else {
                            previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                        }
                    } else if (!this.shouldLeadSpades(currentFoundation) || (previousCard = this.pickSpadeLead(currentFoundation)) == null) {
                        previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                    }
                } else if (!this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                    if (this.hasFoundationCards) {
                        previousCard = this.findPreferredLead(currentFoundation);
                        if (previousCard == null) {
                            if (!this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                                previousCard = this.pickLeadCard(currentFoundation);
                            } else {
                                previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                            }
                        }
                    } else if (this.containsFaceDown(currentFoundation.getCards())) {
                        Card preferred = this.findPreferredLead(currentFoundation);
                        if (preferred != null) {
                            this.addCard(currentFoundation, preferred);
                            return;
                        }
                        // Diamonds are tried before clubs. A preferred lead found above wins over
                        // both.
                        candidate = this.pickOfSuit(currentFoundation, Suit.DIAMON);
                        if (candidate != null) {
                            this.addCard(currentFoundation, candidate);
                            return;
                        }
                        previousCard = this.pickOfSuit(currentFoundation, Suit.CLUB);
                        if (previousCard == null) {
                            previousCard = this.pickLeadCard(currentFoundation);
                        }
                    } else {
                        previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                    }
                } else if (this.shouldLeadQueenOfSpades(currentFoundation)) {
                    // The rank is given as an ordinal, so this lookup depends on the declaration
                    // order of the rank enum.
                    previousCard = this.findCardByRank(currentFoundation, 10, Suit.SPADES);
                } else if (!this.hasFoundationCards) {
                    if (this.shouldLeadSpades(currentFoundation)) {
                        Card preferred = this.findPreferredLead(currentFoundation);
                        if (preferred != null) {
                            this.addCard(currentFoundation, preferred);
                            return;
                        }
                        Card spade = this.pickOfSuit(currentFoundation, Suit.SPADES);
                        // Holds back the ace and king of spades as a lead, falling to a diamond
                        // and then a club instead.
                        if (!spade.getRank().isAce() && !spade.getRank().isKing()) {
                            this.addCard(currentFoundation, spade);
                            return;
                        }
                        candidate = this.pickOfSuit(currentFoundation, Suit.DIAMON);
                        if (candidate != null) {
                            this.addCard(currentFoundation, candidate);
                            return;
                        }
                        previousCard = this.pickOfSuit(currentFoundation, Suit.CLUB);
                    } else {
                        previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                    }
                } else if (!this.shouldLeadHearts(currentFoundation) || (this.findPreferredLead(currentFoundation) == null ? !this.pileHasSuit(Suit.HEARTS, currentFoundation) : !this.pileHasSuit(Suit.HEARTS, currentFoundation))) {
                    previousCard = this.pickOfSuit(currentFoundation, Suit.SPADES);
                } else {
                    previousCard = this.pickOfSuit(currentFoundation, Suit.HEARTS);
                }
            } else if (this.playedCount == 1) {
                // 已打出一张
                Card firstCard = this.playedCards.get(0);
                // Second to play and cannot follow. Over a spade lead it discards its highest
                // heart, or its highest card if it has no hearts.
                if (!this.pileHasSuitOf(firstCard, currentFoundation)) {
                    if (firstCard.suit.isSpades()) {
                        if (!this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                            previousCard = this.highestCard(currentFoundation.cards);
                        } else {
                            previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                        }
                    } else if (this.hasFaceUpRoyal(currentFoundation)) {
                        previousCard = this.findMovableCard(currentFoundation);
                    } else if (this.isLocked) {
                        if (!this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                            previousCard = this.highestCard(currentFoundation.getCards());
                        } else {
                            previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                        }
                    } else if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                        previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                        // A spade is discarded only if it is the king or ace. Otherwise it
                        // discards the highest heart, or the highest card.
                        if (!previousCard.getRank().isKing() && !previousCard.getRank().isAce()) {
                            if (!this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                                previousCard = this.highestCard(currentFoundation.getCards());
                            } else {
                                previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                            }
                        }
                    } else if (!this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                        previousCard = this.highestCard(currentFoundation.getCards());
                    } else {
                        previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                    }
                } else if (!firstCard.suit.isSpades()) {
                    e.b.a.u.a_2<Card> sameSuitPlayerCards = this.filterBySuit(currentFoundation, firstCard.suit);
                    previousCard = this.findAdjacentCard(firstCard, sameSuitPlayerCards);
                } else if (this.isLocked && !firstCard.rank.isQueen()) {
                    previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                } else {
                    e.b.a.u.a_2<Card> sameSuitPlayerCards = this.filterBySuit(currentFoundation, Suit.SPADES);
                    // With more than one spade, the queen is not played as the adjacent card. The
                    // target becomes findMovableCard and the adjacent card is searched again.
                    if (this.hasFaceUpRoyal(currentFoundation) && sameSuitPlayerCards.c > 1) {
                        previousCard = this.findAdjacentCard(firstCard, sameSuitPlayerCards);
                        if (previousCard.getRank().isQueen()) {
                            firstCard = this.findMovableCard(currentFoundation);
                            previousCard = this.findAdjacentCard(firstCard, sameSuitPlayerCards);
                        }
                    } else {
                        previousCard = this.findAdjacentCard(firstCard, sameSuitPlayerCards);
                    }
                }
            } else if (this.playedCount == 2) {
                // 已打出两张
                Card previousCard2 = this.playedCards.get(0);
                Card previousCard3 = this.playedCards.get(1);
                // Third to play. Rules depend on whether the seat can follow the led card.
                if (this.pileHasSuitOf(previousCard2, currentFoundation)) {
                    if (previousCard2.suit.isSpades()) {
                        if (this.isLocked && !previousCard2.rank.isQueen()) {
                            // The second card is also a spade. If it is the queen, play next to
                            // it; otherwise play the highest spade.
                            if (previousCard3.getSuit() == previousCard2.getSuit()) {
                                if (previousCard3.getRank().isQueen()) {
                                    previousCard = this.findAdjacentCard(previousCard3, this.filterBySuit(currentFoundation, Suit.SPADES));
                                } else {
                                    previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                                }
                            } else if (!previousCard3.getSuit().isHearts()) {
                                previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                            } else {
                                e.b.a.u.a_2<Card> sameSuitPlayerCards1 = this.filterBySuit(currentFoundation, Suit.SPADES);
                                previousCard = this.findAdjacentCard(previousCard2, sameSuitPlayerCards1);
                            }
                        } else if (this.hasFaceUpRoyal(currentFoundation)) {
                            // A spade king or ace is already in the trick, so findMovableCard is
                            // played.
                            if (previousCard2.getRank().isKing() || previousCard2.getRank().isAce() || previousCard3.getSuit().isSpades() && previousCard3.getRank().isKing()
                                    || previousCard3.getSuit().isSpades() && previousCard3.getRank().isAce()) {
                                previousCard = this.findMovableCard(currentFoundation);
                            } else {
                                e.b.a.u.a_2<Card> foundationAdjacentCards = this.filterBySuit(currentFoundation, Suit.SPADES);
                                previousCard = this.findAdjacentCard(previousCard2, foundationAdjacentCards);
                                // The queen is avoided when another spade is held; the highest
                                // spade is played instead.
                                if (previousCard.getRank().isQueen() && foundationAdjacentCards.c > 1) {
                                    previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                                }
                            }
                        } else {
                            e.b.a.u.a_2<Card> foundationAdjacentCards = this.filterBySuit(currentFoundation, Suit.SPADES);
                            previousCard = this.findAdjacentCard(previousCard2, foundationAdjacentCards);
                        }
                    } else {
                        e.b.a.u.a_2<Card> sameSuitPlayerCards1 = this.filterBySuit(currentFoundation, previousCard2.suit);
                        previousCard = this.findAdjacentCard(previousCard2, sameSuitPlayerCards1);
                    }
                } else if (previousCard2.suit.isSpades()) {
                    if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                        previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                    } else {
                        previousCard = this.highestCard(currentFoundation.cards);
                    }
                } else if (this.hasFaceUpRoyal(currentFoundation)) {
                    previousCard = this.findMovableCard(currentFoundation);
                } else if (this.isLocked) {
                    if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                        previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                    } else {
                        previousCard = this.highestCard(currentFoundation.getCards());
                    }
                } else if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                    previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                    if (!previousCard.getRank().isKing() && !previousCard.getRank().isAce()) {
                        if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                            previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                        } else {
                            previousCard = this.highestCard(currentFoundation.getCards());
                        }
                    }
                } else if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                    previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                } else {
                    previousCard = this.highestCard(currentFoundation.getCards());
                }
            } else {
                // Last to play; a full trick is 4 cards.
                if (this.playedCount != 3) {
                    return;
                }
                // 已打出三张
                Card cardSecond = this.playedCards.get(0);
                Card secondPlayedCard = this.playedCards.get(1);
                Card currentCard2 = this.playedCards.get(2);
                if (this.pileHasSuitOf(cardSecond, currentFoundation)) {
                    if (!cardSecond.suit.isSpades()) {
                        Card nextCard = this.highestOfSuitAmong(cardSecond, secondPlayedCard, currentCard2, cardSecond.suit);
                        // The trick holds a heart or the queen of spades. Play by the rank of the
                        // highest card of the led suit, else the highest card of that suit.
                        if (cardSecond.suit.isHearts() || secondPlayedCard.getSuit().isHearts() || currentCard2.getSuit().isHearts() || secondPlayedCard.getSuit().isSpades() && secondPlayedCard.getRank().isQueen()
                                || currentCard2.getSuit().isSpades() && currentCard2.getRank().isQueen()) {
                            candidate = this.findCardByRank(currentFoundation, nextCard.rank.ordinal(), nextCard.getSuit());
                            if (candidate == null) {
                                candidate = this.highestOfSuit(currentFoundation, cardSecond.getSuit());
                            }
                            this.addCard(currentFoundation, candidate);
                            return;
                        }
                        // No points in the trick, so the highest card of the led suit is played.
                        previousCard = this.highestOfSuit(currentFoundation, cardSecond.getSuit());
                    } else if (!cardSecond.rank.isQueen() && (!secondPlayedCard.getSuit().isSpades() || !secondPlayedCard.getRank().isQueen()) && (!currentCard2.getSuit().isSpades() || !currentCard2.getRank().isQueen())) {
                        if (this.hasFaceUpRoyal(currentFoundation)) {
                            Card nextCard = this.highestOfSuitAmong(cardSecond, secondPlayedCard, currentCard2, Suit.SPADES);
                            if (nextCard.getRank().isKing() || nextCard.getRank().isAce()) {
                                previousCard = this.findMovableCard(currentFoundation);
                            } else {
                                e.b.a.u.a_2<Card> sameSuitPlayerCards1 = this.filterBySuit(currentFoundation, Suit.SPADES);
                                if (sameSuitPlayerCards1.c <= 1) {
                                    previousCard = this.findAdjacentCard(cardSecond, sameSuitPlayerCards1);
                                } else if (!secondPlayedCard.getSuit().isHearts() && !currentCard2.getSuit().isHearts()) {
                                    // The ordinal one below the movable card's rank can be -1 when
                                    // that rank is first in order. A null result falls back to the
                                    // highest spade.
                                    previousCard = this.findCardByRank(currentFoundation, this.findMovableCard(currentFoundation).getRank().ordinal() - 1, Suit.SPADES);
                                    if (previousCard == null) {
                                        previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                                    }
                                } else {
                                    previousCard = this.findCardByRank(currentFoundation, nextCard.getRank().ordinal(), Suit.SPADES);
                                    if (previousCard == null) {
                                        previousCard = this.findAdjacentCard(nextCard, sameSuitPlayerCards1);
                                        if (previousCard.getRank().isQueen()) {
                                            previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                                        }
                                    }
                                }
                            }
                        } else {
                            Card top = this.highestOfSuit(currentFoundation, Suit.SPADES);
                            // Last seat, no queen in the trick and not locked: the spade ace or
                            // king can be played here.
                            if ((top.getRank().isAce() || top.getRank().isKing()) && !this.isLocked) {
                                this.addCard(currentFoundation, top);
                                return;
                            }
                            if (secondPlayedCard.getSuit().isHearts() || currentCard2.getSuit().isHearts()) {
                                Card nextCard = this.highestOfSuitAmong(cardSecond, secondPlayedCard, currentCard2, Suit.SPADES);
                                Card replacement = this.findAdjacentCard(nextCard, this.filterBySuit(currentFoundation, Suit.SPADES));
                                // Plays the adjacent spade only if it ranks below the current
                                // highest spade, so it does not take a trick holding hearts.
                                if (replacement.getRank().ordinal() < nextCard.getRank().ordinal()) {
                                    this.addCard(currentFoundation, replacement);
                                    return;
                                }
                            }
                            previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                        }
                    } else {
                        // The queen of spades is in the trick. Play by the rank of its highest
                        // spade, else the highest own spade.
                        Card nextCard = this.highestOfSuitAmong(cardSecond, secondPlayedCard, currentCard2, Suit.SPADES);
                        this.filterBySuit(currentFoundation, Suit.SPADES);
                        previousCard = this.findCardByRank(currentFoundation, nextCard.getRank().ordinal(), Suit.SPADES);
                        if (previousCard == null) {
                            previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                        }
                    }
                } else if (this.hasFaceUpRoyal(currentFoundation)) {
                    previousCard = this.findMovableCard(currentFoundation);
                } else if (this.isLocked) {
                    if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                        previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                    } else {
                        previousCard = this.highestCard(currentFoundation.getCards());
                    }
                } else if (this.pileHasSuit(Suit.SPADES, currentFoundation)) {
                    previousCard = this.highestOfSuit(currentFoundation, Suit.SPADES);
                    if (!previousCard.getRank().isKing() && !previousCard.getRank().isAce()) {
                        if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                            previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                        } else {
                            previousCard = this.highestCard(currentFoundation.getCards());
                        }
                    }
                } else if (this.pileHasSuit(Suit.HEARTS, currentFoundation)) {
                    previousCard = this.highestOfSuit(currentFoundation, Suit.HEARTS);
                } else {
                    previousCard = this.highestCard(currentFoundation.getCards());
                }
            }
        } else {
            // 新一轮
            if (this.playedCards.c <= 0) {
                for (Card currentCard : currentFoundation.cards) {
                    if (currentCard.suit.isClub() && currentCard.getRank().isTwo()) {
                        this.addCard(currentFoundation, currentCard);
                        return;
                    }
                }
                return;
            }
            // Follow the led suit with its highest card.
            if (this.pileHasSuitOf(this.playedCards.get(0), currentFoundation)) {
                previousCard = this.highestCard(this.filterBySuit(currentFoundation, this.playedCards.get(0).suit));
            } else if (this.hasTrumpCard(currentFoundation) || this.hasFaceUpNonRoyal(currentFoundation)) {
                // Cannot follow. Prefer a spade king or ace; else the highest diamond if
                // hasTrumpCard holds, otherwise the highest spade.
                Card spadesFaceCard = null;
                for (Card currentCard : currentFoundation.cards) {
                    if (currentCard.getSuit().isSpades() && (currentCard.getRank().isKing() || currentCard.getRank().isAce())) {
                        spadesFaceCard = currentCard;
                        break;
                    }
                }
                previousCard = spadesFaceCard;
                if (previousCard == null) {
                    e.b.a.u.a_2<Card> foundationAdjacentCards2 = this.hasTrumpCard(currentFoundation)
                            ? this.filterBySuit(currentFoundation, Suit.DIAMON)
                            : this.filterBySuit(currentFoundation, Suit.SPADES);
                    previousCard = this.highestCard(foundationAdjacentCards2);
                }
            } else {
                previousCard = this.highestCard(currentFoundation.getCards());
            }
        }
        // Java's definite-assignment rule ensures every path reaching this line has assigned
        // previousCard.
        this.addCard(currentFoundation, previousCard);
    }
}
