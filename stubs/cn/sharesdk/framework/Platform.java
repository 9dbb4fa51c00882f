// Stand-in for ShareSDK (share and sign-in SDK): a share/sign-in platform. The outside services can't be
// reached here, so their actions answer the listener with onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public abstract String getName();

    public int getSortId() {
        return 0;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Always false in this stub, since nothing is ever stored. In ShareSDK it reports whether a
     * saved authorization is still valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void authorize() {
        unreachable(1);
    }

    public void showUser(String account) {
        unreachable(ACTION_USER_INFOR);
    }

    public void listFriend(int count, int page, String account) {
        unreachable(2);
    }

    public void share(ShareParams params) {
        unreachable(9);
    }

    /** action: the SDK's action code, 1 authorize, 2 friend list, 8 user info, 9 share. */
    private void unreachable(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new IllegalStateException(getName() + " service can't be reached"));
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params != null ? new HashMap<String, Object>(params) : new HashMap<String, Object>();
        }

        public HashMap<String, Object> toMap() {
            return params;
        }

        public String getText() {
            return (String) params.get("text");
        }

        public String getUrl() {
            return (String) params.get("url");
        }

        public String getImageUrl() {
            return (String) params.get("imageUrl");
        }
    }
}
