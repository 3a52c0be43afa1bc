// Stand-in for android-midi-lib's MidiUtil under its obfuscated name: a = ticksToMs.
package unnamed;

public final class nxa {
    private nxa() {
    }

    public static long a(long ticks, int mpqn, int resolution) {
        return ((ticks * mpqn) / resolution) / 1000;
    }
}
