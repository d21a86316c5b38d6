package app.solitaire;

import card.GameState;
import e.b.a.u.b0;
import e.b.a.u.c0;

public class PlayListener extends e.b.a.t.a.k.e_2 {
    public final CardPlayer screen;

    public PlayListener(CardPlayer screen){
        this .screen = screen;
    }
    @Override
    public void clicked(e.b.a.t.a.f_2 event, float x, float y) {
        // A pooled action wrapping the created action is obtained but not attached to any actor.
        e.b.a.t.a.j.c_2 action = c.d.a.a_2.r(4.75f, 6.5f, 0.5f);
        b0 pool = c0.b(e.b.a.t.a.j.a_2.class);
        e.b.a.t.a.a_2 byPool = (e.b.a.t.a.a_2) pool.obtain();
        // The action keeps a reference to the pool it was obtained from.
        byPool.c = pool;
        ((e.b.a.t.a.j.a_2) byPool).d = action;
        // The only lasting effect of the click is moving the screen state to PLAYING.
        screen.state = GameState.PLAYING;
    }
}
