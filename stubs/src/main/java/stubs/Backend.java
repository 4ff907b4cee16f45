package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app's backend (the *.do endpoints and web pages that base/moduel/Config
 * names), which cannot be had here. A small HTTP server on 127.0.0.1 that does the work in memory,
 * seeded from a JSON data file (stubs/backend-data.json): communities, users, notices per
 * community and the latest version. Replies are the JSON that the app's reply classes parse.
 * It also serves the Qiniu upload service's stand-in ({@link QiniuUpload}) at {@link #uploadUrl()}.
 * <p>
 * Run on its own: {@code Backend [port] [data file]}; tests and the start create it with port 0.
 */
public class Backend {

    public static final String DEFAULT_DATA = "stubs/backend-data.json";

    final ServerSocket serverSocket;
    final String dataFile;
    final SecureRandom random = new SecureRandom();
    /** The data file's tree, changed in place by the requests. */
    public JsonObject data;
    /** token to user id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** The upload service, whose tokens qiNiuUpTokenToAppNoCallback.do issues. */
    public final QiniuUpload upload = new QiniuUpload();

    public static void main(String[] args) throws IOException, InterruptedException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    public Backend(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "backend stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    /** Where the Qiniu SDK is to send uploads (its zone's address). */
    public String uploadUrl() {
        return baseUrl() + "upload";
    }

    /** Reloads the data file and forgets every token and upload. */
    public synchronized void reset() throws IOException {
        try (Reader in = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        tokens.clear();
        upload.reset();
    }

    /** Answers one connection at a time, one request per connection; a request that throws ends only its own. */
    void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                handle(socket);
            } catch (IOException | RuntimeException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    synchronized void handle(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String target = readLine(in).split(" ")[1];
        int length = 0;
        String contentType = "";
        String authorization = "";
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring("content-length:".length()).trim());
            } else if (header.toLowerCase().startsWith("content-type:")) {
                contentType = header.substring("content-type:".length()).trim();
            } else if (header.toLowerCase().startsWith("authorization:")) {
                authorization = header.substring("authorization:".length()).trim();
            }
        }
        byte[] body = in.readNBytes(length);
        Map<String, String> params = new HashMap<>();
        int query = target.indexOf('?');
        if (query >= 0) {
            parseForm(target.substring(query + 1), params);
            target = target.substring(0, query);
        }
        String path = target.replaceAll("/+", "/");
        String name = path.substring(path.lastIndexOf('/') + 1);
        OutputStream out = socket.getOutputStream();
        if (path.equals("/upload")) {
            upload.handle(contentType, body, out);
            return;
        }
        if (path.matches("/(mkblk|bput|mkfile)/.*")) {
            upload.handleChunked(path, authorization, body, out);
            return;
        }
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        if (name.endsWith(".do")) {
            JsonObject reply = api(name, params);
            System.out.println("backend " + path + " " + (reply.get("success").getAsBoolean() ? "success" : reply.get("msg").getAsString()));
            send(out, "200 OK", "application/json; charset=utf-8", reply.toString());
        } else if (name.endsWith(".html")) {
            System.out.println("backend " + path);
            send(out, "200 OK", "text/html; charset=utf-8", page(path, params));
        } else if (path.startsWith("/download/")) {
            System.out.println("backend " + path);
            send(out, "200 OK", "application/vnd.android.package-archive",
                    "stand-in package of version " + data.getAsJsonObject("version").get("version").getAsString());
        } else {
            System.out.println("backend " + path + " not found");
            send(out, "404 Not Found", "text/plain", "not found");
        }
    }

    JsonObject api(String name, Map<String, String> p) {
        switch (name) {
            case "login.do": {
                JsonObject user = find("users", "userName", p.get("userName"));
                if (user == null || !user.get("passWord").getAsString().equals(p.get("passWord"))) {
                    return fail("Wrong phone number or password");
                }
                JsonObject reply = ok();
                reply.addProperty("token", newToken(user));
                reply.add("data", withoutPassword(user));
                return reply;
            }
            // The SMS code is only required to be non-empty; its value is never compared with
            // anything here, so any code lets a new phone number register.
            case "smsVerifyAndRegister.do": {
                if (empty(p.get("phone")) || empty(p.get("code")) || empty(p.get("passWord"))) {
                    return fail("Phone, code and password are required");
                }
                if (find("users", "userName", p.get("phone")) != null) {
                    return fail("This phone number is already registered");
                }
                JsonArray users = data.getAsJsonArray("users");
                int id = 0;
                for (JsonElement u : users) {
                    id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
                }
                JsonObject user = new JsonObject();
                user.addProperty("id", id + 1);
                user.addProperty("userName", p.get("phone"));
                user.addProperty("telephone", p.get("phone"));
                user.addProperty("passWord", p.get("passWord"));
                user.addProperty("nickName", "");
                user.addProperty("type", 0);
                user.addProperty("sex", 0);
                user.addProperty("headImgUrl", "");
                user.addProperty("communityId", 0);
                users.add(user);
                return ok();
            }
            case "smsVerifyAndUpdatePass.do": {
                if (empty(p.get("phone")) || empty(p.get("code")) || empty(p.get("passWord"))) {
                    return fail("Phone, code and password are required");
                }
                JsonObject user = find("users", "userName", p.get("phone"));
                if (user == null) {
                    return fail("Unknown phone number");
                }
                user.addProperty("passWord", p.get("passWord"));
                return ok();
            }
            case "communityList.do": {
                JsonObject reply = ok();
                reply.add("list", data.getAsJsonArray("communities"));
                return reply;
            }
            case "getLatestVersion.do": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("downUrl", baseUrl() + version.get("downUrl").getAsString());
                JsonObject reply = ok();
                reply.add("data", version);
                return reply;
            }
        }
        Integer userId = tokens.get(p.get("token"));
        if (userId == null) {
            return fail("noSession");
        }
        JsonObject user = find("users", "id", String.valueOf(userId));
        switch (name) {
            case "resetPassWord.do":
                if (!user.get("passWord").getAsString().equals(p.get("oldPassWord"))) {
                    return fail("The old password is wrong");
                }
                user.addProperty("passWord", p.get("newPassWord"));
                return ok();
            case "refreshToken.do": {
                JsonObject reply = ok();
                reply.addProperty("token", newToken(user));
                return reply;
            }
            case "index.do": {
                JsonObject index = new JsonObject();
                index.add("notice", notices(user));
                index.add("activities", new JsonArray());
                index.add("productCategorys", new JsonArray());
                JsonObject reply = ok();
                reply.add("data", index);
                return reply;
            }
            case "noticesList.do": {
                JsonArray all = notices(user);
                int limit = Integer.parseInt(p.get("limit"));
                int from = (Integer.parseInt(p.get("page")) - 1) * limit;
                JsonArray page = new JsonArray();
                for (int i = Math.max(from, 0); i < Math.min(from + limit, all.size()); i++) {
                    page.add(all.get(i));
                }
                JsonObject reply = ok();
                reply.add("list", page);
                reply.addProperty("totalCount", all.size());
                return reply;
            }
            case "feedback.do": {
                JsonObject feedback = new JsonObject();
                feedback.addProperty("userId", userId);
                for (String key : new String[]{"title", "content", "images", "nickName"}) {
                    feedback.addProperty(key, p.get(key));
                }
                if (!data.has("feedback")) {
                    data.add("feedback", new JsonArray());
                }
                data.getAsJsonArray("feedback").add(feedback);
                return ok();
            }
            case "userEdit.do": {
                JsonObject target = find("users", "id", p.get("id"));
                JsonObject community = find("communities", "id", p.get("communityId"));
                if (target == null || community == null) {
                    return fail("Unknown user or community");
                }
                target.addProperty("communityId", community.get("id").getAsInt());
                target.addProperty("communityName", community.get("communityName").getAsString());
                for (String key : new String[]{"nickName", "sex", "headImgUrl"}) {
                    if (!empty(p.get(key))) {
                        target.addProperty(key, p.get(key));
                    }
                }
                return ok();
            }
            case "qiNiuUpTokenToAppNoCallback.do": {
                JsonObject reply = ok();
                reply.addProperty("qiniuTokenStr", upload.newToken());
                return reply;
            }
            default:
                return fail("Unknown request " + name);
        }
    }

    String page(String path, Map<String, String> p) {
        String body;
        if (path.endsWith("/xieyi.html")) {
            body = "<h1>Service protocol</h1><p>Residents use this service under the rules of their community.</p>";
        } else if (path.endsWith("/sh.html")) {
            body = "<h1>Life</h1><p>Services around the community.</p>";
        } else if (path.endsWith("/sq.html")) {
            body = "<h1>Community " + escape(p.get("communityName")) + "</h1><p>Community id " + escape(p.get("communityId")) + "</p>";
        } else {
            String[] parts = path.split("/");
            JsonObject community = find("communities", "id", parts[parts.length - 2]);
            body = "<h1>Grocery of " + escape(community == null ? parts[parts.length - 2] : community.get("communityName").getAsString())
                    + "</h1><p>For user " + escape(p.get("uid")) + "</p>";
        }
        return "<!DOCTYPE html><html><body>" + body + "</body></html>";
    }

    /** The notices of the user's community, newest first. */
    JsonArray notices(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("communityId").getAsInt() == user.get("communityId").getAsInt()) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> b.get("insertDate").getAsString().compareTo(a.get("insertDate").getAsString()));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonElement field = e.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String newToken(JsonObject user) {
        String token = randomString();
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    String randomString() {
        return new BigInteger(128, random).toString(16);
    }

    static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("passWord");
        return copy;
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("msg", msg);
        return reply;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    static void send(OutputStream out, String status, String type, String body, String... headers) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length);
        for (String header : headers) {
            head.append("\r\n").append(header);
        }
        out.write((head + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }
}
