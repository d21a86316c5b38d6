/*
 * Robolectric tests of the card table, CardPlayer, reached from the menu through Phone taps and
 * checked through the table's public fields and its actors' screen rectangles. Seats are pile
 * indices: 2 is the player, 0 the top, 1 the right and 3 the left opponent. passDirection runs 0
 * left, 1 right, 2 across, 3 none. To end a hand without playing it, helpers empty the piles and
 * set the state fields, then tap the real continue or last-round button. The static
 * CardPlayer.gamesPlayed is saved and restored around every test.
 */
package app.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import actor.Card;
import actor.CardGroup;
import app.screen.MainMenuScreen;
import app.screen.SettingsScreen;
import card.GameState;
import device.Phone;
import device.ShadowPhoneGLES20;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneGLES20.class)
public class TableJobsTest {
    // per pass direction (left, right, across): the seat that gets the player's three, the seat that gives three
    private static final int[] TO = {3, 1, 0};
    /**
     * For left (0), the player's three go to seat 3 and the three received come from seat 1.
     */
    private static final int[] FROM = {1, 3, 0};
    /**
     * Region names of the confirm button and of the banner, indexed by passDirection.
     */
    private static final String[] CONFIRM = {"passacleft", "passacright", "passacup"};
    private static final String[] BANNER = {"passinleft", "passinright", "passinup"};

    private Phone phone;
    private int gamesPlayed;

    @Before
    public void keepCount() {
        // A static field outlives the test, so it is saved here and put back in restoreCount.
        gamesPlayed = CardPlayer.gamesPlayed;
    }

    @After
    public void restoreCount() {
        CardPlayer.gamesPlayed = gamesPlayed;
    }

    @Test
    public void passingCardsOffButtonsStoreTheChoiceAndTheTableSkipsThePass() {
        // Tapping "on" stores 2 and leaves "off" shown, and tapping "off" stores 1. With 2 stored,
        // the new table goes to play with no banner, no prompt and no selection.
        phone = Phone.start();
        phone.waitFor(MainMenuScreen.class, 30);
        storePassing(1);
        tapShown("setting");
        phone.waitFor(SettingsScreen.class, 5);
        tapShown("on");
        assertEquals(2, passingCard());
        tapShown("off");
        assertEquals(1, passingCard());
        tapShown("on");
        assertEquals(2, passingCard());
        assertTrue(phone.show().contains("\"off\""));
        tapShown("exit");
        phone.waitFor(MainMenuScreen.class, 5);
        tapShown("lets start");
        CardPlayer t = phone.waitFor(CardPlayer.class, 5);
        // Either the player may play or someone has already played, depending on who leads.
        waitUntil("play", 10, () -> t.isPlayerTurn || t.playedCards.size > 0);
        String screen = phone.show();
        for (String banner : BANNER) assertFalse(screen.contains(banner));
        assertFalse(screen.contains("Select Three Cards"));
        assertEquals(0, t.selectedCardCount);
    }

