// Stand-in for mobile-ffmpeg's Statistics under its obfuscated name: d = time (ms), b = size, f = video frame number.
package unnamed;

public final class s33 {
    private final int frame;
    private final long size;
    private final long time;

    public s33(int frame, long size, long time) {
        this.frame = frame;
        this.size = size;
        this.time = time;
    }

    public long d() {
        return time;
    }

    public long b() {
        return size;
    }

    public int f() {
        return frame;
    }
}
