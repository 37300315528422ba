/*
 * Decodes tagged values from a fixed byte buffer that fill reloads for each message, reading
 * through a DataInputStream over a stream whose readable length can be reset. readObject mirrors
 * MessageWriter's tags: 1 boolean, 2 int, 3 UTF string, 4 int-length byte array, 5 array with a
 * short count whose elements are decoded recursively, 7 float; any other tag clears the target.
 * Array elements come from a static pool that acquire hands out in a cycle.
 */
package network;

import common.ScriptObj;

import core.ObjVector;

import engine.GsMMC;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class MessageReader
{
    /**
     * After this many acquire calls the same objects are handed out again, so decoded values stay
     * intact only until the pool wraps around.
     */
    private static final int POOL_SIZE = 24576;
    public static ScriptObj[] pool;
    public static int poolIndex;
    public byte[] buffer;
    public DataInputStream data;
    public ResettableInputStream bufferStream;
    public int messageId;

    static
    {
        MessageReader.pool = new ScriptObj[POOL_SIZE];
        GsMMC.applyMemory(688128);
        for (int i = 0; i < MessageReader.pool.length; ++i){
            MessageReader.pool[i] = new ScriptObj();
        }
    }

    // hands out pooled objects round-robin
    public static ScriptObj acquire() {
        final ScriptObj obj = MessageReader.pool[MessageReader.poolIndex];
        if (++MessageReader.poolIndex >= MessageReader.pool.length) {
            MessageReader.poolIndex = 0;
        }
        return obj;
    }
    
    public static void initialize() {
        System.out.println("ReceBuffer initialize");
    }
    
    public MessageReader(final int bufferSize) {
        this.buffer = new byte[bufferSize];
        this.bufferStream = new ResettableInputStream(this.buffer);
        this.data = new DataInputStream(this.bufferStream);
    }
    
    /**
     * Reading past the length set by fill raises EOFException, which rethrow passes on unchecked;
     * the other read methods behave the same way.
     */
    public boolean readBoolean() {
        try {
            return this.data.readBoolean();
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public byte readByte() {
        try {
            return this.data.readByte();
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public float readFloat() {
        try {
            return this.data.readFloat();
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public int readInt() {
        try {
            return this.data.readInt();
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public short readShort() {
        try {
            return this.data.readShort();
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public void readBytes(final byte[] v) {
        try {
            this.data.readFully(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public String readUTF() {
        try {
            return this.data.readUTF();
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public int getMessageId() {
        return this.messageId;
    }
    
    public void setMessageId(final int messageId) {
        this.messageId = messageId;
    }
    
    /**
     * Writing the test as pos > buf.length - len avoids the overflow that pos + len could hit. For
     * fill(frame, 8, 12), bytes 8 to 19 land at the start of buffer, and only those 12 can be
     * read.
     */
    public void fill(final byte[] buf, final int pos, final int len) {
        if (pos < 0 || len < 0 || len > this.buffer.length || pos > buf.length - len) {
            throw new IllegalArgumentException("Invalid message length " + len);
        }
        System.arraycopy(buf, pos, this.buffer, 0, len);
        this.bufferStream.setLength(len);
    }
    
    public ScriptObj readObject(final ScriptObj obj) {
        final byte type = this.readByte();
        switch (type) {
            case 5: {
                final ObjVector array = obj.getAry();
                final short len = this.readShort();
                for (int i = 0; i < len; ++i) {
                    // Each element is decoded into the next pool object and appended to the
                    // target's array.
                    array.append(this.readObject(acquire()));
                }
                break;
            }
            case 1: {
                obj.setBol(this.readBoolean());
                break;
            }
            case 7: {
                obj.setDec(this.readFloat());
                break;
            }
            case 2: {
                obj.setNum(this.readInt());
                break;
            }
            case 4: {
                final byte[] b = new byte[this.readInt()];
                this.readBytes(b);
                obj.setObj(b);
                break;
            }
            case 3: {
                obj.setStr(this.readUTF());
                break;
            }
            default: {
                obj.clear();
                break;
            }
        }
        return obj;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    public class ResettableInputStream extends ByteArrayInputStream
    {
        public ResettableInputStream(final byte[] buf) {
            super(buf);
        }
        
        /**
         * Resets count, pos and mark so reads start at index 0 and end after len bytes, without
         * reallocating the shared byte array.
         */
        public void setLength(final int len) {
            this.count = len;
            this.pos = 0;
            this.mark = 0;
        }
    }
}