    @Test
    public void dealGivesThirteenShuffledCardsToEachSeatAndOpponentsDiffer() {
        CardPlayer t = openTable(true);
        waitUntil("pass prompt", 10, () -> t.state == GameState.WAITING);
        assertDealt(t);
        // The deck's order must differ from allCards', showing that it was shuffled.
        assertFalse(Arrays.equals(t.deck.toArray(Card.class), t.allCards.toArray(Card.class)));
        Image[] faces = {t.topInactiveImage, t.rightInactiveImage, t.leftInactiveImage};
        String[] names = {nameAt(t, t.topNamePlate), nameAt(t, t.rightNamePlate), nameAt(t, t.leftNamePlate)};
        // The three opponents show different faces and names, and each result label carries its
        // seat's name.
        assertEquals(3, new HashSet<>(Arrays.asList(region(faces[0]), region(faces[1]), region(faces[2]))).size());
        assertEquals(3, new HashSet<>(Arrays.asList(names)).size());
        assertEquals(names[0], t.topResultNameLabel.getText().toString());
        assertEquals(names[1], t.rightResultNameLabel.getText().toString());
        assertEquals(names[2], t.leftResultNameLabel.getText().toString());
        Set<String> tables = new HashSet<>();
        // Twenty fresh tables each seat three distinct opponents, and at least two of them differ
        // in who sits where.
        for (int i = 0; i < 20; i++) {
            CardPlayer other = new CardPlayer(phone.game());
            Set<Integer> seats = new HashSet<>(Arrays.asList(other.leftPlayerIndex, other.topPlayerIndex, other.rightPlayerIndex));
            assertEquals(3, seats.size());
            tables.add(seats.toString());
        }
        assertTrue(tables.size() > 1);

        // After the next deal, the player may not hold all the same 13 cards.
        Array<Card> firstHand = new Array<>(t.piles.get(2).cards);
        newHand(t);
        waitUntil("next deal", 10, () -> t.state == GameState.WAITING);
        assertDealt(t);
        int same = 0;
        for (Card c : t.piles.get(2).cards) if (firstHand.contains(c, true)) same++;
        assertTrue(same < 13);
    }

    @Test
    public void playerSelectsAtMostThreeCardsAndPassesThemLeft() {
        CardPlayer t = openTable(true);
        waitUntil("pass prompt", 10, () -> t.state == GameState.WAITING);
        assertEquals(0, t.passDirection);
        assertTrue(t.passLeftBannerImage.isVisible() && t.passPromptLabel.isVisible());
        Array<Card> hand = new Array<>(t.piles.get(2).cards);
        // Only three of four taps select. The fourth card stays level with unselected card 4,
        // while a selected card sits 40 pixels higher.
        for (int i = 0; i < 4; i++) tapCard(hand.get(i));
        assertEquals(3, t.selectedCardCount);
        assertFalse(hand.get(3).selected);
        assertEquals(rect(hand.get(4))[1] - 40, rect(hand.get(0))[1]);
        assertEquals(rect(hand.get(4))[1], rect(hand.get(3))[1]);
        // With three selected, the pass button replaces the banner; deselecting one brings the
        // banner back.
        assertTrue(t.passLeftButton.isVisible() && !t.passLeftBannerImage.isVisible());
        tapCard(hand.get(1));
        assertFalse(hand.get(1).selected);
        assertEquals(2, t.selectedCardCount);
        assertTrue(!t.passLeftButton.isVisible() && t.passLeftBannerImage.isVisible());
        tapCard(hand.get(3));
        assertTrue(t.passLeftButton.isVisible());
        // Passes cards 0, 2 and 3, then waits out the moving and sorting states before checking
        // the layout.
        passAndCheck(t, 0, new Array<>(new Card[] {hand.get(0), hand.get(2), hand.get(3)}));
        waitUntil("play", 10, () -> t.state != GameState.MOVING && t.state != GameState.SORT_DOWN && t.state != GameState.SORT_CARD);
        assertHandLaidOutSorted(t);
    }

    @Test
    public void passDirectionCyclesLeftRightAcrossNone() {
        CardPlayer t = openTable(true);
        for (int dir = 0; dir < 3; dir++) {
            waitUntil("pass prompt", 10, () -> t.state == GameState.WAITING);
            assertEquals(dir, t.passDirection);
            assertTrue(phone.show().contains(BANNER[dir]));
            Array<Card> chosen = new Array<>();
            // Picks the cards at indices 0, 2 and 4 of the player's current pile.
            for (int i = 0; i < 3; i++) {
                chosen.add(t.piles.get(2).cards.get(2 * i));
                tapCard(chosen.peek());
            }
            passAndCheck(t, dir, chosen);
            newHand(t);
        }
        // The fourth hand has passDirection 3: no banner is shown, and the player keeps only cards
        // that were in the dealt hand.
        Array<Card> hand = new Array<>(t.piles.get(2).cards);
        waitUntil("play", 10, () -> t.isPlayerTurn || t.playedCards.size > 0);
        assertEquals(3, t.passDirection);
        String screen = phone.show();
        for (String banner : BANNER) assertFalse(screen.contains(banner));
        for (Card c : t.piles.get(2).cards) assertTrue(hand.contains(c, true));
        newHand(t);
        waitUntil("pass prompt", 10, () -> t.state == GameState.WAITING);
        // The fifth hand starts the cycle again at left.
        assertEquals(0, t.passDirection);
        assertTrue(phone.show().contains(BANNER[0]));
    }

