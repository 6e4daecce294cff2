package d;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

final class j<T> implements Lazy<T>, Serializable {
    private Function0<? extends T> b;
    private volatile Object c;
    private final Object d_4;

    public j(Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        b = initializer;
        c = UNINITIALIZED_VALUE.INSTANCE;
        // With no lock given, the instance itself is the monitor.
        d_4 = lock == null ? this : lock;
    }

    // Default-argument form: bit 2 of the mask drops the lock argument
    public j(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return c != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        Object c = this.c;
        if (c != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) c;
        }
        Object value;
        // Re-reads c under the lock, so the initializer runs at most once per successful store. If
        // it throws, c stays UNINITIALIZED_VALUE.INSTANCE and b is kept, so the next call retries.
        synchronized (d_4) {
            value = this.c;
            if (value == UNINITIALIZED_VALUE.INSTANCE) {
                Function0<? extends T> b = this.b;
                Intrinsics.checkNotNull(b);
                value = b.invoke();
                this.c = value;
                // Dropped after use so the initializer is not held once the value exists.
                this.b = null;
            }
        }
        return (T) value;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
