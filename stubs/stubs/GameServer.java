/*
 * Stand-in for the game server, which is outside this project. Each packet comes behind its
 * 4-byte length, as [id][size][payload]; the answer is [id][0][payload], or, for a payload over
 * GZIP_ABOVE bytes, [id][payload length][gzip of the payload].
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

public class GameServer implements Runnable {
    public static final int GZIP_ABOVE = 1024;
    private final ServerSocket server;

    /** Listens on this machine's loopback address; port 0 takes a free one. */
    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this).start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                byte[] answer = answer(packet);
                out.writeInt(answer.length);
                out.write(answer);
                out.flush();
            }
        } catch (IOException e) {
            // the client has gone
        }
    }

    static byte[] answer(byte[] packet) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(packet);
        int id = in.getInt();
        byte[] payload = Arrays.copyOfRange(packet, 8, 8 + in.getInt());
        int size = 0;
        if (payload.length > GZIP_ABOVE) {
            size = payload.length;
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(payload);
            gzip.close();
            payload = zipped.toByteArray();
        }
        return ByteBuffer.allocate(8 + payload.length).putInt(id).putInt(size).put(payload).array();
    }
}
