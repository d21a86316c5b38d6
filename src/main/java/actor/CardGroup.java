package actor;

public class CardGroup {

    public String name;
    /**
     * limit is only stored. Nothing in this class applies it to cards.
     */
    public int limit;
    public e.b.a.u.a_2<Card> cards;

    public CardGroup(String name, int limit) {
        this.name = name;
        this.limit = limit;
        cards = new e.b.a.u.a_2<Card>();
    }

    public e.b.a.u.a_2<Card> getCards() {
        return cards;
    }
}
