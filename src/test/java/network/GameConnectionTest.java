/*
 * Sends ScriptObj messages through GameConnection to a local GameServer and checks what
 * receiveResult decodes from the echoed replies. Messages are ScriptObj arrays of booleans,
 * numbers, strings, byte arrays and nested arrays, and a reply arrives as an array that starts
 * with 1 and the message id. Payloads above the server's GZIP_ABOVE size come back compressed and
 * must decode to the same bytes. Malformed frames must throw EngineException, and with no server
 * listening a send still returns true and the result is an empty string.
 */
package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import common.ScriptObj;

import core.ObjVector;

import engine.EngineException;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.GameServer;

public class GameConnectionTest {
    private GameServer server;
    private GameConnection connection;

    @Before
    public void connect() throws Exception {
        // Port 0 lets the server take a free port, which the connection reads back through port().
        server = new GameServer(0);
        connection = new GameConnection("localhost", server.port(), 2000, 300);
    }

    @After
    public void close() throws Exception {
        connection.close();
        server.close();
    }

    /**
     * Wraps each value in a ScriptObj according to its Java type; any other value must already be
     * a ScriptObj, which allows nested arrays.
     */
    private static ScriptObj array(Object... items) {
        ObjVector vector = new ObjVector(items.length);
        for (Object item : items) {
            ScriptObj obj = new ScriptObj();
            if (item instanceof Boolean) obj.setBol((Boolean) item);
            else if (item instanceof Integer) obj.setNum((Integer) item);
            else if (item instanceof String) obj.setStr((String) item);
            else if (item instanceof byte[]) obj.setObj((byte[]) item);
            else obj = (ScriptObj) item;
            vector.append(obj);
        }
        ScriptObj obj = new ScriptObj();
        obj.setAry(vector);
        return obj;
    }

    private ObjVector roundTrip(int msgid, ScriptObj message) {
        // send must report success before receiveResult fills in the reply.
        assertTrue(connection.send(msgid, message));
        ScriptObj result = new ScriptObj();
        connection.receiveResult(result);
        return result.getAry();
    }

    @Test
    public void messagesComeBackWholeAndGzipped() {
        ObjVector reply = roundTrip(77, array(true, 42, "hello", new byte[]{1, 2, 3}, array("inner", -7)));
        assertEquals("[1, 77, true, 42, hello]", reply.subList(0, 5).toString());
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) ((ScriptObj) reply.get(5)).getObj());
        assertEquals("[inner, -7]", reply.get(6).toString());

        byte[] large = new byte[GameServer.GZIP_ABOVE * 4];
        // A nonzero last byte makes a truncated or zero-filled decode fail the comparison.
        large[large.length - 1] = 9;
        reply = roundTrip(78, array(large, "after"));
        assertEquals(78, ((ScriptObj) reply.get(1)).getNum());
        assertArrayEquals(large, (byte[]) ((ScriptObj) reply.get(2)).getObj());
        assertEquals("after", reply.get(3).toString());

        // With both replies consumed, receiveResult leaves the object at type 0.
        ScriptObj nothing = new ScriptObj();
        connection.receiveResult(nothing);
        assertEquals(0, nothing.type());
    }

    @Test
    public void badFramesThrow() throws Exception {
        // The reply that echoes a 140000-byte payload makes receiveResult throw.
        assertTrue(connection.send(79, array(new byte[140000])));
        assertThrows(EngineException.class, () -> connection.receiveResult(new ScriptObj()));

        try (ServerSocket raw = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The constructor must connect, or raw.accept would block; the accepted socket then
            // sends an eight-byte hand-written frame that receiveResult rejects.
            GameConnection shortFrames = new GameConnection("localhost", raw.getLocalPort(), 2000, 2000);
            try (Socket socket = raw.accept()) {
                new DataOutputStream(socket.getOutputStream()).write(new byte[]{0, 0, 0, 4, 0, 0, 0, 9});
                assertThrows(EngineException.class, () -> shortFrames.receiveResult(new ScriptObj()));
            }
        }
    }

    @Test
    public void withoutServerSendSucceedsAndResultIsEmpty() throws Exception {
        int port;
        // Closing the socket frees the port, so nothing listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        GameConnection offline = new GameConnection("localhost", port, 500, 500);
        assertTrue(offline.send(1, array(1)));
        ScriptObj result = new ScriptObj();
        offline.receiveResult(result);
        assertEquals("", result.getStr());
    }
}
