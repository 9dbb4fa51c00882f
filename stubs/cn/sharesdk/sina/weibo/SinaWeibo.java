// Stand-in for ShareSDK (share and sign-in SDK): the SinaWeibo platform, a service that can't be reached here.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = SinaWeibo.class.getSimpleName();

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
