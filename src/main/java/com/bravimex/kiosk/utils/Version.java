/*
 * Three-part version compared part by part, major first; equals and hashCode follow the same three
 * numbers, so 1.0 and 1.0.0 are equal and hash alike.
 */
package com.bravimex.kiosk.utils;

/**
 * A "major.minor.revision" version; missing parts count as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(int major, int minor) {
        this(major, minor, 0);
    }

    public Version(int major, int minor, int revision) {
        _parts = new int[] { major, minor, revision };
    }

    /**
     * Parses "31.4.0" or "1.0"; parts past the third are ignored.
     */
    public static Version fromString(String version) {
        // " 31.4 " trims and splits into "31" and "4", giving 31.4.0. A non-numeric or empty part,
        // including an empty string, throws NumberFormatException.
        String[] strings = version.trim().split("\\.");
        int[] parts = new int[3];
        for (int i = 0; i < parts.length && i < strings.length; i++) {
            parts[i] = Integer.parseInt(strings[i].trim());
        }
        return new Version(parts[0], parts[1], parts[2]);
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < _parts.length; i++) {
            if (_parts[i] != other._parts[i]) {
                // The first differing part decides: 2.10.0 against 2.9.5 returns 1 because 10 > 9.
                return _parts[i] < other._parts[i] ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo((Version) other) == 0;
    }

    @Override
    public int hashCode() {
        return (_parts[0] * 31 + _parts[1]) * 31 + _parts[2];
    }

    @Override
    public String toString() {
        return _parts[0] + "." + _parts[1] + "." + _parts[2];
    }
}
