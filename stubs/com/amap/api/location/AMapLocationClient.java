// Stand-in for the AMap location SDK: there is no location service here, so each start answers the
// listener (on the main thread) with an AMapLocation carrying an error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean destroyed;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocationListener l = listener;
        if (l == null || destroyed) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation("lbs");
                location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                location.setErrorInfo("location service can't be reached");
                location.setLocationDetail("no location source");
                l.onLocationChanged(location);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
    }
}
