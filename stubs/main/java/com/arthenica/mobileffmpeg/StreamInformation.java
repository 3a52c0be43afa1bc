// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.StreamInformation: width and height.
package com.arthenica.mobileffmpeg;

public class StreamInformation {
    private final long width;
    private final long height;

    public StreamInformation(long width, long height) {
        this.width = width;
        this.height = height;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
