/*
 * Checks trick play under Hearts rules on a simulated 480x800 phone. Phone starts the app, draws
 * frames and taps at the pixel rectangles that its show() dump prints, while the tests read and
 * set CardPlayer's public fields directly. Two tests go through the real menu and table and wait
 * in real time for the computer seats. The others build a CardPlayer that is never shown and drive
 * computeNextMove, finishTrick and render by hand. Seats are pile indices 0 top, 1 right, 2 bottom
 * (the player) and 3 left, but score strings are always written in the order You, Left, Top,
 * Right.
 */
package app.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import actor.Card;
import actor.CardGroup;
import app.screen.MainMenuScreen;
import card.GameState;
import card.Rank;
import card.Suit;
import device.Phone;
import device.ShadowPhoneGLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneGLES20.class)
public class TrickPlayTest {
    /**
     * An index in this list equals a Rank ordinal, as code() relies on, so "2" is 0 and "A" is 12;
     * c() uses the index as the card's offset within its suit's 13 cards.
     */
    private static final List<String> RANKS = Arrays.asList("2 3 4 5 6 7 8 9 10 J Q K A".split(" "));
    /**
     * Suit letters in the order code() assumes for Suit ordinals; c() multiplies a letter's index
     * by 13 to find where that suit's block starts in allCards.
     */
    private static final String SUITS = "HCDS";
    /**
     * Matches the rectangle at the end of each actor line of Phone.show(); x and y may be negative
     * for an actor that sits partly off screen.
     */
    private static final Pattern RECT = Pattern.compile(" x=(-?\\d+) y=(-?\\d+) w=(\\d+) h=(\\d+)");

