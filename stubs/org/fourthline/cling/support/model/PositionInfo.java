// Cling stand-in: an AVTransport GetPositionInfo answer; times are "H:MM:SS" strings, read back in seconds.
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final long track;
    private final String trackDuration;
    private final String trackURI;
    private final String relTime;
    private final String absTime;

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime, String absTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime;
        this.absTime = absTime;
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    /** "H:MM:SS" (fractions dropped) to seconds; 0 for a missing or "NOT_IMPLEMENTED" time. */
    private static long toSeconds(String time) {
        if (time == null || !time.contains(":")) {
            return 0;
        }
        long seconds = 0;
        for (String part : time.split("\\.")[0].split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }
}
