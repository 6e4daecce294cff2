/*
 * Tests lazies built once for each LazyThreadSafetyMode, plus one built without a mode. They check
 * that the initializer runs once, that the state shows through isInitialized and toString, and
 * that a failed initializer is retried. They also check that both thread-safe modes give racing
 * threads a single instance. The last test asserts equality, hashing and printing rules for a
 * two-value holder.
 */
package d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** Package d: lazy values in their three thread-safety modes, and the pair. */
public class LazyAndPairTest {

    /**
     * Builds one lazy per mode in enum order (SYNCHRONIZED, PUBLICATION, NONE), all sharing the
     * runs counter. With failFirst, only the run that brings the shared counter to 1 throws.
     */
    static List<Lazy<String>> lazies(AtomicInteger runs, boolean failFirst) {
        List<Lazy<String>> lazies = new ArrayList<>();
        for (LazyThreadSafetyMode mode : LazyThreadSafetyMode.values()) {
            lazies.add(c_2.a(mode, () -> {
                // The counter is bumped before failFirst is checked, so every run is counted,
                // whether it fails or not.
                if (runs.incrementAndGet() == 1 && failFirst) throw new IllegalStateException("first try");
                return "value";
            }));
        }
        return lazies;
    }

    @Test
    public void eachModeComputesOnceAndKeepsTheValue() {
        // These fresh lazies have had no getValue call, so each must read as uninitialized and
        // print the fixed placeholder text.
        for (Lazy<String> lazy : lazies(new AtomicInteger(), false)) {
            assertFalse(lazy.isInitialized());
            assertEquals("Lazy value not initialized yet.", lazy.toString());
        }
        AtomicInteger runs = new AtomicInteger();
        List<Lazy<String>> lazies = lazies(runs, false);
        // A fourth lazy from the other factory shares the same counter, so the total checked at
        // the end covers all four lazies.
        lazies.add(c_2.b(() -> {
            runs.incrementAndGet();
            return "value";
        }));
        for (Lazy<String> lazy : lazies) {
            String first = lazy.getValue();
            // assertSame is used rather than assertEquals: the second read must return the very
            // instance from the first read.
            assertSame(first, lazy.getValue());
            assertTrue(lazy.isInitialized());
            assertEquals("value", lazy.toString());
        }
        // Four lazies are each read twice, yet the count is four, so each initializer ran only
        // once.
        assertEquals(4, runs.get());
        // The list index follows enum order, so this ties SYNCHRONIZED and the mode-less lazy to
        // j, PUBLICATION to i and NONE to n.
        assertTrue(lazies.get(0) instanceof j && lazies.get(1) instanceof i && lazies.get(2) instanceof n && lazies.get(3) instanceof j);
    }

    @Test
    public void aFailedInitializerIsTriedAgain() {
        for (LazyThreadSafetyMode mode : LazyThreadSafetyMode.values()) {
            AtomicInteger runs = new AtomicInteger();
            // The list order matches the enum ordinal, so the ordinal picks this mode's lazy. The
            // reset makes this lazy's first run count as 1, so that first run is the one that
            // throws.
            Lazy<String> lazy = lazies(runs, true).get(mode.ordinal());
            runs.set(0);
            assertThrows(IllegalStateException.class, lazy::getValue);
            // A throw must leave the lazy uninitialized, so the next getValue runs the initializer
            // again as run 2 and returns the value.
            assertFalse(lazy.isInitialized());
            assertEquals("value", lazy.getValue());
        }
    }

    @Test
    public void threadSafeModesHandEveryThreadTheSameValue() throws Exception {
        // NONE is left out because it gives no guarantee across threads.
        for (LazyThreadSafetyMode mode : new LazyThreadSafetyMode[]{LazyThreadSafetyMode.SYNCHRONIZED, LazyThreadSafetyMode.PUBLICATION}) {
            AtomicInteger runs = new AtomicInteger();
            // The latch holds all eight threads until every one has started, so their first
            // getValue calls overlap.
            CountDownLatch start = new CountDownLatch(1);
            Lazy<Object> lazy = c_2.a(mode, () -> {
                runs.incrementAndGet();
                return new Object();
            });
            Object[] seen = new Object[8];
            List<Thread> threads = new ArrayList<>();
            for (int t = 0; t < seen.length; t++) {
                int slot = t;
                Thread thread = new Thread(() -> {
                    try {
                        start.await();
                    } catch (InterruptedException e) {
                        // An interrupted thread leaves its slot null, which would then fail the
                        // assertSame below.
                        return;
                    }
                    seen[slot] = lazy.getValue();
                });
                thread.start();
                threads.add(thread);
            }
            start.countDown();
            // join makes each thread's write to seen visible to this thread before the values are
            // compared.
            for (Thread thread : threads) thread.join();
            for (Object value : seen) assertSame(lazy.getValue(), value);
            // Only SYNCHRONIZED must run the initializer exactly once. PUBLICATION may run it in
            // several threads, but the assertSame above still requires that every thread got the
            // same value.
            if (mode == LazyThreadSafetyMode.SYNCHRONIZED) assertEquals(1, runs.get());
        }
    }

    @Test
    public void pairHoldsItsTwoValues() {
        // The assertions require a() and c() to give the first value and b() and d() the second.
        // Equality and hashCode follow both values, two nulls hash to 0, and the text reads "(a,
        // 1)".
        h<String, Integer> pair = new h<>("a", 1);
        assertEquals("a", pair.a());
        assertEquals("a", pair.c());
        assertEquals(Integer.valueOf(1), pair.b());
        assertEquals(Integer.valueOf(1), pair.d());
        assertEquals(new h<>("a", 1), pair);
        assertEquals(new h<>("a", 1).hashCode(), pair.hashCode());
        assertNotEquals(new h<>("a", 2), pair);
        assertNotEquals(new h<>("b", 1), pair);
        assertEquals(new h<>(null, null), new h<>(null, null));
        assertEquals(0, new h<>(null, null).hashCode());
        assertEquals("(a, 1)", pair.toString());
    }
}
