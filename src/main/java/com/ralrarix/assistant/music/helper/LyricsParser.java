package com.ralrarix.assistant.music.helper;

import com.ralrarix.assistant.model.Lyrics;

import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text into {@link Lyrics}; stateless.
 */
public class LyricsParser {

    /** A time tag: [mm:ss], [mm:ss.x], [mm:ss.xx] or [mm:ss.xxx]; ':' also separates. */
    private static final Pattern TIME_TAG =
            Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /**
     * A line may start with several time tags, each producing a line with the same text. Lines
     * without a leading time tag (metadata such as [ar:..], [offset:..], or plain text) are
     * skipped. A null or empty input gives empty lyrics.
     */
    public static Lyrics parse(String lrcContent) {
        Lyrics lyrics = new Lyrics();
        if (lrcContent == null || lrcContent.isEmpty()) {
            return lyrics;
        }
        // Accepts \r\n, \r and \n line endings. Empty lines have no tag and are skipped.
        for (String raw : lrcContent.split("\r\n|\r|\n")) {
            String line = raw.trim();
            Matcher matcher = TIME_TAG.matcher(line);
            int textStart = 0;
            // Lines added from here on come from this raw line and receive its text.
            int firstLine = lyrics.mLines.size();
            // Consume consecutive tags at the start; the rest of the line is the text.
            while (matcher.find() && matcher.start() == textStart) {
                lyrics.mLines.add(new Lyrics.Line(toMillis(matcher), null));
                textStart = matcher.end();
            }
            String text = line.substring(textStart).trim();
            // Every tag of the raw line gets the same text.
            for (int i = firstLine; i < lyrics.mLines.size(); i++) {
                lyrics.mLines.get(i).mText = text;
            }
        }
        // Stable sort keeps file order for lines sharing a time.
        Collections.sort(lyrics.mLines, new Comparator<Lyrics.Line>() {
            @Override
            public int compare(Lyrics.Line a, Lyrics.Line b) {
                // Compared directly rather than by subtracting the longs, which could overflow an
                // int.
                return a.mTime < b.mTime ? -1 : (a.mTime == b.mTime ? 0 : 1);
            }
        });
        return lyrics;
    }

    /** The fraction is scaled by its digit count: ".5" = 500 ms, ".50" = 500 ms, ".005" = 5 ms. */
    private static long toMillis(Matcher matcher) {
        long minutes = Long.parseLong(matcher.group(1));
        long seconds = Long.parseLong(matcher.group(2));
        long millis = 0;
        String fraction = matcher.group(3);
        if (fraction != null) {
            millis = Long.parseLong(fraction);
            // Scales the fraction to three digits: ".5" becomes 5 * 100 and ".05" becomes 5 * 10.
            for (int i = fraction.length(); i < 3; i++) {
                millis *= 10;
            }
        }
        // For example, [01:02.5] gives (1 * 60 + 2) * 1000 + 500 = 62500 ms. Seconds up to 99 pass
        // the pattern and are added as they are.
        return (minutes * 60 + seconds) * 1000 + millis;
    }
}
