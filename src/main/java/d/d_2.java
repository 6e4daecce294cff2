package d;

class d_2 {
    public static <T> a_2<T> a(f_2 mode, d.p.b.a_2<? extends T> initializer) {
        d.p.c.g_2.e(mode, "mode");
        d.p.c.g_2.e(initializer, "initializer");
        a_2 result;
        // SYNCHRONIZED builds j with mask 2, which drops the lock so j locks on itself.
        // PUBLICATION builds i, and NONE builds n.
        switch (mode) {
            case SYNCHRONIZED:
                result = new j<>(initializer, null, 2, null);
                break;
            case PUBLICATION:
                result = new i<>(initializer);
                break;
            case NONE:
                result = new n<>(initializer);
                break;
            default:
                throw new g_2();
        }
        return result;
    }

    /**
     * Same object as the SYNCHRONIZED case of the method above.
     */
    public static <T> a_2<T> b(d.p.b.a_2<? extends T> initializer) {
        d.p.c.g_2.e(initializer, "initializer");
        return new j<>(initializer, null, 2, null);
    }
}
