/*
 * Exchanges framed messages over a SocketConnection. send encodes a ScriptObj through a
 * MessageWriter and prefixes an eight-byte header holding the message id and the payload size.
 * receive reads a frame, inflates it when the header gives a compressed length, and loads the
 * payload into a MessageReader, which receiveResult and readResult decode into a ScriptObj. If the
 * socket could not be opened, connection stays null and the methods fall back to fixed results
 * instead of failing.
 */
package network;

import adapter.SocketConnection;

import common.ScriptObj;

import core.ObjVector;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

public final class GameConnection
{
    /**
     * Shared by all instances as the inflate target; its contents hold only until the next inflate
     * call.
     */
    public static final byte[] tempBuffer;
    public MessageWriter sendBuffer;
    public MessageReader receiveBuffer;
    public SocketConnection connection;
    
    static {
        tempBuffer = new byte[131072];
    }
    
    public GameConnection(final String ip, final int port, final int maxConnectTimeout, final int maxReadTimeout) {
        this.sendBuffer = new MessageWriter(16384);
        this.receiveBuffer = new MessageReader(131072);
        try {
            this.connection = new SocketConnection(ip, port, maxConnectTimeout, maxReadTimeout);
        }
        catch (Exception e) {
            this.connection = null;
        }
    }
    
    /**
     * Writes big-endian: 0x01020304 at offset 8 puts bytes 01 02 03 04 at indexes 8 to 11.
     */
    public static void putInt(final byte[] to, final int offset, final int value) {
        to[offset    ] = (byte)(value >>> 24 & 0xFF);
        to[offset + 1] = (byte)(value >>> 16 & 0xFF);
        to[offset + 2] = (byte)(value >>> 8 & 0xFF);
        to[offset + 3] = (byte)(value & 0xFF);
    }
    
    /**
     * Returns the whole shared buffer, not a trimmed copy, so the caller takes the decompressed
     * length from the frame header. Reading stops at end of stream, or once the buffer is full and
     * the requested length has dropped to zero.
     */
    public static byte[] inflate(final byte[] from, final int offset) {
        try {
            final GZIPInputStream gzipin = new GZIPInputStream(new ByteArrayInputStream(from, offset, from.length));
            int realSize;
            int nowCarry;
            for (realSize = 0; (nowCarry = gzipin.read(GameConnection.tempBuffer, realSize, GameConnection.tempBuffer.length - realSize)) > 0; realSize += nowCarry) {}
            gzipin.close();
            return GameConnection.tempBuffer;
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            throw new engine.EngineException("Invaild message content");
        }
    }
    
    // frame layout: message id (4 bytes), gzip length or 0 (4 bytes), payload
    public final void receive() {
        // Sets message id -1 when there is no data or no connection, and 0 for an empty frame.
        if (this.connection != null) {
            final byte[] buffer = this.connection.receive();
            if (buffer != null) {
                if (buffer.length == 0) {
                    this.receiveBuffer.setMessageId(0);
                    return;
                }
                if (buffer.length < 8) {
                    throw new engine.EngineException("Invaild message content");
                }
                this.receiveBuffer.setMessageId(readIntAt(buffer, 0));
                final int len = readIntAt(buffer, 4);
                // A zero length means the payload is stored raw; a 20-byte frame gives 12 payload
                // bytes, copied from offset 8.
                if (len == 0) {
                    if (buffer.length - 8 > this.receiveBuffer.buffer.length) {
                        throw new engine.EngineException("Invaild message content");
                    }
                    this.receiveBuffer.fill(buffer, 8, buffer.length - 8);
                }
                else {
                    // Otherwise len is the decompressed size, and it must fit both the shared
                    // inflate buffer and the reader's buffer.
                    if (len < 0 || len > GameConnection.tempBuffer.length || len > this.receiveBuffer.buffer.length) {
                        throw new engine.EngineException("Invaild message content");
                    }
                    final byte[] b = inflate(buffer, 8);
                    this.receiveBuffer.fill(b, 0, len);
                }
                return;
            }
        }
        this.receiveBuffer.setMessageId(-1);
    }
    
    /**
     * Masking each byte with 0xFF stops sign extension, so the bytes 00 00 01 FF read as 511
     * rather than as a negative value.
     */
    public static int readIntAt(final byte[] buffer, final int pos) {
        final int b0 = (buffer[pos    ] & 0xFF) << 24;
        final int b1 = (buffer[pos + 1] & 0xFF) << 16;
        final int b2 = (buffer[pos + 2] & 0xFF) << 8;
        final int b3 = buffer[pos + 3] & 0xFF;
        return b0 | b1 | b2 | b3;
    }
    
    public void close() {
        this.sendBuffer = null;
        this.receiveBuffer = null;
        if (this.connection != null) {
            this.connection.close();
        }
    }
    
    public final void writeMessage(final int msgid, final ScriptObj msgData) {
        try {
            this.sendBuffer.setMessageId(msgid);
            // Type 5 is an array. Type 0 is sent as an empty array (tag 5, count 0). Other
            // top-level types add nothing and leave an empty payload.
            if (msgData.type() == 5) {
                this.sendBuffer.writeObject(msgData);
            }
            else if (msgData.type() == 0) {
                this.sendBuffer.writeByte(5);
                this.sendBuffer.writeShort(0);
            }
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            throw new engine.EngineException("Send message error " + msgData);
        }
    }
    
    public int getAvailable() {
        if (this.connection != null) {
            return this.connection.available();
        }
        return -1;
    }
    
    public boolean send(final int msgid, final ScriptObj data) {
        if (this.connection == null) {
            // Without a socket the message is dropped and true is returned.
            return true;
        }
        this.writeMessage(msgid, data);
        final int messageSize = this.sendBuffer.size();
        // For an empty array the payload is 3 bytes, so the frame is 11 bytes with 00 00 00 03 in
        // the size field. flushTo also empties the writer for the next message.
        final byte[] messageBuffer = new byte[messageSize + 8];
        putInt(messageBuffer, 0, this.sendBuffer.getMessageId());
        putInt(messageBuffer, 4, messageSize);
        this.sendBuffer.flushTo(messageBuffer, 8);
        return this.connection.send(messageBuffer);
    }
    
    public void receiveResult(final ScriptObj result) {
        if (this.connection == null) {
            result.setStr("");
            return;
        }

        this.receive();
        if (this.receiveBuffer.getMessageId() == -1) {
            result.clear();
            return;
        }
        if (this.receiveBuffer.getMessageId() == 0) {
            result.setStr("");
            return;
        }
        // The result becomes an array that starts with a flag of 1 and the message id; readResult
        // then decodes the payload into the same result.
        final ObjVector args = new ObjVector(4096);
        result.setAry(args);
        final ScriptObj dataFlag = MessageReader.acquire();
        dataFlag.setNum(1);
        final ScriptObj msgid = MessageReader.acquire();
        msgid.setNum(this.receiveBuffer.getMessageId());
        args.append(dataFlag);
        args.append(msgid);
        this.readResult(result);
    }
    
    public final void readResult(final ScriptObj result) {
        try {
            this.receiveBuffer.readObject(result);
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            throw new engine.EngineException("Rece message error " + this.receiveBuffer.getMessageId());
        }
    }
}
