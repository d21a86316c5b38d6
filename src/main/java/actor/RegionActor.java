package actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import e.b.a.u.v;

public abstract class RegionActor extends e.b.a.t.a.b_2 {

    public static final v log = new v(RegionActor.class.getName(), 3);

    public TextureRegion region;
    public boolean grayed;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Without a region, nothing is drawn and a message is logged on each draw call.
        if (region == null) {
            c.d.a.a_2.c_4.m(log.a, "Region not set on Actor " + getClass().getName());
            return;
        }
        // The tint is set on every draw because the batch keeps its colour between draws by other
        // actors.
        batch.setColor(grayed ? Color.GRAY : Color.WHITE);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void setGrayed(boolean grayed) {
        this.grayed = grayed;
    }

}
