package com.taltelin.mobile.context;

/**
 * The application's version, such as "25.1", compared part by part as numbers.
 */
public class TaltelinVersion {

    private final String mVersion;

    public TaltelinVersion(String version) {
        mVersion = version;
    }

    /**
     * @return the version as it is sent to services, e.g. "25.1"
     */
    public String getUserAgentVersion() {
        return mVersion;
    }

    /**
     * Compares the dot-separated parts as numbers, a missing part counting as 0; a part that is
     * not a number counts as 0 too. Equal versions are not greater.
     */
    public boolean isGreaterThan(TaltelinVersion other) {
        String[] mine = mVersion.split("\\.");
        String[] theirs = other.mVersion.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            long a = part(mine, i);
            long b = part(theirs, i);
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static long part(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Long.parseLong(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
