package game.server;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/** One CSV table: its ids in file order and the value of each id. */
public class CsvTable {
    private final ArrayList<Integer> ids;
    private final ConcurrentHashMap<Integer, String> valueMap;

    public CsvTable(ArrayList<Integer> ids, ConcurrentHashMap<Integer, String> valueMap) {
        this.ids = ids;
        this.valueMap = valueMap;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public ConcurrentHashMap<Integer, String> getValueMap() {
        return valueMap;
    }
}
