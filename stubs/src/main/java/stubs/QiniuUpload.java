package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for Qiniu's form-upload service, where the Qiniu SDK (UploadManager) sends the app's
 * images and which cannot be had here. The backend stand-in issues the upload tokens for
 * qiNiuUpTokenToAppNoCallback.do here and serves the uploads at {@link Backend#uploadUrl()}: a
 * multipart/form-data post with "token", "file" (with a filename) and optionally "key". An upload
 * with a token issued here and not past its deadline is kept in memory; any other gets 401.
 */
public class QiniuUpload {

    public static final String BUCKET = "smartcommunity";

    final SecureRandom random = new SecureRandom();
    /** The tokens issued and not yet forgotten. */
    public final Set<String> tokens = new HashSet<>();
    /** One entry per upload kept: key, name, size, hash and the token it came with. */
    public final List<JsonObject> uploads = new ArrayList<>();

    /** A token as the SDK reads it: accessKey:signature:policy, the policy URL-safe Base64 JSON. */
    public String newToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = new BigInteger(80, random).toString(16) + ":" + base64(randomBytes(20)) + ":"
                + base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        return token;
    }

    public void reset() {
        tokens.clear();
        uploads.clear();
    }

    void handle(String contentType, byte[] body, OutputStream out) throws IOException {
        String token = null;
        String key = null;
        String name = null;
        byte[] file = null;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? text.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            switch (String.valueOf(attribute(headers, "name"))) {
                case "token":
                    token = value;
                    break;
                case "key":
                    key = utf8(value);
                    break;
                case "file":
                    name = attribute(headers, "filename");
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                    break;
            }
        }
        JsonObject reply = new JsonObject();
        boolean known = token != null && tokens.contains(token) && deadline(token) >= System.currentTimeMillis() / 1000;
        if (!known || file == null) {
            reply.addProperty("error", known ? "file is missing" : "invalid or expired token");
            System.out.println("upload refused: " + reply.get("error").getAsString());
            Backend.send(out, known ? "400 Bad Request" : "401 Unauthorized", "application/json", reply.toString(),
                    "X-Reqid: " + requestId());
            return;
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("key", key != null ? key : new BigInteger(64, random).toString(16));
        upload.addProperty("name", utf8(String.valueOf(name)));
        upload.addProperty("size", file.length);
        upload.addProperty("hash", sha1(file));
        upload.addProperty("token", token);
        uploads.add(upload);
        reply.addProperty("hash", upload.get("hash").getAsString());
        reply.addProperty("key", upload.get("key").getAsString());
        System.out.println("upload " + upload.get("name").getAsString() + " " + file.length + " bytes as " + reply.get("key").getAsString());
        Backend.send(out, "200 OK", "application/json", reply.toString(), "X-Reqid: " + requestId());
    }

    /** The deadline in the policy of a token issued here. */
    static long deadline(String token) {
        String policy = new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
        return JsonParser.parseString(policy).getAsJsonObject().get("deadline").getAsLong();
    }

    static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    static String sha1(byte[] bytes) {
        try {
            return base64(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    String requestId() {
        return new BigInteger(64, random).toString(16);
    }
}
