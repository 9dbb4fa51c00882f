// Stand-in for ShareSDK (share and sign-in SDK): hook on the sign-in page, which never opens here.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
