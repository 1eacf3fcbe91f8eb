// Stand-in for the OD ad SDK's ad server client (ad services are not rebuilt): nothing leaves
// this machine; a search answers locally with a plan that opens a blank landing page.
package com.od.core;

import android.util.Log;

import com.od.callback.PlanSearchCallback;
import com.od.util.ODData;

public class EventPoster {
    private static final EventPoster INSTANCE = new EventPoster();

    public static EventPoster getInstance() {
        return INSTANCE;
    }

    public void post(String url, ODData.Data data) {
        Log.i("EventPoster", "event " + url + " for " + data.getPosId());
    }

    public void search(String url, String posId, int page, PlanSearchCallback callback) {
        callback.onPlan(new ODData.Data(posId, new ODData.Link(1, "about:blank")));
    }
}
