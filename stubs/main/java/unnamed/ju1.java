// Stand-in for android-midi-lib's MidiTrack under its obfuscated name: b = events.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ju1 {
    final List<hu1> events = new ArrayList<>();

    public List<hu1> b() {
        return events;
    }
}
