package actor;

import com.badlogic.gdx.utils.Array;

public class CardGroup {

    public String name;
    /**
     * limit is only stored. Nothing in this class applies it to cards.
     */
    public int limit;
    public Array<Card> cards;

    public CardGroup(String name, int limit) {
        this.name = name;
        this.limit = limit;
        cards = new Array<Card>();
    }

    public Array<Card> getCards() {
        return cards;
    }
}
