/*
 * A contract for filling one platform's share fields and exposing the per-platform map.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import java.util.HashMap;

public interface ICustomShareFields{
	void setSelf(String platName, BaseShareFields data);
	HashMap<String, BaseShareFields> getMutiMap();
}
