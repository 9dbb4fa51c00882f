// Stand-in for ShareSDK (share and sign-in SDK): the signed-in account of a platform; none ever signs in here.
package cn.sharesdk.framework;

public class PlatformDb {

    public String get(String key) {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
