// Stand-in for the Mubert API server (https://api.mubert.com/), used by tests.
// Tests: ApiServer s = ApiServer.start();  (sets system property mubert.api.url)  ...  s.stop();
// Manual: java -cp <test classpath incl. Gson and stubs/server/resources> stubs.api.ApiServer [port]   (default 8080)
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** One API method: gets the request params (never null) and the caller's session token (null for a guest),
     *  fills the data object (which already holds "code":1), or throws ApiError. */
    interface Handler {
        void handle(JsonObject params, String token, JsonObject data) throws ApiError;
    }

    /** A failure answered as {"status":0,"error":{"code":..,"text":..},"data":null}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String text) { super(text); this.code = code; }
    }

    public static final String URL_PROPERTY = "mubert.api.url";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject catalogue;
    private final Map<String, Handler> methods = new LinkedHashMap<>();
    private final Map<Long, String> streamTitles = new LinkedHashMap<>();
    /** Favourites per account (e-mail): (pid, unid) pairs. */
    private final Map<String, List<long[]>> favorites = new ConcurrentHashMap<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final List<String> pushOpens = new ArrayList<>();
    private volatile String startMessage;
    private volatile String shareError;
    private final File backgroundDir;
    private volatile Map<String, String> config;
    /** Mobile operators by network operator code (MCC+MNC) -> provider id; 1 is MegaFon. */
    private final Map<String, Integer> providers = new ConcurrentHashMap<>(Map.of("25002", 1));

    /** The host of the mobile-provider check, which this server also answers. */
    public static final String PROVIDER_HOST = "http://check.service.example";
    /** Accounts: e-mail -> password; codes "sent by e-mail": e-mail -> code; sessions: token -> e-mail. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The session a handler opened, answered as the cookie "mat". */
    private static final ThreadLocal<String> OPENED_SESSION = new ThreadLocal<>();
    private static final int MIN_PASSWORD = 6;
    /** Seconds the server takes to mix a new stream into the one being played. */
    static final int MIX_SECONDS = 1;
    /** Per listener (session token, "" for a guest): when its stream connection was opened, and the sid it hears. */
    private final Map<String, Long> listeningSince = new ConcurrentHashMap<>();
    private final Map<String, Long> listening = new ConcurrentHashMap<>();
    private final List<String> streamRequests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final java.util.Set<Long> unservable = ConcurrentHashMap.newKeySet();
    private final PromoCodes promoCodes = new PromoCodes();
    /** The host of the share samples, which this server also serves (under /samples/). */
    public static final String SAMPLES_HOST = "https://api.samples.example/";

    private ApiServer(int port) throws IOException {
        catalogue = loadCatalogue();
        for (JsonElement page : catalogue.getAsJsonArray("pages"))
            for (JsonElement unit : page.getAsJsonObject().getAsJsonArray("units"))
                for (JsonElement weight : unit.getAsJsonObject().getAsJsonArray("weights"))
                    for (JsonElement s : weight.getAsJsonObject().getAsJsonArray("streams"))
                        streamTitles.put(s.getAsJsonObject().get("sid").getAsLong(), s.getAsJsonObject().get("title").getAsString());

        methods.put("GetAppConfig", (p, t, d) -> d.add("config", configMap()));
        methods.put("GetAppPages", (p, t, d) -> { d.add("pages", pages()); d.add("backgrounds", backgrounds(catalogue.getAsJsonArray("backgrounds"))); });
        methods.put("GetShareData", (p, t, d) -> {
            String text = shareError;
            if (text != null) throw new ApiError(500, text);
            long sid = p.has("sid") && !p.get("sid").isJsonNull() ? p.get("sid").getAsLong() : -1;
            if (!streamTitles.containsKey(sid)) throw new ApiError(404, "Unknown stream");
            shareData(sid, d);
        });
        methods.put("GetStreamByHash", (p, t, d) -> d.add("stream", streamByHash(string(p, "hash"))));
        methods.put("GetFavorites", (p, t, d) -> d.add("units", favoriteUnits(t)));
        methods.put("AppStart", (p, t, d) -> {
            String message = startMessage;
            if (message != null) throw new ApiError(2, message);
        });
        methods.put("SetPushToken", (p, t, d) -> {
            String token = p.has("token") ? p.get("token").getAsString() : "";
            if (token.isEmpty()) throw new ApiError(400, "No token");
            synchronized (pushTokens) { pushTokens.add(token); }
        });
        methods.put("TrackPushOpened", (p, t, d) -> {
            String pushId = p.has("push_id") ? p.get("push_id").getAsString() : "";
            if (pushId.isEmpty()) throw new ApiError(400, "No push id");
            synchronized (pushOpens) { pushOpens.add(pushId); }
        });
        methods.put("CheckMobileProvider", (p, t, d) -> {
            String operator = p.has("operator") ? p.get("operator").getAsString() : "";
            d.addProperty("provider_id", providers.getOrDefault(operator, 0));
            d.add("phone_number", p.has("phone") ? p.get("phone") : JsonNull.INSTANCE);
        });
        // Promo codes (promo_codes.json), each once per account.
        methods.put("RedeemPromoCode", (p, t, d) -> promoCodes.redeem(t == null ? null : sessions.get(t), string(p, "code"), d));
        // Store receipts: no store can verify one here, so a receipt is premium only for an account whose own premium runs.
        methods.put("CheckReceipt", (p, t, d) -> {
            String email = t == null ? null : sessions.get(t);
            d.addProperty("premium", email != null && premiumUntil(email) > System.currentTimeMillis());
        });
        // Accounts. Sign-up: CheckEmail e-mails a code to a new address, VerifyCode checks it, SignUp makes the
        // account (and signs in). Forgotten password: RecoverPassword e-mails a code, SetPassword sets a new one.
        methods.put("CheckEmail", (p, t, d) -> {
            String email = email(p);
            if (accounts.containsKey(email)) throw new ApiError(409, "An account with this e-mail already exists");
            d.addProperty("text", "Code sent to " + sendCode(email));
        });
        methods.put("VerifyCode", (p, t, d) -> checkCode(email(p), p));
        methods.put("SignUp", (p, t, d) -> {
            String email = email(p);
            if (accounts.containsKey(email)) throw new ApiError(409, "An account with this e-mail already exists");
            checkCode(email, p);
            accounts.put(email, newPassword(p, "password"));
            codes.remove(email);
            openSession(email, d);
        });
        methods.put("SignIn", (p, t, d) -> {
            String email = email(p);
            String password = accounts.get(email);
            if (password == null || !password.equals(string(p, "password"))) throw new ApiError(403, "Wrong e-mail or password");
            openSession(email, d);
        });
        methods.put("RecoverPassword", (p, t, d) -> {
            String email = email(p);
            if (!accounts.containsKey(email)) throw new ApiError(404, "No account with this e-mail");
            d.addProperty("text", "Code sent to " + sendCode(email));
        });
        methods.put("SetPassword", (p, t, d) -> {
            String email = email(p);
            if (!accounts.containsKey(email)) throw new ApiError(404, "No account with this e-mail");
            checkCode(email, p);
            accounts.put(email, newPassword(p, "password"));
            codes.remove(email);
        });
        methods.put("ChangePassword", (p, t, d) -> {
            String email = t == null ? null : sessions.get(t);
            if (email == null) throw new ApiError(401, "Not signed in");
            if (!accounts.get(email).equals(string(p, "old_password"))) throw new ApiError(403, "Wrong password");
            accounts.put(email, newPassword(p, "new_password"));
        });
        methods.put("MixStream", (p, t, d) -> mixStream(p, t, d));
        // Log out (this session, or with "current": false every session of the account); remove the account;
        // remove a unit from the favourites.
        methods.put("LogOut", (p, t, d) -> {
            String email = account(t);
            if (p.has("current") && !p.get("current").getAsBoolean()) sessions.values().removeIf(email::equals);
            else sessions.remove(t);
        });
        methods.put("RemoveUser", (p, t, d) -> {
            String email = account(t);
            accounts.remove(email);
            favorites.remove(email);
            sessions.values().removeIf(email::equals);
        });
        methods.put("RemoveFavorite", (p, t, d) -> {
            long pid = number(p, "pid"), unid = number(p, "unid");
            List<long[]> list = favorites.getOrDefault(account(t), new ArrayList<>());
            synchronized (list) {
                if (!list.removeIf(f -> f[0] == pid && f[1] == unid)) throw new ApiError(404, "Not in the favorites");
            }
        });

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> { Thread th = new Thread(r, "stub-api"); th.setDaemon(true); return th; });
        http.setExecutor(executor);
        http.createContext("/v2/", this::serveApi);
        http.createContext("/stream/", this::serveStream);
        http.createContext("/samples/", this::serveSample);
        http.createContext("/bg/", this::serveBackground);
        backgroundDir = Files.createTempDirectory("stub-bg").toFile();
        backgroundDir.deleteOnExit();
        http.createContext("/", ex -> send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)));
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.start();
    }

    /** Starts on an ephemeral port (or the given one) of 127.0.0.1 and sets the system property mubert.api.url to the base URL. */
    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            System.setProperty(URL_PROPERTY, server.url());
            System.setProperty(PROVIDER_HOST, server.url());
            System.setProperty(SAMPLES_HOST, server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub API server", e);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        // The worker threads are daemons; keep the JVM alive until killed.
        try { Thread.currentThread().join(); } catch (InterruptedException ignored) { server.stop(); }
    }

    /** Base URL, e.g. "http://127.0.0.1:41234/". */
    public String url() { return baseUrl; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (baseUrl.equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
    }

    /** The message the app is to show at start (null: none). */
    public void setStartMessage(String message) { startMessage = message; }

    /** The error text GetShareData answers with (null: it answers with the share data). */
    public void setShareError(String text) { shareError = text; }
    /** The start config GetAppConfig answers from now on (null: the catalogue's again). */
    public void setConfig(Map<String, String> config) { this.config = config; }

    /** The hash by which GetStreamByHash finds the stream sid. */
    public static String hashOf(long sid) { return sha1Hex("stream-" + sid).substring(0, 12); }

    /** The push tokens registered so far, one entry per registration. */
    public List<String> pushTokens() {
        synchronized (pushTokens) { return new ArrayList<>(pushTokens); }
    }

    /** The ids of the push notifications opened so far. */
    public List<String> pushOpens() {
        synchronized (pushOpens) { return new ArrayList<>(pushOpens); }
    }

    /** Adds the unit (pid, unid) to the favourites of the account with this session token. */
    public void addFavorite(String token, long pid, long unid) {
        String email = sessions.get(token);
        if (email == null) throw new IllegalArgumentException("no session " + token);
        List<long[]> list = favorites.computeIfAbsent(email, k -> new ArrayList<>());
        synchronized (list) {
            for (long[] f : list) if (f[0] == pid && f[1] == unid) return;
            list.add(new long[]{pid, unid});
        }
    }

    /** The code last "e-mailed" to this address (sign-up or password reset), or null. */
    public String lastCode(String email) {
        return codes.get(email.trim().toLowerCase());
    }

    /** The unids of the account's favourites. */
    public List<Long> favoriteUnids(String email) {
        List<long[]> list = favorites.getOrDefault(email.trim().toLowerCase(), new ArrayList<>());
        List<Long> unids = new ArrayList<>();
        synchronized (list) { for (long[] f : list) unids.add(f[1]); }
        return unids;
    }

    public boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    public boolean hasAccount(String email) {
        return accounts.containsKey(email.trim().toLowerCase());
    }

    /** Makes an account, as a sign-up would. */
    public void addAccount(String email, String password) {
        accounts.put(email.trim().toLowerCase(), password);
    }

    /** The stream URLs asked for so far, oldest first. */
    public List<String> streamRequests() {
        synchronized (streamRequests) { return new ArrayList<>(streamRequests); }
    }

    /** From now on the stream sid is not served (404), as a stream the server lost. */
    public void takeDown(long sid) {
        unservable.add(sid);
    }

    /** The sid the listener (token, null for a guest) hears now: the one it opened, or the one mixed in since. */
    public Long listeningTo(String token) {
        return listening.get(token == null ? "" : token);
    }

    /** Signs the account in, as SignIn would: its new session token (the app sends it as the cookie "mat"). */
    public String signIn(String email) {
        openSession(email.trim().toLowerCase(), new JsonObject());
        String token = OPENED_SESSION.get();
        OPENED_SESSION.remove();
        return token;
    }

    /** The end of the account's premium (ms since the epoch; 0: never premium). */
    public long premiumUntil(String email) {
        return promoCodes.premiumUntil(email.trim().toLowerCase());
    }

    // ---------------------------------------------------------------- methods

    private static String string(JsonObject params, String name) throws ApiError {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) throw new ApiError(400, "Missing " + name);
        return e.getAsString();
    }

    private static long number(JsonObject params, String name) throws ApiError {
        try {
            return Long.parseLong(string(params, name).replaceAll("\\.0+$", ""));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid " + name);
        }
    }

    /** The e-mail of the signed-in caller. */
    private String account(String token) throws ApiError {
        String email = token == null ? null : sessions.get(token);
        if (email == null) throw new ApiError(401, "Not signed in");
        return email;
    }

    private static String email(JsonObject params) throws ApiError {
        String email = string(params, "email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid e-mail");
        return email;
    }

    private static String newPassword(JsonObject params, String name) throws ApiError {
        String password = string(params, name);
        if (password.length() < MIN_PASSWORD) throw new ApiError(400, "The password must have at least " + MIN_PASSWORD + " characters");
        return password;
    }

    /** "E-mails" a new six-digit code to the address. */
    private String sendCode(String email) {
        codes.put(email, String.valueOf(100000 + random.nextInt(900000)));
        return email;
    }

    private void checkCode(String email, JsonObject params) throws ApiError {
        String code = codes.get(email);
        if (code == null) throw new ApiError(404, "No code was sent to this e-mail");
        if (!code.equals(string(params, "code"))) throw new ApiError(400, "Wrong code");
    }

    /** Signs the e-mail in: a new session token (sent as the cookie "mat") and the profile. */
    private void openSession(String email, JsonObject data) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), email);
        OPENED_SESSION.set(token.toString());
        JsonObject profile = new JsonObject();
        profile.addProperty("email", email);
        data.add("profile", profile);
    }


    /** MixStream {id: stream URL or sid}: mixes that stream into the caller's open stream; time = the second of
     *  its listening (counted from the stream's opening) at which the mixed stream is heard. */
    private void mixStream(JsonObject params, String token, JsonObject data) throws ApiError {
        JsonElement id = params.get("id");
        String text = id == null || id.isJsonNull() ? "" : id.getAsString();
        long sid;
        try {
            sid = Long.parseLong(text.substring(text.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            sid = -1;
        }
        if (!streamTitles.containsKey(sid) || unservable.contains(sid)) throw new ApiError(404, "Unknown stream");
        String listener = token == null ? "" : token;
        Long since = listeningSince.get(listener);
        if (since == null) throw new ApiError(409, "No stream is playing");
        long listened = (System.currentTimeMillis() - since + 999) / 1000;
        listening.put(listener, sid);
        data.addProperty("time", listened + MIX_SECONDS);
    }

    private JsonObject configMap() {
        JsonObject out = new JsonObject();
        Map<String, String> set = config;
        if (set != null) {
            set.forEach(out::addProperty);
            return out;
        }
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("config").entrySet())
            out.addProperty(e.getKey(), e.getValue().getAsString());
        return out;
    }

    private JsonArray pages() {
        JsonArray pages = new JsonArray();
        for (JsonElement p : catalogue.getAsJsonArray("pages")) {
            JsonObject page = p.getAsJsonObject().deepCopy();
            for (JsonElement u : page.getAsJsonArray("units")) fillStreams(u.getAsJsonObject());
            pages.add(page);
        }
        return pages;
    }

    /** The catalogue's stream with this hash. */
    private JsonObject streamByHash(String hash) throws ApiError {
        for (JsonElement page : pages())
            for (JsonElement u : page.getAsJsonObject().getAsJsonArray("units"))
                for (JsonElement w : u.getAsJsonObject().getAsJsonArray("weights"))
                    for (JsonElement s : w.getAsJsonObject().getAsJsonArray("streams"))
                        if (s.getAsJsonObject().get("hash").getAsString().equals(hash)) return s.getAsJsonObject();
        throw new ApiError(404, "Stream not found");
    }

    private JsonArray favoriteUnits(String token) {
        JsonArray units = new JsonArray();
        List<long[]> list = token == null || !sessions.containsKey(token) ? null : favorites.get(sessions.get(token));
        if (list == null) return units;
        synchronized (list) {
            for (long[] f : list) {
                JsonObject unit = findUnit(f[0], f[1]);
                if (unit == null) continue;
                JsonObject copy = fillStreams(unit.deepCopy());
                copy.addProperty("pid", f[0]);
                units.add(copy);
            }
        }
        return units;
    }

    private JsonObject findUnit(long pid, long unid) {
        for (JsonElement p : catalogue.getAsJsonArray("pages")) {
            if (p.getAsJsonObject().get("pid").getAsLong() != pid) continue;
            for (JsonElement u : p.getAsJsonObject().getAsJsonArray("units"))
                if (u.getAsJsonObject().get("unid").getAsLong() == unid) return u.getAsJsonObject();
        }
        return null;
    }

    /** The backgrounds with their paths turned into urls of this server. */
    private JsonArray backgrounds(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement b : list) {
            JsonObject background = b.getAsJsonObject().deepCopy();
            background.addProperty("url", baseUrl + background.get("url").getAsString());
            out.add(background);
        }
        return out;
    }

    /** The share data of a stream: its samples (files on the samples host, by MIDI note) and its track as a
     *  MIDI file (base64): one note of some sample on each beat, the choice made from the stream id. */
    private static void shareData(long sid, JsonObject data) {
        byte[] seed = sha1("share-" + sid);
        String[] keys = {"kick", "pad", "bell"};
        JsonObject samples = new JsonObject();
        int[] notes = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            notes[i] = 48 + i * 5 + (seed[i] & 3);
            JsonObject sample = new JsonObject();
            sample.addProperty("n", notes[i]);
            sample.addProperty("s", "samples/" + sid + "/" + keys[i] + "-" + notes[i]);
            samples.add(keys[i], sample);
        }
        int[] beats = new int[SHARE_BEATS];
        for (int beat = 0; beat < beats.length; beat++)
            beats[beat] = notes[beat < keys.length ? beat : (seed[beat] & 0xFF) % keys.length];
        data.add("samples", samples);
        data.addProperty("midi", Base64.getEncoder().encodeToString(midi(beats)));
    }

    private static final int SHARE_BEATS = 5;
    private static final int TICKS_PER_BEAT = 96;

    /** A one-track MIDI file at 120 bpm: each note on one beat, held half a beat. */
    private static byte[] midi(int[] notes) {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        track.writeBytes(new byte[]{0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20}); // tempo 500000 us per beat
        for (int i = 0; i < notes.length; i++) {
            track.writeBytes(new byte[]{(byte) (i == 0 ? 0 : TICKS_PER_BEAT / 2), (byte) 0x90, (byte) notes[i], 100});
            track.writeBytes(new byte[]{TICKS_PER_BEAT / 2, (byte) 0x80, (byte) notes[i], 0});
        }
        track.writeBytes(new byte[]{0, (byte) 0xFF, 0x2F, 0});
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, TICKS_PER_BEAT});
        file.writeBytes(new byte[]{'M', 'T', 'r', 'k', 0, 0, 0, (byte) track.size()});
        file.writeBytes(track.toByteArray());
        return file.toByteArray();
    }

    /** Sets url / hash / deep_link of every stream of a (copied) unit, and its backgrounds' urls. */
    private JsonObject fillStreams(JsonObject unit) {
        for (JsonElement w : unit.getAsJsonArray("weights")) {
            JsonObject weight = w.getAsJsonObject();
            if (weight.has("backgrounds")) weight.add("backgrounds", backgrounds(weight.getAsJsonArray("backgrounds")));
            for (JsonElement s : weight.getAsJsonArray("streams")) {
                JsonObject stream = s.getAsJsonObject();
                long sid = stream.get("sid").getAsLong();
                stream.addProperty("url", baseUrl + "stream/" + sid);
                stream.addProperty("hash", hashOf(sid));
                stream.add("deep_link", JsonNull.INSTANCE);
            }
        }
        return unit;
    }

    // ---------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            String method = ex.getRequestURI().getPath().substring("/v2/".length());
            if (!"POST".equals(ex.getRequestMethod())) throw new ApiError(405, "Method not allowed");
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "Bad request");
            }
            JsonElement bodyMethod = body.get("method");
            if (bodyMethod != null && !bodyMethod.isJsonNull() && !method.equals(bodyMethod.getAsString()))
                throw new ApiError(400, "Bad request");
            JsonElement p = body.get("params");
            if (p != null && !p.isJsonNull() && !p.isJsonObject()) throw new ApiError(400, "Bad request");
            JsonObject params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();

            Handler handler = methods.get(method);
            if (handler == null) throw new ApiError(404, "Unknown method: " + method);
            JsonObject data = new JsonObject();
            data.addProperty("code", 1);
            OPENED_SESSION.remove();
            handler.handle(params, token(ex, params), data);
            String session = OPENED_SESSION.get();
            OPENED_SESSION.remove();
            if (session != null) ex.getResponseHeaders().add("Set-Cookie", "mat=" + session + "; Path=/; HttpOnly");
            envelope.addProperty("status", 1);
            envelope.add("error", JsonNull.INSTANCE);
            envelope.add("data", data);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("text", e.getMessage());
            envelope.addProperty("status", 0);
            envelope.add("error", error);
            envelope.add("data", JsonNull.INSTANCE);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** Session token: params "token" if given, else the "mat" cookie; null for a guest. */
    private static String token(HttpExchange ex, JsonObject params) {
        JsonElement t = params.get("token");
        if (t != null && t.isJsonPrimitive() && !t.getAsString().isEmpty()) return t.getAsString();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                if (c.startsWith("mat=") && c.length() > 4) return c.substring(4);
            }
        return null;
    }

    private void serveStream(HttpExchange ex) throws IOException {
        long sid;
        try {
            sid = Long.parseLong(ex.getRequestURI().getPath().substring("/stream/".length()));
        } catch (NumberFormatException e) {
            sid = -1;
        }
        String listener = token(ex, new JsonObject());
        streamRequests.add(baseUrl + "stream/" + sid);
        if (!streamTitles.containsKey(sid) || unservable.contains(sid)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        listeningSince.put(listener == null ? "" : listener, System.currentTimeMillis());
        listening.put(listener == null ? "" : listener, sid);
        // Placeholder body: an MPEG frame-sync header followed by 400 bytes derived from the sid.
        byte[] body = new byte[404];
        body[0] = (byte) 0xFF; body[1] = (byte) 0xFB; body[2] = (byte) 0x90; body[3] = 0x00;
        for (int i = 4; i < body.length; i += 20) {
            byte[] chunk = sha1("stream-" + sid + "-" + i);
            System.arraycopy(chunk, 0, body, i, Math.min(20, body.length - i));
        }
        send(ex, 200, "audio/mpeg", body);
    }

    /** /samples/<sid>/<key>-<note>: a short WAV tone at the note's pitch, fading out. */
    private void serveSample(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/samples/".length()).split("/");
        int note;
        try {
            long sid = Long.parseLong(parts[0]);
            note = Integer.parseInt(parts[1].substring(parts[1].lastIndexOf('-') + 1));
            if (parts.length != 2 || !streamTitles.containsKey(sid)) throw new NumberFormatException();
        } catch (RuntimeException e) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int rate = 22050, count = rate * 2 / 5;
        double frequency = 440 * Math.pow(2, (note - 69) / 12.0);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLe(wav, 36 + count * 2, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLe(wav, 16, 4); writeLe(wav, 1, 2); writeLe(wav, 1, 2); writeLe(wav, rate, 4); writeLe(wav, rate * 2, 4);
        writeLe(wav, 2, 2); writeLe(wav, 16, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeLe(wav, count * 2, 4);
        for (int i = 0; i < count; i++)
            writeLe(wav, (int) (12000 * (1 - (double) i / count) * Math.sin(2 * Math.PI * frequency * i / rate)), 2);
        send(ex, 200, "audio/wav", wav.toByteArray());
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
    }

    /** /bg/<name>.mp4: a one-second test-pattern video (made once with ffmpeg) for each background path. */
    private void serveBackground(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/bg/".length());
        if (!name.matches("[a-z0-9-]+\\.mp4")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File video = new File(backgroundDir, name);
        synchronized (this) {
            if (!video.exists()) {
                int hue = (sha1(name)[0] & 0xFF) * 360 / 256;
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-nostdin", "-y", "-f", "lavfi", "-i",
                        "testsrc=size=360x640:rate=10:duration=1,hue=h=" + hue, "-pix_fmt", "yuv420p", "-c:v", "libx264",
                        "-preset", "ultrafast", video.getPath()).redirectErrorStream(true).start();
                ffmpeg.getInputStream().readAllBytes();
                try {
                    if (ffmpeg.waitFor() != 0) throw new IOException("ffmpeg failed for " + name);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException(e);
                }
                video.deleteOnExit();
            }
        }
        send(ex, 200, "video/mp4", Files.readAllBytes(video.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject loadCatalogue() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubs/api/catalogue.json")) {
            if (in == null) throw new IOException("resource /stubs/api/catalogue.json not found");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static byte[] sha1(String s) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1Hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha1(s)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
