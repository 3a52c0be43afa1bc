// Stand-in for android-midi-lib's NoteOn under its obfuscated name: n = note value, j = tick.
package unnamed;

public class d02 extends hu1 {
    d02(long tick, byte[] data) {
        super(tick, data);
    }

    public int n() {
        return data[1] & 0x7F;
    }
}
