// Stand-in for the OD ad SDK's download/deep-link click handling (ad services are not rebuilt):
// the landing goes to the system as a VIEW intent.
package com.od.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.od.callback.ClickCallback;
import com.od.util.ODData;

public class AdClickHandler {
    public static Activity activity;

    public static void handle(Activity activity, ODData.Data data, ClickCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink().getLanding())));
        callback.onClicked();
    }
}
