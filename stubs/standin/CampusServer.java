// Stand-in for the campus server behind ApiUrls: Java's built-in HTTP server on 127.0.0.1. Its data
// comes from the JSON file it is given ("${base}" there becomes its own address); it checks request
// signatures and tokens and computes every answer from that data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CampusServer {
    private final HttpServer server;
    private final JSONObject data;
    private final String base;
    private int codeSerial = 0;
    /** When set, every answer is a server error (status 500). */
    public volatile boolean failing;

    public CampusServer(Path dataFile) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("${base}", base));
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBase() {
        return base;
    }

    public JSONObject getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> params = readParams(exchange);
            String path = exchange.getRequestURI().getPath();
            if (failing) {
                status = 500;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/download/")) {
                type = "application/vnd.android.package-archive";
                body = packageBytes(path.substring("/download/".length()));
            } else if (path.startsWith("/platform/")) {
                body = platform(path, params).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/pay/")) {
                body = pay(path, params).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/api/") || path.startsWith("/action/")) {
                body = school(path, params).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                type = "text/html; charset=utf-8";
                body = ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    // 平台接口：参数按键名排序，加上密钥后做SHA-1
    private boolean signedOk(Map<String, String> params) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        String sign = sorted.remove("sign");
        sorted.put("xuefubao", data.getString("signSecret"));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(content.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(sign);
    }

    private static JSONObject ret(String code) throws Exception {
        return new JSONObject().put("retcode", code);
    }

    private JSONObject platform(String path, Map<String, String> p) throws Exception {
        if (!signedOk(p)) {
            return ret("-1").put("errmsg", "sign error");
        }
        switch (path) {
            case "/platform/schools":
                return ret("0").put("data", data.getJSONArray("schools"));
            case "/platform/sysprofile": {
                JSONObject profile = data.getJSONObject("sysprofiles").optJSONObject(p.get("servicetype"));
                if (profile == null) {
                    return ret("-1");
                }
                // 版本相同则不返回data
                return profile.getString("version").equals(p.get("version")) ? ret("0") : ret("0").put("data", profile);
            }
            case "/platform/schoolprofile": {
                JSONObject profile = data.getJSONObject("profiles").optJSONObject(p.get("schoolid"));
                return profile == null ? ret("-1") : ret("0").put("data", new JSONArray().put(profile));
            }
            case "/platform/applist":
                return ret("0").put("data", data.getJSONArray("apptypes"));
            case "/platform/menulist":
                return ret("0").put("data", data.getJSONArray("menus"));
            case "/platform/im/account": {
                JSONObject user = findUser("sno", p.get("user_sno"));
                return user == null ? ret("-1") : ret("0").put("data", new JSONObject()
                        .put("imid", user.getString("imid")).put("impwd", user.getString("impwd")));
            }
            case "/platform/version":
                return ret("0").put("appUpdate", data.getJSONObject("version"));
            default:
                return ret("-1");
        }
    }

    private JSONObject school(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/api/messages": {
                int size = Integer.parseInt(p.get("pagesize"));
                int from = (Integer.parseInt(p.get("pageindex")) - 1) * size;
                if (from < 0) { // 页码从1开始
                    return new JSONObject().put("issucceed", false);
                }
                JSONArray all = data.getJSONArray("messages");
                JSONArray rows = new JSONArray();
                for (int i = Math.max(from, 0); i < all.length() && i < from + size; i++) {
                    rows.put(all.get(i));
                }
                return new JSONObject().put("issucceed", true).put("rows", rows);
            }
            case "/api/news":
                return new JSONObject().put("IsSucceed", true).put("Obj", data.getJSONArray("news"));
            case "/action/apps":
                return new JSONObject().put("IsSucceed", true).put("Obj", data.getJSONArray("apps"));
            case "/api/auth":
                return new JSONObject().put("IsSucceed", true).put("Obj", data.getJSONObject("auth"));
            case "/api/checktoken":
                return new JSONObject().put("IsSucceed", findUser("token", p.get("token")) != null);
            case "/api/checkpassword": {
                JSONObject user = findUser("sno", p.get("sno"));
                boolean ok = user != null && user.getString("token").equals(p.get("cometicket"))
                        && user.getString("password").equals(decryptPassword(p.get("passwd")));
                return new JSONObject().put("IsSucceed", ok);
            }
            default:
                return new JSONObject().put("IsSucceed", false);
        }
    }

    // 与客户端相同的AES：密钥为SHA-256的前16字节
    private String decryptPassword(String encrypted) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(data.getString("passwordKey").getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject pay(String path, Map<String, String> p) throws Exception {
        // 客户端先编码再签名：签名内容是各参数编码后的值
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        String sign = URLDecoder.decode(sorted.remove("sign"), "UTF-8");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(data.getString("paySignKey")), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(sign)) {
            return new JSONObject().put("retcode", "1").put("errmsg", "签名错误");
        }
        String method = p.get("method");
        JSONArray request = new JSONArray(new String(Base64.getDecoder().decode(URLDecoder.decode(p.get("request"), "UTF-8")), StandardCharsets.UTF_8));
        JSONObject body = request.getJSONObject(0).getJSONObject(method);
        JSONObject user = findUser("account", body.getString("account"));
        if (user == null) {
            return new JSONObject().put("retcode", "2").put("errmsg", "账户不存在");
        }
        JSONObject obj = new JSONObject();
        if (path.equals("/pay/paytype")) {
            obj.put("LIST", data.getJSONArray("paytypes"));
        }
        // 码的回复与支付方式的回复都带一组新码（支付方式的回复按第一种支付方式）
        String acctype = body.optString("acctype", data.getJSONArray("paytypes").getJSONObject(0).getString("VALUE"));
        JSONArray codes = new JSONArray();
        for (int i = 0; i < 3; i++) {
            codes.put(String.format("%s%s%06d", body.getString("account"), acctype, ++codeSerial));
        }
        obj.put("BARCODE", codes);
        return new JSONObject().put("retcode", "0").put("obj", obj);
    }

    // 升级包：文件名加上版本号作为内容
    private byte[] packageBytes(String name) {
        byte[] bytes = new byte[4096];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed[i % seed.length];
        }
        return bytes;
    }

    private JSONObject findUser(String field, String value) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(field).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
