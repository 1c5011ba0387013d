/*
 * Parses, orders and prints two-part versions; equality, hashing and ordering all rest on the same
 * major and minor pair.
 */
package com.renvavan.samgukji.an.utils;

/** A major.minor version. */
public class Version implements Comparable<Version> {
    private final int _major;
    private final int _minor;

    public Version(int major, int minor) {
        _major = major;
        _minor = minor;
    }

    /** "1.2" gives 1.2, "3" gives 3.0; anything else throws NumberFormatException. */
    public static Version fromString(String version) {
        // Parts after the second are never read, so "1.2.3" parses as 1.2; surrounding whitespace
        // is trimmed first.
        final String[] parts = version.trim().split("\\.");
        return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    @Override
    public int compareTo(Version other) {
        // The major number decides unless equal: 2.0 against 1.99 compares 2 with 1 and is
        // greater, whatever the minors are.
        return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo((Version) other) == 0;
    }

    @Override
    public int hashCode() {
        // Versions equal under compareTo share both fields, so they always hash alike, as HashMap
        // and HashSet require.
        return _major * 31 + _minor;
    }

    @Override
    public String toString() {
        return _major + "." + _minor;
    }
}
