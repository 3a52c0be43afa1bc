// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config: the log and statistics callbacks.
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
    private static final Pattern STATS = Pattern.compile(
            "frame=\\s*(\\d+).*?size=\\s*(\\d+)kB\\s+time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile LogCallback logCallback;

    public interface StatisticsCallback {
        void apply(Statistics statistics);
    }

    public interface LogCallback {
        void apply(LogMessage message);
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    /** One line of ffmpeg's output: to the log callback, and its progress figures to the statistics callback. */
    static void onOutput(String line) {
        LogCallback log = logCallback;
        if (log != null) log.apply(new LogMessage(line));
        StatisticsCallback statistics = statisticsCallback;
        Matcher m = STATS.matcher(line);
        // Unlike mobile-ffmpeg, which takes statistics from ffmpeg itself, this stub reads them
        // from a matching output line: time=00:01:02.50 gives 62500 ms, and size=12kB gives 12288
        // bytes.
        if (statistics != null && m.find()) {
            long time = ((Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4))) * 60 + Long.parseLong(m.group(5))) * 1000
                    + Long.parseLong(m.group(6)) * 10;
            statistics.apply(new Statistics(Integer.parseInt(m.group(1)), Long.parseLong(m.group(2)) * 1024, time));
        }
    }
}
