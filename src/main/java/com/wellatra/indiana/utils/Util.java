package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class Util {

    /** 宿主程序的登录页 */
    private static final String MD_LOGIN_ACTIVITY = "MainLoginActivity";

    private static final String SYSTEM_TYPE = "android";

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || isEmpty(str.toString());
    }

    /**
     * null, 空字符串, 空集合, 空Map, 空数组都视为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return isEmpty(obj.toString());
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    /**
     * null 转为 ""
     */
    public static String isEmptyString(String str) {
        return str == null ? "" : str;
    }

    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int dpToPx(Resources res, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 服务端字号按两倍图(750宽)的像素给出, 转为sp
     */
    public static float px2spFormServer(float pxValue) {
        return pxValue / 2;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static boolean isValidPhone(String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        return PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    public static String getLastFourNumber(String number) {
        if (isEmpty(number)) {
            return "";
        }
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    public static String getSystemType() {
        return SYSTEM_TYPE;
    }

    public static String getAndroid_RELEASE() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 读取 AndroidManifest 中 application 下的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmptyString(imei);
    }

    /**
     * 设备唯一标识: IMEI, 取不到时用 ANDROID_ID, 再取不到用序列号
     */
    public static String getDeviceUniqueID(Context context) {
        String id = getIMEI(context);
        if (isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isEmpty(id)) {
            id = Build.SERIAL;
        }
        return isEmptyString(id);
    }

    public static String getPhoneMacAddr(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 两个同构的类之间转换(如两个程序里同名的实体), 同类型直接返回
     */
    @SuppressWarnings("unchecked")
    public static <T> T getTransform(Object obj, Class<T> clz) {
        if (obj == null) {
            return null;
        }
        if (clz.isInstance(obj)) {
            return (T) obj;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(obj), clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Manifest 中注册的全部 Activity 类名
     */
    public static ArrayList<String> getActivityNameList(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    list.add(activityInfo.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 类名去掉包名, 末尾的"_"和"Activity", 如 com.a.FillBaskActivity_ 得 FillBask
     */
    public static String getSimpleName(String className) {
        if (className == null) {
            return "";
        }
        String name = className.substring(className.lastIndexOf('.') + 1);
        if (name.endsWith("_")) {
            name = name.substring(0, name.length() - 1);
        }
        if (name.endsWith("Activity")) {
            name = name.substring(0, name.length() - "Activity".length());
        }
        return name;
    }

    private static Class<?> findActivityClass(Context context, String activityName) {
        if (context == null || isEmpty(activityName)) {
            return null;
        }
        String target = getSimpleName(activityName);
        String found = null;
        for (String name : getActivityNameList(context)) {
            if (getSimpleName(name).equals(target)) {
                // 优先本程序包下的
                if (found == null || name.startsWith(context.getPackageName())) {
                    found = name;
                }
            }
        }
        if (found == null) {
            return null;
        }
        try {
            return Class.forName(found);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按 Activity 名启动页面
     */
    public static void startActivity(Context context, String activityName, Bundle bundle, int requestCode) {
        Class<?> clz = findActivityClass(context, activityName);
        if (clz == null) {
            return;
        }
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, String activityName, Bundle bundle) {
        startActivity(context, activityName, bundle, -1);
    }

    /**
     * 独立运行(自己的 IndApplication 就是程序的 Application), 而不是嵌在宿主程序里
     */
    public static boolean isIndianaApp() {
        return isIndianaApp(IndApplication.getInstance());
    }

    public static boolean isIndianaApp(Context context) {
        if (context == null) {
            return false;
        }
        // 嵌入时 IndApplication 挂在宿主的 Context 上, getApplicationContext() 得到的是宿主的 Application
        return context.getApplicationContext() instanceof IndApplication;
    }

    /**
     * 嵌在宿主程序(MD app)里运行
     */
    public static boolean isMDApp() {
        return IndApplication.getInstance() != null && !isIndianaApp();
    }

    public static boolean checkApkInstalled(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 宿主程序的登录页
     */
    public static void startMDLoginActivity(Context context) {
        startActivity(context, MD_LOGIN_ACTIVITY, null, -1);
    }

    /**
     * 已登录时执行 runnable, 否则去宿主程序的登录页
     */
    public static void MDCheckLoginActivity(Context context, Runnable runnable) {
        if (GlobalHolder.getHolder().hasSignIn()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            startMDLoginActivity(context);
        }
    }
}
