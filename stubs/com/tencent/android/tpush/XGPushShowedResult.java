// Stand-in for the Tencent XG push SDK: a shown push notification (never produced here).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
