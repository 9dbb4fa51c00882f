// Stand-in for the AMap location SDK: a location result; here always one with an error code and no place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No location source could be used. */
    static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private int errorCode;
    private String errorInfo;
    private String locationDetail;
    private int locationType;
    private String country;
    private String province;
    private String city;
    private String district;
    private String road;
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    /**
     * Always 0 in this stub, because nothing sets it. The AMap SDK fills it with the kind of
     * source that produced the fix.
     */
    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getAddress() {
        return address;
    }
}
