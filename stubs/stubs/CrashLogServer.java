/*
 * Stand-in for the crash server, which is outside this project. /cpi/crashlog takes a URL-encoded
 * Base64 JSON array of submissions, /cpi/crash a JSON object; both keep what they got and answer
 * {"ret":0}, or {"ret":1} for a body they cannot read.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class CrashLogServer {
    public final List<JSONArray> crashlogs = Collections.synchronizedList(new ArrayList<JSONArray>());
    public final List<JSONObject> crashes = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final HttpServer server;

    /** Listens on this machine's loopback address; port 0 takes a free one. */
    public CrashLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cpi/crashlog", exchange -> answer(exchange, true));
        server.createContext("/cpi/crash", exchange -> answer(exchange, false));
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean crashlog) throws IOException {
        int ret = 0;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (crashlog) {
                String json = new String(Base64.getMimeDecoder().decode(URLDecoder.decode(body, "UTF-8")),
                        StandardCharsets.UTF_8);
                crashlogs.add(new JSONArray(json));
            } else {
                crashes.add(new JSONObject(body));
            }
        } catch (Exception e) {
            ret = 1;
        }
        byte[] reply = ("{\"ret\":" + ret + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
