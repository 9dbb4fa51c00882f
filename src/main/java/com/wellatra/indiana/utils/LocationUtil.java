/*
 * Wraps one AMap location client set to high-accuracy mode and shares it through a lazily created
 * static instance. Callers get it with getInstace, then start a fix with startLocation, passing
 * the listener that receives results. destroy releases the client and also clears the static
 * instance, so the next getInstace builds a fresh client. isOpenGPS checks the platform GPS
 * provider, and showLocationStr writes a readable summary of a location result to the debug log.
 */
package com.wellatra.indiana.utils;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hs.yjseller.utils.L;

public class LocationUtil {

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Shared instance: created by the first getInstace call and reset to null by destroy.
	 */
	private static LocationUtil util;

	private LocationUtil(Context context) {
		locationClient = new AMapLocationClient(context);
		initLocationOption();
	}

	/**
	 * Later calls return the existing instance and ignore their context until destroy clears it.
	 */
	public static LocationUtil getInstace(Context context) {
		if (util == null) {
			util = new LocationUtil(context);
		}

		return util;
	}

	/**
	 * 判断gps是否打开
     */
	public static boolean isOpenGPS(Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}


	private void initLocationOption() {
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		locationClient.setLocationOption(locationOption);
	}

	public void startLocation(AMapLocationListener listener) {
		// After destroy the client is null, so a call through an old reference returns without
		// starting anything.
		if (locationClient == null) {
			return;
		}
		// The listener is set before starting so that the first result reaches it.
		locationClient.setLocationListener(listener);
		locationClient.startLocation();
	}

	public void destroy() {
		if (locationClient != null) {
			locationClient.onDestroy();
		}

		locationClient = null;
		locationOption = null;
		// Clearing the static field lets getInstace build a new client and option set on its next
		// call.
		util = null;
	}

	/**
	 * A null location produces no output; the built text goes only to L.d and is not returned.
	 */
	public static synchronized void showLocationStr(AMapLocation location) {
		if (null != location) {
			StringBuffer sb = new StringBuffer();
			//errCode等于0代表定位成功，其他的为定位失败
			if (location.getErrorCode() == 0) {
				sb.append("定位成功" + "\n");
				sb.append("定位类型: " + location.getLocationType() + "\n");
				sb.append("经    度    : " + location.getLongitude() + "\n");
				sb.append("纬    度    : " + location.getLatitude() + "\n");
				sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
				sb.append("提供者    : " + location.getProvider() + "\n");

				// The provider string decides which block is added: a GPS fix adds speed, bearing
				// and satellite count, while any other provider adds the address fields.
				if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
					// 以下信息只有提供者是GPS时才会有
					sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
					sb.append("角    度    : " + location.getBearing() + "\n");
					// 获取当前提供定位服务的卫星个数
					sb.append("星    数    : " + location.getExtras().getInt("satellites", 0) + "\n");
				} else {
					// 提供者是GPS时是没有以下信息的
					sb.append("国    家    : " + location.getCountry() + "\n");
					sb.append("省            : " + location.getProvince() + "\n");
					sb.append("市            : " + location.getCity() + "\n");
					sb.append("区            : " + location.getDistrict() + "\n");
					sb.append("地    址    : " + location.getAddress() + "\n");
				}
			} else {
				sb.append("定位为失败" + "\n");
				sb.append("错误码:" + location.getErrorCode() + "\n");
				sb.append("错误信息:" + location.getErrorInfo() + "\n");
				sb.append("错误描述:" + location.getLocationDetail() + "\n");
			}
			L.d(sb.toString());//输出
		}
	}

}
