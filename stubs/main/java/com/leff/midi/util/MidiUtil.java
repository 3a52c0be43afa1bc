// Stand-in for android-midi-lib's com.leff.midi.util.MidiUtil (not served): ticks to milliseconds.
package com.leff.midi.util;

public final class MidiUtil {
    private MidiUtil() {
    }

    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return ((ticks * mpqn) / resolution) / 1000;
    }
}
