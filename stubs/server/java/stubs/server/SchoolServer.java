/*
 * Stand-in for the school server, which can't be had: it answers every /service/*.jspx path that
 * the app's api/remote classes call, from a small store seeded from school.json (dates there are
 * days before today). Changes last while it runs. It serves the homework photos under /photos/.
 * Start it alone with: mvn -q test-compile exec:java@server (port 8089, the app's server_url).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SchoolServer {

    public static final int PORT = 8089;
    private static final int OK = 1000;

    private static final String RUNNING = "stubs.server.SchoolServer.reset";

    private final HttpServer http;
    private JsonObject teacher;
    private List<JsonObject> classParts, students, homework, posted;

    private SchoolServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/service/", this::service);
        http.createContext("/photos/", this::photo);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("School server stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    /**
     * Starts the server on PORT once for this JVM, or puts the running one back to its seed. The
     * running one is kept in the system properties, which every class loader of the JVM shares.
     */
    public static synchronized void start() throws IOException {
        Object reset = System.getProperties().get(RUNNING);
        if (reset == null) {
            SchoolServer server = new SchoolServer(PORT);
            System.getProperties().put(RUNNING, (Runnable) server::reset);
        } else {
            ((Runnable) reset).run();
        }
    }

    /** Loads the seed data again, dropping every change. */
    public synchronized void reset() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                SchoolServer.class.getResourceAsStream("/school.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        teacher = seed.getAsJsonObject("teacher");
        classParts = list(seed, "classParts");
        students = list(seed, "students");
        homework = list(seed, "homework");
        posted = list(seed, "posted");
        for (JsonObject part : classParts) {
            part.addProperty("classId", classId());
            part.addProperty("classType", teacher.get("classType").getAsInt());
            part.addProperty("status", 1);
        }
        for (JsonObject student : students) student.addProperty("status", 1);
        for (JsonObject h : homework) {
            JsonObject student = find(students, s -> str(s, "studentId").equals(str(h, "studentId")));
            h.addProperty("classId", classId());
            h.addProperty("classPartid", student.get("classPartid").getAsInt());
            h.addProperty("studentName", str(student, "studentName"));
            h.addProperty("studentNum", str(student, "studentNum"));
            h.addProperty("createTime", dayTime(h.get("daysAgo").getAsInt(), str(h, "time")));
            h.addProperty("groupId", "G" + h.get("id").getAsInt());
            if (!h.has("marks")) h.add("marks", new JsonArray());
        }
        for (JsonObject p : posted) {
            p.addProperty("classId", classId());
            p.addProperty("classType", teacher.get("classType").getAsInt());
            p.addProperty("status", 1);
            p.addProperty("createTime", dayTime(p.get("daysAgo").getAsInt(), str(p, "time")));
            p.addProperty("endTime", dayTime(p.get("endDaysAgo").getAsInt(), str(p, "endTime")));
        }
    }

    private void service(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.jspx$", "");
        JsonObject answer;
        synchronized (this) {
            answer = answer(name, params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JsonObject answer(String name, Map<String, String> p, String base) {
        switch (name) {
            case "loginTiny":
                if (!str(teacher, "teacherId").equals(p.get("teacherId")) || !str(teacher, "password").equals(p.get("password"))) {
                    return fail(1001, "Wrong phone number or password");
                }
                JsonObject user = ok();
                for (String key : new String[]{"teacherId", "teacherName", "classId", "classType", "intro", "photoUrl"}) {
                    user.add(key, teacher.get(key));
                }
                user.add("classList", array(activeParts()));
                user.addProperty("studentNum", students.stream().filter(s -> s.get("status").getAsInt() == 1).count());
                user.addProperty("homeWorkNum", homework.stream().filter(h -> str(h, "createTime").startsWith(today())).count());
                return user;
            case "findClassTiny":
                if (!classId().equals(p.get("classId"))) return fail(1003, "No such class");
                return with("classList", activeParts());
            case "createClassTiny":
                return createClass(num(p, "classPartid"), p.get("classpartName"));
            case "findNextHomeworkTiny": {
                JsonObject next = homeworkOf(p)
                        .filter(h -> h.get("status").getAsInt() == 1)
                        .min(Comparator.comparing(h -> str(h, "createTime"))).orElse(null);
                JsonObject answer = ok();
                if (next != null) answer.add("homework", homeworkOut(next, base));
                return answer;
            }
            case "correctTinyTeaSub": {
                JsonObject marks = JsonParser.parseString(p.get("stickerJson")).getAsJsonObject();
                JsonObject h = homeworkByPhoto(str(marks, "photoId"));
                if (h == null) return fail(1004, "No such homework");
                h.add("marks", marks.getAsJsonArray("markList"));
                h.addProperty("status", 2);
                return ok();
            }
            case "findHomeworkListTiny": {
                String student = p.getOrDefault("studentId", "");
                List<JsonObject> found = homeworkOf(p)
                        .filter(h -> student.isEmpty() || str(h, "studentId").equals(student))
                        .sorted(Comparator.comparing((JsonObject h) -> str(h, "createTime")).reversed())
                        .map(h -> homeworkOut(h, base)).collect(Collectors.toList());
                return with("homeworkList", page(found, p));
            }
            case "returnTinyHomeworkTeaSub": {
                JsonObject h = homeworkByPhoto(p.get("photoId"));
                if (h == null) return fail(1004, "No such homework");
                h.addProperty("status", 0);
                return ok();
            }
            case "getTinyMarkTeaSub": {
                JsonObject h = homeworkByPhoto(p.get("photoId"));
                if (h == null) return fail(1004, "No such homework");
                JsonObject answer = ok();
                answer.add("markList", h.get("marks"));
                return answer;
            }
            case "findHomeworkLayoutListTiny": {
                int part = num(p, "classPartid");
                List<JsonObject> found = posted.stream()
                        .filter(x -> str(x, "classId").equals(p.get("classId")))
                        .filter(x -> part == 0 || x.get("classPartid").getAsInt() == part)
                        .sorted(Comparator.comparing((JsonObject x) -> x.get("id").getAsInt()).reversed())
                        .map(x -> {
                            JsonObject out = x.deepCopy();
                            out.addProperty("classpartName", partName(x.get("classPartid").getAsInt()));
                            return out;
                        }).collect(Collectors.toList());
                return with("keLayoutList", page(found, p));
            }
            case "insertHomeworkLayoutTiny": {
                int part = num(p, "classPartid");
                if (partName(part) == null) return fail(1002, "No such class part");
                if (p.getOrDefault("homeworkInfo", "").trim().isEmpty()) return fail(1002, "The homework is empty");
                JsonObject x = new JsonObject();
                x.addProperty("id", nextId(posted, "id"));
                x.addProperty("classId", p.get("classId"));
                x.addProperty("classPartid", part);
                x.addProperty("homeworkInfo", p.get("homeworkInfo"));
                x.addProperty("createTime", p.get("creatTime"));
                x.addProperty("endTime", p.get("EndTime"));
                x.addProperty("classType", num(p, "classType"));
                x.addProperty("status", 1);
                posted.add(x);
                return ok();
            }
            case "findStudentListTiny": {
                int part = num(p, "classPartid");
                List<JsonObject> found = students.stream()
                        .filter(s -> s.get("status").getAsInt() == 1 && s.get("classPartid").getAsInt() == part)
                        .collect(Collectors.toList());
                return with("studentList", page(found, p));
            }
            case "findUnSubmitListTiny":
                return with("dayList", page(unsubmitted(num(p, "classPartid")), p));
            case "updateBandingTiny": {
                JsonObject s = find(students, x -> x.get("id").getAsInt() == num(p, "id")
                        && x.get("classPartid").getAsInt() == num(p, "classPartid"));
                if (s == null) return fail(1005, "No such student in the class part");
                s.addProperty("status", num(p, "status"));
                return ok();
            }
            default:
                return fail(1404, "Unknown service " + name);
        }
    }

    private JsonObject createClass(int id, String name) {
        if (name == null || name.trim().isEmpty()) return fail(1002, "The class part has no name");
        JsonObject part = part(id);
        if (id != 0 && part == null) return fail(1003, "No such class part");
        if (part == null) {
            part = new JsonObject();
            part.addProperty("classPartid", nextId(classParts, "classPartid"));
            part.addProperty("classId", classId());
            part.addProperty("classType", teacher.get("classType").getAsInt());
            part.addProperty("creatTime", dayTime(0, java.time.LocalTime.now().withNano(0).toString()));
            part.addProperty("status", 1);
            classParts.add(part);
        }
        part.addProperty("classpartName", name);
        return ok();
    }

    /** Per posted homework, the students of its part with no valid photo between its start and end. */
    private List<JsonObject> unsubmitted(int part) {
        List<JsonObject> days = new ArrayList<>();
        posted.stream()
                .filter(x -> part == 0 || x.get("classPartid").getAsInt() == part)
                .sorted(Comparator.comparing((JsonObject x) -> str(x, "endTime")).reversed())
                .forEach(x -> {
                    JsonArray names = new JsonArray();
                    for (JsonObject s : students) {
                        if (s.get("status").getAsInt() != 1 || s.get("classPartid").getAsInt() != x.get("classPartid").getAsInt()) continue;
                        boolean handedIn = homework.stream().anyMatch(h -> str(h, "studentId").equals(str(s, "studentId"))
                                && h.get("status").getAsInt() != 0
                                && str(h, "createTime").compareTo(str(x, "createTime")) >= 0
                                && str(h, "createTime").compareTo(str(x, "endTime")) <= 0);
                        if (!handedIn) names.add(str(s, "studentName"));
                    }
                    JsonObject day = new JsonObject();
                    day.addProperty("classpartName", partName(x.get("classPartid").getAsInt()));
                    day.addProperty("endTime", str(x, "endTime"));
                    day.add("unSubList", names);
                    days.add(day);
                });
        return days;
    }

    /** The class's homework in a class part (0 = all), handed in on the creatTime date when given. */
    private Stream<JsonObject> homeworkOf(Map<String, String> p) {
        int part = num(p, "classPartid");
        return homework.stream()
                .filter(h -> str(h, "classId").equals(p.get("classId")))
                .filter(h -> part == 0 || h.get("classPartid").getAsInt() == part)
                .filter(h -> str(h, "createTime").startsWith(p.getOrDefault("creatTime", "")));
    }

    private JsonObject homeworkByPhoto(String photoId) {
        return find(homework, h -> str(h, "photoId").equals(photoId));
    }

    private JsonObject homeworkOut(JsonObject h, String base) {
        JsonObject out = h.deepCopy();
        out.remove("marks");
        out.addProperty("classpartName", partName(h.get("classPartid").getAsInt()));
        out.addProperty("photoUrl", base + "/photos/" + str(h, "photo"));
        return out;
    }

    private void photo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        InputStream in = name.contains("/") ? null : SchoolServer.class.getResourceAsStream("/photos/" + name);
        if (in == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        try (InputStream photo = in) {
            send(exchange, 200, photo.readAllBytes(), "image/png");
        }
    }

    private List<JsonObject> activeParts() {
        return classParts.stream().filter(x -> x.get("status").getAsInt() == 1)
                .sorted(Comparator.comparing(x -> x.get("classPartid").getAsInt())).collect(Collectors.toList());
    }

    private JsonObject part(int id) {
        return find(classParts, x -> x.get("classPartid").getAsInt() == id);
    }

    private String partName(int id) {
        JsonObject part = part(id);
        return part == null ? null : str(part, "classpartName");
    }

    private String classId() {
        return str(teacher, "classId");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String dayTime(int daysAgo, String time) {
        return LocalDate.now().minusDays(daysAgo) + " " + time;
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int size = Math.max(1, num(p, "pageSize"));
        JsonArray page = new JsonArray();
        all.stream().skip((long) num(p, "pageNum") * size).limit(size).forEach(page::add);
        return page;
    }

    private static JsonObject with(String key, List<JsonObject> items) {
        return with(key, array(items));
    }

    private static JsonObject with(String key, JsonArray items) {
        JsonObject answer = ok();
        answer.add(key, items);
        return answer;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) items.add(e.getAsJsonObject());
        return items;
    }

    /** One more than the highest key among the items, or 1 when there are none. */
    private static int nextId(List<JsonObject> items, String key) {
        return items.stream().mapToInt(x -> x.get(key).getAsInt()).max().orElse(0) + 1;
    }

    private static JsonObject find(List<JsonObject> items, Predicate<JsonObject> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            query = body.toString(StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