    @Test
    public void lastRoundShowsThePreviousTrickAndItsTakerThenCloses() {
        // With passing off, each player turn plays the first card that is not grayed until one
        // trick is done.
        CardPlayer t = openTable(false);
        List<Array<Card>> dealt = new ArrayList<>();
        for (CardGroup p : t.piles) dealt.add(new Array<>(p.cards));
        while (true) {
            waitUntil("player's turn", 15, () -> t.isPlayerTurn && t.state == GameState.WAITING);
            if (t.tricksPlayed > 0) break;
            assertFalse(t.lastTrickButton.isVisible());
            Card playable = null;
            for (Card c : t.piles.get(2).cards) if (!c.grayed && playable == null) playable = c;
            tapCard(playable);
        }
        Card[] trick = new Card[4];
        int leader = -1, taker = -1;
        // A seat's trick card is what it was dealt minus what it holds and what is on the table.
        // The seat dealt the two of clubs led, and the highest rank in the led suit takes the
        // trick.
        for (int s = 0; s < 4; s++) {
            Array<Card> gone = new Array<>(dealt.get(s));
            gone.removeAll(t.piles.get(s).cards, true);
            gone.removeAll(t.playedCards, true);
            assertEquals(1, gone.size);
            trick[s] = gone.first();
            for (Card c : dealt.get(s)) if (c.suit.isClub() && c.rank.isTwo()) leader = s;
        }
        for (int s = 0; s < 4; s++) {
            if (trick[s].suit == trick[leader].suit && (taker < 0 || trick[s].rank.ordinal() > trick[taker].rank.ordinal())) taker = s;
        }
        assertLastTrick(t, trick, taker);
        // each seat in turn takes a made-up trick of clubs led by the seat after it
        for (int s = 0; s < 4; s++) {
            t.playedCards.clear();
            for (int k = 0; k < 4; k++) {
                // For s = 1, seats 2, 3, 0 and 1 get allCards indices 14, 15, 16 and 25.
                int seat = (s + 1 + k) % 4;
                trick[seat] = t.allCards.get(seat == s ? 25 : 14 + k);
                trick[seat].clearActions();
                t.playedCards.add(trick[seat]);
                // cardToPile tells finishTrick which seat played each card.
                t.cardToPile.put(trick[seat], t.piles.get(seat));
            }
            t.finishTrick();
            // Restores the player's waiting turn that the loop above waited for.
            t.state = GameState.WAITING;
            t.isPlayerTurn = true;
            assertLastTrick(t, trick, s);
        }
    }

    @Test
    public void exitAsksOnThePlayersTurnNoClosesYesGoesToTheMenu() {
        CardPlayer t = openTable(false);
        assertFalse(t.isPlayerTurn);
        // Off the player's turn, exit shows no dialog. On it, "no" hides all three dialog parts,
        // and "exit" then "yes" reaches the menu within 2.
        tap(t.exitButton);
        assertFalse(t.exitDialogImage.isVisible());
        waitUntil("player's turn", 15, () -> t.isPlayerTurn && t.state == GameState.WAITING);
        tap(t.exitButton);
        assertTrue(phone.show().contains("\"exittable\""));
        assertTrue(t.confirmExitButton.isVisible() && t.cancelExitButton.isVisible());
        tapShown("no");
        assertFalse(t.exitDialogImage.isVisible() || t.confirmExitButton.isVisible() || t.cancelExitButton.isVisible());
        assertTrue(phone.screen() == t);
        tapShown("exit");
        tapShown("yes");
        phone.waitFor(MainMenuScreen.class, 2);
    }

