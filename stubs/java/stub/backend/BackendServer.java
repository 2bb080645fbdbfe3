/*
 * Stand-in for the app's backend servers (account, SMS gateway, devices, app update and download), for tests and local runs.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import org.json.*;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
    public static volatile String vmIp = System.getProperty("backend.vm.ip", "127.0.0.1");
    public static volatile int vmPort = Integer.getInteger("backend.vm.port", 7001);
    public static volatile int vmDataPort = Integer.getInteger("backend.vm.dataPort", 7002);
    public static volatile String publishedVersion;
    public static volatile String upgradeInfo;

    static final String APK = "app.apk", EXPIRED = "登录已失效，请重新登录";
    static final Random random = new Random();
    static final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(), tokens = new HashMap<>();
    static final Map<String, JSONObject> chooseKeys = new HashMap<>();
    static JSONArray users, devices, authCodes;
    static boolean started;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) {
        start();
    }

    public static synchronized void start() {
        if (started) return;
        reset();
        ExecutorService executor = Executors.newFixedThreadPool(4);
        try {
            for (int port : new int[]{9000, 6837, 57626}) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", BackendServer::handle);
                server.setExecutor(executor);
                server.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static synchronized void reset() {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile()), UTF_8));
            users = data.getJSONArray("users");
            devices = data.getJSONArray("devices");
            authCodes = data.getJSONArray("authCodes");
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + dataFile(), e);
        }
        codes.clear();
        lastCodes.clear();
        tokens.clear();
        chooseKeys.clear();
        publishedVersion = System.getProperty("backend.version");
        upgradeInfo = System.getProperty("backend.upgradeInfo", "发现新版本，修复已知问题");
    }

    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    static Path dataFile() {
        return Paths.get(System.getProperty("backend.data", "stubs/backend.json"));
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            int port = ex.getLocalAddress().getPort(), status = 200;
            String path = ex.getRequestURI().getPath();
            byte[] body;
            if (port == 57626) {
                Path apk = dataFile().resolveSibling(APK);
                if (!path.equals("/app-version/" + APK) || !Files.isRegularFile(apk)) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                body = Files.readAllBytes(apk);
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            } else {
                String route = (port == 9000 ? "" : "update ") + ex.getRequestMethod() + " "
                        + path.replaceFirst("^/rocket(/api|-download/api/version/android)/", "");
                JSONObject out = new JSONObject();
                try {
                    Object data;
                    synchronized (BackendServer.class) {
                        data = route(route, params(ex), bearer(ex));
                    }
                    out.put("code", 200).put("msg", "操作成功").put("data", data == null ? JSONObject.NULL : data);
                } catch (Fail f) {
                    status = f.code == 404 ? 404 : 200;
                    out.put("code", f.code).put("msg", f.getMessage());
                } catch (Exception e) {
                    out.put("code", 400).put("msg", "请求参数错误: " + e.getMessage());
                }
                body = out.toString().getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            }
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static Object route(String route, JSONObject p, String token) throws Exception {
        String phone = p.optString("phone"), name = p.optString("username");
        switch (route) {
            case "POST sms/getPhoneCode": {
                int type = p.optInt("codeType");
                if (!phone.matches("1\\d{10}") || type < 1 || type > 3) return fail(500, "手机号或验证码类型错误");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone + ":" + type, code);
                lastCodes.put(phone, code);
                // The code is only printed to standard output and is never sent to the phone as an
                // SMS.
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
            case "POST user/registerUser":
                if (user(name) != null) return fail(500, "用户名已存在");
                checkCode(phone, 1, p.optString("phoneCode"));
                users.put(new JSONObject().put("username", name).put("password", p.optString("password"))
                        .put("phone", phone).put("nickname", name));
                return null;
            case "POST user/userLogin": {
                JSONObject u = user(name);
                if (u == null) return fail(500, "用户不存在");
                if (!u.getString("password").equalsIgnoreCase(p.optString("password"))) return fail(500, "密码错误");
                return login(u);
            }
            case "GET userQuery/userOnline":
                if (!name.equals(tokens.get(token))) return fail(401, EXPIRED);
                return null;
            case "POST sms/userLoginByPhone": {
                checkCode(phone, 2, p.optString("smsCode"));
                JSONArray list = accounts(phone);
                if (list.length() == 1) return session(user(list.getJSONObject(0).getString("username")));
                return new JSONObject().put("chooseKey", chooseKey("login", phone, list)).put("userList", list);
            }
            case "POST sms/chooseLogin":
                return session(chosen("login", p.optString("choose"), null, name));
            case "POST user/userRetrievePasswordVerify": {
                checkCode(phone, 3, p.optString("verifyCode"));
                JSONArray list = accounts(phone);
                return new JSONObject().put("chooseKey", chooseKey("retrieve", phone, list)).put("userRetrieves", list);
            }
            case "POST user/userRetrievePasswordUpdate":
                chosen("retrieve", p.optString("chooseKey"), phone, name).put("password", p.optString("password"));
                return null;
            case "GET config/rocketConfig":
                session(token, null);
                if (!"shenzhenVMServer".equals(p.optString("type"))) return fail(500, "配置不存在");
                return new JSONObject().put("ip", vmIp).put("controlled", vmPort + ":" + vmDataPort);
            case "GET device/deviceList": {
                session(token, name);
                JSONArray list = new JSONArray();
                for (int i = 0; i < devices.length(); i++)
                    if (devices.getJSONObject(i).getString("owner").equals(name)) list.put(device(devices.getJSONObject(i), "username"));
                return list;
            }
            case "GET device/getDeviceAuthList": {
                session(token, name);
                JSONArray list = new JSONArray();
                for (int i = 0; i < authCodes.length(); i++) {
                    JSONObject a = authCodes.getJSONObject(i), d = find(devices, "deviceCode", a.getString("deviceCode"));
                    if (name.equals(a.optString("assignUsername")) && d != null) list.put(device(d, "deviceUsername"));
                }
                return list;
            }
            case "POST device/bindDeviceAuth": {
                String assignee = session(token, p.optString("assignUsername"));
                JSONObject a = find(authCodes, "authCode", p.optString("authCode"));
                JSONObject d = a == null ? null : find(devices, "deviceCode", a.getString("deviceCode"));
                if (d == null) return fail(500, "授权码无效");
                if (!a.isNull("assignUsername")) return fail(500, "授权码已被使用");
                if (d.getString("owner").equals(assignee)) return fail(500, "不能绑定自己的设备");
                a.put("assignUsername", assignee);
                return null;
            }
            case "update GET selectNewVersion": {
                String version = publishedVersion;
                if (version == null || !"rocketControl".equals(p.optString("appName"))) return null;
                return new JSONObject().put("appName", "rocketControl").put("apkName", APK).put("appVersion", version)
                        .put("updateVersion", version).put("upgradeInfo", upgradeInfo);
            }
            default:
                if (!route.startsWith("update GET download/")) return fail(404, "接口不存在");
                if (publishedVersion == null || !route.endsWith("/" + APK)) return fail(500, "安装包不存在");
                return "http://download.server.example:57626/app-version/" + APK;
        }
    }

    static Object fail(int code, String msg) {
        throw new Fail(code, msg);
    }

    static void checkCode(String phone, int type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + ":" + type))) fail(500, "验证码错误");
        codes.remove(phone + ":" + type);
    }

    static JSONObject login(JSONObject u) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.getString("username"));
        return new JSONObject().put("token", token).put("nickname", u.optString("nickname"));
    }

    static JSONObject session(JSONObject u) throws JSONException {
        return login(u).put("username", u.getString("username")).put("password", u.getString("password"));
    }

    static String session(String token, String username) {
        String name = tokens.get(token);
        if (name == null || username != null && !username.equals(name)) fail(401, EXPIRED);
        return name;
    }

    static String chooseKey(String purpose, String phone, JSONArray list) throws JSONException {
        String key = UUID.randomUUID().toString();
        chooseKeys.put(purpose + key, new JSONObject().put("phone", phone).put("users", list));
        return key;
    }

    static JSONObject chosen(String purpose, String key, String phone, String username) throws JSONException {
        JSONObject c = chooseKeys.get(purpose + key);
        if (c == null || phone != null && !phone.equals(c.getString("phone")))
            fail(500, "选择已失效，请重新获取验证码");
        if (find(c.getJSONArray("users"), "username", username) == null) fail(500, "用户不存在");
        chooseKeys.remove(purpose + key);
        return user(username);
    }

    static JSONObject user(String name) throws JSONException {
        return find(users, "username", name);
    }

    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++)
            if (array.getJSONObject(i).optString(key).equals(value)) return array.getJSONObject(i);
        return null;
    }

    static JSONArray accounts(String phone) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("phone").equals(phone)) list.put(new JSONObject().put("username", u.getString("username")).put("nickname", u.optString("nickname")));
        }
        if (list.length() == 0) fail(500, "该手机号未注册");
        return list;
    }

    static JSONObject device(JSONObject d, String ownerKey) throws JSONException {
        JSONObject out = new JSONObject().put(ownerKey, d.getString("owner"));
        for (String key : new String[]{"deviceName", "deviceCode", "deviceNum", "remark", "authTime"}) out.put(key, d.opt(key));
        return out;
    }

    static JSONObject params(HttpExchange ex) throws IOException, JSONException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        boolean json = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json");
        JSONObject p = json ? new JSONObject(body) : new JSONObject();
        form(ex.getRequestURI().getRawQuery(), p);
        if (!json) form(body, p);
        return p;
    }

    static void form(String text, JSONObject p) throws JSONException {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
    }

    static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }
}
