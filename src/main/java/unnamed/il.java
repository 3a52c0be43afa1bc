package unnamed;

import java.io.IOException;

import okio.BufferedSink;
import okio.Source;

/** okio.BufferedSink under its obfuscated name: y = writeAll. */
public final class il {
    private final BufferedSink sink;

    il(BufferedSink sink) {
        this.sink = sink;
    }

    public long y(Source source) throws IOException {
        return sink.writeAll(source);
    }

    public void close() throws IOException {
        sink.close();
    }
}
