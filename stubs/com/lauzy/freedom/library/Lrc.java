package com.lauzy.freedom.library;

/**
 * Stand-in for the LRC lyrics library (not served here): one timed line of lyrics.
 */
public class Lrc {
    private final long time;
    private final String text;

    public Lrc(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
