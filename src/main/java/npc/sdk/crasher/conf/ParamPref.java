package npc.sdk.crasher.conf;

import android.content.Context;
import android.content.SharedPreferences;

/** The crash reporter's settings, kept in the app's shared preferences "crasher". */
public class ParamPref {
    public static final String PREFS = "crasher";
    public static final int UPLOAD_POST = 0;
    public static final int METHOD_POST = 0;
    public static final int METHOD_GET = 1;

    /** 0 posts a crash record at once, 1 stores it for the next report. */
    public static int getUploadType(Context context) {
        return prefs(context).getInt("upload_type", UPLOAD_POST);
    }

    /** The HTTP method that crash logs go out with: METHOD_POST or METHOD_GET. */
    public static int getHttpMethod(Context context) {
        return prefs(context).getInt("http_method", METHOD_POST);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
