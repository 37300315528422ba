package platform;

import android.content.Context;

public class CommonTool {
    /** The id of the resource with this name and type in the app's package, or 0. */
    public static int getID(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getID(context, name, "string"));
    }
}
