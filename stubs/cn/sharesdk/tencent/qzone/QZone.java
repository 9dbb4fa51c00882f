// Stand-in for ShareSDK (share and sign-in SDK): the QZone platform, a service that can't be reached here.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = QZone.class.getSimpleName();

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
