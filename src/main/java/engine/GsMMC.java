package engine;

/** Counts the memory that the engine has claimed. */
public class GsMMC {
    public static long applied;

    public static synchronized void applyMemory(int bytes) {
        applied += bytes;
    }
}
