/*
 * Lazy value whose initializer may run in several threads at once while only the first result is
 * published. getValue returns c once it is set. Otherwise it invokes b and tries to swap c from
 * UNINITIALIZED_VALUE to the result, returning whichever store won. If the initializer throws, c
 * stays uninitialized and the next call retries.
 */
package d;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

final class i<T> implements Lazy<T>, Serializable {
    // Updates field "c", which it finds by name
    private static final AtomicReferenceFieldUpdater<i, Object> d_4 = AtomicReferenceFieldUpdater.newUpdater(i.class,
            Object.class, "c");
    /**
     * Cleared after the winning store; a null here means another thread has already set c.
     */
    private volatile Function0<? extends T> b;
    private volatile Object c;

    public i(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        b = initializer;
        c = UNINITIALIZED_VALUE.INSTANCE;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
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
        Function0<? extends T> b = this.b;
        if (b != null) {
            Object newValue = b.invoke();
            // A thread that loses the race discards its own result, and the return below reads the
            // winner's value.
            if (d_4.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                this.b = null;
                return (T) newValue;
            }
        }
        return (T) this.c;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
