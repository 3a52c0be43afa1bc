// ExoPlayer's TrackGroupArray (not served) under a made-up name: only a type in PlayerEvents.Listener's signatures; the stand-in never makes one.
package unnamed;

public final class TrackGroupSet {
    private TrackGroupSet() {
    }
}
