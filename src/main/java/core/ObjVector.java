/*
 * An ArrayList of objects whose append only adds at the end.
 */
package core;

import java.util.ArrayList;

/** The script's array. */
public class ObjVector extends ArrayList<Object> {
    public ObjVector(int capacity) {
        super(capacity);
    }

    public void append(Object obj) {
        add(obj);
    }
}
