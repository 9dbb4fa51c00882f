/*
 * Wraps the chat SDK as a process-wide singleton. init configures the SDK once in the main
 * process, and login and logout forward to the SDK. Two flags record whether IM login succeeded
 * and whether a login conflict happened. login never sets the success flag itself: callers report
 * the outcome through setIMLoginSuccess, setIMLoginError or setConflict. isIMNeedLogin combines
 * these flags with the stored credentials.
 */
package com.hs.yjseller.easemob;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;

import java.util.Iterator;
import java.util.List;

public class Easemob {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private volatile static Easemob ourInstance = new Easemob();

    /**
     * Written by callers and, on logout, from the SDK's callback thread; a successful logout
     * clears both flags.
     */
    private boolean isLogined = false;
    private boolean isConflict = false;

    private Easemob() {
    }

    public synchronized static Easemob getInstance() {
        return ourInstance;
    }

    public void init(Context context, boolean isEaseDeBug) {
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(context, pid);
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回

        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }

        // 初始化环信SDK
        EMChat.getInstance().init(context);
        // 初始化企信的调试模式
        EMChat.getInstance().setDebugMode(isEaseDeBug);
        // Enables auto login, read acks and delivery acks. The connection listener only logs
        // connect and disconnect events.
        EMChat.getInstance().setAutoLogin(true);
        EMChatManager.getInstance().getChatOptions().setRequireAck(true);
        EMChatManager.getInstance().getChatOptions().setRequireDeliveryAck(true);
        EMChatManager.getInstance().addConnectionListener(new IEMConnectionListener());
        // Starts with background notifications off; setShowNotificationInBackgroud can change this
        // later.
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
    }

    public void logout() {
        try {
            // The outcome arrives only through this callback. If the logout call itself throws,
            // both flags keep their values.
            EMChatManager.getInstance().logout(new EMCallBack() {

                @Override
                public void onSuccess() {
                    //此回调函数是在子线程中执行的
                    isLogined = false;
                    isConflict = false;
                    L.v("环信退出登录成功=================");
                }

                @Override
                public void onProgress(int progress, String message) {
                    //此回调函数是在子线程中执行的
                }

                @Override
                public void onError(int code, String message) {
                    //此回调函数是在子线程中执行的
                    L.v("环信退出登录失败=================> "+message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得进程名称
     */
    private String getAppName(Context context, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    // getApplicationInfo throws for a process name that is not an installed
                    // package name, such as a secondary process. The empty catch then skips that
                    // entry, so the method returns null and init stops.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        // Null when no running process has the given pid or its lookup threw.
        return processName;
    }

    public boolean isConnected() {
        boolean isConnected = false;
        try {
            isConnected = EMChatManager.getInstance().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public boolean isIMNeedLogin() {
        // True only when the app user is signed in, IM is not marked logged in, and both the IM
        // user id and password are stored. A conflict alone does not block it.
        return GlobalHolder.getHolder().hasSignIn() && !isLogined && !TextUtils.isEmpty(EasemobHolder.getInstance().getImucUid()) && !TextUtils.isEmpty(EasemobHolder.getInstance().getPasswd());
    }

    public void login(String userName, String passWord, EMCallBack emCallBack) {
        try {
            // Whether the login itself succeeds or fails is reported through emCallBack, not by
            // this method.
            EMChatManager.getInstance().login(userName, passWord, emCallBack);//SDK内部接口，不做处理
        } catch (Exception e) {
            // Only an exception thrown synchronously by the call lands here, and it marks IM as
            // not logged in.
            setIMLoginError();
        }
    }

    public void setShowNotificationInBackgroud(boolean isSet) {
        // Passing true hides notifications while the app is in the background; false shows them.
        if (isSet) {
            EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
        } else {
            EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(true);
        }
    }

    public void setIMLoginSuccess() {
        isLogined = true;
        // A successful login also clears any earlier conflict.
        isConflict = false;
    }

    public void setIMLoginError() {
        isLogined = false;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setConflict() {
        isConflict = true;
        // A conflict also forces the logged-out state, so isIMNeedLogin turns true again while
        // credentials are stored.
        isLogined = false;
    }

    public boolean isConflict() {
        return isConflict;
    }

    private class IEMConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            L.d("IEMConnectionListener -> onConnected");
        }

        @Override
        public void onDisconnected(int i) {
            L.d("IEMConnectionListener -> onDisconnected :" + i);
        }
    }
}
