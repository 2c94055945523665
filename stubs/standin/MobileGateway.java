// Stand-in for the mobile gateway behind calbenor.ApiEndpoints: Java's built-in HTTP server on
// 127.0.0.1. It holds an RSA key pair, learns each login's session key, and drives the card through
// APDU lists encrypted with that key (install, personalise, delete, credit). Its users come from the
// same data file as the campus server, keyed by card number; the SIM's SE id finds the phone.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simalliance.openmobileapi.SimCard;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class MobileGateway {
    private final HttpServer server;
    private final JSONArray users;
    private final KeyPair keys;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, JSONObject> operations = new HashMap<>();
    private final Set<String> installed = new HashSet<>();
    /** When set, every answer is a gateway error. */
    public volatile boolean failing;

    public MobileGateway(Path dataFile) throws Exception {
        users = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getJSONArray("users");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobileService/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> p = new HashMap<>();
            for (String part : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String name = path.substring(path.lastIndexOf('/') + 1);
            answer = failing ? error("9999", "网关繁忙") : answer(name, p);
        } catch (Exception e) {
            answer = error("9998", String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("respCode", "0").put("respInfo", "成功");
    }

    private static JSONObject error(String code, String info) {
        try {
            return new JSONObject().put("respCode", code).put("respInfo", info);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String name, Map<String, String> p) throws Exception {
        JSONObject session = sessions.get(p.get("accessToken"));
        switch (name) {
            case "imsi": {
                JSONObject user = findUser("seid", p.get("seid"));
                return user == null ? error("1001", "未找到本机号码") : ok().put("phoneNum", user.getString("phone"));
            }
            case "prelogin": {
                String token = UUID.randomUUID().toString();
                sessions.put(token, new JSONObject().put("phone", p.get("phoneNum")));
                return ok().put("pubKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())).put("accessToken", token);
            }
            case "login": {
                if (session == null) {
                    return error("1003", "请先获取公钥");
                }
                JSONObject user = findUser("cardno", decrypt(p.get("cardNo")));
                if (user == null || !user.getString("phone").equals(session.getString("phone"))) {
                    return error("1002", "卡号与本机号码不符");
                }
                session.put("key", decrypt(p.get("randomKey"))).put("user", user);
                return ok().put("sno", user.getString("sno")).put("idtype", user.getString("idtype"))
                        .put("name", user.getString("name")).put("idno", user.getString("idno"));
            }
            case "authSecureChannel":
                return ok();
            default:
                break;
        }
        if (session == null || !session.has("key")) {
            return error("1004", "请先登录");
        }
        JSONObject user = session.getJSONObject("user");
        String key = session.getString("key");
        switch (name) {
            case "queryAppStatus":
                return ok().put("obj", new JSONObject().put("status", installed.contains(p.get("seid")) ? "1" : "0"));
            case "authUserInfo": {
                if (!user.getString("name").equals(p.get("userName")) || !user.getString("sno").equals(p.get("certNo"))) {
                    return error("2001", "身份信息不符");
                }
                String sessionId = UUID.randomUUID().toString();
                operations.put(sessionId, new JSONObject().put("operation", p.get("operation")).put("step", 1));
                return ok().put("obj", step(key, 1, 0, "80CA004400").put("sessionId", sessionId).put("hostChallenge", random(8)));
            }
            case "notifyOperationResult": {
                JSONObject operation = operations.get(p.get("sessionId"));
                if (operation == null) {
                    return error("2002", "会话不存在");
                }
                String code = p.get("operation");
                int seq = Integer.parseInt(p.get("apduSeq"));
                if (code.equals("07")) {
                    installed.add(p.get("seid"));
                    return ok().put("obj", step(key, seq + 1, 1));
                }
                if (seq == 1) {
                    String apdu = code.equals("02") ? "80E4000008" + SimCard.CAMPUS_AID
                            : "80E600000C" + SimCard.CAMPUS_AID + String.format("%08X", Long.parseLong(user.getString("cardno")));
                    return ok().put("obj", step(key, 2, 0, apdu));
                }
                if (!"0x9000".equals(p.get("statusWord"))) {
                    return error("2003", "卡片执行失败 " + p.get("statusWord"));
                }
                if (code.equals("02")) {
                    installed.remove(p.get("seid"));
                }
                return ok().put("obj", step(key, seq + 1, 1));
            }
            case "AppPersonalized": {
                if (!p.get("cardId").equals(user.getString("cardno"))) {
                    return error("2004", "卡号不符");
                }
                String file = SimCard.hex(user.getString("sno").getBytes(StandardCharsets.UTF_8));
                return ok().put("obj", step(key, Integer.parseInt(p.get("apduSeq")) + 1, 0,
                        "80E20000" + String.format("%02X", file.length() / 2) + file));
            }
            case "rechargeCardRequest": {
                Map<String, String> request = decryptRequest(key, p.get("request"));
                long amount = Math.round(Double.parseDouble(p.get("amount")) * 100);
                session.put("pending", amount).put("before", balance(request.get("file1101")));
                String mac = SimCard.creditMac(request.get("randnum"), amount);
                return ok().put("obj", new JSONObject().put("apduList", new JSONArray()
                        .put(encrypt(key, "8052000008" + String.format("%08X", amount) + mac))));
            }
            case "rechargeCardCheck": {
                Map<String, String> request = decryptRequest(key, p.get("request"));
                long expected = session.optLong("before") + session.optLong("pending");
                session.remove("pending");
                return balance(request.get("file1101")) == expected ? ok() : error("3001", "充值失败，余额未变化");
            }
            default:
                return error("9997", "未知接口 " + name);
        }
    }

    private JSONObject step(String key, int seq, int endFlag, String... apdus) throws Exception {
        JSONArray list = new JSONArray();
        for (String apdu : apdus) {
            list.put(encrypt(key, apdu));
        }
        return new JSONObject().put("apduList", list).put("apduSeq", seq).put("cmac", random(4)).put("endFlag", endFlag);
    }

    // 余额记录：前4字节小端
    private static long balance(String record) {
        long value = 0;
        for (int i = 3; i >= 0; i--) {
            value = value * 256 + Integer.parseInt(record.substring(2 * i, 2 * i + 2), 16);
        }
        return value;
    }

    // 登录时的密文为Base64，手动登录时再转成十六进制
    private String decrypt(String text) throws Exception {
        if (text.matches("[0-9A-Fa-f]+")) {
            text = new String(SimCard.hex(text), StandardCharsets.UTF_8);
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher des(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    private static String encrypt(String key, String apdu) throws Exception {
        return SimCard.hex(des(Cipher.ENCRYPT_MODE, key).doFinal(apdu.getBytes(StandardCharsets.UTF_8)));
    }

    private static Map<String, String> decryptRequest(String key, String request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String part : new String(des(Cipher.DECRYPT_MODE, key).doFinal(SimCard.hex(request)), StandardCharsets.UTF_8).split("&")) {
            int eq = part.indexOf('=');
            fields.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return fields;
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        new SecureRandom().nextBytes(value);
        return SimCard.hex(value);
    }

    private JSONObject findUser(String field, String value) throws Exception {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString(field).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
