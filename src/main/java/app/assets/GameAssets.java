/*
 * Declares one typed descriptor for each atlas, skin, sound and font file under the assets folder,
 * pairing a relative path with the class it loads as. A libGDX AssetManager can queue these
 * descriptors and later fetch the loaded objects with the same constants, so the path and type of
 * each asset live only here.
 */
package app.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;

/**
 * Descriptors of the atlases, skin, sounds and font that the game loads from the assets folder.
 */
public class GameAssets {

    public static final AssetDescriptor<TextureAtlas> BACKGROUND_ATLAS = new AssetDescriptor<TextureAtlas>("atlas/background/backgroundatlas.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> CARDS_ATLAS = new AssetDescriptor<TextureAtlas>("atlas/cards/cardsatlas.atlas", TextureAtlas.class);
    /**
     * The skin is loaded from its JSON file, and libGDX's skin loader by default expects a texture
     * atlas with the same base name beside it.
     */
    public static final AssetDescriptor<Skin> UI_SKIN = new AssetDescriptor<Skin>("atlas/ui/uiskin.json", Skin.class);
    public static final AssetDescriptor<Sound> DRAW_SOUND = new AssetDescriptor<Sound>("sounds/draw.wav", Sound.class);
    public static final AssetDescriptor<Sound> PLAY_CARD_SOUND = new AssetDescriptor<Sound>("sounds/playcard.wav", Sound.class);
    public static final AssetDescriptor<Sound> SWING_SOUND = new AssetDescriptor<Sound>("sounds/swing.wav", Sound.class);
    public static final AssetDescriptor<Sound> CLICK_SOUND = new AssetDescriptor<Sound>("sounds/click.wav", Sound.class);
    public static final AssetDescriptor<Sound> REFUSE_SOUND = new AssetDescriptor<Sound>("sounds/refuse.wav", Sound.class);
    public static final AssetDescriptor<Sound> BID_SOUND = new AssetDescriptor<Sound>("sounds/bid.wav", Sound.class);
    /**
     * Only the shuffle sound is an Ogg file; Sound loads it as it does the WAV files, so only the
     * path differs.
     */
    public static final AssetDescriptor<Sound> SHUFFLE_SOUND = new AssetDescriptor<Sound>("sounds/shuffle.ogg", Sound.class);
    public static final AssetDescriptor<Sound> SPADES_SOUND = new AssetDescriptor<Sound>("sounds/spades.wav", Sound.class);
    public static final AssetDescriptor<BitmapFont> BITMAP_FONT;

    static {
        // Runs once when the class is initialised, so the final field is set before any code can
        // read it, just as an inline initialiser would be.
        BITMAP_FONT = new AssetDescriptor<BitmapFont>("font/arial.fnt", BitmapFont.class);
    }

}
