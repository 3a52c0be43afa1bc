// Part of the Mubert API stand-in (see ApiServer): the promo codes of promo_codes.json (code -> period in days),
// each usable once per account; redeeming one makes the account premium for its period (added to the time left).
package stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PromoCodes {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Map<String, Long> periods = new LinkedHashMap<>();
    /** Per account (e-mail): the codes it redeemed, and the end of its premium (ms since the epoch). */
    private final Map<String, Set<String>> used = new ConcurrentHashMap<>();
    private final Map<String, Long> premiumUntil = new ConcurrentHashMap<>();

    PromoCodes() throws IOException {
        try (InputStream in = PromoCodes.class.getResourceAsStream("/stubs/api/promo_codes.json")) {
            if (in == null) throw new IOException("resource /stubs/api/promo_codes.json not found");
            JsonObject file = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : file.getAsJsonArray("codes"))
                periods.put(e.getAsJsonObject().get("code").getAsString().toLowerCase(), e.getAsJsonObject().get("period").getAsLong());
        }
    }

    /** RedeemPromoCode for the signed-in account [email] (null: a guest). */
    void redeem(String email, String code, JsonObject data) throws ApiServer.ApiError {
        if (email == null) throw new ApiServer.ApiError(401, "Sign in to redeem a promo code");
        String key = code.trim().toLowerCase();
        Long days = periods.get(key);
        if (days == null) throw new ApiServer.ApiError(404, "Wrong promo code");
        Set<String> codes = used.computeIfAbsent(email, k -> new HashSet<>());
        synchronized (codes) {
            if (!codes.add(key)) throw new ApiServer.ApiError(409, "This promo code has already been used");
        }
        premiumUntil.merge(email, System.currentTimeMillis() + days * DAY_MS,
            (until, fromNow) -> Math.max(until, System.currentTimeMillis()) + days * DAY_MS);
        data.addProperty("premium", true);
        data.addProperty("period", days);
        data.addProperty("text", "Premium for " + days + " days");
    }

    /** The account's premium end (ms since the epoch), or 0 if it never was premium. */
    long premiumUntil(String email) {
        return premiumUntil.getOrDefault(email, 0L);
    }
}
