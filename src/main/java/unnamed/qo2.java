package unnamed;

import okhttp3.ResponseBody;
import okio.BufferedSource;

/** okhttp3.ResponseBody under its obfuscated name: o() is source(). */
public final class qo2 {
    private final ResponseBody body;

    qo2(ResponseBody body) {
        this.body = body;
    }

    public BufferedSource o() {
        return body.source();
    }
}
