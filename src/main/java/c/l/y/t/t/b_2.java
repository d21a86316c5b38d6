package c.l.y.t.t;

import android.os.Handler;
import android.os.Looper;

import c.l.y.t.j_2;

import java.util.concurrent.Executor;

/**
 * Holds a handler and an executor bound to the main thread, and a wrapper around the executor given
 * to the constructor.
 */
public class b_2 implements a_2 {

    public final Handler b = new Handler(Looper.getMainLooper());
    /**
     * Runs each command later on the main thread by posting it to b, never on the caller's thread.
     */
    public final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            b.post(command);
        }
    };
    public final j_2 a;

    public b_2(Executor executor) {
        this.a = new j_2(executor);
    }
}
