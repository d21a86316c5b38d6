package c.l.y.u;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Under the worker's lock, either calls the worker's b() or hands the stored future to the worker's j.
 */
public class a_2 implements Runnable {

    public final ConstraintTrackingWorker c;
    public final e.c.c.a.a.a_2 b;

    public a_2(ConstraintTrackingWorker worker, e.c.c.a.a.a_2 future) {
        this.c = worker;
        this.b = future;
    }

    @Override
    public void run() {
        // Reading c.i and acting on it under c.h keeps the flag from changing between check and
        // call.
        synchronized (c.h) {
            if (c.i) {
                c.b();
            } else {
                c.j.m(b);
            }
        }
    }
}
