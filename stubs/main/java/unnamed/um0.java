// Stand-in for mobile-ffmpeg's FFmpeg under its obfuscated name in VideoSequencer: b = execute, e = getLastCommandOutput.
package unnamed;

import com.arthenica.mobileffmpeg.FFmpeg;

public final class um0 {
    private um0() {
    }

    public static int b(String command) {
        return FFmpeg.execute(command);
    }

    public static String e() {
        return FFmpeg.getLastCommandOutput();
    }
}
