package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

import okio.Okio;
import okio.Sink;

/** okio.Okio under its obfuscated name: h = sink$default(file), b = buffer. */
public final class m32 {
    private m32() {
    }

    public static Sink h(File file, boolean append, int mask, Object marker) throws FileNotFoundException {
        return Okio.sink(file, (mask & 1) == 0 && append);
    }

    public static il b(Sink sink) {
        return new il(Okio.buffer(sink));
    }
}
