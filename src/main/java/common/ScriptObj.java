package common;

import core.ObjVector;

/**
 * A script value. type(): 0 nil, 1 bool, 2 int, 3 string, 4 bytes, 5 array, 7 decimal.
 */
public final class ScriptObj {
    private int type;
    private Object value;

    public int type() {
        return type;
    }

    private void set(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public void clear() {
        set(0, null);
    }

    public void setBol(boolean v) {
        set(1, v);
    }

    public void setNum(int v) {
        set(2, v);
    }

    public void setStr(String v) {
        set(3, v);
    }

    public void setObj(byte[] v) {
        set(4, v);
    }

    public void setAry(ObjVector v) {
        set(5, v);
    }

    public void setDec(float v) {
        set(7, v);
    }

    public boolean getBol() {
        return (Boolean) value;
    }

    /** An int, or a decimal cut to an int. */
    public int getNum() {
        return ((Number) value).intValue();
    }

    public String getStr() {
        return (String) value;
    }

    public Object getObj() {
        return value;
    }

    /** The array; a value of any other type becomes an empty array first. */
    public ObjVector getAry() {
        if (type != 5) {
            setAry(new ObjVector(8));
        }
        return (ObjVector) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