    private CardPlayer openTable(boolean passing) {
        phone = Phone.start();
        phone.waitFor(MainMenuScreen.class, 30);
        // Stores 1 to pass or 2 to skip before the table is built.
        storePassing(passing ? 1 : 2);
        tapShown("lets start");
        return phone.waitFor(CardPlayer.class, 5);
    }

    // the player's three go to the direction's seat, three come from the other side, every seat keeps 13
    private void passAndCheck(CardPlayer t, int dir, Array<Card> chosen) {
        List<Array<Card>> before = new ArrayList<>();
        for (CardGroup p : t.piles) before.add(new Array<>(p.cards));
        tapShown(CONFIRM[dir]);
        // Piles are snapshotted before the confirm tap, and by MOVING the cards have already
        // changed piles.
        waitUntil("cards passed", 5, () -> t.state == GameState.MOVING);
        for (Card c : chosen) assertTrue(t.piles.get(TO[dir]).cards.contains(c, true));
        for (int s = 0; s < 4; s++) {
            Array<Card> cards = t.piles.get(s).cards;
            assertEquals(13, cards.size);
            int received = 0;
            for (Card c : cards) if (!before.get(s).contains(c, true)) received++;
            assertEquals(3, received);
        }
        // Each card now in the player's hand came from their old hand or the FROM seat, which is
        // seat 3 for right (1).
        for (Card c : t.piles.get(2).cards) {
            assertTrue(before.get(2).contains(c, true) || before.get(FROM[dir]).contains(c, true));
        }
    }

    // as the end of a hand leaves the table (all cards played, result shown), then "continue"
    private void newHand(CardPlayer t) {
        // Empties all piles, clears card actions, and centres the continue button on x 240 at y
        // 220, so that tapping it starts the next deal.
        t.state = GameState.SHOW_TABLE_RESULT;
        t.resultPending = false;
        t.isPlayerTurn = false;
        t.playedCards.clear();
        for (CardGroup p : t.piles) p.cards.clear();
        for (Card c : t.deck) c.clearActions();
        t.continueButton.setPosition(240 - t.continueButton.getWidth() / 2, 220);
        t.continueButton.setVisible(true);
        tap(t.continueButton);
        assertEquals(GameState.STARTING, t.state);
    }

