// Stand-in for the WeChat open SDK: an answer from the WeChat app (none arrives here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
