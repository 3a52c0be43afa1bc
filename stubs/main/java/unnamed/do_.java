// Stand-in for mobile-ffmpeg's MediaInformation under its obfuscated name: a = getDuration (ms), b = getStreams.
package unnamed;

import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.StreamInformation;

import java.util.List;

public final class do_ {
    private final MediaInformation info;

    do_(MediaInformation info) {
        this.info = info;
    }

    public Long a() {
        return info.getDuration();
    }

    public List<StreamInformation> b() {
        return info.getStreams();
    }
}
