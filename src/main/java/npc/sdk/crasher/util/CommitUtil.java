package npc.sdk.crasher.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import npc.sdk.crasher.db.Record;
import npc.sdk.crasher.db.StartDB;

public class CommitUtil {
    private static final String TAG_EXCEPTION = "11";

    public static Record makeRecord(Context context, int tag, int reportType, String ext, String data, String uuid) {
        return new Record(tag, reportType, ext, data, uuid, context.getPackageName(), System.currentTimeMillis());
    }

    /** Keeps the record in StartDB, to go out with the next report. */
    public static void storeSubmit(Context context, Record record) {
        boolean exception = TAG_EXCEPTION.equals(record.getTAG());
        new StartDB(context).add(exception ? "exception" : "submit",
                exception ? composeAsException(record) : composeAsNormal(record));
    }

    /** The record as JSON text, its data as the crash's stack text. */
    public static String composeAsNormal(Record record) {
        return compose(record, "data");
    }

    /** The record as JSON text, its data as the stack text of an exception. */
    public static String composeAsException(Record record) {
        return compose(record, "et");
    }

    private static String compose(Record record, String dataKey) {
        try {
            return new JSONObject().put("tag", record.tag).put("TAG", record.getTAG()).put("ext", record.ext)
                    .put(dataKey, record.data).put("uuid", record.uuid).put("package", record.packageName)
                    .put("time", record.time).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
