// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.audio.AudioAttributes (not served): usage and content type.
package com.google.android.exoplayer2.audio;

/**
 * Holds usage and content type only, without the flags field of ExoPlayer's class.
 */
public class AudioAttributes {
    public static final AudioAttributes DEFAULT = new Builder().build();

    public final int usage;
    public final int contentType;

    AudioAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public static class Builder {
        private int usage = 1;
        private int contentType = 0;

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(usage, contentType);
        }
    }
}
