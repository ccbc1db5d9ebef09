package com.ralrarix.assistant.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed lyrics: timed lines sorted by time.
 */
public class Lyrics {

    /** Never null; sorted by ascending time. */
    public List<Line> mLines = new ArrayList<Line>();

    /**
     * One lyric line and the moment it starts.
     */
    public static class Line {
        /** Start time in milliseconds. */
        public long mTime;
        /**
         * The text after the line's time tags, trimmed; it is empty for a tag with no text.
         */
        public String mText;

        public Line(long time, String text) {
            mTime = time;
            mText = text;
        }
    }
}
