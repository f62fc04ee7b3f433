// Stand-in for the photo vault's server: JDK HttpsServer on 127.0.0.1, self-signed certificate made at start, state in memory.
package vault.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VaultServer {
    private static final String PASS = "vaultserver";

    public static class User {
        public final long id;
        public final String email;
        public final String salt;
        public final String token;
        public volatile String passwordHash;
        public byte[] cipherKey;
        public byte[] authKey;
        public String publicKey = "";

        User(long id, String email, String salt, String token) {
            this.id = id;
            this.email = email;
            this.salt = salt;
            this.token = token;
        }
    }

    public static class Album {
        public final String id;
        public final long owner;
        public final Set<Long> members = new LinkedHashSet<>();
        public String permissions = "";
        public String cover = "";
        public String key = "";
        public final Map<Long, String> keys = new HashMap<>();

        Album(String id, long owner) {
            this.id = id;
            this.owner = owner;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("owner", owner).put("members", new JSONArray(members))
                    .put("permissions", permissions).put("cover", cover).put("key", key);
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Album> albums = new HashMap<>();
    private final Map<String, Set<String>> stores = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> fileOwners = new HashMap<>();
    private HttpsServer server;
    private ExecutorService executor;
    private File trustStore;
    private byte[] publicKey;
    private long nextId = 1;

    /** Makes a key pair and certificate for 127.0.0.1 with the JDK's keytool, trusts it, then serves on a free port. */
    public static VaultServer start() throws Exception {
        VaultServer vs = new VaultServer();
        File keyStore = File.createTempFile("vault-server", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASS.toCharArray());
        }
        vs.publicKey = ks.getCertificate("server").getPublicKey().getEncoded();

        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("server", ks.getCertificate("server"));
        vs.trustStore = File.createTempFile("vault-trust", ".p12");
        vs.trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(vs.trustStore)) {
            ts.store(out, PASS.toCharArray());
        }
        vs.trust();

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        vs.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        vs.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        vs.server.createContext("/", vs::handle);
        vs.executor = Executors.newCachedThreadPool();
        vs.server.setExecutor(vs.executor);
        vs.server.start();
        return vs;
    }

    /** The setting that makes this JVM's HTTPS clients trust the certificate (JSSE trust store properties). */
    public void trust() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public String serverKey() {
        return Base64.getEncoder().encodeToString(publicKey);
    }

    public String trustStorePath() {
        return trustStore.getPath();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized User addUser(String email) {
        User user = new User(nextId++, email, randomHex(16), randomHex(32));
        users.put(user.token, user);
        return user;
    }

    public synchronized User user(String email) {
        for (User u : users.values()) {
            if (u.email.equals(email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Album addAlbum(User owner, String id) {
        Album album = new Album(id, owner.id);
        albums.put(id, album);
        return album;
    }

    public synchronized Album album(String id) {
        return albums.get(id);
    }

    public synchronized Set<String> items(User user, int mode, String album) {
        return store(user.id, String.valueOf(mode), album);
    }

    public synchronized void putFile(User owner, String path, byte[] data) {
        files.put(path, data);
        fileOwners.put(path, owner.id);
    }

    private Set<String> store(long user, String mode, String album) {
        return stores.computeIfAbsent(user + "/" + mode + "/" + (album == null ? "" : album), k -> new LinkedHashSet<>());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> in = type != null && type.startsWith("multipart/form-data")
                    ? multipart(request, type.substring(type.indexOf("boundary=") + 9)) : form(request);
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body;
            synchronized (this) {
                if (name.equals("download")) {
                    body = download(in);
                } else {
                    body = answer(name, in).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", name.equals("download") ? "application/octet-stream" : "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (JSONException | RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The text fields of a multipart/form-data body; file parts are left out. */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> map = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head && !part.substring(0, head).contains("filename=")) {
                map.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
            }
        }
        return map;
    }

    private static JSONObject ok(JSONObject parts) throws JSONException {
        return new JSONObject().put("status", "ok").put("parts", parts == null ? new JSONObject() : parts);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "nok").put("errors", new JSONArray().put(message));
    }

    private JSONObject answer(String name, Map<String, String> in) throws JSONException {
        if (name.equals("salt")) {
            User u = user(in.getOrDefault("email", ""));
            return u == null ? error("Unknown account") : ok(new JSONObject().put("salt", u.salt));
        }
        User user = users.get(in.getOrDefault("token", ""));
        if (user == null) {
            return error("Your session has expired").put("parts", new JSONObject().put("logout", "1"));
        }
        Album album = albums.get(in.getOrDefault("album", ""));
        switch (name) {
            case "verify_token":
                return ok(null);
            case "session_token": {
                Map<String, String> params = params(user, in.get("params"));
                return params == null || !params.containsKey("rand") ? error("Invalid request") : ok(null);
            }
            case "change_password": {
                Map<String, String> params = params(user, in.get("params"));
                if (params == null || params.getOrDefault("password", "").isEmpty()) {
                    return error("Invalid request");
                }
                user.passwordHash = params.get("password");
                return ok(null);
            }
            case "user_find": {
                User found = user(in.getOrDefault("email", ""));
                return found == null ? error("Unknown user") : ok(new JSONObject().put("user",
                        new JSONObject().put("id", found.id).put("email", found.email).put("pk", found.publicKey)));
            }
            case "server_key":
                return ok(new JSONObject().put("serverPK", serverKey()));
            case "items_move":
                return moveItems(user, in);
            case "album_create":
                if (album == null) {
                    albums.put(in.getOrDefault("album", ""), album = new Album(in.getOrDefault("album", ""), user.id));
                }
                return album.owner == user.id ? ok(new JSONObject().put("album", album.toJson())) : error("Album belongs to another user");
            default:
                break;
        }
        if (album == null || (album.owner != user.id && !album.members.contains(user.id))) {
            return error("Unknown album");
        }
        if (name.equals("album_get")) {
            return ok(new JSONObject().put("album", album.toJson()));
        }
        if (name.equals("album_leave")) {
            return album.members.remove(user.id) ? ok(null) : error("Only members can leave an album");
        }
        if (album.owner != user.id) {
            return error("Only the owner can change an album");
        }
        switch (name) {
            case "album_update":
                album.permissions = in.getOrDefault("permissions", album.permissions);
                album.cover = in.getOrDefault("cover", album.cover);
                album.key = in.getOrDefault("key", album.key);
                return ok(new JSONObject().put("album", album.toJson()));
            case "album_member_remove":
                album.keys.remove(Long.parseLong(in.getOrDefault("member", "0")));
                return album.members.remove(Long.parseLong(in.getOrDefault("member", "0"))) ? ok(null) : error("Not a member");
            case "album_share": {
                JSONObject keys = new JSONObject(in.getOrDefault("keys", "{}"));
                for (Iterator<String> it = keys.keys(); it.hasNext(); ) {
                    String member = it.next();
                    album.members.add(Long.parseLong(member));
                    album.keys.put(Long.parseLong(member), keys.getString(member));
                }
                album.permissions = in.getOrDefault("permissions", album.permissions);
                return ok(new JSONObject().put("album", album.toJson()));
            }
            case "album_disable":
                album.members.clear();
                album.keys.clear();
                album.permissions = "";
                return ok(null);
            case "album_delete":
                if (!store(user.id, "2", album.id).isEmpty()) {
                    return error("Album is not empty");
                }
                albums.remove(album.id);
                return ok(null);
            default:
                return error("Unknown request " + name);
        }
    }

    private JSONObject moveItems(User user, Map<String, String> in) throws JSONException {
        JSONArray items = new JSONArray(in.getOrDefault("items", "[]"));
        Set<String> from = store(user.id, in.get("from"), in.get("from_album"));
        Set<String> to = store(user.id, in.get("to"), in.get("to_album"));
        for (int i = 0; i < items.length(); i++) {
            if (!from.contains(items.getString(i))) {
                return error("Unknown item " + items.getString(i));
            }
        }
        for (int i = 0; i < items.length(); i++) {
            to.add(items.getString(i));
            if ("1".equals(in.get("move"))) {
                from.remove(items.getString(i));
            }
        }
        return ok(new JSONObject().put("count", items.length()));
    }

    private byte[] download(Map<String, String> in) {
        User user = users.get(in.getOrDefault("token", ""));
        String path = in.getOrDefault("path", "");
        return user != null && Long.valueOf(user.id).equals(fileOwners.get(path)) ? files.get(path) : null;
    }

    /** Opens the client's encrypted params: IV, AES/CBC body and HMAC-SHA256 tag under the keys set for the user. */
    private Map<String, String> params(User user, String params) {
        if (params == null || user.cipherKey == null || user.authKey == null) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(params);
            if (data.length < 64) {
                return null;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(user.authKey, "HmacSHA256"));
            mac.update(data, 0, data.length - 32);
            if (!MessageDigest.isEqual(mac.doFinal(), Arrays.copyOfRange(data, data.length - 32, data.length))) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(user.cipherKey, "AES"), new IvParameterSpec(data, 0, 16));
            JSONObject json = new JSONObject(new String(cipher.doFinal(data, 16, data.length - 48), StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** Runs the server until killed; each argument adds a user. Prints the settings a client needs. */
    public static void main(String[] args) throws Exception {
        VaultServer vs = start();
        System.out.println("server_url=" + vs.baseUrl());
        System.out.println("javax.net.ssl.trustStore=" + vs.trustStorePath() + " (PKCS12, password " + PASS + ")");
        for (String email : args) {
            User user = vs.addUser(email);
            System.out.println("user " + email + ": user_id=" + user.id + " api_token=" + user.token);
        }
        Thread.currentThread().join();
    }
}
