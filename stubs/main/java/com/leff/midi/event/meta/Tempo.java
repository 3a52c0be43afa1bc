// Stand-in for android-midi-lib's com.leff.midi.event.meta.Tempo (not served): microseconds per quarter note.
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class Tempo extends MidiEvent {
    public Tempo(long tick, byte[] data) {
        super(tick, data);
    }

    public int getMpqn() {
        int length = data.length;
        return ((data[length - 3] & 0xFF) << 16) | ((data[length - 2] & 0xFF) << 8) | (data[length - 1] & 0xFF);
    }
}
