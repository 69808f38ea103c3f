// Stand-in for the ePass server (an account and sign-in service that can't be had here): answers
// the three paths the work SDK posts to, from what it is sent, on 127.0.0.1.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class EpassServer {
    private final HttpServer server;
    private final String key;
    private final List<String> openIds;

    public EpassServer(String key, String... openIds) throws IOException {
        this.key = key;
        this.openIds = Arrays.asList(openIds);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/epass-api/", this::handle);
        server.start();
    }

    /** The value for the "bambooclound_base_url" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject body = JSON.parseObject(exchange.getRequestBody(), JSONObject.class);
        String encrypted = body.getString("data");
        if (encrypted != null) {
            body = JSON.parseObject(EpassBaseSDK.Builder().decryt(encrypted, key));
        }
        String answer = JSON.toJSONString(answer(exchange.getRequestURI().getPath(), body));
        if (encrypted != null) {
            answer = JSON.toJSONString(new EncrypteData(EpassBaseSDK.Builder().encryt(answer, key)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private BaseResponse<Object> answer(String path, JSONObject body) {
        switch (path) {
            case "/epass-api/jwt/verify":
                String[] parts = body.getString("jwt").split("\\.");
                try {
                    return response("0", "ok", JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)));
                } catch (RuntimeException e) {
                    return response("401", "invalid jwt", null);
                }
            case "/epass-api/api/v3/getChildUsersByApp":
                if (body.getString("reason") == null || body.getString("reason").isEmpty()) {
                    return response("400", "reason is empty", null);
                }
                List<JSONObject> users = new ArrayList<>();
                for (String openId : openIds) {
                    users.add(new JSONObject().fluentPut("openId", openId));
                }
                return response("0", "ok", users);
            case "/epass-api/api/v3/getEncryptedStringByApp":
                if (!openIds.contains(body.getString("openId"))) {
                    return response("404", "no such sub-account", null);
                }
                String encrypted = EpassBaseSDK.Builder().encryt(body.getString("openId"), key);
                return response("0", "ok", new JSONObject().fluentPut("encryptedString", encrypted));
            default:
                return response("404", "no such path", null);
        }
    }

    private static BaseResponse<Object> response(String code, String message, Object data) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.code = code;
        response.message = message;
        response.data = data;
        return response;
    }
}
