// Stand-in for the app's REST backend (rc.svc/rest), which can't be had: a small HTTPS (port 443) and
// HTTP (port 80) server that keeps members, donations, e-pins, banks, banners, wallet entries and
// messages in memory, loaded at start from stubs/backend/data.json, and answers every endpoint the
// app calls, over HTTPS only, with what its callers read. It also serves the images it names
// (banners, slips) on both sides.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start one with {@code Backend.start()} (reads the data file named by the system property
 * backend.data, default stubs/backend/data.json, and binds 127.0.0.1:80 and :443, or the ports
 * in backend.http.port / backend.https.port); {@code stop()} ends it. The accessors return copies.
 */
public final class Backend {
    static final String NO_DATA = "No Data Available";
    static final String HOST = "http://api.example";
    static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0x90A4AE};

    final List<JSONObject> members = new ArrayList<>();
    final List<JSONObject> donations = new ArrayList<>();
    final List<JSONObject> epins = new ArrayList<>();
    final List<JSONObject> banks = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> wallet = new ArrayList<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<Integer> amounts = new ArrayList<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<String> requests = new ArrayList<>();
    String version;
    HttpServer http;
    HttpsServer https;

    public static Backend start() throws Exception {
        return start(System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    public static Backend start(String dataFile) throws Exception {
        Backend backend = new Backend(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        backend.listen(Integer.getInteger("backend.http.port", 80), Integer.getInteger("backend.https.port", 443));
        return backend;
    }

    Backend(String data) throws Exception {
        JSONObject root = new JSONObject(data);
        version = root.getString("version");
        JSONArray levels = root.getJSONArray("amounts");
        for (int i = 0; i < levels.length(); i++) {
            amounts.add(levels.getInt(i));
        }
        load(root, "members", members);
        load(root, "donations", donations);
        load(root, "epins", epins);
        load(root, "banks", banks);
        load(root, "banners", banners);
        load(root, "wallet", wallet);
        load(root, "messages", messages);
        for (int i = 0; i < banners.size(); i++) {
            placeholder(str(banners.get(i), "img"), COLOURS[i % COLOURS.length]);
        }
        for (JSONObject d : donations) {
            placeholder(str(d, "slip"), 0xCFD8DC);
        }
    }

    // Dates in the data file are ISO strings, or numbers: hours before the server starts.
    static void load(JSONObject root, String name, List<JSONObject> into) throws Exception {
        JSONArray array = root.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            for (String field : new String[] {"joined", "allocated", "paid", "date"}) {
                Object v = o.opt(field);
                if (v instanceof Number) {
                    o.put(field, iso(System.currentTimeMillis() - (long) (((Number) v).doubleValue() * 3600000)));
                }
            }
            into.add(o);
        }
    }

    void placeholder(String url, int colour) throws IOException {
        String path = url == null ? "" : java.net.URI.create(url).getPath();
        if (path != null && path.startsWith("/images/")) {
            images.put(path, png(320, 160, colour));
        }
    }

    void listen(int httpPort, int httpsPort) throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore names no key store for the https side");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance(new File(store), password);
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        context.init(factory.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", handler);
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", handler);
        https.start();
    }

    /** Stops both sides; calling it again does nothing. */
    public void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    // ---- state, for tests ----

    public synchronized Map<String, Object> member(String id) {
        return map(find(members, "id", id));
    }

    public synchronized Map<String, Object> donation(String id) {
        return map(find(donations, "id", id));
    }

    public synchronized Map<String, Object> epin(String code) {
        return map(find(epins, "epin", code));
    }

    public synchronized List<Map<String, Object>> messages() {
        return maps(messages, null);
    }

    public synchronized List<Map<String, Object>> walletEntries(String memberId) {
        return maps(wallet, memberId);
    }

    /** The OTP that chkuidforotp last recorded for the member, or null. */
    public synchronized String lastOtp(String memberId) {
        return otps.get(memberId);
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** "METHOD /path" of every request so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    static Map<String, Object> map(JSONObject o) {
        if (o == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object v = o.opt(key);
            m.put(key, v == JSONObject.NULL ? null : v);
        }
        return m;
    }

    static List<Map<String, Object>> maps(List<JSONObject> list, String memberId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (memberId == null || memberId.equals(str(o, "member"))) {
                out.add(map(o));
            }
        }
        return out;
    }

    // ---- HTTP ----

    void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + path);
                Object answer = null;
                if (images.containsKey(path)) {
                    answer = images.get(path);
                    type = ((byte[]) answer)[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
                } else if (path.startsWith("/rc.svc/rest/") && exchange instanceof HttpsExchange) {
                    String[] parts = path.substring("/rc.svc/rest/".length()).split("/");
                    answer = answer(parts, exchange.getRequestHeaders().getFirst("Content-Type"), body);
                }
                if (answer == null) {
                    status = 404;
                    type = "text/plain; charset=utf-8";
                    answer = "Not Found";
                }
                out = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    Object answer(String[] parts, String contentType, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JSONObject in = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        String a1 = arg(parts, 1);
        switch (parts[0].toLowerCase()) {
            case "getbanners":
                return banners();
            case "getversion":
                return new JSONObject().put("getversionResult", version);
            case "chkid":
                return chkid(in.optString("uid"), in.optString("password"));
            case "chkpin":
                return result("chkpin", pinMatches(in.optString("userid"), in.optString("logpin")) ? "Success" : "Fail");
            case "chngpin":
                return chngpin(in.optString("userid"), in.optString("logpin"), in.optString("password"));
            case "chkuidforotp":
                return chkuidforotp(in.optString("uid"), in.optString("otp"));
            case "updatepass":
                return updatepass(in.optString("uid"), in.optString("password"));
            case "adduser":
                return adduser(in);
            case "cngpass":
                return cngpass(in.optString("uid"), in.optString("oldpass"), in.optString("password"));
            case "cngpin":
                return cngpin(in.optString("uid"), in.optString("oldpass"), in.optString("password"));
            case "addmsg":
                return addmsg(in);
            case "getprofile":
                return profile(a1);
            case "getalldata":
                return alldata(a1, arg(parts, 2), arg(parts, 3));
            case "getdirectdata":
                return directdata(a1, arg(parts, 2));
            case "getsenddata":
                return donationList(null, a1, null, null);
            case "getreceivedata":
                return donationList(null, null, a1, null);
            case "getdirects":
                return directs(a1);
            case "getusedepindata":
                return epinList(a1, true);
            case "getunusedepindata":
                return epinList(a1, false);
            case "walletransaction":
                return walletList(a1);
            case "getbankdetails":
                return bankList(a1);
            case "fornxtlevel":
                return nextLevel(in.optString("uid"), in.optString("level"));
            case "approvedata":
                return approve(in.optString("id"));
            case "uploadslipforsender":
                return upload(contentType, body);
            default:
                return null;
        }
    }

    static String arg(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }

    static JSONObject result(String endpoint, String word) throws Exception {
        return new JSONObject().put(endpoint + "Result", new JSONObject().put("Response", word));
    }

    static JSONArray list(JSONArray items, String keyField) throws Exception {
        return items.length() > 0 ? items : new JSONArray().put(new JSONObject().put(keyField, NO_DATA));
    }

    // ---- actions ----

    JSONObject chkid(String uid, String password) throws Exception {
        JSONObject m = find(members, "id", uid);
        boolean ok = m != null && password.equals(str(m, "password"));
        return new JSONObject().put("chkidResult", new JSONObject()
                .put("Response", ok ? "Success" : "Fail")
                .put("email", ok && str(m, "pin") != null ? "Yes" : "No"));
    }

    boolean pinMatches(String uid, String pin) {
        JSONObject m = find(members, "id", uid);
        return m != null && str(m, "pin") != null && str(m, "pin").equals(pin);
    }

    JSONObject chngpin(String uid, String pin, String password) throws Exception {
        JSONObject m = find(members, "id", uid);
        if (m == null || !password.equals(str(m, "password")) || !pin.matches("\\d{4}")) {
            return result("chngpin", "Invalid");
        }
        m.put("pin", pin);
        return result("chngpin", "Success");
    }

    JSONObject chkuidforotp(String uid, String otp) throws Exception {
        if (find(members, "id", uid) == null) {
            return result("chkuidforotp", "Invalid");
        }
        otps.put(uid, otp);
        return result("chkuidforotp", "Success");
    }

    JSONObject updatepass(String uid, String password) throws Exception {
        JSONObject m = find(members, "id", uid);
        if (m == null || password.isEmpty()) {
            return result("updatepass", "Fail");
        }
        m.put("password", password);
        return result("updatepass", "Success");
    }

    JSONObject cngpass(String uid, String oldPassword, String password) throws Exception {
        JSONObject m = find(members, "id", uid);
        if (m == null || !oldPassword.equals(str(m, "password")) || password.isEmpty()) {
            return result("cngpass", "Invalid");
        }
        m.put("password", password);
        return result("cngpass", "Success");
    }

    JSONObject cngpin(String uid, String oldPin, String pin) throws Exception {
        if (!pinMatches(uid, oldPin) || !pin.matches("\\d{4}")) {
            return result("cngpin", "Invalid");
        }
        find(members, "id", uid).put("pin", pin);
        return result("cngpin", "Success");
    }

    JSONObject adduser(JSONObject in) throws Exception {
        JSONObject epin = find(epins, "epin", in.optString("epin"));
        String word = find(members, "id", in.optString("spid")) == null ? "Invalid Sponsor ID"
                : epin == null ? "Invalid E-Pin"
                : str(epin, "usedBy") != null ? "E-Pin Already Used"
                : !in.optString("epinpass").equals(str(epin, "password")) ? "Invalid E-Pin Password"
                : "Success";
        if (!word.equals("Success")) {
            return result("adduser", word);
        }
        int last = 1000;
        for (JSONObject m : members) {
            String id = str(m, "id");
            if (id.matches("DF\\d+")) {
                last = Math.max(last, Integer.parseInt(id.substring(2)));
            }
        }
        String id = "DF" + (last + 1);
        members.add(new JSONObject().put("id", id).put("name", in.optString("name"))
                .put("password", in.optString("password")).put("pin", JSONObject.NULL)
                .put("email", in.optString("email")).put("mobile", in.optString("no"))
                .put("sponsor", in.optString("spid")).put("status", "Active").put("type", "User")
                .put("level", 1).put("sender", "No").put("wallet", 0).put("donated", 0).put("joined", now()));
        epin.put("usedBy", id);
        JSONObject answer = result("adduser", "Success");
        answer.getJSONObject("adduserResult").put("uid", id);
        return answer;
    }

    JSONObject addmsg(JSONObject in) throws Exception {
        JSONObject message = new JSONObject();
        for (String field : new String[] {"subject", "name", "email", "message", "no"}) {
            message.put(field, in.optString(field));
        }
        messages.add(message.put("date", now()));
        return result("addmsg", "Success");
    }

    // Moves a member with six approved receipts at the level up one level.
    JSONObject nextLevel(String uid, String level) throws Exception {
        JSONObject m = find(members, "id", uid);
        if (m == null || !level.matches("\\d+")) {
            return result("fornxtlevel", "Fail");
        }
        int at = Integer.parseInt(level);
        int approved = 0;
        for (JSONObject d : donations) {
            if (isLevel(d) && uid.equals(str(d, "receiver")) && d.getInt("level") == at
                    && "Success".equalsIgnoreCase(str(d, "receiverStatus"))) {
                approved++;
            }
        }
        if (m.getInt("level") != at || approved < 6 || at >= amounts.size()) {
            return result("fornxtlevel", "Fail");
        }
        m.put("level", at + 1);
        return result("fornxtlevel", "Success");
    }

    // The receiver approves a paid donation: the receiver's wallet gets its amount (with a wallet
    // entry), the sender's donated amount grows.
    JSONObject approve(String id) throws Exception {
        JSONObject d = find(donations, "id", id);
        if (d == null || str(d, "paid") == null) {
            return result("approvedata", "Fail");
        }
        if ("Success".equalsIgnoreCase(str(d, "receiverStatus"))) {
            return result("approvedata", "Already Approved");
        }
        int amount = d.getInt("amount");
        d.put("receiverStatus", "Success");
        JSONObject receiver = find(members, "id", str(d, "receiver"));
        JSONObject sender = find(members, "id", str(d, "sender"));
        if (receiver != null) {
            receiver.put("wallet", receiver.optInt("wallet") + amount);
            wallet.add(new JSONObject().put("member", str(receiver, "id")).put("amount", amount)
                    .put("date", now()).put("authority", str(d, "sender")).put("status", "Credit"));
        }
        if (sender != null) {
            sender.put("donated", sender.optInt("donated") + amount);
        }
        return result("approvedata", "Success");
    }

    // multipart/form-data: fields accno, ID, ptype and the file part ImageName.
    JSONObject upload(String contentType, byte[] body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        byte[] image = null;
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at >= 0) {
            String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                if (part.substring(0, split).contains("filename=")) {
                    image = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject d = find(donations, "id", fields.get("ID"));
        if (d == null || image == null || image.length == 0) {
            return new JSONObject().put("uploadslipforsenderResult", "Fail");
        }
        String path = "/images/slip" + str(d, "id") + (image[0] == (byte) 0xFF ? ".jpg" : ".png");
        images.put(path, image);
        d.put("slip", HOST + path).put("paid", now()).put("senderStatus", "Success")
                .put("ptype", fields.containsKey("ptype") ? fields.get("ptype") : "");
        if (fields.get("accno") != null && !fields.get("accno").isEmpty()) {
            d.put("accno", fields.get("accno"));
        }
        return new JSONObject().put("uploadslipforsenderResult", "Success");
    }

    // ---- lists ----

    JSONArray banners() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : banners) {
            out.put(new JSONObject().put("img", str(b, "img")).put("text", str(b, "text")));
        }
        return out;
    }

    JSONArray profile(String uid) throws Exception {
        JSONObject m = find(members, "id", uid);
        if (m == null) {
            return list(new JSONArray(), "name");
        }
        JSONObject sponsor = find(members, "id", str(m, "sponsor"));
        int level = m.getInt("level");
        return new JSONArray().put(new JSONObject()
                .put("name", str(m, "name")).put("no", str(m, "mobile"))
                .put("spid", sponsor == null ? "" : str(sponsor, "id"))
                .put("spnm", sponsor == null ? "" : str(sponsor, "name"))
                .put("accountstatus", str(m, "status"))
                .put("amt", amounts.get(Math.min(Math.max(level, 1), amounts.size()) - 1))
                .put("email", str(m, "email")).put("sender", str(m, "sender"))
                .put("levelstatus", String.valueOf(level)).put("datetime", str(m, "joined"))
                .put("type", str(m, "type")).put("wallet", m.optInt("wallet"))
                .put("donateamt", m.optInt("donated")));
    }

    // The level donations of a pool (level number) where the member is the sender or the receiver;
    // an admin asking as receiver gets every receiver's. The member's own type decides, not {type}.
    JSONArray alldata(String uid, String pool, String role) throws Exception {
        JSONObject m = find(members, "id", uid);
        if (m == null) {
            return list(new JSONArray(), "ID");
        }
        boolean admin = "Admin".equalsIgnoreCase(str(m, "type"));
        if (role.equalsIgnoreCase("SENDER")) {
            return donationList(true, uid, null, pool);
        }
        return donationList(true, null, admin ? null : uid, pool);
    }

    JSONArray directdata(String uid, String status) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject d : donations) {
            if (!isLevel(d) && uid.equals(str(d, "receiver")) && status.equalsIgnoreCase(str(d, "receiverStatus"))) {
                out.put(donationJson(d));
            }
        }
        return list(out, "ID");
    }

    // Donations filtered by kind (true: level donations, false: direct income, null: both), sender,
    // receiver and level; a null filter takes all.
    JSONArray donationList(Boolean level, String sender, String receiver, String pool) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject d : donations) {
            if ((level == null || level == isLevel(d))
                    && (sender == null || sender.equals(str(d, "sender")))
                    && (receiver == null || receiver.equals(str(d, "receiver")))
                    && (pool == null || pool.equals(String.valueOf(d.getInt("level"))))) {
                out.put(donationJson(d));
            }
        }
        return list(out, "ID");
    }

    static boolean isLevel(JSONObject d) {
        return !"direct".equalsIgnoreCase(str(d, "kind"));
    }

    JSONObject donationJson(JSONObject d) throws Exception {
        JSONObject s = find(members, "id", str(d, "sender"));
        JSONObject r = find(members, "id", str(d, "receiver"));
        String paid = str(d, "paid");
        return new JSONObject().put("ID", str(d, "id"))
                .put("senderid", str(d, "sender")).put("sendernm", s == null ? "" : str(s, "name"))
                .put("senderno", s == null ? "" : str(s, "mobile"))
                .put("receiverid", str(d, "receiver")).put("receivernm", r == null ? "" : str(r, "name"))
                .put("receiverno", r == null ? "" : str(r, "mobile"))
                .put("amount", d.getInt("amount")).put("datetime", str(d, "allocated"))
                .put("senderdate", paid == null ? JSONObject.NULL : paid)
                .put("senderstatus", str(d, "senderStatus")).put("receiverstatus", str(d, "receiverStatus"))
                .put("path", str(d, "slip") == null ? "" : str(d, "slip"))
                .put("accno", str(d, "accno") == null ? "" : str(d, "accno"))
                .put("ptype", str(d, "ptype") == null ? "" : str(d, "ptype"))
                .put("leveltype", String.valueOf(d.getInt("level")));
    }

    JSONArray directs(String uid) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject m : members) {
            if (uid.equals(str(m, "sponsor"))) {
                out.put(new JSONObject().put("name", str(m, "name")).put("uid", str(m, "id"))
                        .put("datetime", str(m, "joined")).put("accountstatus", str(m, "status")));
            }
        }
        return list(out, "name");
    }

    JSONArray epinList(String uid, boolean used) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject e : epins) {
            if (uid.equals(str(e, "owner")) && used == (str(e, "usedBy") != null)) {
                JSONObject o = new JSONObject().put("Epin", str(e, "epin"))
                        .put("Epinpassword", str(e, "password")).put("Amount", e.getInt("amount"));
                out.put(used ? o.put("UserId", str(e, "usedBy")) : o.put("Status", "Unused"));
            }
        }
        return list(out, "Epin");
    }

    JSONArray walletList(String uid) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject w : wallet) {
            if (uid.equals(str(w, "member"))) {
                out.put(new JSONObject().put("wallet", uid).put("amount", w.getInt("amount"))
                        .put("Date", str(w, "date")).put("Authority", str(w, "authority"))
                        .put("Status", str(w, "status")));
            }
        }
        return list(out, "wallet");
    }

    JSONArray bankList(String uid) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : banks) {
            if (uid.equals(str(b, "member"))) {
                out.put(new JSONObject().put("id", str(b, "id")).put("banknm", str(b, "bank"))
                        .put("acno", str(b, "acno")).put("ifsc", str(b, "ifsc"))
                        .put("branch", str(b, "branch")).put("acname", str(b, "acname"))
                        .put("date", str(b, "date")));
            }
        }
        return list(out, "id");
    }

    // ---- helpers ----

    static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    static String str(JSONObject o, String field) {
        Object v = o.opt(field);
        return v == null || v == JSONObject.NULL ? null : v.toString();
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }

    static String iso(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(time));
    }

    // A solid colour PNG.
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
