package com.velsavex.server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK maker's remote-config server. GET /config?package=NAME answers
 * {"code":0,"data":"<the package's JSON, AES/ECB/PKCS5 with the app's key, base64>"} from
 * DATA_DIR/NAME.json, or {"code":1,...} when it has no file for that package.
 * Run: java -cp target/classes com.velsavex.server.ConfigServer PORT [DATA_DIR]
 */
public class ConfigServer {
    static final String KEY = "AES_KEY_PLACEHOLDER";

    public static HttpServer start(int port, Path dataDir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/config", exchange -> {
            String pkg = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("package=")) {
                    pkg = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                }
            }
            Path file = dataDir.resolve(pkg + ".json");
            String reply;
            if (!pkg.isEmpty() && !pkg.contains("/") && Files.isRegularFile(file)) {
                reply = "{\"code\":0,\"data\":\"" + encrypt(Files.readString(file)) + "\"}";
            } else {
                reply = "{\"code\":1,\"msg\":\"no config for this package\"}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String encrypt(String json) {
        try {
            byte[] key = Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/config-data");
        start(port, dataDir);
        System.out.println("config server on http://localhost:" + port + "/config, data " + dataDir.toAbsolutePath());
    }
}
