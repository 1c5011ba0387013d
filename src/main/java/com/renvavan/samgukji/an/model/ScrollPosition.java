/*
 * Wraps one article index as an immutable value; two positions with the same index are equal, so
 * equality never depends on instance identity.
 */
package com.renvavan.samgukji.an.model;

/** The reading position in a folio: the index of the article in focus. */
public class ScrollPosition {
    /** Not yet read: the reader starts at the first article in reading order. */
    public static final ScrollPosition BEGINNING = new ScrollPosition(-1);

    private final int _focusIndex;

    public ScrollPosition(int focusIndex) {
        _focusIndex = focusIndex;
    }

    public int getFocusIndex() {
        return _focusIndex;
    }

    /**
     * Compares by focus index only, so a position rebuilt with -1 equals BEGINNING; hashCode
     * returns that same index to stay consistent with equals.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ScrollPosition && ((ScrollPosition) other)._focusIndex == _focusIndex;
    }

    @Override
    public int hashCode() {
        return _focusIndex;
    }
}
