// Stand-in for the OD ad SDK's event de-duplication (ad services are not rebuilt): an event is
// counted once per plan and kind.
package com.od.event;

import com.od.util.ODData;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    private static final Map<String, String> events = new HashMap<String, String>();

    public static String getEvent(ODData.Data data, StringBuilder key, String kind, Map<String, Object> params) {
        return events.get(key.append(System.identityHashCode(data)).append(kind).toString());
    }

    public static void recordEvent(ODData.Data data, StringBuilder key, String kind, Map<String, Object> params, String value) {
        events.put(key.append(System.identityHashCode(data)).append(kind).toString(), value);
    }
}
