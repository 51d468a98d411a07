package com.lauzy.freedom.library;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the LRC lyrics library (not served here): reads "[mm:ss.xx]text" lines.
 */
public class LrcHelper {
    private static final Pattern LINE = Pattern.compile("^\\[(\\d+):(\\d+)(?:\\.(\\d+))?](.*)$");

    /**
     * The asset's timed lines in file order; lines without a time tag are skipped, and an
     * asset that cannot be read gives an empty list.
     */
    public static List<Lrc> parseLrcFromAssets(Context context, String fileName) {
        List<Lrc> lrcs = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = LINE.matcher(line.trim());
                if (m.matches()) {
                    String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    long time = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000
                            + Long.parseLong(fraction);
                    lrcs.add(new Lrc(time, m.group(4)));
                }
            }
        } catch (IOException e) {
            return new ArrayList<>();
        }
        return lrcs;
    }
}
