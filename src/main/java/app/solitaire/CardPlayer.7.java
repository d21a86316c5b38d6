package app.solitaire;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import e.b.a.t.a.h_2;
import screen.BaseScreen;
import actor.Card;
import actor.CardGroup;
import card.GameState;
import card.Suit;
import java.util.Iterator;
import java.util.Map;

public class CardPlayer extends BaseScreen {
	public Array<Card> allCards;
	public ShapeRenderer shapeRenderer;
	public Array<CardGroup> piles;
	public Array<Card> playedCards;
	public Card[][] cardGrid;
	public Map<Card, CardGroup> cardToPile;
	public Array<Card> deck;
	public GameState gameState;
	public int columnCount;
	public int activeColumn;
	public int completedRounds;
	public int cardsDealt;
	public h_2 cardStage;

	public Map<String, Boolean> flags;

	// Picks a club or diamond to lead, depending on how many higher cards of that suit are still out.
	public final Card chooseCard(CardGroup player) {
		Suit expectedSuitOne = Suit.CLUB;
		Suit expectedSuitTwo = Suit.DIAMON;
		Array<Card> clubs = new Array<>();
		Array<Card> diamonds = new Array<>();
		Iterator<Card> iterator = player.cards.iterator();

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
		boolean hasSuitOne = false;
		boolean hasSuitTwo = false;
		if (clubCount > 0) {
			hasSuitOne = true;
		}

		if (diamondCount > 0) {
			hasSuitTwo = true;
		}

		// Null when the hand holds no club and no diamond, so callers must handle a null lead.
		if (!hasSuitOne && !hasSuitTwo) {
			return null;
		} else if (hasSuitOne && hasSuitTwo) {
			Array<Card> emptyList;
			Array<Card> hand;
			int i;
			Iterator<Card> handIterator;
			Card password;
			Card cardD;
			// Equal counts take the else branch, which tries clubs before diamonds.
			if (clubCount > diamondCount) {
				emptyList = this.findEmptySlots(expectedSuitTwo);
				// Only reached when findEmptySlots returns more cards than the diamonds held.
				// Otherwise this branch falls through to the null at the end without trying clubs.
				if (emptyList.size > diamondCount) {
					// cardsNotIn matches on rank only, so every listed card whose rank equals any
					// held diamond is dropped, whatever its suit.
					hand = this.cardsNotIn(diamonds, emptyList);
					password = this.lowestOfSuitIn(diamonds, expectedSuitTwo);
					i = 0;
					handIterator = hand.iterator();

					while (handIterator.hasNext()) {
						cardD = handIterator.next();
						if (cardD.rank.ordinal() > password.rank.ordinal()) {
							++i;
						}
					}

					// Four or more remaining cards outranking the lowest held card switches the
					// choice. For example, holding ordinals 3 and 9 with five remaining cards
					// above 3 gives i = 5, so the highest club is returned.
					if (i >= 4) {
						return this.highestCard(clubs);
					}

					return password;
				}
			} else {
				emptyList = this.findEmptySlots(expectedSuitOne);
				if (emptyList.size > clubCount) {
					hand = this.cardsNotIn(clubs, emptyList);
					password = this.lowestOfSuitIn(clubs, expectedSuitOne);
					i = 0;
					handIterator = hand.iterator();

					while (handIterator.hasNext()) {
						cardD = handIterator.next();
						if (cardD.rank.ordinal() > password.rank.ordinal()) {
							++i;
						}
					}

					if (i >= 4) {
						return this.highestCard(clubs);
					}

					return password;
				}

				emptyList = this.findEmptySlots(expectedSuitTwo);
				if (emptyList.size > diamondCount) {
					hand = this.cardsNotIn(diamonds, emptyList);
					password = this.lowestOfSuitIn(diamonds, expectedSuitTwo);
					i = 0;
					handIterator = hand.iterator();

					while (handIterator.hasNext()) {
						cardD = handIterator.next();
						if (cardD.rank.ordinal() > password.rank.ordinal()) {
							++i;
						}
					}

					if (i >= 4) {
						return this.highestCard(clubs);
					}

					return password;
				}
			}
		} else if (hasSuitOne) {
			Array<Card> emptyList = this.findEmptySlots(expectedSuitOne);
			if (emptyList.size > clubCount) {
				Array<Card> hand = this.cardsNotIn(clubs, emptyList);
				Card password = this.lowestOfSuitIn(clubs, expectedSuitOne);
				int i = 0;
				Iterator<Card> handIterator = hand.iterator();

				while (handIterator.hasNext()) {
					Card cardD = handIterator.next();
					if (cardD.rank.ordinal() > password.rank.ordinal()) {
						++i;
					}
				}

				if (i >= 4) {
					return this.highestCard(clubs);
				}

				return password;
			}
		} else {
			Array<Card> emptyList = this.findEmptySlots(expectedSuitTwo);
			if (emptyList.size > diamondCount) {
				Array<Card> hand = this.cardsNotIn(diamonds, emptyList);
				Card password = this.lowestOfSuitIn(diamonds, expectedSuitTwo);
				int i = 0;
				Iterator<Card> handIterator = hand.iterator();

				while (handIterator.hasNext()) {
					Card cardD = handIterator.next();
					if (cardD.rank.ordinal() > password.rank.ordinal()) {
						++i;
					}
				}

				if (i >= 4) {
					return this.highestCard(diamonds);
				}

				return password;
			}
		}

		// Reached when no branch's size check passed.
		return null;
	}

