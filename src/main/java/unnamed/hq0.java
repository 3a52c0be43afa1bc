package unnamed;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/** org.apache.commons.io.FileUtils under its obfuscated name: a = cleanDirectory. */
public final class hq0 {
    private hq0() {
    }

    public static void a(File directory) throws IOException {
        FileUtils.cleanDirectory(directory);
    }
}
