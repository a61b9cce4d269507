/*
 * Stand-in for the app's backend server. A small HTTP server (JDK com.sun.net.httpserver, fastjson)
 * that answers every URL of the app's Constant class (base + "api/" + NAME), the app-update URL
 * (base + "appserives/Services.aspx") and the files it hands out (base + "files/NAME"). Its data
 * comes from one seed file (seed.json) and is kept in memory: writes change it, so the next read
 * shows them. An SMS code is written to stdout in place of a text message.
 * Run: java -cp fastjson.jar:. backend.BackendServer <port> <data file>
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern REL = Pattern.compile("(-?\\d+)(?: (\\d\\d:\\d\\d)(:\\d\\d)?)?");
    /** Chart series, in the order of the statistics pages' radio buttons (style 0..4). */
    private static final String[] SERIES = {"people", "ticket", "income", "car", "wifi"};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JSONObject d;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private BackendServer(int port, String dataFile) throws IOException {
        d = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Feature.OrderedField);
        toAbsoluteTimes(d);
        JSONObject seedFiles = d.getJSONObject("files");
        for (String name : seedFiles.keySet()) files.put(name, seedFiles.getString(name).getBytes(StandardCharsets.UTF_8));
        JSONObject images = d.getJSONObject("images");
        for (String name : images.keySet()) files.put(name, png(Integer.parseInt(images.getString(name), 16)));
        for (JSONObject f : list("favourites")) {
            JSONObject s = byId("staff", f.get("contactId"));
            if (s != null) for (String k : new String[]{"name", "sex", "phone", "depart", "slevel"}) f.put(k, contact(s).get(k));
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("backend stand-in: http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            List<Object[]> upload = new ArrayList<>();
            readParams(ex, p, upload);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            System.out.println(ex.getRequestMethod() + " " + path + " " + p);
            if (path.startsWith("/files/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path.substring(7));
                }
                send(ex, b == null ? 404 : 200, contentType(path), b == null ? new byte[0] : b);
                return;
            }
            String answer;
            synchronized (this) {
                if (path.equals("/appserives/Services.aspx")) answer = update(p);
                else if (path.startsWith("/api/")) answer = api(path.substring(5), p, upload);
                else answer = null;
            }
            if (answer == null) send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, answer.startsWith("{") || answer.startsWith("[") ? "application/json;charset=UTF-8"
                    : "text/plain;charset=UTF-8", answer.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String contentType(String path) {
        path = path.toLowerCase();
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Query string, form body and multipart body (text fields into p, file parts into files). */
    private static void readParams(HttpExchange ex, Map<String, String> p, List<Object[]> files) throws IOException {
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1), p, files);
        else if (type.toLowerCase().contains("urlencoded")) decodeForm(new String(body, StandardCharsets.UTF_8), p);
        else files.add(new Object[]{"upload.jpg", body});
    }

    private static void decodeForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<Object[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) files.add(new Object[]{filename, content});
            else if (name != null) p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- data helpers

    /** Seed times are relative to today: "time"/"handleTime"/"deadline" "<days> HH:mm[:ss]", "day" an int. */
    private static void toAbsoluteTimes(Object node) {
        if (node instanceof JSONArray) for (Object o : (JSONArray) node) toAbsoluteTimes(o);
        if (!(node instanceof JSONObject)) return;
        JSONObject j = (JSONObject) node;
        for (String k : j.keySet()) {
            Object v = j.get(k);
            Matcher m = REL.matcher(String.valueOf(v));
            boolean timeKey = k.equals("time") || k.equals("handleTime") || k.equals("deadline");
            if (k.equals("day") && v instanceof Integer) j.put(k, LocalDate.now().plusDays((Integer) v).toString());
            else if (timeKey && v instanceof String && m.matches() && m.group(2) != null)
                j.put(k, LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + " " + m.group(2) + (m.group(3) != null ? m.group(3) : ":00"));
            else toAbsoluteTimes(v);
        }
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> list(String key) {
        return (List<JSONObject>) (List<?>) d.getJSONArray(key);
    }

    private List<JSONObject> where(String key, Predicate<JSONObject> test) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject j : list(key)) if (test.test(j)) r.add(j);
        return r;
    }

    private JSONObject byId(String key, Object id) {
        for (JSONObject j : list(key)) if (j.getString("id").equals(String.valueOf(id))) return j;
        return null;
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return j;
    }

    private static String json(Object... kv) {
        return o(kv).toJSONString();
    }

    private static String ok(Object datas) {
        return json("state", "0", "datas", datas);
    }

    private static boolean has(JSONObject j, String listKey, Object id) {
        return j.getJSONArray(listKey).contains(Integer.valueOf(String.valueOf(id)));
    }

    private static void markRead(JSONObject j, String id) {
        if (j != null && isInt(id) && !has(j, "readBy", id)) j.getJSONArray("readBy").add(Integer.valueOf(id));
    }

    private static boolean isInt(String s) {
        return s != null && s.matches("\\d+");
    }

    private static String now() {
        return LocalDateTime.now().format(DT);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static <T> List<T> newestFirst(List<T> l, Function<T, String> time) {
        l.sort(Comparator.comparing(time).reversed());
        return l;
    }

    private String staffName(Object id) {
        JSONObject s = byId("staff", id);
        return s == null ? "" : s.getString("name");
    }

    private String staffPhone(Object id) {
        JSONObject s = byId("staff", id);
        return s == null ? "" : s.getString("phone");
    }

    private static JSONObject contact(JSONObject s) {
        return o("id", s.get("id"), "name", s.get("name"), "sex", s.get("sex"), "phone", s.get("phone"),
                "depart", s.get("department"), "slevel", s.get("job"), "letter", s.get("letter"));
    }

    // ---------------------------------------------------------------- dispatch

    private String api(String name, Map<String, String> p, List<Object[]> upload) throws Exception {
        String id = p.getOrDefault("id", ""), pid = p.getOrDefault("dutypersonnelId", "");
        switch (name) {
            case "LOGIN_URL": return login(p.get("account"), p.get("password"));
            case "UPDATE_PWD_URL": return updatePwd(id, p.get("oldPassword"), p.get("newPassword"), p.get("confirmPassword"));
            case "SEND_SMS_URL": return sendSms(id, p.getOrDefault("phone", ""));
            case "SAVE_PHONE_URL": return savePhone(id, p.getOrDefault("phone", ""), p.get("code"));
            case "CONTACT_URL": return contacts();
            case "QUERY_CONTACT_URL": return queryContact(p.get("id"), p.getOrDefault("name", ""));
            case "AlwayPeople": return favourites(p.getOrDefault("personId", ""));
            case "AddPeople": return addFavourite(p);
            case "RemovePeople": return removeFavourite(id);
            case "MANAGEMENT_URL": return duty(p.getOrDefault("dateTime", ""));
            case "MESSAGE_NO_NUM_URL": return unreadCounts(id);
            case "NOTICE_LIST_URL": return noticeList(pid);
            case "NOTICE_DETAIL_URL": return noticeDetail(pid, p.getOrDefault("noticeId", ""));
            case "IndexLunUrl": return ticker();
            case "COMPLAINT_LIST_URL": return complaintList(pid);
            case "IndexAdviceTotalNumUrl": return complaintCounts();
            case "IndexAdviceListUrl": return complaintFilter(p.getOrDefault("form", ""), p.getOrDefault("ishandle", ""), p.getOrDefault("time", ""));
            case "IndexAdviceTotalListUrl": return complaintPeriod(p.getOrDefault("timeType", ""));
            case "IndexAdviceTotalXqUrl": return complaintDetail(id, p.getOrDefault("pId", ""));
            case "IndexAdviceTotalXqCommitUrl": return complaintReply(id, p);
            case "COUNT_COMPLAINTS_URL": return complaintTrend(p.getOrDefault("year", ""));
            case "SIGN_LOCATION_URL": return json("datas", d.getJSONArray("signPoints"));
            case "MY_SIGN_LIST_URL": return json("datas", signRows(s -> s.getString("personId").equals(id)));
            case "SIGN_LIST_URL": return ok(signRows(s -> true));
            case "SEARCH_SIGN_URL": return searchSign(p.getOrDefault("name", ""));
            case "WANT_SIGN_URL": return signIn(pid, p.getOrDefault("inspectionId", ""));
            case "IndexMapUrl": return json("datas", d.getJSONArray("mapPoints"));
            case "IndexWeatherUrl": return weather(p.getOrDefault("region", ""));
            case "IndexPoliceUrl": return alarms();
            case "VideoUrl": return cameras();
            case "IndexJingQuGuanLi": return scenicNow();
            case "DIGITAL_SCENE_URL": return digitalScene(p.getOrDefault("time", ""), p.getOrDefault("type", ""));
            case "DIGITAL_FUHEDU_URL": return spotLoad(p.getOrDefault("time", ""));
            case "uPFileUrl": return storeUpload(upload);
            case "ElectronAnBaoTypeUrl": return json("datas", o("rows", d.getJSONArray("eventTypes")));
            case "ElectronManagePeopleListUrl": return guards();
            case "ElectronTotayUrl": return patrolToday();
            case "ElectronTotayUrl1": return patrolTodayList(p.getOrDefault("kind", ""), p.getOrDefault("pId", ""), p.getOrDefault("rId", ""));
            case "ElectronManageLocationUrl": return positions();
            case "ElectronAnBaoUrl": return guardTasks(id);
            case "ElectronAnBaoGuiJiUrl": return guardTrack(id);
            case "ElectronAnBaoCollectUrl": return reportEvent(p);
            case "ElectronManageUrl": return eventList(e -> true, p);
            case "ElectronAnBaoListUrl": return guardEventList(id, p);
            case "ElectronAnBaoListXqUrl":
            case "ElectronManageChuliUrl": return eventDetail(id, p.getOrDefault("pId", ""));
            case "ElectronManageUpsUrl": return assignEvent(id, p);
            case "ElectronManageChuli": return handleEvent(id, p);
            case "ELECE_TODAY_URL": return todayTaskMessage(pid);
            case "ELECT_TODAY_DETAIL_URL": return todayTaskDetail(pid, p.getOrDefault("inspectionTaskId", ""));
            case "ELECT_LIST_URL": return eventMessages(pid);
            case "COUNT_ELE_AN_URL": return guardTaskStats(p.getOrDefault("userId", ""));
            case "COUNT_ELE_EVENT_TASK_URL": return eventTaskStats(p.getOrDefault("eventTime", ""), p.getOrDefault("taskTime", ""));
            default: return null;
        }
    }

    /** Update check: plain "0" when VersionCode is the newest stored version, "2" for another method, else the update. */
    private String update(Map<String, String> p) {
        JSONObject v = d.getJSONObject("version");
        if (!"AppVersion".equals(p.get("Method"))) return "2";
        if (v.getString("newest").equals(p.get("VersionCode"))) return "0";
        return json("IsUpdate", "1", "AppUpdateInfo", v.getString("info"), "DownPath", "{base}files/" + v.getString("file"));
    }

    // ---------------------------------------------------------------- staff, contacts, duty

    private String login(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty())
            return json("state", "2", "message", "请输入账号和密码");
        for (JSONObject s : list("staff")) {
            if (s.getString("account").equals(account) && s.getString("password").equalsIgnoreCase(password)) {
                JSONObject u = o("id", s.get("id"), "name", s.get("name"), "region", s.get("region"), "permission", s.get("permission"),
                        "phone", s.get("phone"), "roleCode", s.get("roleCode"), "department", s.get("department"), "job", s.get("job"),
                        "birthday", s.get("birthday"), "sex", s.get("sex"));
                return json("state", "0", "message", "登录成功", "datas", u);
            }
        }
        return json("state", "1", "message", "用户名或密码错误");
    }

    private String updatePwd(String id, String oldPwd, String newPwd, String confirm) {
        JSONObject s = byId("staff", id);
        if (s == null) return json("status", "3", "message", "用户不存在");
        if (!s.getString("password").equalsIgnoreCase(String.valueOf(oldPwd))) return json("status", "1", "message", "原密码错误");
        if (newPwd == null || newPwd.isEmpty() || !newPwd.equals(confirm)) return json("status", "2", "message", "两次输入的新密码不一致");
        s.put("password", newPwd.toLowerCase());
        return json("status", "0", "message", "密码修改成功，请重新登录");
    }

    private String sendSms(String id, String phone) {
        if (byId("staff", id) == null) return json("state", "1", "message", "用户不存在");
        if (!phone.matches("1\\d{10}")) return json("state", "2", "message", "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(id + ":" + phone, code);
        System.out.println("SMS to " + phone + " (staff " + id + "): 验证码 " + code);
        return json("state", "0", "message", "验证码已发送");
    }

    private String savePhone(String id, String phone, String code) {
        JSONObject s = byId("staff", id);
        if (s == null) return json("state", "1", "message", "用户不存在");
        if (code == null || !code.equals(smsCodes.get(id + ":" + phone))) return json("state", "2", "message", "验证码错误");
        smsCodes.remove(id + ":" + phone);
        s.put("phone", phone);
        return json("state", "0", "message", "手机号修改成功");
    }

    private String contacts() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : list("staff")) rows.add(contact(s));
        rows.sort(Comparator.comparing((JSONObject j) -> j.getString("letter")).thenComparing(j -> j.getString("name")));
        return ok(rows);
    }

    private String queryContact(String id, String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : list("staff"))
            if (id != null ? s.getString("id").equals(id) : !name.isEmpty() && s.getString("name").contains(name)) rows.add(contact(s));
        return ok(rows);
    }

    private String favourites(String personId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : where("favourites", f -> f.getString("personId").equals(personId)))
            rows.add(o("id", f.get("id"), "name", f.get("name"), "sex", f.get("sex"), "phone", f.get("phone"), "depart", f.get("depart"), "slevel", f.get("slevel")));
        return json("datas", rows);
    }

    private String addFavourite(Map<String, String> p) {
        String personId = p.getOrDefault("personId", ""), contactId = p.getOrDefault("contactId", "");
        if (byId("staff", personId) == null || contactId.isEmpty()) return JSON.toJSONString(Arrays.asList(o("result", "0")));
        if (!where("favourites", f -> f.getString("personId").equals(personId) && f.getString("contactId").equals(contactId)).isEmpty())
            return JSON.toJSONString(Arrays.asList(o("result", "-1")));
        int fid = ++nextId;
        list("favourites").add(o("id", fid, "personId", Integer.valueOf(personId), "contactId", contactId, "name", p.get("name"), "sex", p.get("sex"),
                "phone", p.get("phone"), "depart", p.get("depart"), "slevel", p.get("slevel")));
        return JSON.toJSONString(Arrays.asList(o("result", String.valueOf(fid))));
    }

    private String removeFavourite(String id) {
        boolean removed = list("favourites").removeIf(f -> f.getString("id").equals(id));
        return JSON.toJSONString(Arrays.asList(o("result", removed ? "1" : "0")));
    }

    /** The roster rotates the stored leaders and persons day by day. */
    private String duty(String month) {
        YearMonth ym;
        try {
            ym = YearMonth.parse(month);
        } catch (Exception e) {
            return json("state", "1", "message", "日期格式错误", "datas", new JSONArray());
        }
        JSONArray leaders = d.getJSONObject("duty").getJSONArray("leaders"), persons = d.getJSONObject("duty").getJSONArray("persons");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 1; i <= ym.lengthOfMonth(); i++) {
            long n = ym.atDay(i).toEpochDay();
            Object l = leaders.get((int) (n % leaders.size())), w = persons.get((int) (n % persons.size()));
            rows.add(o("dutyTime", ym.atDay(i).toString(), "leaderName", staffName(l), "leaderPhone", staffPhone(l),
                    "personName", staffName(w), "personPhone", staffPhone(w)));
        }
        return ok(rows);
    }

    // ---------------------------------------------------------------- notices, complaints, messages

    private String unreadCounts(String id) {
        long notices = where("notices", n -> !has(n, "readBy", isInt(id) ? id : "0")).size();
        long complaints = where("complaints", c -> !has(c, "readBy", isInt(id) ? id : "0")).size();
        long inspection = visibleEvents(id).stream().filter(e -> !has(e, "readBy", id)).count()
                + where("tasks", t -> t.getString("day").equals(today()) && t.getString("personId").equals(id) && !has(t, "readBy", id)).size();
        return json("datas", Arrays.asList(o("type", "notice", "titalNum", notices), o("type", "complaints", "titalNum", complaints),
                o("type", "inspection", "titalNum", inspection)));
    }

    private JSONObject noticeRow(JSONObject n) {
        return o("id", n.get("id"), "title", n.get("title"), "publisher", n.get("publisher"), "dateTime", n.getString("time").substring(0, 16), "content", n.get("content"));
    }

    /** items newest first, split by whether pid has read them: {<unReadKey>:[…], read:[…]}. */
    private static String byRead(List<JSONObject> items, String pid, Function<JSONObject, JSONObject> row, String unReadKey) {
        List<JSONObject> unRead = new ArrayList<>(), read = new ArrayList<>();
        for (JSONObject j : newestFirst(new ArrayList<>(items), j -> j.getString("time")))
            (isInt(pid) && has(j, "readBy", pid) ? read : unRead).add(row.apply(j));
        return ok(o(unReadKey, unRead, "read", read));
    }

    private String noticeList(String pid) {
        return byRead(list("notices"), pid, this::noticeRow, "unRead");
    }

    private String noticeDetail(String pid, String noticeId) {
        JSONObject n = byId("notices", noticeId);
        markRead(n, pid);
        return ok(n == null ? new JSONArray() : Arrays.asList(noticeRow(n)));
    }

    private String ticker() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : newestFirst(new ArrayList<>(list("notices")), n -> n.getString("time")))
            rows.add(o("name", n.get("title"), "time", n.getString("time").substring(0, 16), "content", n.get("content")));
        return json("datas", o("rows", rows));
    }

    private JSONObject complaintRow(JSONObject c) {
        Object h = c.get("handlePersonnel");
        return o("id", c.get("id"), "complaintsname", c.get("complaintsname"), "complaintphone", c.get("complaintphone"), "content", c.get("content"),
                "createTime", c.get("time"), "form", c.get("form"), "type", c.get("type"), "ishandle", c.getIntValue("ishandle"),
                "handleContent", c.get("handleContent"), "handlePersonnel", isInt(String.valueOf(h)) ? staffName(h) : h, "handleTime", c.get("handleTime"));
    }

    private List<JSONObject> complaints(Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : newestFirst(where("complaints", test), c -> c.getString("time"))) rows.add(complaintRow(c));
        return rows;
    }

    private String complaintList(String pid) {
        return byRead(list("complaints"), pid, c -> {
            JSONObject row = complaintRow(c);
            row.put("ishandle", row.getString("ishandle"));
            return row;
        }, "nuRead");
    }

    /** Start of the period named by timeType ("day", "month", "quarter", "year"), or null. */
    private static String periodStart(String timeType) {
        LocalDate t = LocalDate.now();
        switch (timeType) {
            case "day": return t.toString();
            case "month": return t.withDayOfMonth(1).toString();
            case "quarter": return t.withMonth((t.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1).toString();
            case "year": return t.withDayOfYear(1).toString();
            default: return null;
        }
    }

    private String complaintCounts() {
        JSONObject rows = new JSONObject(true);
        for (String k : new String[]{"day", "month", "quarter", "year"}) {
            String from = periodStart(k);
            rows.put(k, where("complaints", c -> c.getString("time").compareTo(from) >= 0).size());
        }
        return json("datas", o("rows", rows));
    }

    private String complaintFilter(String form, String ishandle, String time) {
        JSONArray forms = d.getJSONArray("complaintForms");
        String formName = isInt(form) && Integer.parseInt(form) >= 1 && Integer.parseInt(form) <= forms.size() ? forms.getString(Integer.parseInt(form) - 1) : form;
        return json("datas", o("rows", complaints(c -> (form.isEmpty() || c.getString("form").equals(formName))
                && (ishandle.isEmpty() || c.getString("ishandle").equals(ishandle)) && c.getString("time").startsWith(time))));
    }

    private String complaintPeriod(String timeType) {
        String from = periodStart(timeType);
        JSONObject rows = new JSONObject(true);
        if (from != null) rows.put(timeType, complaints(c -> c.getString("time").compareTo(from) >= 0));
        return json("datas", o("rows", rows));
    }

    private String complaintDetail(String id, String pId) {
        JSONObject c = byId("complaints", id);
        markRead(c, pId);
        return json("datas", o("rows", c == null ? new JSONObject() : complaintRow(c)));
    }

    private String complaintReply(String id, Map<String, String> p) {
        JSONObject c = byId("complaints", id);
        if (c == null) return json("state", "1", "message", "记录不存在");
        c.put("ishandle", isInt(p.get("ishandle")) ? Integer.valueOf(p.get("ishandle")) : 1);
        c.put("handleContent", p.getOrDefault("handleContent", ""));
        c.put("handlePersonnel", p.getOrDefault("handlePersonnel", ""));
        c.put("handleTime", p.getOrDefault("handleTime", now()));
        c.put("readBy", new JSONArray());
        markRead(c, p.get("handlePersonnel"));
        return json("state", "0", "message", "处理成功");
    }

    /** Complaints per month of the year: [{month:"01", total, handled}, …] (zeros in a year without any); datas {} when year is not a year. */
    private String complaintTrend(String year) {
        if (!year.matches("\\d{4}")) return ok(new JSONObject());
        List<JSONObject> ofYear = where("complaints", c -> c.getString("time").startsWith(year + "-"));
        List<JSONObject> tendency = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            String prefix = String.format("%s-%02d", year, m);
            long total = ofYear.stream().filter(c -> c.getString("time").startsWith(prefix)).count();
            long handled = ofYear.stream().filter(c -> c.getString("time").startsWith(prefix) && c.getIntValue("ishandle") == 1).count();
            tendency.add(o("month", String.format("%02d", m), "total", total, "handled", handled));
        }
        return ok(o("rows", o("tendency", tendency)));
    }

    // ---------------------------------------------------------------- sign-in

    private List<JSONObject> signRows(Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : newestFirst(where("signs", test), s -> s.getString("time"))) {
            JSONObject person = byId("staff", s.get("personId")), point = byId("signPoints", s.get("pointId"));
            LocalDateTime t = LocalDateTime.parse(s.getString("time"), DT);
            rows.add(o("id", s.get("id"), "name", person == null ? "" : person.get("name"), "sex", person == null ? "" : person.get("sex"),
                    "address", point == null ? "" : point.get("address"), "spotsName", point == null ? "" : point.get("address"),
                    "dateTime", t.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm")),
                    "dateTimeType", t.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))));
        }
        return rows;
    }

    private String searchSign(String name) {
        List<Object> ids = new ArrayList<>();
        for (JSONObject s : list("staff")) if (!name.isEmpty() && s.getString("name").contains(name)) ids.add(s.getString("id"));
        return ok(signRows(s -> ids.contains(s.getString("personId"))));
    }

    private String signIn(String personId, String pointId) {
        String state;
        if (byId("staff", personId) == null || byId("signPoints", pointId) == null) state = "fail";
        else if (!where("signs", s -> s.getString("personId").equals(personId) && s.getString("time").startsWith(today())).isEmpty()) state = "signed";
        else {
            list("signs").add(o("id", ++nextId, "personId", Integer.valueOf(personId), "pointId", Integer.valueOf(pointId), "time", now()));
            state = "success";
        }
        return ok(Arrays.asList(o("state", state)));
    }

    // ---------------------------------------------------------------- home, cameras, alarms, uploads

    private String weather(String region) {
        JSONObject w = null;
        for (JSONObject j : list("weather")) if (j.getString("region").equals(region) || w == null && j.getString("region").isEmpty()) w = j;
        return json("datas", o("rows", o("nightPic", w.get("nightPic"), "night", w.get("night"), "maxTmp", w.get("maxTmp"),
                "day", w.get("day"), "dayPic", w.get("dayPic"), "minTmp", w.get("minTmp"))));
    }

    private String alarms() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : newestFirst(new ArrayList<>(list("alarms")), a -> a.getString("time")))
            rows.add(o("alarmId", a.get("alarmId"), "name", a.get("name"), "alarmType", a.get("alarmType"), "alarmTime", a.get("time"),
                    "status", a.get("status"), "alarmImage", a.get("alarmImage")));
        return json("datas", rows);
    }

    private String cameras() {
        JSONArray c = d.getJSONArray("cameras");
        return json("datas", o("total", c.size(), "rows", c));
    }

    private String storeUpload(List<Object[]> upload) {
        if (upload.isEmpty()) return json("state", "1", "message", "没有收到文件", "filePath", "");
        String original = String.valueOf(upload.get(0)[0]);
        int dot = original.lastIndexOf('.');
        String name = "up" + (++nextId) + (dot >= 0 ? original.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : ".jpg");
        files.put(name, (byte[]) upload.get(0)[1]);
        return json("state", "0", "message", "上传成功", "filePath", "{base}files/" + name);
    }

    // ---------------------------------------------------------------- visitor figures

    private JSONObject daily(LocalDate day) {
        for (JSONObject r : list("daily")) if (r.getString("day").equals(day.toString())) return r;
        return null;
    }

    private static long fig(JSONObject row, String field) {
        return row == null ? 0 : row.getLongValue(field);
    }

    /** Part of a day's total reached by the end of hour h, after the stored hourly profile. */
    private long upTo(long total, int h) {
        JSONArray w = d.getJSONArray("hourProfile");
        long sum = 0, cum = 0;
        for (int i = 0; i < 24; i++) {
            sum += w.getLongValue(i);
            if (i <= h) cum += w.getLongValue(i);
        }
        return h < 0 ? 0 : Math.round((double) total * cum / sum);
    }

    private long inPark(JSONObject row, String field, int h) {
        int stay = d.getJSONObject("scenic").getIntValue("stayHours");
        return upTo(fig(row, field), h) - upTo(fig(row, field), h - stay);
    }

    private String scenicNow() {
        JSONObject row = daily(LocalDate.now()), sc = d.getJSONObject("scenic");
        int h = LocalTime.now().getHour();
        long people = inPark(row, "people", h), cars = Math.min(inPark(row, "car", h), sc.getLongValue("parking"));
        JSONObject rows = new JSONObject(true);
        rows.put("commonData", o("totalPeople", people, "pLoad", Math.round(people * 100.0 / sc.getLongValue("capacity")) + "%",
                "totalPark", cars, "surplusPaking", sc.getLongValue("parking") - cars, "sumCar", upTo(fig(row, "car"), h),
                "sumIncome", upTo(fig(row, "income"), h), "sumTicket", upTo(fig(row, "ticket"), h), "sumPeople", upTo(fig(row, "people"), h)));
        hourSeries(rows, row, h);
        return json("datas", o("rows", rows));
    }

    /** labels "00:00".."hh:00" and one array per series with that hour's figure. */
    private void hourSeries(JSONObject rows, JSONObject row, int last) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i <= last; i++) labels.add(String.format("%02d:00", i));
        rows.put("labels", labels);
        for (String f : SERIES) {
            List<Long> s = new ArrayList<>();
            for (int i = 0; i <= last; i++) s.add(upTo(fig(row, f), i) - upTo(fig(row, f), i - 1));
            rows.put(f, s);
        }
    }

    /** time "now"/"yyyy-MM-dd" with type "day", "yyyy-MM" with "month", "yyyy" with "year". Success state is "1". */
    private String digitalScene(String time, String type) {
        JSONObject rows = new JSONObject(true);
        long tours = 0;
        try {
            if (type.equals("day")) {
                JSONObject row = daily(time.equals("now") ? LocalDate.now() : LocalDate.parse(time));
                int last = time.equals("now") ? LocalTime.now().getHour() : 23;
                hourSeries(rows, row, last);
                tours = upTo(fig(row, "tours"), last);
            } else if (type.equals("month") || type.equals("year")) {
                List<String> labels = new ArrayList<>();
                Map<String, List<Long>> series = new LinkedHashMap<>();
                for (String f : SERIES) series.put(f, new ArrayList<>());
                boolean month = type.equals("month");
                YearMonth ym = month ? YearMonth.parse(time) : null;
                int year = month ? 0 : Integer.parseInt(time);
                for (int i = 1; i <= (month ? ym.lengthOfMonth() : 12); i++) {
                    String prefix = month ? ym.atDay(i).toString() : String.format("%04d-%02d", year, i);
                    labels.add(String.format("%02d", i));
                    for (String f : SERIES) series.get(f).add(sum(prefix, f));
                    tours += sum(prefix, "tours");
                }
                rows.put("labels", labels);
                rows.putAll(series);
            } else return json("state", "2", "message", "参数错误");
        } catch (Exception e) {
            return json("state", "2", "message", "参数错误");
        }
        JSONObject common = o("sumPeople", total(rows, "people"), "sumTicket", total(rows, "ticket"), "tours", tours, "sumIncome", total(rows, "income"));
        return json("state", "1", "datas", o("commonData", common, "rows", rows));
    }

    private long sum(String dayPrefix, String field) {
        long s = 0;
        for (JSONObject r : list("daily")) if (r.getString("day").startsWith(dayPrefix)) s += r.getLongValue(field);
        return s;
    }

    private static long total(JSONObject rows, String series) {
        long s = 0;
        for (Object v : rows.getJSONArray(series)) s += ((Number) v).longValue();
        return s;
    }

    /** People at each spot: now, or at the day's busiest hour for a past date. */
    private String spotLoad(String time) {
        LocalDate day;
        try {
            day = time.equals("now") ? LocalDate.now() : LocalDate.parse(time);
        } catch (Exception e) {
            return json("state", "2", "message", "参数错误");
        }
        JSONObject row = daily(day);
        long people = 0;
        if (time.equals("now")) people = inPark(row, "people", LocalTime.now().getHour());
        else for (int h = 0; h < 24; h++) people = Math.max(people, inPark(row, "people", h));
        List<Object> names = new ArrayList<>(), counts = new ArrayList<>(), caps = new ArrayList<>(), loads = new ArrayList<>();
        for (JSONObject s : list("spots")) {
            long n = people * s.getLongValue("share") / 100;
            names.add(s.get("name"));
            counts.add(n);
            caps.add(s.get("capacity"));
            loads.add(Math.round(n * 100.0 / s.getLongValue("capacity")));
        }
        return ok(o("rows", o("listHomeRealLoad", o("names", names, "people", counts, "capacity", caps, "load", loads))));
    }

    // ---------------------------------------------------------------- patrol: tasks

    private List<JSONObject> tasksOn(String day) {
        return where("tasks", t -> t.getString("day").equals(day));
    }

    private boolean finished(JSONObject t) {
        return t.getJSONArray("checked").containsAll(byId("routes", t.get("routeId")).getJSONArray("points"));
    }

    private List<JSONObject> routePoints(JSONObject t) {
        List<JSONObject> r = new ArrayList<>();
        for (Object pid : byId("routes", t.get("routeId")).getJSONArray("points")) r.add(byId("patrolPoints", pid));
        return r;
    }

    private String stops(JSONObject t, String sep) {
        StringBuilder b = new StringBuilder();
        for (JSONObject pt : routePoints(t)) b.append(b.length() > 0 ? sep : "").append(pt.getString("designation"));
        return b.toString();
    }

    /** The task's fields as the patrol lists read them (both flat and under "common"). */
    private JSONObject taskRow(JSONObject t) {
        JSONObject s = byId("staff", t.get("personId")), r = byId("routes", t.get("routeId"));
        return o("id", t.get("id"), "taskId", t.get("id"), "routeId", t.get("routeId"), "routeName", r.get("routeName"),
                "route", stops(t, "-->"), "locationName", stops(t, "、"), "checkingPoint", r.get("checkingPoint"), "planTime", t.get("planTime"),
                "name", s.get("name"), "sex", s.get("sex"), "department", s.get("department"), "job", s.get("job"), "phone", s.get("phone"));
    }

    private String patrolToday() {
        List<JSONObject> tasks = tasksOn(today());
        long people = tasks.stream().map(t -> t.getString("personId")).distinct().count();
        long unfinished = tasks.stream().filter(t -> !finished(t)).count();
        long undistributed = where("events", e -> e.getString("status").equals("0") && e.getString("time").startsWith(today())).size();
        return json("datas", o("rows", o("planPeople", String.valueOf(people), "planRoute", String.valueOf(tasks.size()),
                "undistribute", String.valueOf(undistributed), "unfiniRoute", String.valueOf(unfinished))));
    }

    /** kind planPeople, planRoute, unfinishRoute, newEvent (today's reported events); a kind ending in "Info" gives today's tasks with their stops, by rId (task) or pId (person). */
    private String patrolTodayList(String kind, String pId, String rId) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> tasks = tasksOn(today());
        if (kind.equals("planPeople")) {
            Map<String, JSONObject> byPerson = new LinkedHashMap<>();
            for (JSONObject t : tasks) {
                JSONObject s = byId("staff", t.get("personId")), row = byPerson.get(s.getString("id"));
                String route = byId("routes", t.get("routeId")).getString("routeName");
                if (row == null) byPerson.put(s.getString("id"), o("id", s.get("id"), "name", s.get("name"), "sex", s.get("sex"), "routeName", route,
                        "job", s.get("job"), "department", s.get("department")));
                else row.put("routeName", row.getString("routeName") + "、" + route);
            }
            rows.addAll(byPerson.values());
        } else if (kind.equals("planRoute") || kind.equals("unfinishRoute")) {
            for (JSONObject t : tasks)
                if (kind.equals("planRoute") || !finished(t)) {
                    JSONObject row = taskRow(t);
                    if (kind.equals("unfinishRoute")) row.put("common", taskRow(t));
                    rows.add(row);
                }
        } else if (kind.equals("newEvent")) {
            return eventList(e -> e.getString("time").startsWith(today()), new HashMap<>());
        } else if (kind.endsWith("Info")) {
            for (JSONObject t : tasks) {
                if (!rId.isEmpty() ? !t.getString("id").equals(rId) : !t.getString("personId").equals(pId)) continue;
                List<JSONObject> status = new ArrayList<>();
                for (JSONObject pt : routePoints(t))
                    status.add(o("address", pt.get("address"), "designation", pt.get("designation"), "location", pt.get("longitude") + "," + pt.get("latitude"),
                            "status", has(t, "checked", pt.get("id")) ? "0" : "1"));
                rows.add(o("locationStatus", status, "common", taskRow(t)));
            }
        }
        return json("datas", o("rows", rows));
    }

    /** Where each person on today's patrol is: the last stop checked, else the first stop. */
    private String positions() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : tasksOn(today())) {
            JSONObject pt = routePoints(t).get(0), s = byId("staff", t.get("personId"));
            JSONArray checked = t.getJSONArray("checked");
            if (!checked.isEmpty()) pt = byId("patrolPoints", checked.get(checked.size() - 1));
            rows.add(o("pId", s.get("id"), "id", t.get("id"), "routeName", byId("routes", t.get("routeId")).get("routeName"), "phone", s.get("phone"),
                    "longitude", pt.get("longitude"), "latitude", pt.get("latitude"), "designation", pt.get("designation"),
                    "name", s.get("name"), "sex", s.get("sex"), "job", s.get("job")));
        }
        return json("datas", rows);
    }

    /** The guard's tasks of the last seven days, newest first; route = stop ids, locationName[0] = {taskId: stop names}. */
    private String guardTasks(String personId) {
        String from = LocalDate.now().minusDays(6).toString(), to = today();
        List<JSONObject> tasks = where("tasks", t -> t.getString("personId").equals(personId) && t.getString("day").compareTo(from) >= 0 && t.getString("day").compareTo(to) <= 0);
        tasks.sort(Comparator.comparing((JSONObject t) -> t.getString("day")).reversed().thenComparing(t -> t.getString("planTime")));
        List<JSONObject> original = new ArrayList<>();
        JSONObject names = new JSONObject(true);
        for (JSONObject t : tasks) {
            JSONObject r = byId("routes", t.get("routeId"));
            StringBuilder ids = new StringBuilder();
            for (Object p : r.getJSONArray("points")) ids.append(ids.length() > 0 ? "," : "").append(p);
            original.add(o("id", t.get("id"), "routeId", t.get("routeId"), "routeName", r.get("routeName"), "planTime", t.get("day") + " " + t.get("planTime"), "route", ids.toString()));
            names.put(t.getString("id"), stops(t, ","));
        }
        return json("datas", o("rows", o("originalData", original, "locationName", Arrays.asList(names))));
    }

    /** Stops of the guard's current task; status "99" once checked. */
    private String guardTrack(String personId) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> mine = where("tasks", t -> t.getString("day").equals(today()) && t.getString("personId").equals(personId));
        mine.sort(Comparator.comparing(t -> t.getString("planTime")));
        if (!mine.isEmpty()) {
            JSONObject t = mine.stream().filter(x -> !finished(x)).findFirst().orElse(mine.get(mine.size() - 1));
            for (JSONObject pt : routePoints(t))
                rows.add(o("status", has(t, "checked", pt.get("id")) ? "99" : "0", "longitude", pt.get("longitude"), "latitude", pt.get("latitude"),
                        "routeName", byId("routes", t.get("routeId")).get("routeName"), "designation", pt.get("designation")));
        }
        return json("datas", rows);
    }

    private String todayTaskMessage(String pid) {
        List<JSONObject> mine = where("tasks", t -> t.getString("day").equals(today()) && t.getString("personId").equals(pid));
        if (mine.isEmpty()) return ok(new JSONObject());
        JSONObject t = mine.get(0), row = o("id", t.get("id"), "route", stops(t, "-->"), "planTime", t.get("planTime"));
        boolean read = has(t, "readBy", pid);
        return ok(o("unRead", read ? new JSONObject() : row, "read", read ? row : new JSONObject()));
    }

    private String todayTaskDetail(String pid, String taskId) {
        JSONObject t = byId("tasks", taskId);
        if (t == null) return ok(new JSONObject());
        markRead(t, pid);
        JSONObject r = byId("routes", t.get("routeId"));
        return ok(o("info", o("planTime", t.get("planTime"), "routeName", r.get("routeName"), "route", stops(t, "-->"), "checkingPoint", r.get("checkingPoint"))));
    }

    private JSONObject taskStats(List<JSONObject> tasks) {
        long done = tasks.stream().filter(this::finished).count(), points = 0, checked = 0;
        for (JSONObject t : tasks) {
            points += routePoints(t).size();
            checked += t.getJSONArray("checked").size();
        }
        return o("total", tasks.size(), "finished", done, "unfinished", tasks.size() - done, "points", points, "checked", checked);
    }

    private String guardTaskStats(String userId) {
        String from = LocalDate.now().minusDays(6).toString(), to = today();
        return ok(o("rows", o("task", taskStats(where("tasks", t -> t.getString("personId").equals(userId)
                && t.getString("day").compareTo(from) >= 0 && t.getString("day").compareTo(to) <= 0)))));
    }

    private String eventTaskStats(String eventDay, String taskDay) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject type : list("eventTypes"))
            events.add(o("name", type.get("name"), "value", where("events", e -> e.getString("type").equals(type.getString("skey"))
                    && e.getString("time").startsWith(eventDay)).size()));
        return ok(o("rows", o("task", taskStats(tasksOn(taskDay)), "event", o("events", events))));
    }

    // ---------------------------------------------------------------- patrol: events

    private String typeName(String skey) {
        for (JSONObject t : list("eventTypes")) if (t.getString("skey").equals(skey)) return t.getString("name");
        return "";
    }

    private String location(JSONObject e) {
        JSONObject pt = byId("patrolPoints", e.get("locationId"));
        return pt == null ? "" : pt.getString("designation");
    }

    private JSONObject eventRow(JSONObject e) {
        return o("id", e.get("id"), "eventContent", e.get("content"), "eventLocation", location(e), "status", e.get("status"),
                "eventTime", e.get("time"), "name", staffName(e.get("walkId")));
    }

    private String eventList(Predicate<JSONObject> test, Map<String, String> p) {
        String status = p.getOrDefault("status", ""), time = p.getOrDefault("time", ""), type = p.getOrDefault("type", "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : newestFirst(where("events", test), e -> e.getString("time")))
            if ((status.isEmpty() || e.getString("status").equals(status)) && e.getString("time").startsWith(time) && (type.isEmpty() || e.getString("type").equals(type)))
                rows.add(eventRow(e));
        return json("datas", o("rows", rows));
    }

    /** A guard's list: status "1" = the events he reported (any state); others = his reported or assigned events in that state. */
    private String guardEventList(String id, Map<String, String> p) {
        Map<String, String> q = new HashMap<>(p);
        if ("1".equals(p.get("status"))) {
            q.put("status", "");
            return eventList(e -> e.getString("walkId").equals(id), q);
        }
        return eventList(e -> e.getString("walkId").equals(id) || e.getString("handler").equals(id), q);
    }

    /** Events a person is shown: all for a manager, his reported or assigned ones for a guard. */
    private List<JSONObject> visibleEvents(String personId) {
        JSONObject s = byId("staff", isInt(personId) ? personId : "0");
        if (s == null) return new ArrayList<>();
        return where("events", e -> s.getString("permission").equals("1") || e.getString("walkId").equals(personId) || e.getString("handler").equals(personId));
    }

    private String eventMessages(String pid) {
        return byRead(visibleEvents(pid), pid, e -> o("id", e.get("id"), "eventContent", e.get("content"), "eventTime", e.get("time"), "status", e.get("status")), "unRead");
    }

    private String eventDetail(String id, String pId) {
        JSONObject e = byId("events", id);
        if (e == null) return json("datas", o("rows", o("eventDetails", new JSONArray(), "dealDetails", new JSONArray())));
        markRead(e, pId);
        JSONObject route = byId("routes", e.get("routeId"));
        JSONObject event = o("eventContent", e.get("content"), "designation", location(e), "status", e.get("status"), "eventTime", e.get("time"),
                "routeName", route == null ? "" : route.get("routeName"), "typeName", typeName(e.getString("type")),
                "reportName", staffName(e.get("walkId")), "reportPhone", staffPhone(e.get("walkId")));
        List<JSONObject> deal = new ArrayList<>();
        if (!e.getString("status").equals("0"))
            deal.add(o("deadLine", e.get("deadline"), "eventDealContent", e.get("dealContent"), "handleTime", e.get("handleTime"),
                    "dealName", staffName(e.get("handler")), "dealPhone", staffPhone(e.get("handler")), "eventResult", e.get("result")));
        return json("datas", o("rows", o("eventDetails", Arrays.asList(event), "dealDetails", deal)));
    }

    private String reportEvent(Map<String, String> p) {
        String walkId = p.getOrDefault("walk_id", "");
        if (byId("staff", walkId) == null) return json("state", "1", "message", "上报人不存在");
        JSONObject e = o("id", ++nextId, "content", p.get("event_content"), "type", p.get("event_type"), "routeId", p.get("route_id"),
                "locationId", p.get("deal_event_location"), "walkId", walkId, "time", p.getOrDefault("event_time", now()),
                "status", p.getOrDefault("status", "0"), "dealContent", "", "deadline", "", "handler", "", "result", "", "handleTime", "", "readBy", new JSONArray());
        markRead(e, walkId);
        list("events").add(e);
        return json("state", "0", "message", "上报成功", "id", e.get("id"));
    }

    /** Stored deadlines are "yyyy-MM-dd HH:mm:ss" whatever precision the caller sent. */
    private static String fullTime(String t) {
        return t != null && t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") ? t + ":00" : t;
    }

    private String assignEvent(String id, Map<String, String> p) {
        JSONObject e = byId("events", id);
        if (e == null || byId("staff", p.get("person_handle")) == null) return json("state", "1", "message", "分配失败");
        e.put("status", p.getOrDefault("status", "-99"));
        e.put("dealContent", p.getOrDefault("event_dealcontent", ""));
        e.put("deadline", fullTime(p.getOrDefault("handle_time_deadline", "")));
        e.put("handler", p.get("person_handle"));
        e.put("readBy", new JSONArray());
        return json("state", "0", "message", "分配成功");
    }

    private String handleEvent(String id, Map<String, String> p) {
        JSONObject e = byId("events", id);
        if (e == null) return json("state", "1", "message", "处理失败");
        e.put("status", p.getOrDefault("status", "99"));
        e.put("result", p.getOrDefault("event_result", ""));
        e.put("handleTime", fullTime(p.getOrDefault("handle_time", now())));
        e.put("readBy", new JSONArray());
        markRead(e, e.getString("handler"));
        return json("state", "0", "message", "处理成功");
    }

    private String guards() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : where("staff", s -> s.getString("permission").equals("2")))
            rows.add(o("id", s.get("id"), "name", s.get("name"), "phone", s.get("phone"), "job", s.get("job"), "department", s.get("department")));
        return json("datas", rows);
    }
}
