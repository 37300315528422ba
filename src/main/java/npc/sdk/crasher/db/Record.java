package npc.sdk.crasher.db;

/** One crash record, as CommitUtil.makeRecord builds it. */
public class Record {
    public final int tag;
    private final int reportType;
    public final String ext;
    public final String data;
    public final String uuid;
    public final String packageName;
    public final long time;

    public Record(int tag, int reportType, String ext, String data, String uuid, String packageName, long time) {
        this.tag = tag;
        this.reportType = reportType;
        this.ext = ext;
        this.data = data;
        this.uuid = uuid;
        this.packageName = packageName;
        this.time = time;
    }

    /** The kind of report: "10" a normal one, "11" an exception. */
    public String getTAG() {
        return String.valueOf(reportType);
    }
}
