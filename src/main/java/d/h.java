/*
 * Immutable two-value pair with value equality; a and c both return the first value, and b and d
 * both return the second.
 */
package d;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class h<A, B> implements Serializable {
    private final A b;
    private final B c;

    public h(A b, B c) {
        this.b = b;
        this.c = c;
    }

    public final A a() {
        return b;
    }

    public final B b() {
        return c;
    }

    public final A c() {
        return b;
    }

    public final B d() {
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof h) {
                h other = (h) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // (null, x) equals (null, x).
                if (Intrinsics.areEqual(b, other.b) && Intrinsics.areEqual(c, other.c)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A b = this.b;
        // Example: a first hash of 3 and a second hash of 5 give 3 * 31 + 5 = 98; a null part
        // counts as 0.
        int i = (b != null ? b.hashCode() : 0) * 31;
        B c = this.c;
        return i + (c != null ? c.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "(" + b + ", " + c + ")";
    }
}
