package d;

import java.io.Serializable;

final class j<T> implements a_2<T>, Serializable {
    private d.p.b.a_2<? extends T> b;
    private volatile Object c;
    private final Object d_4;

    public j(d.p.b.a_2<? extends T> initializer, Object lock) {
        d.p.c.g_2.e(initializer, "initializer");
        b = initializer;
        c = m.a;
        // With no lock given, the instance itself is the monitor.
        d_4 = lock == null ? this : lock;
    }

    // Default-argument form: bit 2 of the mask drops the lock argument
    public j(d.p.b.a_2 initializer, Object lock, int mask, d.p.c.e_2 marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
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
        Object value;
        // Re-reads c under the lock, so the initializer runs at most once per successful store. If
        // it throws, c stays m.a and b is kept, so the next call retries.
        synchronized (d_4) {
            value = this.c;
            if (value == m.a) {
                d.p.b.a_2<? extends T> b = this.b;
                d.p.c.g_2.c(b);
                value = b.a();
                this.c = value;
                // Dropped after use so the initializer is not held once the value exists.
                this.b = null;
            }
        }
        return (T) value;
    }

    @Override
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
