package npc.sdk.crasher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import npc.sdk.crasher.proto.HttpSubmit;

/** The submissions still to send, oldest first. Each call opens the database and closes it again. */
public class StartDB extends SQLiteOpenHelper {
    private static final String TABLE = "submit";
    /** The row that getLastToSubmit gave last, which remove(-1) deletes. */
    private long lastId = -1;

    public StartDB(Context context) {
        super(context, "crasher.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(String action, String data) {
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("data", data);
        try {
            getWritableDatabase().insert(TABLE, null, values);
        } finally {
            close();
        }
    }

    /** The oldest stored submission, or null when there is none. */
    public HttpSubmit getLastToSubmit() {
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            lastId = c.getLong(0);
            HttpSubmit submit = new HttpSubmit();
            submit.setAction(c.getString(1));
            submit.setPostData(c.getString(2));
            return submit;
        } finally {
            c.close();
            close();
        }
    }

    /** Deletes the row with this id; -1 stands for the one that getLastToSubmit gave. */
    public void remove(long id) {
        try {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id == -1 ? lastId : id)});
        } finally {
            close();
        }
    }
}
