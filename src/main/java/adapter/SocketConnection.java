package adapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** A TCP connection that carries whole packets, each behind its 4-byte length on the wire. */
public class SocketConnection {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public SocketConnection(String ip, int port, int connectTimeout, int readTimeout) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), connectTimeout);
        socket.setSoTimeout(readTimeout);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    public boolean send(byte[] packet) {
        try {
            out.writeInt(packet.length);
            out.write(packet);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** One packet, or null when none came within the read timeout or the connection is gone. */
    public byte[] receive() {
        try {
            byte[] packet = new byte[in.readInt()];
            in.readFully(packet);
            return packet;
        } catch (IOException e) {
            return null;
        }
    }

    public int available() {
        try {
            return in.available();
        } catch (IOException e) {
            return -1;
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
