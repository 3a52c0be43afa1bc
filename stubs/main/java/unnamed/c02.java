// Stand-in for android-midi-lib's NoteOff under its obfuscated name: n = note value, j = tick.
package unnamed;

public class c02 extends hu1 {
    c02(long tick, byte[] data) {
        super(tick, data);
    }

    public int n() {
        return data[1] & 0x7F;
    }
}
