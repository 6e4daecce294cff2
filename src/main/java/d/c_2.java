package d;

/**
 * Thin static entry points; both forward unchanged to d_2.
 */
public final class c_2 extends e_2 {
    public static <T> a_2<T> a(f_2 mode, d.p.b.a_2<? extends T> initializer) {
        return d_2.a(mode, initializer);
    }

    public static <T> a_2<T> b(d.p.b.a_2<? extends T> initializer) {
        return d_2.b(initializer);
    }
}