	// Cards of whereArray whose rank matches no card of whatArray.
	public final Array<Card> cardsNotIn(Array<Card> whatArray, Array<Card> whereArray) {
		// Suit is ignored and only rank ordinals are compared. Duplicates in whereArray are each
		// kept, and an empty whatArray returns all of whereArray.
		Array<Card> resultList = new Array<>();
		Array.ArrayIterator<Card> iter = whereArray.iterator();

		while (iter.hasNext()) {
			Card whereX = iter.next();
			boolean isIn = false;
			Array.ArrayIterator<Card> whatIterX = whatArray.iterator();

			while (whatIterX.hasNext()) {
				Card whatX = whatIterX.next();
				if (whatX.rank.ordinal() == whereX.rank.ordinal()) {
					isIn = true;
					break;
				}
			}

			if (!isIn) {
				resultList.add(whereX);
			}
		}

		return resultList;
	}

	// Card of the suit with the given rank, or the next lower one held.
	public final Card findCardByRank(CardGroup player, int rank, Suit suit) {
		Array<Card> suitedCards = new Array<>();
		Iterator<Card> iterator = player.cards.iterator();

		while (iterator.hasNext()) {
			Card card = iterator.next();
			if (card.suit == suit) {
				suitedCards.add(card);
			}
		}

		// Stays null if no card of the suit is at or below the starting rank.
		Card searchingCard = null;

		// At most 13 tries, lowering rank by one each time. For example, rank 5 with held ordinals
		// 2 and 7 tries 5, 4, 3, 2 and returns the ordinal-2 card. Once rank drops below zero
		// nothing can match.
		for (int i = 1; i <= 13; ++i) {
			Iterator<Card> suitedIterator = suitedCards.iterator();

			Card cardToFind;
			while (suitedIterator.hasNext()) {
				cardToFind = suitedIterator.next();
				if (cardToFind.rank.ordinal() == rank) {
					searchingCard = cardToFind;
					break;
				}
			}

			if (searchingCard != null) {
				return searchingCard;
			}

			--rank;
		}

		return searchingCard;
	}

