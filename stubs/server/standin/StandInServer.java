// Stand-in for the five https servers the app calls (courier-service.example,
// delivery-backend.example, tracking-server.example, deliveries.example and the payment service
// dev.api.bhim.cash), which cannot be had here. One TLS server on 127.0.0.1:443 answers them all
// from its own data file (stubs/server/data.json: biker accounts, their DRS, recorded payments) and
// from what the app sends it. The hosts are pointed here by the hosts file and trust store that
// prepare-android.sh makes (see surefire's argLine in pom.xml).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final char[] PASSWORD = "stubpass".toCharArray();
    /** An undelivered update sent from farther than this from the address is flagged fake. */
    private static final double FAKE_DISTANCE_METERS = 500;
    private static ServerSocket serverSocket;
    private static JsonObject data;
    private static final Map<String, String> otps = new HashMap<>();
    private static final Map<String, JsonObject> tracking = new HashMap<>();
    private static volatile boolean failing;
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on 127.0.0.1:" + serverSocket.getLocalPort());
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM, on port 443 unless -Dstandin.port says otherwise. */
    public static synchronized void start() throws Exception {
        if (serverSocket != null) {
            return;
        }
        reset();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stub-key.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context;
        try {
            // Inside Robolectric the JDK's own TLS server fails once Conscrypt is installed.
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            context = SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            context = SSLContext.getInstance("TLS");
        }
        context.init(kmf.getKeyManagers(), null, null);
        int port = Integer.parseInt(System.getProperty("standin.port", "443"));
        serverSocket = context.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(StandInServer::acceptLoop, "stand-in-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Reloads the data file, forgetting every OTP, track point and update received. */
    public static synchronized void reset() throws IOException {
        String path = System.getProperty("standin.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement biker : data.getAsJsonArray("bikers")) {
            for (JsonElement past : biker.getAsJsonObject().getAsJsonArray("past_updates")) {
                JsonObject update = past.getAsJsonObject();
                update.addProperty("date", LocalDate.now().minusDays(update.get("days_ago").getAsLong()).toString());
            }
        }
        otps.clear();
        tracking.clear();
        failing = false;
    }

    /** While failing, every request gets a 500, as a server that is down would give. */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    public static synchronized String otpFor(String phone) {
        return otps.get(phone);
    }

    /** What /send-tracking-data has received for a biker: its locations, totalkm and tracking_id. */
    public static synchronized JsonObject trackingFor(String bikerCode) {
        return tracking.get(bikerCode);
    }

    public static synchronized JsonObject delivery(String awb) {
        for (JsonElement biker : data.getAsJsonArray("bikers")) {
            for (JsonElement delivery : biker.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("deliveries_list")) {
                if (awb.equals(delivery.getAsJsonObject().get("awb_no").getAsString())) {
                    return delivery.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "stand-in-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null && !requestLine.isEmpty()) {
                Map<String, String> headers = new HashMap<>();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
                // Only a Content-Length body is read; a chunked request body, which HTTP/1.1
                // allows, is not decoded here.
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                // The payment lookup's target holds raw braces, quotes and a space: keep it whole.
                String method = requestLine.substring(0, requestLine.indexOf(' '));
                String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
                String host = headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
                Response response;
                try {
                    response = failing ? new Response(500, error("unavailable"))
                            : handle(method, host, target, new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    response = new Response(400, error(String.valueOf(e.getMessage())));
                }
                byte[] payload = response.body.toString().getBytes(StandardCharsets.UTF_8);
                // Every status other than 200 gets the reason phrase Error, whatever its code.
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status)
                        .append(response.status == 200 ? " OK" : " Error").append("\r\n")
                        .append("Content-Type: application/json; charset=utf-8\r\n")
                        .append("Content-Length: ").append(payload.length).append("\r\n")
                        .append("Connection: keep-alive\r\n");
                if (response.cookie != null) {
                    head.append("Set-Cookie: ").append(response.cookie).append("; Path=/; HttpOnly\r\n");
                }
                head.append("\r\n");
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                whole.write(head.toString().getBytes(StandardCharsets.UTF_8));
                whole.write(payload);
                out.write(whole.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static synchronized Response handle(String method, String host, String target, String body) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = parseForm(q < 0 ? "" : target.substring(q + 1));
        params.putAll(parseForm(body));
        String route = method + " " + host + path;
        switch (route) {
            case "POST courier-service.example/app-login": {
                JsonObject biker = bikerBy("phone", params.get("phone"));
                if (biker == null || !biker.get("password").getAsString().equals(params.get("password"))) {
                    return new Response(200, failure());
                }
                return login(biker);
            }
            case "POST courier-service.example/password-change-otp": {
                JsonObject biker = bikerBy("phone", params.get("phone"));
                if (biker == null) {
                    return new Response(200, failure());
                }
                String otp = String.format("%06d", random.nextInt(1000000));
                otps.put(params.get("phone"), otp);
                System.out.println("SMS to " + params.get("phone") + ": your OTP is " + otp);
                return new Response(200, success());
            }
            case "POST courier-service.example/set-password": {
                JsonObject biker = bikerBy("phone", params.get("phone"));
                String otp = otps.get(params.get("phone"));
                if (biker == null || otp == null || !otp.equals(params.get("otp")) || params.get("password") == null
                        || params.get("password").isEmpty()) {
                    return new Response(200, failure());
                }
                otps.remove(params.get("phone"));
                biker.addProperty("password", params.get("password"));
                return login(biker);
            }
            case "GET delivery-backend.example/biker-drs": {
                JsonObject biker = bikerBy("biker_code", params.get("biker_code"));
                if (biker == null) {
                    return new Response(200, failure());
                }
                JsonObject drs = success();
                drs.add("parent_data", biker.get("parent_data").deepCopy());
                JsonObject drsData = biker.getAsJsonObject("data").deepCopy();
                drsData.addProperty("date", LocalDate.now().toString());
                drsData.addProperty("total_deliveries", drsData.getAsJsonArray("deliveries_list").size());
                drs.add("data", drsData);
                return new Response(200, drs);
            }
            case "POST tracking-server.example/send-tracking-data": {
                if (bikerBy("biker_code", params.get("biker_code")) == null) {
                    return new Response(200, failure());
                }
                JsonObject kept = tracking.computeIfAbsent(params.get("biker_code"), code -> {
                    JsonObject o = new JsonObject();
                    o.add("locations", new JsonArray());
                    return o;
                });
                kept.getAsJsonArray("locations").addAll(JsonParser.parseString(params.get("locations")).getAsJsonArray());
                if (params.containsKey("totalkm")) {
                    kept.addProperty("totalkm", params.get("totalkm"));
                    kept.addProperty("tracking_id", params.get("tracking_id"));
                }
                return new Response(200, success());
            }
            case "POST tracking-server.example/delivery-updation": {
                for (JsonElement element : JsonParser.parseString(params.get("data")).getAsJsonArray()) {
                    applyUpdate(element.getAsJsonObject());
                }
                return new Response(200, success());
            }
            case "GET deliveries.example/biker-performance":
                return new Response(200, performance(params));
            case "GET dev.api.bhim.cash/api/v0/Transactions/findOne": {
                JsonObject filter = JsonParser.parseString(params.get("filter")).getAsJsonObject();
                String id = filter.getAsJsonObject("where").get("customTransId").getAsString();
                JsonElement amount = data.getAsJsonObject("payments").get(id);
                if (amount == null) {
                    return new Response(404, error("no transaction " + id));
                }
                JsonObject transaction = new JsonObject();
                transaction.addProperty("customTransId", id);
                transaction.add("amount", amount);
                return new Response(200, transaction);
            }
            default:
                return new Response(404, error("no route " + route));
        }
    }

    private static Response login(JsonObject biker) {
        JsonObject answer = success();
        for (String key : new String[]{"biker_code", "biker_name", "company_name", "user_id", "depot_location"}) {
            answer.add(key, biker.get(key));
        }
        Response response = new Response(200, answer);
        response.cookie = "session=" + Long.toHexString(random.nextLong());
        return response;
    }

    /** Applies one update from the app to its delivery and records it for the biker's stats. */
    private static void applyUpdate(JsonObject update) {
        String code = update.get("delivery_attempt_code").getAsString();
        for (JsonElement b : data.getAsJsonArray("bikers")) {
            JsonObject biker = b.getAsJsonObject();
            for (JsonElement d : biker.getAsJsonObject("data").getAsJsonArray("deliveries_list")) {
                JsonObject delivery = d.getAsJsonObject();
                if (!delivery.get("awb_no").getAsString().equals(text(update, "awb"))) {
                    continue;
                }
                boolean delivered = code.equals("Delivered");
                boolean fake = !delivered && farFrom(delivery.getAsJsonObject("endlatlng"), text(update, "lat"), text(update, "lng"));
                delivery.addProperty("status", "Completed");
                delivery.addProperty("delivery_status", delivered ? "Delivered" : "Undelivered");
                delivery.addProperty("delivery_attempt_subreason", delivered ? "" : text(update, "delivery_attempt_subreason"));
                delivery.addProperty("fake_update", fake);
                if (!delivered) {
                    delivery.addProperty("undelivered_counter", delivery.get("undelivered_counter").getAsInt() + 1);
                }
                for (String key : new String[]{"amount", "payment_mode", "receiver", "receiver_by_relation", "receiver_phone", "rfr_date", "notes"}) {
                    delivery.addProperty(key, text(update, key));
                }
                JsonObject record = new JsonObject();
                String time = text(update, "time");
                LocalDate day = time.isEmpty() ? LocalDate.now()
                        : Instant.ofEpochMilli(Long.parseLong(time)).atZone(ZoneId.systemDefault()).toLocalDate();
                record.addProperty("date", day.toString());
                record.addProperty("delivery_attempt_code", code);
                record.addProperty("delivery_attempt_subreason", text(update, "delivery_attempt_subreason"));
                record.addProperty("fake", fake);
                biker.getAsJsonArray("past_updates").add(record);
                return;
            }
        }
    }

    /** One stats entry per day between from_date and to_date on which the biker sent updates. */
    private static JsonArray performance(Map<String, String> params) {
        JsonArray days = new JsonArray();
        JsonObject biker = bikerBy("phone", params.get("bikerContact"));
        if (biker == null) {
            return days;
        }
        LocalDate from = LocalDate.parse(params.get("from_date"));
        LocalDate to = LocalDate.parse(params.get("to_date"));
        Map<String, JsonObject> byDay = new HashMap<>();
        List<String> order = new ArrayList<>();
        for (JsonElement e : biker.getAsJsonArray("past_updates")) {
            JsonObject update = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(update.get("date").getAsString());
            if (day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            JsonObject stats = byDay.get(day.toString());
            if (stats == null) {
                stats = new JsonObject();
                stats.addProperty("delivered", 0);
                stats.addProperty("undelivered", 0);
                stats.addProperty("fake_count", 0);
                stats.add("delivery_attempt_subreason_breakdown", new JsonObject());
                byDay.put(day.toString(), stats);
                order.add(day.toString());
            }
            if (update.get("delivery_attempt_code").getAsString().equals("Delivered")) {
                increment(stats, "delivered");
            } else {
                increment(stats, "undelivered");
                increment(stats.getAsJsonObject("delivery_attempt_subreason_breakdown"), text(update, "delivery_attempt_subreason"));
                if (update.has("fake") && update.get("fake").getAsBoolean()) {
                    increment(stats, "fake_count");
                }
            }
        }
        for (String day : order) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day);
            entry.add("stats", byDay.get(day));
            days.add(entry);
        }
        return days;
    }

    private static void increment(JsonObject counts, String key) {
        counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsInt() : 0) + 1);
    }

    private static boolean farFrom(JsonObject end, String lat, String lng) {
        if (end == null || lat.isEmpty() || lng.isEmpty()) {
            return true;
        }
        double dLat = Math.toRadians(Double.parseDouble(lat) - end.get("lat").getAsDouble());
        double dLng = Math.toRadians(Double.parseDouble(lng) - end.get("lng").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(end.get("lat").getAsDouble()))
                * Math.cos(Math.toRadians(Double.parseDouble(lat))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a)) > FAKE_DISTANCE_METERS;
    }

    private static JsonObject bikerBy(String key, String value) {
        for (JsonElement biker : data.getAsJsonArray("bikers")) {
            if (biker.getAsJsonObject().get(key).getAsString().equals(value)) {
                return biker.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    value.startsWith("{") ? value : URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("api_success", true);
        return o;
    }

    private static JsonObject failure() {
        JsonObject o = new JsonObject();
        o.addProperty("api_success", false);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static class Response {
        final int status;
        final JsonElement body;
        String cookie;

        Response(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }
}
