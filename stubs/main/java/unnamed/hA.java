package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;

/** ExoPlayer's AudioAttributes under its obfuscated name (stand-in): its Builder is hA.a, with
 *  b = setUsage, a(int) = setContentType, a() = build. */
public final class hA {

    private hA() {
    }

    public static class a extends AudioAttributes.Builder {

        public a b(int usage) {
            setUsage(usage);
            return this;
        }

        public a a(int contentType) {
            setContentType(contentType);
            return this;
        }

        public AudioAttributes a() {
            return build();
        }
    }
}
