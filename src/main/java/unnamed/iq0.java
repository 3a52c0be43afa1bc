package unnamed;

import org.apache.commons.io.FilenameUtils;

/** org.apache.commons.io.FilenameUtils under its obfuscated name: b = getExtension, c = getName. */
public final class iq0 {
    private iq0() {
    }

    public static String b(String path) {
        return FilenameUtils.getExtension(path);
    }

    public static String c(String path) {
        return FilenameUtils.getName(path);
    }
}
