// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): asks the host for runtime permissions.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * true when the host already granted every permission; otherwise the host is asked (its dialog
     * answers the activity's onRequestPermissionsResult) and this request answers false.
     */
    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                // RxPermissions itself waits for the user's answer and emits true once every
                // permission is granted; this stub does not wait for that answer.
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
