/*
 * Runs HttpDownloader synchronously against a loopback HttpServer whose handlers echo the request
 * method, query and body, and records the callbacks it fires. GET and POST downloads must report
 * progress from 0 up to the byte count and then deliver the body. An error status, or a reply
 * without a length, must end in onFail.
 */
package game.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import core.HttpCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpDownloaderTest {
    private HttpServer server;

    /**
     * Records each progress value, the body decoded as UTF-8, and whether onFail ran.
     */
    private static class Recorder implements HttpCallback {
        final List<Integer> progress = new ArrayList<>();
        String data;
        boolean failed;

        public void onProgress(int done, int total) {
            progress.add(done);
        }

        public void onSuccess(byte[] bytes) {
            data = new String(bytes, StandardCharsets.UTF_8);
        }

        public void onFail() {
            failed = true;
        }
    }

    @Before
    public void serve() throws IOException {
        // Port 0 takes a free loopback port, which each download reads back to build its URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> answer(exchange, 200, true));
        server.createContext("/missing", exchange -> answer(exchange, 404, true));
        server.createContext("/unsized", exchange -> answer(exchange, 200, false));
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, boolean sized) throws IOException {
        byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes();
        // A length of 0 makes HttpServer send the body chunked with no Content-Length, which the
        // unsized case relies on.
        exchange.sendResponseHeaders(status, sized ? reply.length : 0);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /**
     * Raw bytes go through setPostData; otherwise a non-null post flag goes through setParams;
     * with neither, the bare URL is fetched.
     */
    private Recorder download(String path, String body, Boolean post, byte[] bytes) {
        Recorder recorder = new Recorder();
        HttpDownloader downloader = new HttpDownloader("http://localhost:" + server.getAddress().getPort() + path, recorder);
        if (bytes != null) downloader.setPostData(body, bytes);
        else if (post != null) downloader.setParams(body, post);
        downloader.run();
        return recorder;
    }

    @Test
    public void getAndPostReportProgressAndTheBytes() {
        Recorder get = download("/echo", "a=1", false, null);
        // GET puts the params in the query and sends no body, so the echo ends in a space; the
        // last progress value equals the 8 bytes received.
        assertEquals("GET a=1 ", get.data);
        assertEquals(Integer.valueOf(get.data.length()), get.progress.get(get.progress.size() - 1));
        assertEquals(Integer.valueOf(0), get.progress.get(0));
        assertFalse(get.failed);

        // As a POST, the params move to the body and the query is null, while setPostData keeps
        // its string as the query and sends the bytes as the body.
        assertEquals("POST null a=1", download("/echo", "a=1", true, null).data);
        assertEquals("POST q=2 raw", download("/echo", "q=2", null, "raw".getBytes()).data);
    }

    @Test
    public void badStatusOrNoLengthFails() {
        Recorder missing = download("/missing", null, null, null);
        assertTrue(missing.failed);
        assertNull(missing.data);
        // The unsized reply fails before any progress is reported.
        Recorder unsized = download("/unsized", null, null, null);
        assertTrue(unsized.failed);
        assertTrue(unsized.progress.isEmpty());
    }
}
