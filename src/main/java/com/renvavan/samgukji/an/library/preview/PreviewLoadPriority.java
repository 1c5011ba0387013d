/*
 * Orders cover requests first by reason, then by a sequence number taken from a counter that all
 * generators share, newest first.
 */
package com.renvavan.samgukji.an.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The order in which cover previews load: by reason (earlier LoadReason first), then the latest
 * request first, so the covers scrolled into view last appear first.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {
    private static final AtomicLong _sequence = new AtomicLong();

    public enum LoadReason {
        IN_VIEW
    }

    private final LoadReason _reason;
    private final long _order;

    PreviewLoadPriority(LoadReason reason, long order) {
        _reason = reason;
        _order = order;
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        int byReason = _reason.compareTo(other._reason);
        // The arguments are swapped to put the newest first. With the same reason, orders 5 and 7
        // give compare(p5, p7) = Long.compare(7, 5) = 1, so p7 is polled first.
        return byReason != 0 ? byReason : Long.compare(other._order, _order);
    }

    @Override
    public String toString() {
        return _reason + "#" + _order;
    }

    /** Hands out the priorities of one kind of request, each newer than the last. */
    public static class PreviewLoadPriorityGenerator {
        private final LoadReason _reason;

        public PreviewLoadPriorityGenerator(LoadReason reason) {
            _reason = reason;
        }

        public PreviewLoadPriority next() {
            // The counter starts at zero, so the first priority has order 1, and numbers are
            // unique across all generators.
            return new PreviewLoadPriority(_reason, _sequence.incrementAndGet());
        }
    }
}