    // "last round" shows each seat's card at that seat and the taker's name; pressed again it closes
    private void assertLastTrick(CardPlayer t, Card[] trick, int taker) {
        // Indexed by seat; seat 2, the player, has no plate and is named "You".
        Image[] indicators = {t.topNamePlate, t.rightNamePlate, null, t.leftNamePlate};
        tap(t.lastTrickButton);
        assertTrue(t.lastTrickPanelImage.isVisible() && t.lastTrickWinnerLabel.isVisible());
        assertEquals(taker == 2 ? "You" : nameAt(t, indicators[taker]), t.lastTrickWinnerLabel.getText().toString());
        Image[] shown = {t.lastTrickFirstCardImage, t.lastTrickSecondCardImage, t.lastTrickThirdCardImage, t.lastTrickFourthCardImage};
        Set<Integer> seats = new HashSet<>();
        for (Image image : shown) {
            assertTrue(image.isVisible() && image.getStage() != null);
            int[] r = rect(image);
            // Seats a card by its centre's offset from (240, 400), where a positive dy means above
            // the centre. A centre at (240, 250) gives dy 150, seat 0; one at (100, 400) gives dx
            // -140, seat 3.
            int dx = r[0] + r[2] / 2 - 240, dy = 400 - r[1] - r[3] / 2;
            int seat = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 3 : 1) : (dy > 0 ? 0 : 2);
            // The atlas region must be the card's file name without ".png".
            assertEquals(trick[seat].fileName.replace(".png", ""), region(image));
            seats.add(seat);
        }
        assertEquals(4, seats.size());
        // A second tap hides the panel, the label and all four cards.
        tap(t.lastTrickButton);
        assertFalse(t.lastTrickPanelImage.isVisible() || t.lastTrickWinnerLabel.isVisible());
        for (Image image : shown) assertFalse(image.isVisible());
    }

    private void assertDealt(CardPlayer t) {
        Set<Integer> cards = new HashSet<>();
        for (CardGroup p : t.piles) {
            assertEquals(13, p.cards.size);
            // suit * 13 + rank is unique per card, so 52 distinct values mean a full deck with no
            // repeats.
            for (Card c : p.cards) cards.add(c.suit.ordinal() * 13 + c.rank.ordinal());
        }
        assertEquals(52, cards.size());
        assertHandLaidOutSorted(t);
    }

    // the player's 13 cards side by side on screen, left to right by suit, then rank
    private void assertHandLaidOutSorted(CardPlayer t) {
        List<Card> hand = new ArrayList<>(Arrays.asList(t.piles.get(2).cards.toArray(Card.class)));
        assertEquals(13, hand.size());
        // Sorted by screen x, the cards share one top, stay on screen, move strictly right, and
        // rise strictly in suit * 13 + rank.
        hand.sort((a, b) -> rect(a)[0] - rect(b)[0]);
        int[] first = rect(hand.get(0));
        assertTrue(first[0] >= 0 && first[1] >= 0 && first[1] + first[3] <= Phone.HEIGHT);
        for (int i = 1; i < 13; i++) {
            Card a = hand.get(i - 1), b = hand.get(i);
            int[] r = rect(b);
            assertEquals(first[1], r[1]);
            assertTrue(r[0] > rect(a)[0] && r[0] + r[2] <= Phone.WIDTH);
            assertTrue(a.suit.ordinal() * 13 + a.rank.ordinal() < b.suit.ordinal() * 13 + b.rank.ordinal());
        }
    }

    private void storePassing(int value) {
        Preferences prefs = Gdx.app.getPreferences("GameHost");
        prefs.putInteger("PASSING_CARD", value);
        prefs.flush();
    }

    private int passingCard() {
        // Returns 0 when the key was never stored.
        return Gdx.app.getPreferences("GameHost").getInteger("PASSING_CARD", 0);
    }

    private static String region(Image image) {
        // The drawable must be a TextureRegionDrawable over an atlas region.
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }

    // the name whose face the seat's indicator shows
    private static String nameAt(CardPlayer t, Image indicator) {
        // Matches when the name in lower case equals the indicator's region name.
        for (String name : t.playerNames) if (name.toLowerCase().equals(region(indicator))) return name;
        fail("no name for " + region(indicator));
        return null;
    }

    private void waitUntil(String what, double seconds, BooleanSupplier done) {
        // Lets the app run with waitSeconds(0) between checks and fails once the wall-clock
        // deadline passes.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) fail("no " + what + " after " + seconds + " s");
            phone.waitSeconds(0);
        }
    }

    private void tapShown(String region) {
        // The rectangle must follow the quoted name directly, and Pattern.quote keeps the name
        // literal; the first match is tapped at its centre.
        Matcher m = Pattern.compile("\"" + Pattern.quote(region) + "\" x=(-?\\d+) y=(-?\\d+) w=(\\d+) h=(\\d+)").matcher(phone.show());
        assertTrue(region + " is not shown", m.find());
        phone.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2, Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2);
    }

    private void tap(Actor actor) {
        int[] r = rect(actor);
        phone.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    // a card's uncovered left strip
    private void tapCard(Card card) {
        int[] r = rect(card);
        // Taps 12 pixels in and 50 down, so a card at (100, 600) is tapped at (112, 650).
        phone.tap(r[0] + 12, r[1] + 50);
    }

    // left, top, width, height in screen pixels
    private static int[] rect(Actor actor) {
        // Screen y grows downward, so the top comes from high.y and the height is low.y - high.y.
        // On a one-to-one 800-pixel screen, an actor at (10, 100) sized 50 by 70 gives {10, 630,
        // 50, 70}.
        Vector2 low = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
        Vector2 high = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
        return new int[] {Math.round(low.x), Math.round(high.y), Math.round(high.x - low.x), Math.round(low.y - high.y)};
    }
}
