// Stand-in for ShareSDK (share and sign-in SDK): the Wechat platform, a service that can't be reached here.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = Wechat.class.getSimpleName();

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
