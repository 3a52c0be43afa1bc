// Stand-in for android-midi-lib's com.leff.midi.event.MidiEvent (not served): one event of a track with its absolute
// tick and its bytes (status byte first), kept for writing the file back.
package com.leff.midi.event;

import com.leff.midi.event.meta.Tempo;

public class MidiEvent {
    private final long tick;
    protected final byte[] data;

    protected MidiEvent(long tick, byte[] data) {
        this.tick = tick;
        this.data = data;
    }

    public long getTick() {
        return tick;
    }

    public byte[] getData() {
        return data;
    }

    /** The event read from its bytes: Tempo, NoteOn, NoteOff, or a plain event. */
    public static MidiEvent of(long tick, byte[] data) {
        int status = data[0] & 0xF0;
        if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0x51) return new Tempo(tick, data);
        if (status == 0x90) return new NoteOn(tick, data);
        if (status == 0x80) return new NoteOff(tick, data);
        // Unlike the library, other events stay plain MidiEvents.
        return new MidiEvent(tick, data);
    }
}