    /**
     * Goes through the real menu with a 100-point target and checks the player's first-trick
     * choices and the computer seats' follow-ups against what each seat was dealt.
     */
    @Test
    public void job12PlayerPlaysALegalCardAndTheTakerLeadsNext() {
        Phone phone = menu(100);
        CardPlayer t = table(phone);
        // A snapshot of who holds each card, taken before anyone plays, so that later checks can
        // tell whose card landed in the trick.
        Map<Card, CardGroup> dealt = new HashMap<>();
        for (CardGroup seat : t.piles) for (Card card : seat.cards) dealt.put(card, seat);
        CardGroup hand = t.piles.get(2);
        Card twoOfClubs = c(t, "2C");
        // Computer seats may play first, because the player's turn comes only after the 2C holder
        // has led and any seats before the player have followed.
        until(phone, () -> t.isPlayerTurn, 15);

        List<Card> legal = new ArrayList<>();
        // An empty trick on the player's turn means the player holds 2C and must lead it.
        // Otherwise 2C was led, and the player must follow with a club, else play a card worth no
        // points, else may play anything.
        if (t.playedCards.size == 0) {
            assertSame(hand, dealt.get(twoOfClubs));
            legal.add(twoOfClubs);
        } else {
            assertSame(twoOfClubs, t.playedCards.get(0));
            for (Card card : hand.cards) if (card.suit == Suit.CLUB) legal.add(card);
            if (legal.isEmpty()) for (Card card : hand.cards) if (noPoints(card)) legal.add(card);
            if (legal.isEmpty()) for (Card card : hand.cards) legal.add(card);
        }
        String screen = phone.show();
        // Each card in the hand must be drawn grayed exactly when it is not legal, as read from
        // the show() dump.
        for (Card card : hand.cards) {
            assertEquals(code(card), !legal.contains(card), line(screen, card).contains(" grayed"));
        }
        // Takes the last legal card in hand order and taps a tenth of the way in from its left
        // edge, at mid height: x=100 w=60 taps x 106.
        Card mine = legal.get(legal.size() - 1);
        tapShown(phone, "Card " + mine.rank + " " + mine.suit, 0.1f);
        assertTrue(t.playedCards.contains(mine, true));
        assertEquals(12, hand.cards.size);

        // The four cards are copied the first time they are all on the table, because playedCards
        // can be empty again once the trick is taken. The wait ends when one trick is counted and
        // no card is still mapped to a pile.
        Array<Card> trick = new Array<>();
        until(phone, () -> {
            if (trick.size == 0 && t.playedCards.size == 4) trick.addAll(t.playedCards);
            return t.tricksPlayed == 1 && t.cardToPile.isEmpty();
        }, 10);
        // Clubs were led, so the highest club takes the trick. Each heart counts 1, and the queen
        // of spades counts 13, since it is the only non-heart that noPoints rejects.
        Card high = trick.get(0);
        int points = 0;
        for (Card card : trick) {
            if (card.suit == Suit.CLUB && card.rank.ordinal() > high.rank.ordinal()) high = card;
            points += card.suit == Suit.HEARTS ? 1 : noPoints(card) ? 0 : 13;
            CardGroup seat = dealt.get(card);
            if (seat == hand || card == twoOfClubs) continue;
            // A computer follower must have played its highest dealt club if it had one. A seat
            // with no clubs that held any card worth no points must have played such a card, and a
            // seat holding only point cards is not checked.
            Card best = null;
            boolean safe = false;
            for (Card held : dealt.keySet()) {
                if (dealt.get(held) != seat) continue;
                if (held.suit == Suit.CLUB && (best == null || held.rank.ordinal() > best.rank.ordinal())) best = held;
                safe |= noPoints(held);
            }
            if (best != null) assertSame(code(card), best, card);
            else if (safe) assertTrue(code(card), noPoints(card));
        }
        // The taker leads next, and only its round label shows the trick's points; rounds[] here
        // is in pile order: top, right, bottom, left.
        int taker = dealt.get(high).seat;
        assertEquals(taker, t.currentSeat);
        Label[] rounds = {t.topRoundScoreLabel, t.rightRoundScoreLabel, t.bottomRoundScoreLabel, t.leftRoundScoreLabel};
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(String.valueOf(seat == taker ? points : 0), rounds[seat].getText().toString());
        }
        // A computer taker leads at once, so the first card on the table must come from its pile;
        // if the player took the trick, nothing is played before the player's turn.
        until(phone, () -> t.playedCards.size > 0 || t.isPlayerTurn, 5);
        if (taker == 2) assertEquals(0, t.playedCards.size);
        else assertSame(t.piles.get(taker), dealt.get(t.playedCards.get(0)));
    }

    /**
     * Plays the last trick of two hands with a 50-point target. In the first hand, top's AH beats
     * the led 3H and takes 3H, 4C and 7H, which is 3 points, so rounds of 5 2 13 3 become 5 2 16
     * 3. The totals equal them, no total reaches 50, and neither the happy nor the sad image
     * shows.
     */
    @Test
    public void job14ResultTableNextHandThenWinnerAndMenu() {
        CardPlayer.gamesPlayed = 0;
        Phone phone = menu(50);
        CardPlayer t = table(phone);
        lastTrick(t, "5 2 13 3");
        phone.waitSeconds(0.1);
        tapShown(phone, "Card THREE HEARTS", 0.5f);
        until(phone, () -> t.continueButton.isVisible(), 8);
        String screen = phone.show();
        assertTrue(screen.contains("Image \"result\""));
        assertFalse(screen.contains("\"happy\"") || screen.contains("\"sad\""));
        assertEquals("5 2 16 3", texts(t.bottomResultRoundScoreLabel, t.leftResultRoundScoreLabel, t.topResultRoundScoreLabel, t.rightResultRoundScoreLabel));
        assertEquals("5 2 16 3", totals(t));

        // Continue deals the next hand with 13 cards for the player, round labels back at 0, and
        // the result totals carried into the table's total labels.
        tapShown(phone, "ImageButton \"continue\"", 0.5f);
        assertFalse(t.continueButton.isVisible());
        assertEquals(13, t.piles.get(2).cards.size);
        assertEquals(GameState.STARTING, t.state);
        assertEquals("0 0 0 0", texts(t.bottomRoundScoreLabel, t.leftRoundScoreLabel, t.topRoundScoreLabel, t.rightRoundScoreLabel));
        assertEquals("5 2 16 3", texts(t.bottomTotalScoreLabel, t.leftTotalScoreLabel, t.topTotalScoreLabel, t.rightTotalScoreLabel));

        // The second hand starts from totals 20 30 40 35, and top again takes 3 points, 9+3=12,
        // giving 20 34 52 45. Top's 52 passes 50, so the match ends and the lowest total, the
        // player's 20, wins with the happy image. Continue then returns to the menu.
        setTexts("20 30 40 35", t.bottomResultTotalScoreLabel, t.leftResultTotalScoreLabel, t.topResultTotalScoreLabel, t.rightResultTotalScoreLabel);
        lastTrick(t, "0 4 9 10");
        phone.waitSeconds(0.1);
        tapShown(phone, "Card THREE HEARTS", 0.5f);
        until(phone, () -> t.continueButton.isVisible(), 8);
        screen = phone.show();
        assertEquals("20 34 52 45", totals(t));
        assertEquals("You", t.matchWinnerLabel.getText().toString());
        assertTrue(screen.contains("Image \"happy\""));
        assertFalse(screen.contains("Image \"sad\""));
        tapShown(phone, "ImageButton \"continue\"", 0.5f);
        phone.waitFor(MainMenuScreen.class, 5);
    }

    /**
     * Seat 0 leads 10D, and seat 2's JD is the highest diamond, so it takes QS (13) plus 4H (1):
     * You gets 14 and leads next. In the second trick seat 3 leads KC and seat 1's AC beats it; AH
     * is off suit and cannot win, and the two hearts give Right 2. tricksPlayed 5 keeps both
     * tricks well short of the hand's last, so play stays in PLAYING.
     */
    @Test
    public void highestCardOfTheLedSuitTakesTheTrickAndItsPoints() {
        CardPlayer t = bare(menu(100));
        t.tricksPlayed = 5;
        trick(t, 0, "10D", "QS", "JD", "4H");
        t.finishTrick();
        assertEquals("14 0 0 0", rounds(t));
        assertEquals(2, t.currentSeat);
        assertEquals(GameState.PLAYING, t.state);

        trick(t, 3, "KC", "AH", "AC", "2H");
        t.finishTrick();
        assertEquals("14 0 0 2", rounds(t));
        assertEquals(1, t.currentSeat);
    }

    /**
     * Checks which cards computeNextMove leaves ungrayed for the player in each case of leading
     * and following, and what the computer seats play.
     */
    @Test
    public void onlyLegalCardsArePlayableOnThePlayersTurn() {
        CardPlayer t = bare(menu(100));
        t.tricksPlayed = 0;
        // currentSeat -1 makes computeNextMove start the hand: seat 0 holds 2C and leads it, and
        // on the next step seat 1 follows with its only club.
        deal(t, "2C 7H", "KC 3H", "5C 9C 3D QS 4H", "8D");
        t.currentSeat = -1;
        step(t);
        assertSame(c(t, "2C"), t.playedCards.get(0));
        assertSame(t.piles.get(0), t.cardToPile.get(c(t, "2C")));
        step(t);
        assertSame(c(t, "KC"), t.playedCards.get(1));
        assertEquals("5C 9C", playable(t, null));
        assertTrue(t.isPlayerTurn);
        // With no club on the first trick, only cards worth nothing may be played, so 3D and 5S
        // are allowed but not QS or 4H. A hand of only point cards may play any of them.
        assertEquals("3D 5S", playable(t, "3D QS 5S 4H"));
        assertEquals("QS 4H 9H", playable(t, "QS 4H 9H"));

        // An empty trick on trick 0 means the player leads, and only 2C may lead.
        t.playedCards.clear();
        assertEquals("2C", playable(t, "3D 2C 4H"));
        // When the player holds 2C, starting the hand passes the turn to seat 2 without any card
        // being played.
        deal(t, "3C", "4C", "2C 9C 4H", "5C");
        t.currentSeat = -1;
        step(t);
        assertEquals(2, t.currentSeat);
        assertEquals("2C", playable(t, null));

        // From a later trick on, the player must follow the led diamond if possible, and otherwise
        // may play any card, point cards included.
        t.tricksPlayed = 4;
        t.playedCards.add(c(t, "5D"));
        assertEquals("2D JD", playable(t, "2D JD QS 4H"));
        assertEquals("QS 4H 9C", playable(t, "QS 4H 9C"));
        // When leading before hearts are broken, hearts are excluded unless the hand holds nothing
        // but hearts.
        t.playedCards.clear();
        assertEquals("QS 9C", playable(t, "QS 4H 9C"));
        assertEquals("4H 9H", playable(t, "4H 9H"));
        // After seat 0 plays a heart, 4H is allowed as a lead.
        t.playCard(t.piles.get(0), c(t, "7H"));
        t.playedCards.clear();
        assertEquals("QS 4H 9C", playable(t, "QS 4H 9C"));

        // Seat 3 has no clubs on the first trick, so it plays 6S, its only card worth no points,
        // rather than QS or 3H.
        t.tricksPlayed = 0;
        deal(t, "3C", "4C", "5C", "6S QS 3H");
        t.playedCards.addAll(c(t, "2C"), c(t, "QC"), c(t, "8C"));
        t.cardsInTrick = 3;
        t.currentSeat = 3;
        step(t);
        assertSame(c(t, "6S"), t.playedCards.get(3));
    }

    /**
     * A seat that takes all 26 points adds nothing, while every other seat adds 26: from totals 10
     * 20 30 40, You taking all gives 10 46 56 66. The result table's round labels still show the
     * raw 26 for the taker. A round without a full sweep adds as it is, so 3 4 3 1 gives 13 24 33
     * 41. The 150 target keeps every total below the end of the match.
     */
    @Test
    public void takingAll26GivesEachOtherSeat26() {
        CardPlayer t = bare(menu(150));
        String[] others = {"0 26 26 26", "26 0 26 26", "26 26 0 26", "26 26 26 0"};
        String[] later = {"10 46 56 66", "36 20 56 66", "36 46 30 66", "36 46 56 40"};
        for (int seat = 0; seat < 4; seat++) {
            String round = seat == 0 ? "26 0 0 0" : seat == 1 ? "0 26 0 0" : seat == 2 ? "0 0 26 0" : "0 0 0 26";
            CardPlayer.gamesPlayed = 0;
            assertEquals(others[seat], result(t, round, "0 0 0 0"));
            CardPlayer.gamesPlayed = 1;
            assertEquals(later[seat], result(t, round, "10 20 30 40"));
            assertEquals(round, texts(t.bottomResultRoundScoreLabel, t.leftResultRoundScoreLabel, t.topResultRoundScoreLabel, t.rightResultRoundScoreLabel));
        }
        assertEquals("13 24 33 41", result(t, "3 4 3 1", "10 20 30 40"));
        assertTrue(t.continueButton.isVisible() && t.resultImage.isVisible());
    }

    /**
     * Totals below 50 show only the result image. When a total reaches 50, which can happen
     * exactly (40+10 in the first case), the match ends and the lowest total wins: Left with 20,
     * then Right with 10, then Top with 5. The player wins none of these, so the sad image shows.
     */
    @Test
    public void matchEndsAtTheTargetScoreWithTheLowestTotalAsWinner() {
        Phone phone = menu(50);
        CardPlayer t = bare(phone);
        CardPlayer.gamesPlayed = 1;
        assertEquals("20 32 44 49", result(t, "0 2 4 4", "20 30 40 45"));
        assertTrue(t.resultImage.isVisible() && t.continueButton.isVisible());
        assertFalse(t.winnerResultImage.isVisible() || t.matchWinnerLabel.isVisible());

        String[][] cases = {
                {"0 0 10 0", "30 20 40 45", t.playerNames[t.leftPlayerIndex]},
                {"0 0 6 0", "30 40 45 10", t.playerNames[t.rightPlayerIndex]},
                {"0 10 0 0", "30 40 5 45", t.playerNames[t.topPlayerIndex]}};
        for (String[] end : cases) {
            result(t, end[0], end[1]);
            assertEquals(end[2], t.matchWinnerLabel.getText().toString());
            assertTrue(t.winnerResultImage.isVisible() && t.matchWinnerLabel.isVisible() && t.continueButton.isVisible());
            assertTrue(t.sadImage.isVisible());
            assertFalse(t.happyImage.isVisible() || t.resultImage.isVisible());
        }
        // bare never makes the table the game's screen, so this is still the menu from menu(); a
        // different MainMenuScreen afterwards shows that continue built a new one once a total
        // stood at 50.
        Object menu = phone.screen();
        setTexts("20 30 50 45", t.bottomResultTotalScoreLabel, t.leftResultTotalScoreLabel, t.topResultTotalScoreLabel, t.rightResultTotalScoreLabel);
        t.continueButton.toggle();
        assertTrue(phone.screen() instanceof MainMenuScreen && phone.screen() != menu);
    }

    /**
     * Writes the preferences only after the main menu is up, so that every table the tests build
     * afterwards reads these values. SCORE is the match target the scoring tests depend on: 50,
     * 100 or 150.
     */
    private static Phone menu(int score) {
        Phone phone = Phone.start();
        phone.waitFor(MainMenuScreen.class, 30);
        Preferences prefs = Gdx.app.getPreferences("GameHost");
        prefs.putInteger("PASSING_CARD", 2);
        prefs.putInteger("SCORE", score);
        prefs.flush();
        return phone;
    }

    /**
     * Taps the middle of the start button and waits up to 5 s for the table to become the screen.
     */
    private static CardPlayer table(Phone phone) {
        tapShown(phone, "ImageButton \"lets start\"", 0.5f);
        return phone.waitFor(CardPlayer.class, 5);
    }

    /**
     * Builds a table that is never set as the game's screen, so phone frames do not move it and
     * only the test's own calls do. Clearing every card's actions drops whatever create queued on
     * them.
     */
    private static CardPlayer bare(Phone phone) {
        CardPlayer t = new CardPlayer(phone.game());
        t.create();
        t.resize(Phone.WIDTH, Phone.HEIGHT);
        t.completedRounds = 1;
        for (Card card : t.allCards) card.clearActions();
        return t;
    }

    /**
     * Checks the condition before each wait, so a condition that is already true costs no frame.
     * Each wait draws at least one frame and then sleeps 16 ms, and a timeout fails with the
     * show() dump.
     */
    private static void until(Phone phone, BooleanSupplier done, double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) fail("timed out; state " + phone.show());
            phone.waitSeconds(0.01);
        }
    }

    /**
     * A card's dump line is "Card", its rank and suit names and a space, then the grayed and
     * selected markers and the rectangle; a card that is not drawn fails here.
     */
    private static String line(String screen, Card card) {
        for (String line : screen.split("\n")) {
            if (line.startsWith("Card " + card.rank + " " + card.suit + " ")) return line;
        }
        throw new AssertionError("not on screen: " + code(card));
    }

    /**
     * Taps the first visible actor whose dump line starts with what and a space, at the given
     * fraction of its width and half its height: x=40 w=80 with across 0.5 taps x 80.
     */
    private static void tapShown(Phone phone, String what, float across) {
        for (String line : phone.show().split("\n")) {
            if (!line.startsWith(what + " ")) continue;
            Matcher m = RECT.matcher(line);
            assertTrue(m.find());
            int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
            phone.tap(x + Math.round(Integer.parseInt(m.group(3)) * across), y + Integer.parseInt(m.group(4)) / 2);
            return;
        }
        fail("not on screen: " + what);
    }

    /**
     * Hearts and the queen of spades are the only cards that score. && binds tighter than ||, so
     * the rank test applies to spades alone.
     */
    private static boolean noPoints(Card card) {
        return card.suit == Suit.DIAMON || card.suit == Suit.CLUB || card.suit == Suit.SPADES && card.rank != Rank.QUEEN;
    }

    /**
     * allCards runs suit by suit in SUITS order, 13 ranks each: "QS" is rank 10 of suit 3, index
     * 3*13+10 = 49, and "2C" is index 13.
     */
    private static Card c(CardPlayer t, String code) {
        int rank = RANKS.indexOf(code.substring(0, code.length() - 1));
        return t.allCards.get(SUITS.indexOf(code.charAt(code.length() - 1)) * 13 + rank);
    }

    /**
     * The inverse of c(), built from the enum ordinals.
     */
    private static String code(Card card) {
        return RANKS.get(card.rank.ordinal()) + SUITS.charAt(card.suit.ordinal());
    }

    /**
     * Replaces every seat's pile with the listed cards, given in pile order top, right, bottom,
     * left, and empties the trick. tricksPlayed, currentSeat and the scores stay as they were.
     */
    private static void deal(CardPlayer t, String... seats) {
        for (int i = 0; i < 4; i++) {
            t.piles.get(i).cards.clear();
            for (String code : seats[i].split(" ")) t.piles.get(i).cards.add(c(t, code));
        }
        t.playedCards.clear();
        t.cardToPile.clear();
        t.cardsInTrick = 0;
    }

    /**
     * Clears the card actions that a move queues, so that no animation is left on the cards for
     * later calls.
     */
    private static void step(CardPlayer t) {
        t.computeNextMove();
        for (Card card : t.allCards) card.clearActions();
    }

    /** The player's non-grayed cards after computeNextMove on the player's turn, with the given hand if any. */
    private static String playable(CardPlayer t, String hand) {
        CardGroup bottom = t.piles.get(2);
        if (hand != null) {
            bottom.cards.clear();
            for (String code : hand.split(" ")) bottom.cards.add(c(t, code));
        }
        t.currentSeat = 2;
        step(t);
        StringBuilder out = new StringBuilder();
        // Lists ungrayed cards in hand order, so each expected string follows the order in which
        // the hand was given.
        for (Card card : bottom.cards) if (!card.grayed) out.append(out.length() > 0 ? " " : "").append(code(card));
        return out.toString();
    }

    /**
     * Card i belongs to seat (leader+i) mod 4, so leader 3 gives seats 3, 0, 1, 2.
     */
    private static void trick(CardPlayer t, int leader, String... codes) {
        t.playedCards.clear();
        t.cardToPile.clear();
        for (int i = 0; i < 4; i++) {
            Card card = c(t, codes[i]);
            card.clearActions();
            t.playedCards.add(card);
            t.cardToPile.put(card, t.piles.get((leader + i) % 4));
        }
    }

    /** Round points so far per seat: You, Left, Top, Right; one card left each, the player leads. */
    private static void lastTrick(CardPlayer t, String rounds) {
        // Indexed by pile: top AH, right 4C, player 3H, left 7H. The player leads 3H, and AH takes
        // the trick with its three hearts.
        String[] seats = {"AH", "4C", "3H", "7H"};
        // Every card is parked at one spot, and then the player's 3H is moved away from it, so the
        // tap at its middle lands on 3H alone.
        for (Card card : t.allCards) {
            card.clearActions();
            card.setPosition(6, -6);
        }
        for (int i = 0; i < 4; i++) {
            t.piles.get(i).cards.clear();
            t.piles.get(i).cards.add(c(t, seats[i]));
        }
        c(t, "3H").setPosition(4.75f, 0);
        t.playedCards.clear();
        t.cardToPile.clear();
        t.cardsInTrick = 0;
        // Twelve tricks played makes this trick the hand's last, and broken hearts let the player
        // lead 3H.
        t.tricksPlayed = 12;
        t.currentSeat = 2;
        t.heartsBroken = true;
        t.kingOfSpadesPlayed = false;
        t.state = GameState.PLAYING;
        setTexts(rounds, t.bottomRoundScoreLabel, t.leftRoundScoreLabel, t.topRoundScoreLabel, t.rightRoundScoreLabel);
    }

    /** Drives render's end-of-hand block: round points and totals before, as You, Left, Top, Right; returns the totals. */
    private static String result(CardPlayer t, String round, String totals) {
        setTexts(round, t.bottomRoundScoreLabel, t.leftRoundScoreLabel, t.topRoundScoreLabel, t.rightRoundScoreLabel);
        setTexts(totals, t.bottomResultTotalScoreLabel, t.leftResultTotalScoreLabel, t.topResultTotalScoreLabel, t.rightResultTotalScoreLabel);
        // The trick is filled with four diamonds worth nothing. SHOW_TABLE_RESULT together with
        // resultPending has the single render(0f) pass run the end-of-hand block.
        t.hideResultTable();
        trick(t, 0, "2D", "3D", "4D", "5D");
        t.state = GameState.SHOW_TABLE_RESULT;
        t.resultPending = true;
        t.render(0f);
        // The block must have cleared resultPending during that one pass.
        assertFalse(t.resultPending);
        return totals(t);
    }

    private static String rounds(CardPlayer t) {
        return texts(t.bottomRoundScoreLabel, t.leftRoundScoreLabel, t.topRoundScoreLabel, t.rightRoundScoreLabel);
    }

    private static String totals(CardPlayer t) {
        return texts(t.bottomResultTotalScoreLabel, t.leftResultTotalScoreLabel, t.topResultTotalScoreLabel, t.rightResultTotalScoreLabel);
    }

    private static String texts(Label... labels) {
        StringBuilder out = new StringBuilder();
        for (Label label : labels) out.append(out.length() > 0 ? " " : "").append(label.getText());
        return out.toString();
    }

    /**
     * A label beyond the number of values throws ArrayIndexOutOfBoundsException, and values beyond
     * the labels are ignored.
     */
    private static void setTexts(String values, Label... labels) {
        String[] parts = values.split(" ");
        for (int i = 0; i < labels.length; i++) labels[i].setText(parts[i]);
    }
}
