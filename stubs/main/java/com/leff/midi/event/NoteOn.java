// Stand-in for android-midi-lib's com.leff.midi.event.NoteOn (not served): its note value.
package com.leff.midi.event;

public class NoteOn extends MidiEvent {
    NoteOn(long tick, byte[] data) {
        super(tick, data);
    }

    public int getNoteValue() {
        return data[1] & 0x7F;
    }
}
