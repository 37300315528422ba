/*
 * Collects start-up globals as a flat list in which every three entries are a name, a type and a
 * value. The setters add named triples, and toArray hands the list out in insertion order.
 */
package platform.sdk;

import java.util.ArrayList;
import java.util.Collections;

/** The game's start-up config: a list of global vars, each a name/type/value triple. */
public class PackInitializeConfig {
    private final ArrayList<String> args = new ArrayList<String>();

    /**
     * Copies the array unchanged; a length not divisible by three shifts every triple added after
     * it.
     */
    public void addArgsFromArray(String[] array) {
        Collections.addAll(args, array);
    }

    /**
     * A repeated name is added again; nothing is replaced.
     */
    public void addGlobalVar(String name, String type, String value) {
        args.add(name);
        args.add(type);
        args.add(value);
    }

    public void setAgent(String agent) {
        addGlobalVar("Agent", "String", agent);
    }

    public void setChannel(String channel) {
        addGlobalVar("Channel", "String", channel);
    }

    public void AppWillCheckExit(boolean check) {
        addGlobalVar("AppWillCheckExit", "Boolean", String.valueOf(check));
    }

    public void AppNeedPayOrder(boolean need) {
        addGlobalVar("AppNeedPayOrder", "Boolean", String.valueOf(need));
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
