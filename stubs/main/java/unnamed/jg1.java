// Stand-in for mobile-ffmpeg's LogMessage under its obfuscated name: a = text.
package unnamed;

public final class jg1 {
    private final String text;

    public jg1(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
