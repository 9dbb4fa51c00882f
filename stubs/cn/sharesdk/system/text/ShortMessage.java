// Stand-in for ShareSDK (share and sign-in SDK): the ShortMessage platform, a service that can't be reached here.
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = ShortMessage.class.getSimpleName();

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
