package d;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class n<T> implements Lazy<T>, Serializable {
    private Function0<? extends T> b;
    private Object c;

    /**
     * Unlike i and j, there is no lock or atomic update here. If the initializer throws, c stays
     * UNINITIALIZED_VALUE.INSTANCE and the next call runs it again.
     */
    public n(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        b = initializer;
        c = UNINITIALIZED_VALUE.INSTANCE;
    }

    public boolean isInitialized() {
        return c != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        if (c == UNINITIALIZED_VALUE.INSTANCE) {
            Function0<? extends T> b = this.b;
            Intrinsics.checkNotNull(b);
            c = b.invoke();
            this.b = null;
        }
        return (T) c;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