	/**
	 * get(0) throws on an empty array. The strict > keeps the first of equal ranks.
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
	 * Null when the player holds no card of the suit. The first card of the top rank wins ties.
	 */
	public final Card highestOfSuit(CardGroup player, Suit suit) {
		Card card = null;
		Iterator<Card> iterator = player.cards.iterator();

		while (iterator.hasNext()) {
			Card c = iterator.next();
			if (c.suit == suit && (card == null || c.rank.ordinal() > card.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * Each argument's suit is read, so a null argument throws. Returns null if none of the three
	 * is of the suit.
	 */
	public final Card highestOfSuitAmong(Card card1, Card card2, Card card3, Suit suit) {
		Array<Card> random = new Array<>();
		random.add(card1);
		random.add(card2);
		random.add(card3);
		Card card = null;
		Iterator<Card> iterator = random.iterator();

		while (iterator.hasNext()) {
			Card c = iterator.next();
			if (c.suit == suit && (card == null || card.rank.ordinal() < c.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * Suit is ignored here. Returns null for an empty hand.
	 */
	public final Card lowestCard(CardGroup player) {
		Card card = null;
		Iterator<Card> cardIt = player.cards.iterator();

		while (cardIt.hasNext()) {
			Card c = cardIt.next();
			if (card == null || c.rank.ordinal() < card.rank.ordinal()) {
				card = c;
			}
		}

		return card;
	}

	public final Card lowestOfSuit(CardGroup player, Suit suit) {
		Card card = null;
		Iterator<Card> iterator = player.cards.iterator();

		while (iterator.hasNext()) {
			Card c = iterator.next();
			if (c.suit == suit && (card == null || c.rank.ordinal() < card.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	/**
	 * The suit is filtered again, so a list mixing suits still yields only a card of that suit, or
	 * null.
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
	 * Hearts are never returned. A hand of only hearts gives null.
	 */
	public final Card lowestNonTrump(CardGroup player) {
		Card card = null;
		Iterator<Card> cardIt = player.cards.iterator();

		while (cardIt.hasNext()) {
			Card c = cardIt.next();
			if (!c.suit.isHearts() && (card == null || c.rank.ordinal() < card.rank.ordinal())) {
				card = c;
			}
		}

		return card;
	}

	// Picks the lowest club or diamond when higher cards of that suit are still out.
	public final Card chooseDefensiveCard(CardGroup player) {
		Suit suit1 = Suit.CLUB;
		Suit suit2 = Suit.DIAMON;
		Array<Card> clubs = new Array<>();
		Array<Card> diamonds = new Array<>();
		Iterator<Card> iterator = player.cards.iterator();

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
			Array<Card> emptyList = this.findEmptySlots(suit1);
			// Not null here, because clubs is non-empty in this branch.
			Card password = this.lowestOfSuitIn(clubs, suit1);
			int opponentCardWins = 0;
			Iterator<Card> listIterator;
			Card card;
			// Counting only happens when the list is larger than the clubs held. Otherwise the
			// count stays 0 and the rules below cannot pick clubs.
			if (emptyList.size > clubCount) {
				listIterator = emptyList.iterator();

				while (listIterator.hasNext()) {
					card = listIterator.next();
					if (card.rank.ordinal() > password.rank.ordinal()) {
						++opponentCardWins;
					}
				}
			}

			// Boolean.get is unboxed, so each of the four keys must be present in flags or this
			// throws NullPointerException.
			if (this.flags.get("TopC") && this.flags.get("LeftC") && this.flags.get("RightC") && this.flags.get("MainC")) {
				if (opponentCardWins > 0) {
					return this.lowestOfSuit(player, suit1);
				}
			}

			// && binds before ||. This fires on exactly one higher card with the list exceeding
			// the held clubs by one, or two and two.
			if (opponentCardWins == 1 && emptyList.size - clubCount == 1 || opponentCardWins == 2 && emptyList.size - clubCount == 2) {
				return this.lowestOfSuit(player, suit1);
			}

			Array<Card> diamondList = this.findEmptySlots(suit2);
			Card lowestDiamond = this.lowestOfSuitIn(diamonds, suit2);
			int opponentCardMeds = 0;
			// As with clubs, the count stays 0 unless the list is larger than the diamonds held.
			if (diamondList.size > diamondCount) {
				listIterator = diamondList.iterator();

				while (listIterator.hasNext()) {
					card = listIterator.next();
					if (card.rank.ordinal() > lowestDiamond.rank.ordinal()) {
						++opponentCardMeds;
					}
				}
			}

			if (this.flags.get("TopD") && this.flags.get("LeftD") && this.flags.get("RightD") && this.flags.get("MainD")) {
				if (opponentCardMeds > 0) {
					return this.lowestOfSuit(player, suit2);
				}
			}

			if (opponentCardMeds == 1 && diamondList.size - diamondCount == 1 || opponentCardMeds == 2 && diamondList.size - diamondCount == 2) {
				return this.lowestOfSuit(player, suit2);
			}

			// The suit with more outranking cards is led. Equal non-zero counts reach neither
			// return and end in null.
			if (opponentCardMeds > 0 && opponentCardMeds > opponentCardWins) {
				return this.lowestOfSuit(player, suit2);
			}

			if (opponentCardWins > 0 && opponentCardWins > opponentCardMeds) {
				return this.lowestOfSuit(player, suit1);
			}
		} else if (hasClubs) {
			// Only clubs are held, so this and the diamond branch below follow the same rules as
			// the mixed case, for one suit.
			Array<Card> emptyList = this.findEmptySlots(suit1);
			Card password = this.lowestOfSuitIn(clubs, suit1);
			int opponentCardWins = 0;
			if (emptyList.size > clubCount) {
				Iterator<Card> listIterator = emptyList.iterator();

				while (listIterator.hasNext()) {
					Card card = listIterator.next();
					if (card.rank.ordinal() > password.rank.ordinal()) {
						++opponentCardWins;
					}
				}
			}

			if (this.flags.get("TopC") && this.flags.get("LeftC") && this.flags.get("RightC") && this.flags.get("MainC")) {
				if (opponentCardWins > 0) {
					return this.lowestOfSuit(player, suit1);
				}
			}

			if (opponentCardWins == 1 && emptyList.size - clubCount == 1 || opponentCardWins == 2 && emptyList.size - clubCount == 2) {
				return this.lowestOfSuit(player, suit1);
			}

			// Any outranking club is enough here, so the two checks above only return earlier with
			// the same card.
			if (opponentCardWins > 0) {
				return this.lowestOfSuit(player, suit1);
			}
		} else {
			Array<Card> emptyList = this.findEmptySlots(suit2);
			Card password = this.lowestOfSuitIn(diamonds, suit2);
			int opponentCardMeds = 0;
			if (emptyList.size > diamondCount) {
				Iterator<Card> listIterator = emptyList.iterator();

				while (listIterator.hasNext()) {
					Card card = listIterator.next();
					if (card.rank.ordinal() > password.rank.ordinal()) {
						++opponentCardMeds;
					}
				}
			}

			if (this.flags.get("TopD") && this.flags.get("LeftD") && this.flags.get("RightD") && this.flags.get("MainD")) {
				if (opponentCardMeds > 0) {
					return this.lowestOfSuit(player, suit2);
				}
			}

			if (opponentCardMeds == 1 && emptyList.size - diamondCount == 1 || opponentCardMeds == 2 && emptyList.size - diamondCount == 2) {
				return this.lowestOfSuit(player, suit2);
			}

			if (opponentCardMeds > 0) {
				return this.lowestOfSuit(player, suit2);
			}
		}

		return null;
	}

}
