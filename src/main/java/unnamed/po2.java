package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** retrofit2.Response under its obfuscated name: a() is body(). */
public final class po2<T> {
    private final T body;

    private po2(T body) {
        this.body = body;
    }

    public static po2<qo2> of(Response<ResponseBody> response) {
        ResponseBody body = response.body();
        return new po2<>(body != null ? new qo2(body) : null);
    }

    public T a() {
        return body;
    }
}
