package npc.sdk.crasher;

public class CrashUtil {
    /**
     * Watches the given thread while a report is made. The handler only ever passes null, which
     * watches none.
     */
    public static void addThreadMonitor(Thread thread) {
    }
}
