/*
 * Public entry points for building Lazy values: a chooses the implementation by thread-safety
 * mode, and b always gives the synchronized one. Both delegate to d_2.
 */
package d;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class c_2 {
    public static <T> Lazy<T> a(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return d_2.a(mode, initializer);
    }

    public static <T> Lazy<T> b(Function0<? extends T> initializer) {
        return d_2.b(initializer);
    }
}
