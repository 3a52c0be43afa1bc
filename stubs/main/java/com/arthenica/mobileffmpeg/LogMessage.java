// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.LogMessage: one line of ffmpeg's output.
package com.arthenica.mobileffmpeg;

public final class LogMessage {
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
