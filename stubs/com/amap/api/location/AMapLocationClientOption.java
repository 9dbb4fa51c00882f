// Stand-in for the AMap location SDK: location options, kept as set.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }
}
