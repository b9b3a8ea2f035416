// Stand-in for the teacher app's servers (API, environment config, analytics, app update and H5 web
// host), which can't be had: one HTTP server on 127.0.0.1 that answers the endpoints of the app's
// Retrofit interfaces from an in-memory store seeded from seed.json, and applies writes to that store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class StandInServer {
    /** The status the app reads as "not logged in" (WhitehorseApplication.TEACHER_NOT_LOGIN). */
    public static final int NOT_LOGIN = 10103;

    private final HttpServer server;
    private final JsonObject store;
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Every request received, as "METHOD /path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every analytics upload received, as raw bodies, in order. */
    public final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(File seed, int port) throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port with the seed file under stubs/ (or the one -Dstandin.seed names). */
    public static StandInServer start() throws IOException {
        return new StandInServer(new File(System.getProperty("standin.seed", "stubs/standin/seed.json")), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A table of the store, e.g. "homework", "drafts", "exercises". */
    public synchronized JsonArray table(String name) {
        return store.getAsJsonArray(name);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            Object answer;
            synchronized (this) {
                answer = route(ex.getRequestMethod(), path, params, body, ex.getRequestHeaders().getFirst("token"));
            }
            if (answer instanceof byte[]) {
                send(ex, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, "application/json; charset=utf-8", reply(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String method, String path, Map<String, String> p, byte[] body, String token) {
        String[] s = path.split("/");
        switch (s[0]) {
            case "login":
                return login(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "captcha":
            case "img": // answer pictures
                // A real captcha changes with each request, but here every captcha and
                // answer-picture path gets the same fixed picture, and login reads no captcha at
                // all.
                return CAPTCHA_PNG;
            case "config":
                // The environment config and version list come back with their hosts pointed at
                // this server, so every service the app looks up there is answered here.
                return withData(hosts(store.getAsJsonArray("env_config")));
            case "event": {
                uploads.add(body);
                events(body);
                JsonObject r = new JsonObject();
                r.addProperty("statusCode", 0);
                return r;
            }
            case "app-manager":
                return withData(hosts(store.getAsJsonArray("versions")));
            case "bugly":
                // Crash reports sent here are dropped with a success reply, whereas Bugly keeps
                // them.
                return reply(0, "");
            case "download":
                // The download is only four bytes, not a package that can be installed, so an
                // update fetched from here can't complete.
                return new byte[]{'P', 'K', 3, 4};
        }
        if (!path.startsWith("teachAnalysis") && !isApi(s)) {
            // Any path that is neither an API call nor analysis gets a one-line page naming the
            // path, in place of the web host's real pages.
            return "<html><body>" + path + "</body></html>";
        }
        Integer teacherId = sessions.get(token);
        if (teacherId == null) {
            return reply(NOT_LOGIN, "登录已失效，请重新登录");
        }
        JsonObject teacher = find("teachers", "teacher_id", teacherId);
        if (s[0].equals("teachAnalysis")) {
            return analysis(s, p, teacher);
        }
        switch (s[0]) {
            case "permission":
                return withData(teacher.get("permissions"));
            case "discovery_activity":
                return withData(hosts(store.getAsJsonArray("activities")));
            case "encourage-stat": {
                JsonObject r = reply(0, "");
                r.add("stat_string", teacher.get("stat_string"));
                return r;
            }
            case "subject-quetype":
                return withData(store.get("question_types"));
        }
        return teacherPath(method, s, p, teacherId);
    }

    /**
     * Adds the events of an analytics upload to the "events" table, each with its common_args. The
     * multipart parts: data2 the key; data1 (common args) and data3 (events, one a line) gzipped and
     * xor (key | 0x80).
     */
    private void events(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : text.split(text.substring(0, text.indexOf("\r\n")))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start >= 0) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        int key = parts.get("data2")[0] | 0x80;
        JsonElement args = JsonParser.parseString(gunzip(parts.get("data1"), key));
        for (String line : gunzip(parts.get("data3"), key).split("\n")) {
            JsonObject event = JsonParser.parseString(line).getAsJsonObject();
            event.add("common_args", args);
            table("events").add(event);
        }
    }

    private static String gunzip(byte[] data, int key) {
        byte[] plain = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            plain[i] = (byte) (data[i] ^ key);
        }
        try {
            return new String(readAll(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(plain))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private boolean isApi(String[] s) {
        return s[0].matches("\\d+") || s[0].matches("permission|discovery_activity|encourage-stat|subject-quetype");
    }

    private JsonObject login(JsonObject req) {
        for (JsonElement e : store.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("username").getAsString().equals(str(req, "username"))) {
                if (!t.get("password_md5").getAsString().equalsIgnoreCase(str(req, "password"))) {
                    return reply(10001, "用户名或密码错误");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, t.get("teacher_id").getAsInt());
                JsonObject profile = t.deepCopy();
                profile.remove("password_md5");
                profile.add("permissions", null);
                profile.addProperty("token", token);
                profile.addProperty("status", 0);
                profile.addProperty("msg", "");
                return profile;
            }
        }
        return reply(10001, "用户名或密码错误");
    }

    /** Ends every session, as the server does when an account logs in elsewhere. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    private Object teacherPath(String method, String[] s, Map<String, String> p, int teacherId) {
        String what = s.length > 1 ? s[1] : "";
        switch (what) {
            case "class":
                return withData(filter("classes", o -> o.get("teacher_id").getAsInt() == teacherId));
            case "homework":
                return homework(method, s, p, teacherId);
            case "homework_draft":
                return drafts(method, s, p, teacherId);
            case "inclass-exercise":
            case "inclass-execrise":
                return exercises(method, s, p, teacherId);
            case "subject":
            case "authority":
                return withData(new JsonArray());
        }
        return reply(404, "no such endpoint");
    }

    private JsonObject homework(String method, String[] s, Map<String, String> p, int teacherId) {
        if (s.length == 2 && method.equals("POST")) {
            JsonObject h = new JsonObject();
            h.addProperty("homework_id", nextId("homework", "homework_id"));
            h.addProperty("teacher_id", teacherId);
            h.addProperty("name", p.get("name"));
            h.addProperty("subject", num(p.get("subject")));
            h.addProperty("status", 0);
            h.addProperty("submit", 0);
            h.addProperty("source", num(p.get("source")));
            h.addProperty("start_time", p.containsKey("crontab_time") ? num(p.get("crontab_time")) : System.currentTimeMillis() / 1000);
            h.addProperty("stop_time", num(p.get("stop_time")));
            h.addProperty("stu_ans_show_time", num(p.get("stu_ans_show_time")));
            h.addProperty("revision_notice", num(p.get("revision_notice")));
            String draftId = p.getOrDefault("draftId", "0");
            if (!draftId.equals("0") && count("drafts", o -> o.get("draft_id").getAsString().equals(draftId)) == 0) {
                return count("homework", o -> str(o, "draft_id").equals(draftId)) > 0 ? reply(30702, "草稿已布置") : reply(30701, "草稿已删除");
            }
            JsonArray classes = new JsonArray();
            int students = 0;
            // Whole classes come in "class" (ids), classes given to some groups only in "group" ([{class_id, group_info: {id: name}}]).
            Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
            for (String id : p.getOrDefault("class", "").split(",")) {
                groups.put(id, null);
            }
            for (JsonElement g : JsonParser.parseString(p.getOrDefault("group", "[]")).getAsJsonArray()) {
                groups.put(g.getAsJsonObject().get("class_id").getAsString(), g.getAsJsonObject().getAsJsonObject("group_info"));
            }
            for (Map.Entry<String, JsonObject> e : groups.entrySet()) {
                JsonObject c = e.getKey().isEmpty() ? null : find("classes", "class_id", num(e.getKey()));
                if (c != null) {
                    JsonObject hc = new JsonObject();
                    hc.add("class_id", c.get("class_id"));
                    hc.add("name", c.get("name"));
                    hc.addProperty("average_proper_rate", 0);
                    if (e.getValue() != null) {
                        hc.add("group_info", e.getValue());
                    }
                    classes.add(hc);
                    students += count("students", o -> o.get("class_id").equals(c.get("class_id"))
                            && (e.getValue() == null || e.getValue().has(str(o, "group_id"))));
                }
            }
            h.add("classes", classes);
            h.addProperty("stu_count", students);
            h.add("points", new JsonArray());
            h.addProperty("question", p.get("question"));
            h.addProperty("draft_id", draftId);
            table("homework").add(h);
            remove("drafts", o -> o.get("draft_id").getAsString().equals(draftId));
            return reply(0, "发布成功");
        }
        if (s.length == 2) {
            String status = p.getOrDefault("status", "0");
            List<JsonObject> rows = rows("homework", o -> o.get("teacher_id").getAsInt() == teacherId
                    && (status.equals("1") ? o.get("status").getAsInt() == 1 : o.get("status").getAsInt() == 0 || o.get("status").getAsInt() == 2)
                    && str(o, "name").contains(p.getOrDefault("text", ""))
                    && (p.getOrDefault("class_id", "").isEmpty() || hasClass(o, p.get("class_id"))));
            JsonObject r = reply(0, "");
            r.add("list", page(rows, p));
            r.addProperty("num", rows.size());
            return r;
        }
        if (s[2].equals("last-info")) {
            JsonObject r = reply(0, "");
            r.addProperty("draft_num", count("drafts", o -> o.get("teacher_id").getAsInt() == teacherId));
            return r;
        }
        JsonObject h = find("homework", "homework_id", num(s[2]));
        if (h == null) {
            return reply(404, "作业不存在");
        }
        switch (s.length > 3 ? s[3] : "") {
            case "status":
                h.addProperty("status", num(p.get("status")));
                if (num(p.get("status")) == 3) { // 3: deleted by the teacher
                    table("homework").remove(h);
                }
                return reply(0, "");
            case "commit_detail":
                return withData(studentsByClass(h, false));
            case "un-revision-student":
                return withData(studentsByClass(h, true));
            case "question_all_stu_answer":
                return answers(h, s, p);
        }
        return withData(h);
    }

    private JsonArray studentsByClass(JsonObject h, boolean unrevised) {
        JsonArray out = new JsonArray();
        JsonArray submitted = h.has("submitted") ? h.getAsJsonArray("submitted") : new JsonArray();
        for (JsonElement ce : h.getAsJsonArray("classes")) {
            JsonObject c = ce.getAsJsonObject();
            JsonArray names = new JsonArray();
            JsonArray unrevisedStudents = new JsonArray();
            for (JsonObject st : rows("students", o -> o.get("class_id").equals(c.get("class_id")))) {
                boolean in = submitted.contains(st.get("stu_id"));
                if (!in) {
                    names.add(st.get("stu_name"));
                } else if (unrevised && !(h.has("revised") && h.getAsJsonArray("revised").contains(st.get("stu_id")))) {
                    JsonObject u = new JsonObject();
                    u.add("nickname", st.get("stu_name"));
                    unrevisedStudents.add(u);
                }
            }
            JsonObject row = new JsonObject();
            row.add("class_name", c.get("name"));
            if (unrevised) {
                JsonObject data = new JsonObject();
                data.add("un_revision_student", unrevisedStudents);
                row.add("data", data);
            } else {
                row.add("unsubmitted_student_names", names);
            }
            out.add(row);
        }
        return out;
    }

    /** <paper>/question_all_stu_answer/<question>: the question's blanks and its students' answer pictures (of class_id, if given). */
    private JsonObject answers(JsonObject paper, String[] s, Map<String, String> p) {
        JsonObject all = paper.has("answers") ? paper.getAsJsonObject("answers") : new JsonObject();
        JsonObject q = s.length > 4 && all.has(s[4]) ? all.getAsJsonObject(s[4]) : new JsonObject();
        String classId = p.getOrDefault("class_id", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : q.has("stu_answer_list") ? q.getAsJsonArray("stu_answer_list") : new JsonArray()) {
            if (classId.isEmpty() || find("students", "stu_id", e.getAsJsonObject().get("stu_id").getAsLong()).get("class_id").getAsString().equals(classId)) {
                list.add(e);
            }
        }
        JsonObject r = reply(0, "");
        r.add("mini_questions", q.has("mini_questions") ? q.get("mini_questions") : new JsonArray());
        r.add("stu_answer_list", hosts(list));
        return r;
    }

    private JsonObject drafts(String method, String[] s, Map<String, String> p, int teacherId) {
        if (s.length == 2 && method.equals("POST")) {
            JsonObject d = new JsonObject();
            String id = p.getOrDefault("draft_id", "0");
            if (!id.equals("0")) {
                remove("drafts", o -> o.get("draft_id").getAsString().equals(id));
            } else {
                d.addProperty("draft_id", String.valueOf(nextId("drafts", "draft_id")));
            }
            if (!d.has("draft_id")) {
                d.addProperty("draft_id", id);
            }
            d.addProperty("teacher_id", teacherId);
            for (String key : new String[]{"name", "subject", "textbook_id", "question", "term", "source"}) {
                d.addProperty(key, p.get(key));
            }
            d.addProperty("updated_at", System.currentTimeMillis() / 1000);
            table("drafts").add(d);
            return reply(0, "保存成功");
        }
        if (s.length > 2 && s[2].equals("subject")) {
            JsonArray n = new JsonArray();
            n.add(count("drafts", o -> o.get("teacher_id").getAsInt() == teacherId && str(o, "subject").equals(s[3])));
            return withData(n);
        }
        if (s.length > 2 && s[2].equals("list")) {
            List<JsonObject> rows = rows("drafts", o -> o.get("teacher_id").getAsInt() == teacherId);
            if (p.containsKey("sort_key")) { // latest first
                rows.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
            }
            JsonObject r = withData(page(rows, p));
            r.addProperty("total", rows.size());
            return r;
        }
        String id = s[2];
        if (s.length > 3 && s[3].equals("delete")) {
            remove("drafts", o -> o.get("draft_id").getAsString().equals(id));
            return reply(0, "");
        }
        JsonObject d = rows("drafts", o -> o.get("draft_id").getAsString().equals(id)).stream().findFirst().orElse(null);
        if (d == null) { // the app's codes for a draft deleted (30701) or already assigned (30702)
            return count("homework", o -> str(o, "draft_id").equals(id)) > 0 ? reply(30702, "草稿已布置") : reply(30701, "草稿已删除");
        }
        if (s.length > 3 && s[3].equals("edit")) {
            p.forEach(d::addProperty);
            return reply(0, "");
        }
        return withData(d);
    }

    private JsonObject exercises(String method, String[] s, Map<String, String> p, int teacherId) {
        String what = s.length > 2 ? s[2] : "";
        Predicate<JsonObject> mine = o -> o.get("teacher_id").getAsInt() == teacherId;
        switch (what) {
            case "calculate": {
                JsonObject r = reply(0, "");
                r.addProperty("num", count("exercises", mine));
                return r;
            }
            case "assigned":
                return withData(page(rows("exercises", mine.and(o -> o.has("class_name"))), p));
            case "publish": {
                JsonObject e = find("exercises", "inclass_id", num(p.get("paper_id")));
                e.add("class_name", find("classes", "class_id", num(p.get("class_id"))).get("name"));
                e.addProperty("name", p.get("name"));
                e.addProperty("created_at", System.currentTimeMillis() / 1000);
                e.addProperty("status", 1);
                return reply(0, "发布成功");
            }
            case "remove":
                remove("exercises", mine.and(o -> o.get("inclass_id").getAsString().equals(p.get("paper_id"))));
                return reply(0, "");
            case "endup": {
                JsonObject e = find("exercises", "inclass_id", num(p.get("inclass_id")));
                e.addProperty("status", 2);
                return reply(0, "");
            }
            case "":
                if (method.equals("POST")) {
                    JsonObject e = new JsonObject();
                    e.addProperty("inclass_id", nextId("exercises", "inclass_id"));
                    e.addProperty("teacher_id", teacherId);
                    e.addProperty("name", p.get("name"));
                    e.addProperty("subject", p.get("subject"));
                    e.addProperty("question", p.get("question"));
                    e.addProperty("question_count", JsonParser.parseString(p.getOrDefault("question", "[]")).getAsJsonArray().size());
                    e.addProperty("updated_at", System.currentTimeMillis() / 1000);
                    e.addProperty("points_3", "");
                    table("exercises").add(e);
                    return reply(0, "保存成功");
                }
                return withData(page(rows("exercises", mine.and(o -> !o.has("class_name"))), p));
        }
        return answers(find("exercises", "inclass_id", num(what)), s, p);
    }

    /** teachAnalysis/<list>/school/<school_id>: the school's rows of that list, filtered by the query. */
    private JsonObject analysis(String[] s, Map<String, String> p, JsonObject teacher) {
        if (!s[s.length - 1].equals(teacher.get("school_id").getAsString())) {
            return reply(403, "无权查看该学校");
        }
        JsonObject lists = store.getAsJsonObject("analysis");
        String list = s[1].equals("report") ? "get_teachers" : s[1];
        JsonObject spec = lists.getAsJsonObject(list);
        String key = spec.get("key").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : spec.getAsJsonArray("rows")) {
            JsonObject o = e.getAsJsonObject();
            boolean keep = true;
            for (Map.Entry<String, String> q : p.entrySet()) {
                if (q.getKey().equals("page") || q.getKey().equals("limit") || q.getValue().isEmpty() || !o.has(q.getKey())) {
                    continue;
                }
                JsonElement v = o.get(q.getKey());
                keep &= v.isJsonArray() ? v.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(num(q.getValue())))
                        : q.getKey().equals("nickname") || q.getKey().endsWith("_name") ? v.getAsString().contains(q.getValue())
                        : v.getAsString().equals(q.getValue());
            }
            if (keep) {
                rows.add(o);
            }
        }
        JsonObject r = reply(0, "");
        r.add(key, page(rows, p));
        return r;
    }

    private boolean hasClass(JsonObject h, String classId) {
        for (JsonElement c : h.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("class_id").getAsString().equals(classId)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int limit = (int) num(p.getOrDefault("limit", "1000"));
        int from = ((int) num(p.getOrDefault("page", "1")) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + limit); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonArray filter(String table, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        rows(table, test).forEach(out::add);
        return out;
    }

    private int count(String table, Predicate<JsonObject> test) {
        return rows(table, test).size();
    }

    private void remove(String table, Predicate<JsonObject> test) {
        table(table).asList().removeIf(e -> test.test(e.getAsJsonObject()));
    }

    private JsonObject find(String table, String key, long id) {
        List<JsonObject> found = rows(table, o -> o.get(key).getAsLong() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        }
        return max + 1;
    }

    /** Puts this server's address where the seed writes HOST (or HOSTNAME and "PORT"). */
    private JsonElement hosts(JsonElement e) {
        return JsonParser.parseString(e.toString().replace("HOSTNAME", "127.0.0.1")
                .replace("\"PORT\"", String.valueOf(server.getAddress().getPort())).replace("HOST", url()));
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject r = reply(0, "");
        r.add("data", data);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(String s) {
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 1x1 grey PNG for the captcha. */
    private static final byte[] CAPTCHA_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
