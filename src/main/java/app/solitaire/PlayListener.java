/*
 * Click listener that switches the screen into the PLAYING state. It builds a half-second move to
 * 4.75, 6.5 together with a pooled wrapper around it.
 */
package app.solitaire;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import card.GameState;

public class PlayListener extends ClickListener {
    public final CardPlayer screen;

    public PlayListener(CardPlayer screen){
        this.screen = screen;
    }
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A pooled action wrapping the created action is obtained but not attached to any actor.
        MoveToAction action = Actions.moveTo(4.75f, 6.5f, 0.5f);
        Pool<AfterAction> pool = Pools.get(AfterAction.class);
        AfterAction afterAction = pool.obtain();
        // setPool lets the AfterAction return itself to the same pool once it is released.
        afterAction.setPool(pool);
        afterAction.setAction(action);
        // This assignment is the listener's only change to the screen.
        screen.state = GameState.PLAYING;
    }
}
