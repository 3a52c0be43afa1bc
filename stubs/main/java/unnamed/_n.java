// Stand-in for mobile-ffmpeg's FFmpeg under its obfuscated name in VideoGenerator: b = execute, c = getMediaInformation.
package unnamed;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.MediaInformation;

public final class _n {
    private _n() {
    }

    public static int b(String command) {
        return FFmpeg.execute(command);
    }

    public static do_ c(String path) {
        MediaInformation info = FFmpeg.getMediaInformation(path);
        return info == null ? null : new do_(info);
    }
}
