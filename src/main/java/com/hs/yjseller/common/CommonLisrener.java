/*
 * Reports Home key presses, short or long, and network status changes.
 */
package com.hs.yjseller.common;

/**
 * Callbacks of CommonReceiver.
 */
public interface CommonLisrener {

	void onHomeKeyPressed();

	void onHomeKeyLongPressed();

	void onNetworkChaged(NetStatus status);
}
