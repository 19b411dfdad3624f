// Stand-in for the Cocos engine's com.cocos.lib.JsbBridgeWrapper: the event bridge between the game
// script and native code. The script side is played by the caller: dispatchEventToNative sends an
// event from the script, dispatched reads what native sent.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the native listeners of script events and the events sent to the script. */
public class JsbBridgeWrapper {

    /** A listener of one event; gets the event's argument. */
    public interface OnScriptEventListener {
        void onInfo(String arg);
    }

    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> nativeListeners = new ConcurrentHashMap<>();
    /** Every event native sent to the script, as name + " " + argument. */
    public final List<String> dispatched = new CopyOnWriteArrayList<>();

    private JsbBridgeWrapper() {
    }

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    /** Native side: listen to a script event. */
    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        nativeListeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Native side: send an event to the script. */
    public void dispatchEventToScript(String eventName, String arg) {
        dispatched.add(eventName + " " + arg);
    }

    /** Script side: send an event to native. */
    public void dispatchEventToNative(String eventName, String arg) {
        for (OnScriptEventListener l : listeners(nativeListeners, eventName)) {
            l.onInfo(arg);
        }
    }

    /** A new engine start: drops all listeners and the record. */
    void reset() {
        nativeListeners.clear();
        dispatched.clear();
    }

    private static List<OnScriptEventListener> listeners(Map<String, List<OnScriptEventListener>> map, String name) {
        List<OnScriptEventListener> list = map.get(name);
        return list == null ? new ArrayList<>() : list;
    }
}
