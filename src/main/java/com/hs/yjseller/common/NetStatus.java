package com.hs.yjseller.common;

/**
 * The device's network connection as CommonReceiver reports it.
 */
public enum NetStatus {
	/** no usable connection */
	NONE,
	/** connected over Wi-Fi */
	WIFI,
	/** connected over the mobile network */
	MOBILE
}
