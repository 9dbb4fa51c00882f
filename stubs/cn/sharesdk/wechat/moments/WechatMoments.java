// Stand-in for ShareSDK (share and sign-in SDK): the WechatMoments platform, a service that can't be reached here.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = WechatMoments.class.getSimpleName();

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
