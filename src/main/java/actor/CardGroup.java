package actor;

import com.badlogic.gdx.utils.Array;

public class CardGroup {

    public String name;
    /**
     * The seat's index: 0 Top, 1 Right, 2 Bottom (the player), 3 Left.
     */
    public int seat;
    public Array<Card> cards;

    public CardGroup(String name, int seat) {
        this.name = name;
        this.seat = seat;
        cards = new Array<Card>();
    }

    public Array<Card> getCards() {
        return cards;
    }
}
