/*
 * Picks a Lazy implementation. SYNCHRONIZED and the one-argument b both yield j locked on itself,
 * PUBLICATION yields i with a compare-and-set store, and NONE yields n with no locking. Null
 * arguments are rejected before the switch is reached.
 */
package d;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

class d_2 {
    public static <T> Lazy<T> a(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        Lazy result;
        switch (mode) {
            case SYNCHRONIZED:
                // Mask 2 drops the lock argument, so j locks on its own instance.
                result = new j<>(initializer, null, 2, null);
                break;
            case PUBLICATION:
                result = new i<>(initializer);
                break;
            case NONE:
                result = new n<>(initializer);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    public static <T> Lazy<T> b(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new j<>(initializer, null, 2, null);
    }
}
