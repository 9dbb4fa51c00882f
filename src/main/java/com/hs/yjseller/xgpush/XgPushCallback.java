package com.hs.yjseller.xgpush;

/**
 * Receives the push kinds IXGPushMessageReceiver dispatches to the screens in the foreground.
 */
public interface XgPushCallback {

	void new_message();

	void new_vshop();

	void new_goods();

	void new_cash();

	void new_college();

	void new_order();

	void new_daily();

	void new_subscription();

	void globalBuy();
}
