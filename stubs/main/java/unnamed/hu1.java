// Stand-in for android-midi-lib's MidiEvent (com.leff.midi.event) under its obfuscated name: one event of a
// track with its absolute tick (j) and its bytes (status byte first), kept for writing the file back.
package unnamed;

public class hu1 {
    final long tick;
    final byte[] data;

    hu1(long tick, byte[] data) {
        this.tick = tick;
        this.data = data;
    }

    public long j() {
        return tick;
    }

    /** The event read from its bytes: Tempo, NoteOn, NoteOff, or a plain event. */
    static hu1 of(long tick, byte[] data) {
        int status = data[0] & 0xF0;
        if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0x51) return new f93(tick, data);
        if (status == 0x90) return new d02(tick, data);
        if (status == 0x80) return new c02(tick, data);
        return new hu1(tick, data);
    }
}
