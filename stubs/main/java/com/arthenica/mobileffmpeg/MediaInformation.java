// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.MediaInformation: duration (ms) and streams.
package com.arthenica.mobileffmpeg;

import java.util.List;

public class MediaInformation {
    private final Long duration;
    private final List<StreamInformation> streams;

    public MediaInformation(Long duration, List<StreamInformation> streams) {
        this.duration = duration;
        this.streams = streams;
    }

    public Long getDuration() {
        return duration;
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
