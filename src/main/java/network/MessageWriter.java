/*
 * Encodes ScriptObj values as tagged big-endian data into a growable in-memory buffer, keeping the
 * message id alongside for the frame header. writeObject picks the tag from the object's type and
 * recurses into arrays. The caller reads size, then copies the bytes out with flushTo, which also
 * empties the buffer for the next message.
 */
package network;

import common.ScriptObj;

import core.ObjVector;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class MessageWriter
{
    public DataOutputStream data;
    public ExposedOutputStream buffer;
    public int messageId;
    
    public MessageWriter(final int bufferSize) {
        this.buffer = new ExposedOutputStream(bufferSize);
        this.data = new DataOutputStream(this.buffer);
    }
    
    public void setMessageId(final int messageId) {
        this.messageId = messageId;
    }
    
    public int getMessageId() {
        return this.messageId;
    }
    
    public void writeInt(final int v) {
        try {
            this.data.writeInt(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public void writeShort(final int v) {
        try {
            this.data.writeShort(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    /**
     * The target must have room for size() bytes starting at pos; GameConnection passes an array
     * of size + 8 with pos 8. The reset keeps the grown capacity.
     */
    public void flushTo(final byte[] buffer, final int pos) {
        final int count = this.buffer.getCount();
        System.arraycopy(this.buffer.getBuffer(), 0, buffer, pos, count);
        this.buffer.reset();
    }
    
    public void writeByte(final int v) {
        try {
            this.data.writeByte(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public int size() {
        return this.buffer.getCount();
    }
    
    public void writeBytes(final byte[] v) {
        try {
            this.data.write(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public void writeBoolean(final boolean v) {
        try {
            this.data.writeBoolean(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public void writeFloat(final float v) {
        try {
            this.data.writeFloat(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    /**
     * writeUTF prefixes a two-byte length and uses modified UTF-8, so a string whose encoding
     * exceeds 65535 bytes throws UTFDataFormatException.
     */
    public void writeString(final String v) {
        try {
            this.data.writeUTF(v);
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }
    
    public void writeObject(final ScriptObj obj) {
        // An int 5 encodes as 02 00 00 00 05; an array holding true encodes as 05 00 01 01 01.
        switch (obj.type()) {
            case 1: {
                this.writeByte(1);
                this.writeBoolean(obj.getBol());
                break;
            }
            case 3: {
                this.writeByte(3);
                this.writeString(obj.getStr());
                break;
            }
            case 7: {
                this.writeByte(7);
                this.writeFloat(obj.getNum());
                break;
            }
            case 2: {
                this.writeByte(2);
                this.writeInt(obj.getNum());
                break;
            }
            case 5: {
                this.writeByte(5);
                final ObjVector array = obj.getAry();
                // The count is written as a 16-bit short, matching the short that MessageReader
                // reads.
                this.writeShort(array.size());
                for (int i = 0; i < array.size(); ++i) {
                    this.writeObject((ScriptObj)array.get(i));
                }
                break;
            }
            case 4: {
                this.writeByte(4);
                final byte[] b = (byte[])obj.getObj();
                this.writeInt(b.length);
                this.writeBytes(b);
                break;
            }
            // Unknown types write only tag 0, which MessageReader decodes by clearing the target.
            default: {
                this.writeByte(0);
                break;
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    public class ExposedOutputStream extends ByteArrayOutputStream
    {
        public ExposedOutputStream(final int size) {
            super(size);
        }
        
        /**
         * Returns the live internal array, not a copy, so its bytes are valid only up to getCount
         * and only until the next write or reset.
         */
        public byte[] getBuffer() {
            return this.buf;
        }
        
        public int getCount() {
            return this.count;
        }
        
        /**
         * Only the count is zeroed, so the allocated array is reused and later writes overwrite it
         * from index 0.
         */
        @Override
        public void reset() {
            this.count = 0;
        }
    }
}
