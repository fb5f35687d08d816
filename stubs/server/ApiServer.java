/*
 * Stand-in for the app's PHP API server (the base-config call baseApi.php and every "<name>.php"
 * endpoint under Global.fileurl), which cannot be had here. Contract: notes/API.md.
 * It holds its data in memory, seeded from a JSON data file (default stubs/server/data.json),
 * computes every answer from that state, and serves the media files beside the data file
 * (files/...) and uploaded profile images (uploads/...). Besides API.md's endpoints it answers
 * zoomListApi.php (user_id, course_id): the course's meetings in the fields of Data/Zoomdata.
 * Data file: config, users, courses (with lessons, items, banners, home_questions, live, meetings,
 * room_id), tests (with questions), and the stored state: viewed, bookmarks, progress, queries,
 * results, scores. A path in it without "://" is served here (base address + path).
 * Run: mvn -o -q exec:java -Dexec.mainClass=server.ApiServer -Dexec.args="<port> [data file]" -Dexec.classpathScope=compile
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";
    /** Endpoints that need a known user and course; without them they answer "[]". */
    private static final List<String> PER_USER = Arrays.asList("lessonListApi", "bannerApi", "getrecentandroid",
            "tagListApi", "subCategoryListApi", "subCategoryListTagApi", "categoryListApi", "bookmarkListApi", "testexplore",
            "updateModuleStatusApi", "questionListApi", "bookmarkQuestionListApi", "checkTestApi", "userTestResultApi",
            "grandRankApi", "historyListApi", "userQueriesApi", "bookmarkApi", "removeBookmarkApi", "videoprogress");

    private final Path dataFile;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JSONObject db;
    private HttpServer http;
    private String base;
    private long startedAt;

    public ApiServer() {
        this(Paths.get(DEFAULT_DATA));
    }

    public ApiServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Loads the data file and listens on 127.0.0.1:port (0 = a free port). */
    public ApiServer start(int port) throws IOException {
        try {
            db = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        uploads.clear();
        startedAt = System.currentTimeMillis();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The server's address, ending in "/": the fileurl it hands out. */
    public String baseUrl() {
        return base;
    }

    /** The data it holds now (tests read what the app left there). */
    public synchronized JSONObject data() {
        return db;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA)).start(port);
        System.out.println("API stand-in at " + server.baseUrl() + " (base config: " + server.baseUrl() + "Android_App/baseApi.php)");
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            readBody(ex, p, files);
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
            Object answer = dispatch(name, p, files);
            send(ex, answer == null ? 404 : 200, answer == null ? "" : answer.toString(), "text/html; charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "", "text/plain");
        }
    }

    private void send(HttpExchange ex, int code, String body, String type) throws IOException {
        sendBytes(ex, code, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private void sendBytes(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes = uploads.get(name);
        if (path.startsWith("/files/")) {
            Path f = dataFile.toAbsolutePath().getParent().resolve("files").resolve(name);
            bytes = name.isEmpty() || !Files.isRegularFile(f) ? null : Files.readAllBytes(f);
        }
        if (bytes == null) {
            send(ex, 404, "", "text/plain");
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("pdf") ? "application/pdf" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        sendBytes(ex, 200, ex.getRequestMethod().equals("HEAD") ? new byte[0] : bytes, type);
    }

    private static void parseForm(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Form-encoded or multipart/form-data body; file parts go to files by field name and file name. */
    private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data")) {
            parseForm(buf.toString("UTF-8").trim(), p);
            return;
        }
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the split.
        String body = buf.toString("ISO-8859-1");
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name == null) continue;
            if (fileName != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name, fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1));
            } else {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- endpoints

    private Object dispatch(String name, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        String uid = p.getOrDefault("user_id", "");
        String cid = p.containsKey("course_id") ? p.get("course_id") : p.getOrDefault("courseid", "");
        JSONObject user = find(db.getJSONArray("users"), "id", uid);
        JSONObject course = find(db.getJSONArray("courses"), "id", cid);
        switch (name) {
            case "baseApi": {
                JSONObject c = db.getJSONObject("config");
                return new JSONObject().put("action", c.optString("action")).put("fileurl", base)
                        .put("paymenturl", url(c.optString("paymenturl")));
            }
            case "userLoginApi": return login(p);
            case "userLogoutApi": {
                JSONObject u = find(db.getJSONArray("users"), "mobile", p.getOrDefault("mobile", ""));
                if (u == null) return "failed";
                if (u.optString("deviceid").equals(p.getOrDefault("deviceid", ""))) u.put("deviceid", "");
                return "success";
            }
            case "deviceTokenApi":
                if (user == null) return "failed";
                user.put("device_token", p.getOrDefault("device_token", "")).put("device_model", p.getOrDefault("device_model", ""));
                return "success";
            case "forgotPwdApi":
                return find(db.getJSONArray("users"), "mobile", p.getOrDefault("mobile", "").trim()) != null ? "success" : "failed";
            case "passwordUpdateApi":
                if (user == null || p.getOrDefault("password", "").isEmpty()) return "failed";
                user.put("password", p.get("password"));
                return "success";
            case "profileUpdateApi": return profileUpdate(user, p);
            case "profileImageApi":
                if (!files.containsKey("image")) return "failed";
                uploads.put(p.get("image"), files.get("image"));
                return "success";
            case "courseListApi": {
                JSONArray out = new JSONArray();
                for (JSONObject c : list(db.getJSONArray("courses"))) {
                    JSONObject o = new JSONObject();
                    for (String k : new String[]{"id", "title", "afcourse", "afbook", "aftest", "afvideo", "coursetype", "showcontent"}) {
                        o.put(k, c.optString(k));
                    }
                    out.put(o);
                }
                return out;
            }
            case "courseUpdateApi":
                if (user == null || course == null) return "failed";
                user.put("course_id", cid);
                return "success";
            case "getroomid":
                return course == null ? new JSONObject() : new JSONObject().put("room_id", course.optString("room_id"));
            case "zoomListApi": return sessions(course, user, "meetings");
            case "livehomedataandroid": return sessions(course, user, "live");
        }
        if (user == null || course == null) return PER_USER.contains(name) ? new JSONArray() : null;
        switch (name) {
            case "lessonListApi": {
                JSONArray out = new JSONArray();
                for (JSONObject l : list(course.optJSONArray("lessons"))) {
                    int module = 0, usermodule = 0;
                    for (JSONObject it : items(course)) {
                        if (!it.optString("topic").equals(l.optString("title"))) continue;
                        module++;
                        if (viewed(uid, it)) usermodule++;
                    }
                    out.put(new JSONObject().put("title", l.optString("title")).put("module", module)
                            .put("usermodule", usermodule).put("image", url(l.optString("image")))
                            .put("permission", allowed(user, course, l)).put("separate", l.optBoolean("separate"))
                            .put("category_session", l.optString("category_session")));
                }
                return out;
            }
            case "bannerApi": {
                JSONArray banners = new JSONArray();
                for (JSONObject b : list(course.optJSONArray("banners"))) {
                    JSONObject o = new JSONObject(b.toString());
                    o.put("image", url(b.optString("image"))).put("p360", url(b.optString("p360"))).put("p480", url(b.optString("p480")));
                    if (!b.optString("type").equals("test")) o.put("content", url(b.optString("content")));
                    banners.put(o);
                }
                JSONArray hq = course.optJSONArray("home_questions");
                return new JSONObject().put("banner", banners).put("home_question", hq == null ? new JSONArray() : hq)
                        .put("recenttest", newest(user, course, "Tests", 5)).put("recentvideo", newest(user, course, "Videos", 5));
            }
            case "getrecentandroid": return newest(user, course, null, 10);
            case "tagListApi": {
                Set<String> tags = new LinkedHashSet<>();
                for (JSONObject it : items(course)) {
                    if (it.optString("topic").equals(p.get("category")) && !it.optString("add_tag").isEmpty()) tags.add(it.optString("add_tag"));
                }
                return new JSONArray(tags);
            }
            case "subCategoryListApi":
            case "subCategoryListTagApi":
            case "categoryListApi":
            case "bookmarkListApi": {
                JSONArray out = new JSONArray();
                for (JSONObject it : items(course)) {
                    boolean keep = name.equals("categoryListApi") ? it.optString("category").equals(p.get("type"))
                            : name.equals("bookmarkListApi") ? bookmarked(uid, cid, it.optString("type"), it.optString("id"))
                            : it.optString("topic").equals(p.get("category"))
                              && (name.equals("subCategoryListApi") || it.optString("add_tag").equals(p.get("tag")));
                    if (keep) out.put(ci(user, course, it));
                }
                return out;
            }
            case "testexplore": {
                String typec = p.getOrDefault("typec", "");
                JSONArray out = new JSONArray();
                Set<String> seen = new LinkedHashSet<>();
                for (JSONObject it : items(course)) {
                    if (!it.optString("category").equals(p.get("type"))) continue;
                    boolean topic = it.optString("topic").equals(p.get("category"));
                    if (typec.equals("cat") && seen.add(it.optString("topic"))) {
                        out.put(new JSONObject().put("category", it.optString("topic")));
                    } else if (typec.equals("tag") && topic && seen.add(it.optString("add_tag"))) {
                        out.put(new JSONObject().put("add_tag", it.optString("add_tag")));
                    } else if (typec.equals("video") && topic && it.optString("add_tag").equals(p.get("etag"))) {
                        out.put(ci(user, course, it));
                    }
                }
                return out;
            }
            case "updateModuleStatusApi": {
                JSONObject item = find(course.optJSONArray("items"), "id", p.getOrDefault("type_id", ""));
                if (item == null) return "failed";
                if (!viewed(uid, item)) {
                    db.getJSONArray("viewed").put(record(p, "user_id", "course_id", "type_id", "type", "category"));
                }
                return "success";
            }
            case "questionListApi": {
                JSONArray out = new JSONArray();
                JSONObject test = find(db.getJSONArray("tests"), "id", p.getOrDefault("test_id", ""));
                for (JSONObject q : list(test == null ? null : test.optJSONArray("questions"))) out.put(question(uid, cid, q));
                return out;
            }
            case "bookmarkQuestionListApi": {
                JSONArray out = new JSONArray();
                for (JSONObject t : list(db.getJSONArray("tests"))) {
                    for (JSONObject q : list(t.optJSONArray("questions"))) {
                        if (bookmarked(uid, cid, "Tests", q.optString("id"))) out.put(question(uid, cid, q));
                    }
                }
                return out;
            }
            case "checkTestApi":
                return new JSONObject().put("result", result(uid, cid, p.getOrDefault("test_id", "")) == null ? "yes" : "no");
            case "userTestResultApi":
                if (result(uid, cid, p.getOrDefault("test_id", "")) == null) {
                    db.getJSONArray("results").put(record(p, "user_id", "course_id", "test_id", "correct", "incorrect", "skipped"));
                }
                return "success";
            case "grandRankApi": return rank(p);
            case "historyListApi": {
                JSONArray out = new JSONArray();
                for (JSONObject r : list(db.getJSONArray("results"))) {
                    JSONObject test = find(db.getJSONArray("tests"), "id", r.optString("test_id"));
                    if (!r.optString("user_id").equals(uid) || !r.optString("course_id").equals(cid) || test == null) continue;
                    List<JSONObject> qs = list(test.optJSONArray("questions"));
                    JSONObject last = qs.isEmpty() ? new JSONObject() : qs.get(qs.size() - 1);
                    out.put(new JSONObject().put("id", test.optString("id")).put("title", test.optString("title"))
                            .put("type", test.optString("type")).put("correct", r.optInt("correct"))
                            .put("incorrect", r.optInt("incorrect")).put("skipped", r.optInt("skipped"))
                            .put("correctmark", last.optDouble("correctmark", 0)).put("incorrectmark", last.optDouble("incorrectmark", 0)));
                }
                return out;
            }
            case "userQueriesApi":
                if (p.getOrDefault("query", "").trim().isEmpty()) return "failed";
                db.getJSONArray("queries").put(record(p, "user_id", "course_id", "question_id", "type", "category", "query", "separation"));
                return "success";
            case "bookmarkApi":
                if (!bookmarked(uid, cid, p.getOrDefault("type", ""), p.getOrDefault("question_id", ""))) {
                    db.getJSONArray("bookmarks").put(record(p, "user_id", "course_id", "question_id", "type", "category"));
                }
                return "success";
            case "removeBookmarkApi": {
                JSONArray b = db.getJSONArray("bookmarks");
                for (int i = b.length() - 1; i >= 0; i--) {
                    JSONObject o = b.getJSONObject(i);
                    if (o.optString("user_id").equals(uid) && o.optString("course_id").equals(cid)
                            && o.optString("type").equals(p.get("type")) && o.optString("question_id").equals(p.get("question_id"))) {
                        b.remove(i);
                    }
                }
                return "success";
            }
            case "videoprogress": {
                JSONObject o = progress(uid, p.getOrDefault("videoid", ""));
                if (o == null) db.getJSONArray("progress").put(o = new JSONObject());
                o.put("user_id", uid).put("course_id", cid).put("videoid", p.getOrDefault("videoid", ""))
                        .put("bookmark_time", p.getOrDefault("bookmark_time", "")).put("totaltime", p.getOrDefault("totaltime", ""));
                return "success";
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = find(db.getJSONArray("users"), "mobile", p.getOrDefault("mobile", ""));
        if (u == null || !u.optString("password").equals(p.get("password"))) {
            return new JSONObject().put("loginstatus", "logout").put("course_name", "");
        }
        JSONObject course = find(db.getJSONArray("courses"), "id", u.optString("course_id"));
        String courseName = course == null ? "" : course.optString("title");
        String device = p.getOrDefault("deviceid", "");
        if (!u.optString("deviceid").isEmpty() && !u.optString("deviceid").equals(device)) {
            return new JSONObject().put("loginstatus", "multiple").put("course_name", courseName);
        }
        u.put("deviceid", device);
        JSONObject o = new JSONObject().put("loginstatus", "success");
        for (String k : new String[]{"id", "name", "email", "mobile", "password", "invitecode", "amount", "referralamount", "course_id"}) {
            o.put(k, u.optString(k));
        }
        return o.put("image", url(u.optString("image"))).put("rewardenable", u.optBoolean("rewardenable")).put("course_name", courseName);
    }

    private JSONObject profileUpdate(JSONObject user, Map<String, String> p) throws JSONException {
        if (user == null) return new JSONObject().put("status", "failed");
        String email = p.getOrDefault("email", "").trim();
        for (JSONObject other : list(db.getJSONArray("users"))) {
            if (other != user && other.optString("email").equalsIgnoreCase(email)) return new JSONObject().put("status", "email");
        }
        String profile = p.getOrDefault("profile", "").trim();
        String image = profile.startsWith(base) ? profile.substring(base.length())
                : profile.isEmpty() || profile.contains("://") ? profile : "uploads/" + profile;
        user.put("name", p.getOrDefault("name", "").trim()).put("email", email).put("image", image);
        return new JSONObject().put("status", "success").put("name", user.optString("name"))
                .put("email", email).put("image", url(image));
    }

    /** Live sessions or Zoom meetings of the course; "started"/"timeDuration" count from the server start. */
    private JSONArray sessions(JSONObject course, JSONObject user, String key) throws JSONException {
        JSONArray out = new JSONArray();
        if (course == null) return out;
        long now = System.currentTimeMillis();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JSONObject s : list(course.optJSONArray(key))) {
            long start = startedAt + s.optLong("starts_in") * 1000;
            String started = now < start ? "no" : "yes";
            JSONObject o = new JSONObject().put("id", s.optString("id")).put("title", s.optString("title"))
                    .put("image", url(s.optString("image"))).put("timeDuration", String.valueOf(Math.max(0, (start - now) / 1000)))
                    .put("permission", user != null && allowed(user, course, s) ? "yes" : "no");
            if (key.equals("live")) {
                o.put("topic", s.optString("topic")).put("url", url(s.optString("url"))).put("video_id", s.optString("video_id"))
                        .put("start_time", fmt.format(new Date(start))).put("started", started);
            } else {
                o.put("doctor_id", s.optString("doctor_id")).put("course_id", course.optString("id"))
                        .put("meeting_id", s.optString("meeting_id")).put("password", s.optString("password"))
                        .put("date_time", fmt.format(new Date(start))).put("status", started.equals("no") ? "upcoming" : "live");
            }
            out.put(o);
        }
        return out;
    }

    private JSONObject rank(Map<String, String> p) throws JSONException {
        String uid = p.getOrDefault("user_id", ""), test = p.getOrDefault("test_id", "");
        JSONObject mine = null;
        for (JSONObject s : list(db.getJSONArray("scores"))) {
            if (s.optString("user_id").equals(uid) && s.optString("test_id").equals(test)) mine = s;
        }
        if (mine == null) db.getJSONArray("scores").put(mine = new JSONObject());
        mine.put("user_id", uid).put("course_id", p.getOrDefault("course_id", "")).put("test_id", test)
                .put("score", p.getOrDefault("score", "0")).put("type", p.getOrDefault("type", ""));
        double score = number(mine.optString("score"));
        int rank = 1;
        for (JSONObject s : list(db.getJSONArray("scores"))) {
            if (s != mine && s.optString("test_id").equals(test) && number(s.optString("score")) > score) rank++;
        }
        return new JSONObject().put("rank", String.valueOf(rank));
    }

    // ---------------------------------------------------------------- shapes and state

    /** A content item (API.md 3.1) with this user's permission, viewed, bookmark and progress. */
    private JSONObject ci(JSONObject user, JSONObject course, JSONObject it) throws JSONException {
        String uid = user.optString("id");
        boolean test = it.optString("type").equals("Tests");
        JSONObject o = new JSONObject();
        for (String k : new String[]{"type", "id", "title", "topic", "subtopic", "video_type", "detail", "add_tag", "noofitems"}) {
            o.put(k, it.optString(k));
        }
        o.put("content", test ? it.optString("content") : url(it.optString("content")))
                .put("p480", url(it.optString("p480"))).put("p360", url(it.optString("p360"))).put("image", url(it.optString("image")))
                .put("rating", it.optBoolean("rating")).put("permission", allowed(user, course, it))
                .put("status", viewed(uid, it)).put("bookmark", bookmarked(uid, course.optString("id"), it.optString("type"), it.optString("id")));
        int order = 0;
        List<JSONObject> lessons = list(course.optJSONArray("lessons"));
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).optString("title").equals(it.optString("topic"))) order = i + 1;
        }
        o.put("order", String.valueOf(order));
        JSONObject pr = progress(uid, it.optString("id"));
        long at = pr == null ? 0 : (long) number(pr.optString("bookmark_time"));
        long total = pr == null ? 0 : (long) number(pr.optString("totaltime"));
        boolean has = pr != null && total > 0;
        return o.put("bookmark_time", has ? String.valueOf(at) : "").put("total_time", has ? String.valueOf(total) : "")
                .put("percentage", has ? String.valueOf(Math.min(100, at * 100 / total)) : "");
    }

    private JSONObject question(String uid, String cid, JSONObject q) throws JSONException {
        JSONObject o = new JSONObject(q.toString());
        for (String k : new String[]{"questionimage", "explanationimage", "referenceimage"}) o.put(k, url(q.optString(k)));
        return o.put("bookmark", bookmarked(uid, cid, "Tests", q.optString("id")))
                .put("doubt", asked(uid, q.optString("id"), "doubt")).put("report", asked(uid, q.optString("id"), "report"));
    }

    /** Newest items of the course (of one type, or all), by their "date". */
    private JSONArray newest(JSONObject user, JSONObject course, String type, int max) throws JSONException {
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject it : items(course)) {
            if (type == null || it.optString("type").equals(type)) picked.add(it);
        }
        picked.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject it : picked.subList(0, Math.min(max, picked.size()))) out.put(ci(user, course, it));
        return out;
    }

    private boolean allowed(JSONObject user, JSONObject course, JSONObject thing) {
        if (thing.optBoolean("free")) return true;
        JSONArray paid = user.optJSONArray("paid");
        for (int i = 0; paid != null && i < paid.length(); i++) {
            if (paid.optString(i).equals(course.optString("id"))) return true;
        }
        return false;
    }

    private boolean viewed(String uid, JSONObject item) throws JSONException {
        if (item == null) return false;
        for (JSONObject v : list(db.getJSONArray("viewed"))) {
            if (v.optString("user_id").equals(uid) && v.optString("type_id").equals(item.optString("id"))) return true;
        }
        return false;
    }

    private boolean bookmarked(String uid, String cid, String type, String id) throws JSONException {
        for (JSONObject b : list(db.getJSONArray("bookmarks"))) {
            if (b.optString("user_id").equals(uid) && b.optString("course_id").equals(cid)
                    && b.optString("type").equals(type) && b.optString("question_id").equals(id)) return true;
        }
        return false;
    }

    private boolean asked(String uid, String questionId, String separation) throws JSONException {
        for (JSONObject q : list(db.getJSONArray("queries"))) {
            if (q.optString("user_id").equals(uid) && q.optString("question_id").equals(questionId)
                    && q.optString("separation").equals(separation)) return true;
        }
        return false;
    }

    private JSONObject result(String uid, String cid, String testId) throws JSONException {
        for (JSONObject r : list(db.getJSONArray("results"))) {
            if (r.optString("user_id").equals(uid) && r.optString("course_id").equals(cid) && r.optString("test_id").equals(testId)) return r;
        }
        return null;
    }

    private JSONObject progress(String uid, String videoId) throws JSONException {
        for (JSONObject v : list(db.getJSONArray("progress"))) {
            if (v.optString("user_id").equals(uid) && v.optString("videoid").equals(videoId)) return v;
        }
        return null;
    }

    private List<JSONObject> items(JSONObject course) {
        return list(course.optJSONArray("items"));
    }

    // ---------------------------------------------------------------- helpers

    /** A path from the data file (no "://") is served by this server; full URLs and "" stay as they are. */
    private String url(String s) {
        return s.isEmpty() || s.contains("://") ? s : base + s;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject record(Map<String, String> p, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, p.getOrDefault(k, ""));
        return o;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equals(value)) return o;
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }
}
