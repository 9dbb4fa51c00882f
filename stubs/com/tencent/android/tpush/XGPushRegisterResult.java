// Stand-in for the Tencent XG push SDK: the result of a push registration (never produced here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
