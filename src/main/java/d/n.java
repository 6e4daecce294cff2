package d;

import java.io.Serializable;

public final class n<T> implements a_2<T>, Serializable {
    private d.p.b.a_2<? extends T> b;
    private Object c;

    /**
     * Unlike i and j, there is no lock or atomic update here. If the initializer throws, c stays
     * m.a and the next call runs it again.
     */
    public n(d.p.b.a_2<? extends T> initializer) {
        d.p.c.g_2.e(initializer, "initializer");
        b = initializer;
        c = m.a;
    }

    public boolean a() {
        return c != m.a;
    }

    @Override
    public T getValue() {
        if (c == m.a) {
            d.p.b.a_2<? extends T> b = this.b;
            d.p.c.g_2.c(b);
            c = b.a();
            this.b = null;
        }
        return (T) c;
    }

    @Override
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
