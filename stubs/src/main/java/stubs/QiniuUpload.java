package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * STAND-IN for Qiniu's form-upload service, where the Qiniu SDK (UploadManager) sends the app's
 * images and which cannot be had here. The backend stand-in issues the upload tokens for
 * qiNiuUpTokenToAppNoCallback.do here and serves the uploads at {@link Backend#uploadUrl()}: a
 * multipart/form-data post with "token", "file" (with a filename) and optionally "key", or, for a
 * file over the SDK's put threshold, its chunked upload (mkblk, bput, mkfile). An upload with a
 * token issued here and not past its deadline is kept in memory; any other gets 401.
 */
public class QiniuUpload {

    public static final String BUCKET = "smartcommunity";

    final SecureRandom random = new SecureRandom();
    /** The tokens issued and not yet forgotten. */
    public final Set<String> tokens = new HashSet<>();
    /** One entry per upload kept: key, name, size, hash and the token it came with. */
    public final List<JsonObject> uploads = new ArrayList<>();
    /** The blocks of chunked uploads not yet made into a file, by the ctx of their last chunk. */
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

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
        blocks.clear();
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
        if (!known(token)) {
            refuse("401 Unauthorized", "invalid or expired token", out);
        } else if (file == null) {
            refuse("400 Bad Request", "file is missing", out);
        } else {
            keep(key, utf8(String.valueOf(name)), file, token, out);
        }
    }

    /**
     * The SDK's chunked upload of a file over its put threshold, the token in "Authorization: UpToken
     * ..": /mkblk/&lt;blockSize&gt; starts a block with the first chunk, /bput/&lt;ctx&gt;/&lt;offset&gt; appends
     * the next chunk to the block of that ctx, and /mkfile/&lt;size&gt;/mimeType/../fname/..[/key/..] joins
     * the blocks whose last ctxs the body lists in order.
     */
    void handleChunked(String path, String authorization, byte[] body, OutputStream out) throws IOException {
        String token = authorization.startsWith("UpToken ") ? authorization.substring("UpToken ".length()) : null;
        String[] parts = path.split("/");
        if (!known(token)) {
            refuse("401 Unauthorized", "invalid or expired token", out);
            return;
        }
        if (parts[1].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            String[] ctxs = new String(body, StandardCharsets.UTF_8).split(",");
            for (String ctx : ctxs) {
                if (!blocks.containsKey(ctx)) {
                    refuse("400 Bad Request", "unknown ctx", out);
                    return;
                }
                blocks.get(ctx).writeTo(file);
            }
            if (file.size() != Long.parseLong(parts[2])) {
                refuse("400 Bad Request", "size is " + file.size() + ", not " + parts[2], out);
                return;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 3; i + 1 < parts.length; i += 2) {
                params.put(parts[i], new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8));
            }
            blocks.keySet().removeAll(Arrays.asList(ctxs));
            keep(params.get("key"), String.valueOf(params.get("fname")), file.toByteArray(), token, out);
            return;
        }
        ByteArrayOutputStream block = parts[1].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(parts[2]);
        if (block == null || parts[1].equals("bput") && Long.parseLong(parts[3]) != block.size()) {
            refuse("400 Bad Request", block == null ? "unknown ctx" : "offset is not " + block.size(), out);
            return;
        }
        blocks.values().remove(block);
        block.write(body);
        String ctx = base64(randomBytes(24));
        blocks.put(ctx, block);
        CRC32 crc32 = new CRC32();
        crc32.update(body);
        JsonObject reply = new JsonObject();
        reply.addProperty("ctx", ctx);
        reply.addProperty("crc32", crc32.getValue());
        Backend.send(out, "200 OK", "application/json", reply.toString(), "X-Reqid: " + requestId());
    }

    boolean known(String token) {
        // Checks only that the token was issued here and its deadline has not passed. Qiniu itself
        // verifies the token's signature with the account's secret key.
        return token != null && tokens.contains(token) && deadline(token) >= System.currentTimeMillis() / 1000;
    }

    void refuse(String status, String error, OutputStream out) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        System.out.println("upload refused: " + error);
        Backend.send(out, status, "application/json", reply.toString(), "X-Reqid: " + requestId());
    }

    /** Keeps an upload and answers {"hash","key"}, the same for a form and a chunked upload. */
    void keep(String key, String name, byte[] file, String token, OutputStream out) throws IOException {
        JsonObject upload = new JsonObject();
        // Without a key this stub names the upload with random hex. Qiniu, when the policy sets no
        // saveKey, uses the file's hash as the key.
        upload.addProperty("key", key != null ? key : new BigInteger(64, random).toString(16));
        upload.addProperty("name", name);
        upload.addProperty("size", file.length);
        // This is a bare SHA-1. Qiniu answers its etag, a prefixed SHA-1 taken over 4 MB blocks,
        // so the hashes differ.
        upload.addProperty("hash", sha1(file));
        upload.addProperty("token", token);
        uploads.add(upload);
        JsonObject reply = new JsonObject();
        reply.addProperty("hash", upload.get("hash").getAsString());
        reply.addProperty("key", upload.get("key").getAsString());
        System.out.println("upload " + name + " " + file.length + " bytes as " + reply.get("key").getAsString());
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
