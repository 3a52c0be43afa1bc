package unnamed;

import com.google.gson.Gson;

/** com.google.gson.Gson (final, so this hands the calls on). */
public final class JsonConverter {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
