// Stand-in for android-midi-lib's Tempo meta event under its obfuscated name: v = microseconds per quarter note.
package unnamed;

public class f93 extends hu1 {
    f93(long tick, byte[] data) {
        super(tick, data);
    }

    public int v() {
        int length = data.length;
        return ((data[length - 3] & 0xFF) << 16) | ((data[length - 2] & 0xFF) << 8) | (data[length - 1] & 0xFF);
    }
}
