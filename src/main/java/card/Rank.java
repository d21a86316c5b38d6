/*
 * Card ranks declared from TWO up to KING, then ONE, which isAce identifies. Each helper tests for
 * one rank.
 */
package card;

public enum Rank {
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    TEN,
    JACK,
    QUEEN,
    KING,
    ONE;

    public boolean isTwo() {
        return this == TWO;
    }

    public boolean isKing() {
        return this == KING;
    }

    public boolean isQueen() {
        return this == QUEEN;
    }

    public boolean isAce() {
        return this == ONE;
    }
}
