// Stand-in for the OD ad SDK's statistics (ad services are not rebuilt): keeps them in memory.
package com.od.core;

import com.od.util.ODData;

import java.util.ArrayList;
import java.util.List;

public class StatsRecorder {
    private static final StatsRecorder INSTANCE = new StatsRecorder();
    private final List<String> records = new ArrayList<String>();

    public static StatsRecorder getInstance() {
        return INSTANCE;
    }

    public void record(ODData.Data data, String what) {
        records.add(data.getPosId() + " " + what);
    }

    public List<String> records() {
        return records;
    }
}
