// Stand-in for android-midi-lib's com.leff.midi.MidiTrack (not served): a track's events.
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.util.ArrayList;
import java.util.List;

public class MidiTrack {
    final List<MidiEvent> events = new ArrayList<>();

    /**
     * Events keep insertion order here; the library's TreeSet sorts them by tick.
     */
    public List<MidiEvent> getEvents() {
        return events;
    }
}
