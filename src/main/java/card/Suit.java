/*
 * Four card suits, each with its own test; isDiamond checks the DIAMON constant.
 */
package card;

public enum Suit {
    HEARTS,
    CLUB,
    DIAMON,
    SPADES;

    public boolean isHearts() {
        return this == HEARTS;
    }

    public boolean isClub() {
        return this == CLUB;
    }

    public boolean isDiamond() {
        return this == DIAMON;
    }

    public boolean isSpades() {
        return this == SPADES;
    }
}
