/*
 * Stand-in for the watch platform's server (it commands the watches, sends SMS codes and asks the
 * carrier, and cannot be had here). It answers every UWatch/<name> endpoint the app calls with the
 * JSON the app's model classes read, keeps accounts, watches and their settings in memory, and
 * takes what only a watch or the carrier knows from a device-data JSON file. Loopback only.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WatchServer {

    /** Phone number → the latest SMS text the stand-in "sent" to it (verification code or new password). */
    public final Map<String, String> outbox = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Every watch command accepted, as "name terminalid". */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    /** Every endpoint called, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    static final int MAX_WATCHES = 5;
    /** Keys of a request that name the caller and the watch, not the stored thing itself. */
    static final List<String> AUTH = Arrays.asList("userkey", "userid", "terminalid", "userterminalid", "smsopen", "watchlistresponse");
    /** Watch details kept by updateterminalinfo. */
    static final List<String> INFO = Arrays.asList("terminalname", "birthday", "age", "height", "weight", "sex", "childimage");
    /** Per-watch records: id key, then the save, list, update and delete endpoints. */
    static final String[][] RECORDS = {
            {"alarmid", "savealarm", "checkalarmsetting", "updatealarmsetting", "deletealarmsetting"},
            {"detachnoticeid", "savedetachnotice", "querydetachnotice", "updatedetachnotice", "deletedetachnotice"},
            {"fencingid", "savegeofence", "getgeofence", "updategeofence", "deletegeofence"},
            {"phoneid", "savewhiltelist", "querywhitellist", "updatewhitelist", "deletewhitelist"}};
    /** Commands sent on to the watch: only its administrator may send them. */
    /** Other endpoints about one watch: any account bound to it may call them. */
    static final List<String> PER_WATCH = Arrays.asList("queryuserterminalinfo", "getterminal", "updateterminalinfo",
            "deletechildimage", "caringlist", "getlatestposition", "checktrackinghistory", "querystepcount",
            "querystepsdaylist", "getwatchnotification", "getguardinginformation", "deletewatchnotification");
    static final List<String> COMMANDS = Arrays.asList("shutdown", "setsmsopenalarm", "checkterminal", "setdatetime", "setvolume", "reset");

    static class Account {
        String userid, userkey, username, phone, password;
    }

    static class Binding {
        String id, relation;
        Account account;
    }

    static class Watch {
        final String cid;
        final JsonObject data;
        final JsonObject info = new JsonObject();
        final List<Binding> bindings = new ArrayList<>();
        final Map<String, Map<String, JsonObject>> records = new LinkedHashMap<>();
        boolean messagesDeleted;

        Watch(String cid, JsonObject data) {
            this.cid = cid;
            this.data = data;
            for (String[] r : RECORDS) {
                records.put(r[0], new LinkedHashMap<String, JsonObject>());
            }
        }
    }

    private final HttpServer http;
    /** Requests are answered side by side, so a slow watch holds back only its own answers. */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Watch> watches = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> validCodes = new LinkedHashMap<>();
    private int nextId = 1;

    private WatchServer(int port, File dataFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            JsonObject all = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("watches");
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                watches.put(e.getKey(), new Watch(e.getKey(), e.getValue().getAsJsonObject()));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/UWatch/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/UWatch/".length());
                requests.add(name);
                byte[] out;
                int status = 200;
                try {
                    JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                    JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                    slowWatch(watches.get(str(request, "terminalid")));
                    out = answer(name, request).toString().getBytes(StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
        http.setExecutor(executor);
        http.start();
    }

    /** A watch with a "delay" in the device data answers that many milliseconds late, as over a slow link. */
    private static void slowWatch(Watch w) {
        if (w != null && w.data.has("delay")) {
            try {
                Thread.sleep(w.data.get("delay").getAsLong());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes any free port. */
    public static WatchServer start(int port, File dataFile) throws IOException {
        return new WatchServer(port, dataFile);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: port (default 8080), device-data file (default stubs/server/device-data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/device-data.json");
        WatchServer server = start(port, data);
        System.out.println("Watch server stand-in at http://127.0.0.1:" + server.getPort() + " (data " + data + ")");
    }

    // ---- answers ----

    synchronized JsonObject answer(String name, JsonObject b) {
        switch (name) {
            case "getValidCode": return validCode(b);
            case "register": return register(b);
            case "login": return login(b);
            case "forgetpassword": return forgetPassword(b);
            case "changepassword": return changePassword(b);
            case "updateuserinfo":
            case "updatedeviceid": return reply("0", "success");
            case "getpendingwatch": return account(b) == null ? reply("100", "unknown user") : result(new JsonArray());
            case "terminallist": return terminalList(b);
            case "addwatch":
            case "addterminal": return addWatch(b);
            case "getsubscriptiondate": return subscriptionDate(b);
            case "ufonebalanceinquiry": return balance(b);
            default:
        }
        for (String[] r : RECORDS) {
            int op = Arrays.asList(r).indexOf(name);
            if (op > 0) {
                Binding bd = binding(b);
                return bd == null ? notBound() : record(watches.get(str(b, "terminalid")), r[0], op, b);
            }
        }
        if (COMMANDS.contains(name)) {
            return command(name, b);
        } else if (!PER_WATCH.contains(name)) {
            System.out.println("Watch server stand-in: no endpoint UWatch/" + name);
            return reply("100", "unknown endpoint " + name);
        }
        Binding bd = binding(b);
        if (bd == null) {
            return notBound();
        }
        Watch w = watches.get(str(b, "terminalid"));
        switch (name) {
            case "queryuserterminalinfo":
            case "getterminal": return result(terminalInfo(w, bd));
            case "updateterminalinfo": return updateTerminalInfo(w, bd, b);
            case "deletechildimage":
                w.info.remove("childimage");
                return reply("0", "success");
            case "caringlist": return caringList(w);
            case "getlatestposition": return latestPosition(w);
            case "checktrackinghistory": return trackingHistory(w, b);
            case "querystepcount": return steps(w, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), false);
            case "querystepsdaylist": return steps(w, str(b, "begintime").substring(0, 10), true);
            case "getwatchnotification":
            case "getguardinginformation":
                return result(w.messagesDeleted || !w.data.has("messages") ? new JsonArray() : w.data.get("messages"));
            case "deletewatchnotification":
                w.messagesDeleted = true;
                return reply("0", "success");
            default: throw new IllegalStateException(name);
        }
    }

    private JsonObject validCode(JsonObject b) {
        String parent = str(b, "parentphone");
        Watch w = watches.get(str(b, "imei"));
        if (findAccount(parent) != null) {
            return reply("2", "user exists");
        } else if (w == null) {
            return reply("202", "invalid UWatch CID");
        } else if (!sim(w).equals(str(b, "childphone"))) {
            return reply("203", "UWatch CID - UWatch SIM pairing error");
        } else if (parent == null || !parent.matches("\\d{12}") || simOwner(parent) != null) {
            return reply("206", "inactive parent SIM");
        }
        String code = String.format("%04d", random.nextInt(10000));
        validCodes.put(parent, code);
        sms(parent, code);
        JsonObject ufone = new JsonObject();
        ufone.add("subscriptiondate", w.data.get("subscriptiondate"));
        return result(ufone);
    }

    private JsonObject register(JsonObject b) {
        String username = str(b, "username");
        String parent = str(b, "parentphone");
        if (findAccount(username) != null || findAccount(parent) != null) {
            return reply("2", "user exists");
        } else if (str(b, "validcode") == null || !str(b, "validcode").equals(validCodes.get(parent))) {
            return reply("6", "wrong verification code");
        }
        validCodes.remove(parent);
        Account a = new Account();
        a.userid = newId();
        a.userkey = Long.toHexString(random.nextLong());
        a.username = username;
        a.phone = parent;
        a.password = str(b, "userpwd");
        accounts.add(a);
        return reply("0", "success");
    }

    private JsonObject login(JsonObject b) {
        Account a = findAccount(str(b, "username"));
        if (a == null || !a.password.equals(str(b, "userpwd"))) {
            return reply("1", "wrong user name or password");
        }
        JsonObject login = new JsonObject();
        login.addProperty("userkey", a.userkey);
        login.addProperty("userid", a.userid);
        return result(login);
    }

    private JsonObject forgetPassword(JsonObject b) {
        Account a = findAccount(str(b, "phone"));
        if (a == null) {
            return reply("100", "unknown user");
        }
        a.password = String.format("%06d", random.nextInt(1000000));
        sms(str(b, "phone"), a.password);
        return reply("0", "success");
    }

    private JsonObject changePassword(JsonObject b) {
        Account a = account(b);
        if (a == null) {
            return reply("100", "unknown user");
        } else if (!a.password.equals(str(b, "oldpassword"))) {
            return reply("1", "wrong password");
        }
        a.password = str(b, "newpassword");
        return reply("0", "success");
    }

    private JsonObject terminalList(JsonObject b) {
        Account a = account(b);
        if (a == null) {
            return reply("100", "unknown user");
        }
        JsonArray list = new JsonArray();
        for (Watch w : watches.values()) {
            for (Binding bd : w.bindings) {
                if (bd.account == a) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("terminalid", w.cid);
                    entry.addProperty("userterminalid", bd.id);
                    list.add(entry);
                }
            }
        }
        return result(list);
    }

    private JsonObject addWatch(JsonObject b) {
        Account a = account(b);
        Watch w = watches.get(str(b, "imei"));
        if (a == null) {
            return reply("100", "unknown user");
        } else if (w == null) {
            return reply("202", "invalid UWatch CID");
        } else if (!sim(w).equals(str(b, "mobile"))) {
            return reply("203", "UWatch CID - UWatch SIM pairing error");
        } else if (bindingOf(w, a) != null) {
            return reply("5", "watch already added");
        }
        int count = 0;
        for (Watch other : watches.values()) {
            count += bindingOf(other, a) != null ? 1 : 0;
        }
        if (count >= MAX_WATCHES) {
            return reply("101", "watch limit reached");
        }
        if (w.bindings.isEmpty() && str(b, "terminalname") != null) {
            w.info.addProperty("terminalname", str(b, "terminalname"));
        }
        Binding bd = new Binding();
        bd.id = newId();
        bd.account = a;
        bd.relation = str(b, "relation");
        w.bindings.add(bd);
        return result(terminalInfo(w, bd));
    }

    private JsonObject subscriptionDate(JsonObject b) {
        Watch w = watches.get(str(b, "terminalid"));
        if (w == null) {
            return reply("100", "unknown watch");
        }
        JsonObject out = reply("0", "success");
        out.add("subscriptiondate", w.data.get("subscriptiondate"));
        return out;
    }

    private JsonObject balance(JsonObject b) {
        Watch w = simOwner(str(b, "phonenumber"));
        JsonObject value = new JsonObject();
        if (w == null) {
            return reply("100", "unknown number");
        }
        JsonObject bal = w.data.getAsJsonObject("balance");
        value.add("value", bal);
        JsonObject out = reply("postpaid".equals(str(bal, "package")) ? "212" : "210", "success");
        out.add("result", value);
        return out;
    }

    private JsonObject record(Watch w, String idKey, int op, JsonObject b) {
        Map<String, JsonObject> records = w.records.get(idKey);
        String id = op == 1 ? newId() : str(b, idKey);
        if (op == 2) {
            JsonArray list = new JsonArray();
            for (JsonObject r : records.values()) {
                list.add(r);
            }
            return result(list);
        } else if (op != 1 && !records.containsKey(id)) {
            return reply("100", "unknown " + idKey);
        } else if (op == 4) {
            records.remove(id);
            return reply("0", "success");
        }
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!AUTH.contains(e.getKey())) {
                r.add(e.getKey(), e.getValue());
            }
        }
        r.addProperty(idKey, id);
        if (idKey.equals("phoneid") && numberTaken(w, str(r.getAsJsonObject("phone"), "phonenumber"), id)) {
            return reply("4", "number exists");
        }
        records.put(id, r);
        return reply("0", "success");
    }

    /**
     * No watch is reached. The command is only logged in commands and answered "ok" at once,
     * whereas the platform's server passes it on to the watch.
     */
    private JsonObject command(String name, JsonObject b) {
        Binding bd = binding(b);
        Watch w = watches.get(str(b, "terminalid"));
        if (bd == null || w.bindings.get(0) != bd) {
            return reply("100", "not the watch's administrator");
        }
        commands.add(name + " " + w.cid);
        if (name.equals("reset")) {
            watches.put(w.cid, new Watch(w.cid, w.data));
        }
        JsonObject out = reply("0", "success");
        out.addProperty("result", "ok");
        return out;
    }

    private JsonObject updateTerminalInfo(Watch w, Binding bd, JsonObject b) {
        for (String key : INFO) {
            if (b.has(key) && !b.get(key).isJsonNull()) {
                w.info.add(key, b.get(key));
            }
        }
        if (str(b, "relation") != null) {
            bd.relation = str(b, "relation");
        }
        return result(terminalInfo(w, bd));
    }

    private JsonObject caringList(Watch w) {
        JsonArray list = new JsonArray();
        for (Binding bd : w.bindings) {
            JsonObject phone = new JsonObject();
            phone.addProperty("phonename", bd.relation);
            phone.addProperty("phonenumber", bd.account.phone);
            JsonObject entry = new JsonObject();
            entry.add("phone", phone);
            entry.addProperty("phoneid", bd.id);
            entry.addProperty("username", bd.account.username);
            list.add(entry);
        }
        return result(list);
    }

    private JsonObject latestPosition(Watch w) {
        List<JsonObject> positions = positions(w);
        JsonArray list = new JsonArray();
        if (!positions.isEmpty()) {
            list.add(positions.get(positions.size() - 1));
        }
        return result(list);
    }

    /** begintime/endtime are "yyyyMMddHHmmss"; positiontype "1" GPS, "2" LBS, "0" both. */
    private JsonObject trackingHistory(Watch w, JsonObject b) {
        String begin = str(b, "begintime");
        String end = str(b, "endtime");
        String type = str(b, "positiontype");
        JsonArray list = new JsonArray();
        for (JsonObject p : positions(w)) {
            String time = str(p, "curdatetime").replaceAll("\\D", "");
            if (time.compareTo(begin) >= 0 && time.compareTo(end) <= 0
                    && ("0".equals(type) || str(p, "positiontype").equals(type))) {
                list.add(p);
            }
        }
        return result(list);
    }

    /** The day's count from the file's "steps" (day → count), "0" for a day it does not list. */
    private JsonObject steps(Watch w, String day, boolean asList) {
        JsonObject steps = w.data.getAsJsonObject("steps");
        JsonObject count = new JsonObject();
        count.addProperty("stepcount", steps != null && steps.has(day) ? steps.get(day).getAsString() : "0");
        count.addProperty("time", day);
        if (!asList) {
            return result(count);
        }
        JsonArray list = new JsonArray();
        list.add(count);
        return result(list);
    }

    // ---- helpers ----

    /** The file's positions, oldest first ("curdatetime" is "yyyy-MM-dd HH:mm:ss"). */
    private List<JsonObject> positions(Watch w) {
        List<JsonObject> out = new ArrayList<>();
        if (w.data.has("positions")) {
            for (JsonElement p : w.data.getAsJsonArray("positions")) {
                out.add(p.getAsJsonObject());
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject p, JsonObject q) {
                return str(p, "curdatetime").compareTo(str(q, "curdatetime"));
            }
        });
        return out;
    }

    private JsonObject terminalInfo(Watch w, Binding bd) {
        JsonObject t = new JsonObject();
        for (Map.Entry<String, JsonElement> e : w.info.entrySet()) {
            t.add(e.getKey(), e.getValue());
        }
        t.addProperty("terminalid", w.cid);
        t.addProperty("userterminalid", bd.id);
        t.addProperty("userid", bd.account.userid);
        t.addProperty("imei", w.cid);
        t.addProperty("mobile", sim(w));
        t.addProperty("username", bd.account.username);
        t.addProperty("parentphone", bd.account.phone);
        t.addProperty("relation", bd.relation);
        return t;
    }

    private boolean numberTaken(Watch w, String number, String exceptId) {
        for (JsonObject r : w.records.get("phoneid").values()) {
            if (!str(r, "phoneid").equals(exceptId) && str(r.getAsJsonObject("phone"), "phonenumber").equals(number)) {
                return true;
            }
        }
        for (Binding bd : w.bindings) {
            if (bd.account.phone.equals(number)) {
                return true;
            }
        }
        return false;
    }

    private Account findAccount(String usernameOrPhone) {
        for (Account a : accounts) {
            if (a.username.equals(usernameOrPhone) || a.phone.equals(usernameOrPhone)) {
                return a;
            }
        }
        return null;
    }

    /** The caller, by the request's userkey. */
    private Account account(JsonObject b) {
        for (Account a : accounts) {
            if (a.userkey.equals(str(b, "userkey"))) {
                return a;
            }
        }
        return null;
    }

    /** The caller's binding to the request's watch (terminalid), or null. */
    private Binding binding(JsonObject b) {
        Watch w = watches.get(str(b, "terminalid"));
        Account a = account(b);
        return w == null || a == null ? null : bindingOf(w, a);
    }

    private static Binding bindingOf(Watch w, Account a) {
        for (Binding bd : w.bindings) {
            if (bd.account == a) {
                return bd;
            }
        }
        return null;
    }

    private Watch simOwner(String number) {
        for (Watch w : watches.values()) {
            if (sim(w).equals(number)) {
                return w;
            }
        }
        return null;
    }

    private static String sim(Watch w) {
        return str(w.data, "sim");
    }

    /**
     * Nothing is sent. The text only replaces any earlier entry for that phone in outbox and is
     * printed, whereas the platform's server delivers it by SMS.
     */
    private void sms(String phone, String text) {
        outbox.put(phone, text);
        System.out.println("Watch server stand-in: SMS to " + phone + ": " + text);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject reply(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    private static JsonObject notBound() {
        return reply("100", "watch not bound to this user");
    }

    private static JsonObject result(JsonElement result) {
        JsonObject o = reply("0", "success");
        o.add("result", result);
        return o;
    }
}
