package app.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import e.b.a.m.a_2;
import e.b.a.n.b_2;

/**
 * Descriptors of the atlases, skin, sounds and font that the game loads from the assets folder.
 */
public class GameAssets {

    /**
     * Paths are relative to the assets folder; each descriptor pairs a path with the type it loads
     * as, created once at class load.
     */
    public static final a_2<TextureAtlas> BACKGROUND_ATLAS = new a_2<TextureAtlas>("atlas/background/backgroundatlas.atlas", TextureAtlas.class);
    public static final a_2<TextureAtlas> CARDS_ATLAS = new a_2<TextureAtlas>("atlas/cards/cardsatlas.atlas", TextureAtlas.class);
    public static final a_2<Skin> UI_SKIN = new a_2<Skin>("atlas/ui/uiskin.json", Skin.class);
    public static final a_2<b_2> DRAW_SOUND = new a_2<b_2>("sounds/draw.wav", b_2.class);
    public static final a_2<b_2> PLAY_CARD_SOUND = new a_2<b_2>("sounds/playcard.wav", b_2.class);
    public static final a_2<b_2> SWING_SOUND = new a_2<b_2>("sounds/swing.wav", b_2.class);
    public static final a_2<b_2> CLICK_SOUND = new a_2<b_2>("sounds/click.wav", b_2.class);
    public static final a_2<b_2> REFUSE_SOUND = new a_2<b_2>("sounds/refuse.wav", b_2.class);
    public static final a_2<b_2> BID_SOUND = new a_2<b_2>("sounds/bid.wav", b_2.class);
    /**
     * The only sound stored as Ogg; the others are WAV.
     */
    public static final a_2<b_2> SHUFFLE_SOUND = new a_2<b_2>("sounds/shuffle.ogg", b_2.class);
    public static final a_2<b_2> SPADES_SOUND = new a_2<b_2>("sounds/spades.wav", b_2.class);
    /**
     * Final but assigned in the static block below, which runs after the fields above.
     */
    public static final a_2<BitmapFont> BITMAP_FONT;

    static {
        "font/BitmapFont.fnt".replaceAll("\\\\", "/");
        BITMAP_FONT = new a_2<BitmapFont>("font/arial.fnt", BitmapFont.class);
    }

}
