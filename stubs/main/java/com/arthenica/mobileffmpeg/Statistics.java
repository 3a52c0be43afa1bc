// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Statistics: time (ms), size and video frame number.
package com.arthenica.mobileffmpeg;

public final class Statistics {
    private final int frame;
    private final long size;
    private final long time;

    public Statistics(int frame, long size, long time) {
        this.frame = frame;
        this.size = size;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }

    public int getVideoFrameNumber() {
        return frame;
    }
}
