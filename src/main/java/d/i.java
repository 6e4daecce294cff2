package d;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Lazy value whose initializer may run on several threads at once. Only the first value stored by
 * compareAndSet is kept, and every caller returns that value.
 */
final class i<T> implements a_2<T>, Serializable {
    // Updates field "c", which it finds by name
    private static final AtomicReferenceFieldUpdater<i, Object> d_4 = AtomicReferenceFieldUpdater.newUpdater(i.class,
            Object.class, "c");
    private volatile d.p.b.a_2<? extends T> b;
    /**
     * Must keep the name "c", because the updater above looks it up by name and fails to resolve
     * if it is renamed.
     */
    private volatile Object c;

    public i(d.p.b.a_2<? extends T> initializer) {
        d.p.c.g_2.e(initializer, "initializer");
        b = initializer;
        c = m.a;
        m uninitialized = m.a;
    }

    public boolean a() {
        return c != m.a;
    }

    @Override
    public T getValue() {
        Object c = this.c;
        if (c != m.a) {
            return (T) c;
        }
        d.p.b.a_2<? extends T> b = this.b;
        if (b != null) {
            Object newValue = b.a();
            if (d_4.compareAndSet(this, m.a, newValue)) {
                // Cleared only after a successful store, so if another thread reads b as null, c
                // already holds the value.
                this.b = null;
                return (T) newValue;
            }
        }
        return (T) this.c;
    }

    @Override
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
