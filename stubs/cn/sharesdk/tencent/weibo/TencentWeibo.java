// Stand-in for ShareSDK (share and sign-in SDK): the TencentWeibo platform, a service that can't be reached here.
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
    public static final String NAME = TencentWeibo.class.getSimpleName();

    public TencentWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
