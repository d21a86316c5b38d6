/*
 * Card actor holding a suit, a rank and a selected flag that CardClickListener toggles. It draws
 * through RegionActor with the given region at a fixed size of 2.5 by 3.5 world units.
 */
package actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import card.Rank;
import card.Suit;

public class Card extends RegionActor {
    public Suit suit;
    public Rank rank;
    public boolean selected;
    public String fileName;

    public Card(Suit suit, Rank rank,
                TextureRegion textureRegion, float x, float y, float rotation) {
        this.suit = suit;
        this.rank = rank;
        setSize(2.5f, 3.5f);

        region = textureRegion;
        setPosition(x, y);
        // The angle is added to the actor's current rotation, which is zero for a new actor.
        setRotation(getRotation() + rotation);

        setBounds(getX(), getY(), getWidth(), getHeight());

    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public Rank getRank() {
        return rank;
    }

    public Suit getSuit() {
        return suit;
    }

}
