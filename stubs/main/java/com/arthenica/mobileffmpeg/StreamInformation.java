// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.StreamInformation, with the obfuscated members
// VideoGenerator calls: b = width, a = height.
package com.arthenica.mobileffmpeg;

public class StreamInformation {
    private final long width;
    private final long height;

    public StreamInformation(long width, long height) {
        this.width = width;
        this.height = height;
    }

    public long b() {
        return width;
    }

    public long a() {
        return height;
    }
}
