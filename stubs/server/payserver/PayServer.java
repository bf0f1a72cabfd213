/*
 * Stand-in for the SDK maker's pay server (pay.example and p.payservice.example), for the tests and
 * the README's example: the JDK's HttpServer, HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with
 * the key in stubs/pay.jks, the JVM's trust store. It answers from the form fields it is sent and
 * keeps its orders in memory. Nothing is ever paid: getOrderResult.do answers UNPAID for an order
 * that it made and NO_SUCH_ORDER for any other.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class PayServer {
    public static final int UNPAID = 2;
    public static final int NO_SUCH_ORDER = 4;
    /** The code that an order request with no fields gets. */
    public static final int NO_FIELDS = 4001;
    /** The stand-in's own merchant number, which WeChat's partnerid names. */
    static final String MERCHANT = "1900000001";
    /** Which SDK serves an app in a market, as "appid/market"; 1 where there is no row. */
    static final Map<String, Integer> SDK_IDS = Map.of("shop-demo/huawei", 2);

    /** Requests answered so far, so that a test can see that none was sent. */
    public static final AtomicInteger requests = new AtomicInteger();
    /** Whether the latest request came over HTTPS. */
    public static volatile boolean lastOverTls;
    private static final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());
    private static final SecureRandom random = new SecureRandom();
    private static boolean started;

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress(loopback, 80), 0), https}) {
            server.createContext("/", PayServer::answer);
            server.start();
        }
        started = true;
    }

    private static void answer(HttpExchange exchange) throws java.io.IOException {
        requests.incrementAndGet();
        lastOverTls = exchange instanceof HttpsExchange;
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            if (path.endsWith("/getSdkId.do")) {
                body = sdkId(form.getOrDefault("appid", ""), form.getOrDefault("market", "")).toString();
            } else if (path.endsWith("/getOrderResult.do")) {
                body = String.valueOf(orders.getOrDefault(form.getOrDefault("orderId", ""), NO_SUCH_ORDER));
            } else if (path.matches(".*/(wsMobilePay|swiftapp|wxapp)\\.do")) {
                body = order(path.substring(path.lastIndexOf('/') + 1), form).toString();
            } else {
                status = 404;
                body = "no such path: " + path;
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject sdkId(String appid, String market) throws Exception {
        if (appid.isEmpty() || market.isEmpty()) {
            return new JSONObject().put("code", 2011).put("msg", "appid and market are required");
        }
        return new JSONObject().put("code", 200).put("sdkId", SDK_IDS.getOrDefault(appid + "/" + market, 1));
    }

    /** Makes an order from the posted fields and answers what the endpoint's caller reads. */
    private static JSONObject order(String endpoint, Map<String, String> form) throws Exception {
        if (form.isEmpty()) {
            return new JSONObject().put("code", NO_FIELDS).put("msg", "no order fields").put("orderId", "");
        }
        String orderId = "SO" + nextOrder.incrementAndGet();
        orders.put(orderId, UNPAID);
        Map<String, String> fields = new TreeMap<>(form);
        fields.put("out_trade_no", orderId);
        StringBuilder orderString = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            orderString.append(orderString.length() == 0 ? "" : "&").append(field.getKey()).append("=\"").append(field.getValue()).append('"');
        }
        JSONObject answer = new JSONObject().put("code", 200).put("msg", "order made").put("orderId", orderId);
        if (endpoint.equals("wsMobilePay.do")) {
            answer.put("payinfo", Base64.getEncoder().encodeToString(orderString.toString().getBytes(StandardCharsets.UTF_8)));
        } else if (endpoint.equals("swiftapp.do")) {
            answer.put("token_id", sha256(orderString + "&nonce=" + random.nextLong()));
        } else {
            String noncestr = sha256(String.valueOf(random.nextLong())).substring(0, 32);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = sha256(form.getOrDefault("wxappid", "") + MERCHANT + "wx" + orderId + noncestr + timestamp);
            answer.put("appid", form.getOrDefault("wxappid", "")).put("partnerid", MERCHANT).put("prepayid", "wx" + orderId)
                    .put("noncestr", noncestr).put("timestamp", timestamp).put("package", "Sign=WXPay").put("sign", sign);
        }
        return answer;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
