/*
 * Base actor that draws its texture region using the actor's position, origin, size, scale and
 * rotation, tinted gray while grayed is set. Card assigns the region.
 */
package actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.utils.Logger;

public abstract class RegionActor extends Actor {

    public static final Logger log = new Logger(RegionActor.class.getName(), Logger.DEBUG);

    public TextureRegion region;
    public boolean grayed;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With no region, each draw logs a message and skips drawing, so the actor stays invisible
        // until a region is assigned.
        if (region == null) {
            log.info("Region not set on Actor " + getClass().getName());
            return;
        }
        batch.setColor(grayed ? Color.GRAY : Color.WHITE);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void setGrayed(boolean grayed) {
        this.grayed = grayed;
    }

}
