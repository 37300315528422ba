package npc.sdk.crasher.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {
    /** The throwable's full stack text, causes included. */
    public static String descStackTrace(Throwable e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
