/*
 * Container of c_2 items that disposes them and guards its list with its own monitor. c adds an
 * item, or disposes it at once if the container is already disposed; a removes an item without
 * disposing it, and b removes and then disposes it. dispose sets the flag, detaches the list and
 * disposes every item. The volatile flag is checked before and again inside the lock, so calls on
 * a disposed container skip locking.
 */
package dd;

import ad.c_2;
import ad.d_2;

import bd.b_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class a_2 implements c_2, d_2 {

    /**
     * Set once by dispose and never cleared; once it is true, c disposes incoming items and a
     * returns false.
     */
    volatile boolean b;

    /**
     * Created by the first c call and set to null by dispose.
     */
    List<c_2> a;

    @Override
    public boolean a(c_2 disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (b) {
            return false;
        }
        synchronized (this) {
            if (b) {
                return false;
            }

            List<c_2> set = a;
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean b(c_2 disposable) {
        if (a(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean c(c_2 disposable) {
        Objects.requireNonNull(disposable, "d is null");
        if (!b) {
            synchronized (this) {
                if (!b) {
                    List<c_2> set = a;
                    if (set == null) {
                        set = new LinkedList<>();
                        a = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached when the container is already disposed, so the caller's item is disposed instead
        // of kept.
        disposable.dispose();
        return false;
    }

    /**
     * Disposes each item even if earlier ones throw, collecting the failures; a single failure is
     * rethrown through kd.c_2.e, and several are wrapped together in bd.a_2.
     */
    void d(List<c_2> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set) {
            c_2 d = (c_2) o;
            try {
                d.dispose();
            } catch (Throwable ex) {
                b_2.b(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw kd.c_2.e(errors.get(0));
            }
            throw new bd.a_2(errors);
        }
    }

    @Override
    public void dispose() {
        if (b) {
            return;
        }

        List<c_2> set;
        synchronized (this) {
            if (b) {
                return;
            }
            // The list is detached under the lock and disposed outside it, so item dispose calls
            // never run while the monitor is held.
            b = true;
            set = a;
            a = null;
        }

        d(set);
    }
}
