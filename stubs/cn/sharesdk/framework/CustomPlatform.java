// Stand-in for ShareSDK (share and sign-in SDK): base of the project's own share platforms, which override share.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

    public CustomPlatform(Context context) {
        super(context);
    }

    protected abstract boolean checkAuthorize(int action, Object extra);
}
