// Stand-in for the Tencent XG push SDK: a clicked push notification (never produced here).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
