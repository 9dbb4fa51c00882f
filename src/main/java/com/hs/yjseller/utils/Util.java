/*
 * Static helpers shared across the app. They cover emptiness checks, dp/sp/px conversion, screen
 * and device details, and package and manifest lookups. A weighted text cutter counts CJK
 * characters double. Pages can be started by a loose Activity name, which is resolved against the
 * manifest's Activity list. Marketing-slot clicks are routed to goods, shop or web pages. Failures
 * in system queries are caught and logged, and empty, zero or null results are returned instead.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class Util {

    private static final String SYSTEM_TYPE = "android";

    /**
     * Matches exactly 11 digits starting with 1. isValidPhone applies it to trimmed input.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    private static final String DIST_INTRO_PATH = "/seller/distribution/intro";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A String argument binds to the more specific String overload, so this one is reached only
     * for other CharSequence types.
     */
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
        // applyDimension multiplies by the display density and the cast truncates. At density 1.5,
        // 3 dp is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int dpToPx(Resources res, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to nearest for non-negative input. At scaledDensity
        // 1.5, 15 sp is 22.5 and becomes 23.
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
        // Halves the value, for example 28 from the server becomes 14.
        return pxValue / 2;
    }

    /**
     * Fills metrics from the default display. When the window service is unavailable, it falls
     * back to the resources' metrics.
     */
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
        // Input is trimmed first, so " 13812345678 " is valid.
        return PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 按字数限制截取字符串, 中文算2个字, 其它算1个字
     * @return [0]截取后的字符串, [1]非中文字数, [2]中文字数(每个中文计2)
     */
    public static ArrayList<Object> getLimitSubstring(String str, int limit) {
        // Weights: CJK by isChinese counts 2 and everything else counts 1. Cutting stops at the
        // first character that would pass the limit, and no later character is tried. For "ab中文"
        // with limit 5, a, b and 中 total 4, and 文 would make 6. The result is ["ab中", 2, 2]. A
        // limit of 0 or less, or a null string, gives ["", 0, 0].
        ArrayList<Object> result = new ArrayList<Object>();
        int other = 0;
        int chs = 0;
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                int weight = isChinese(c) ? 2 : 1;
                if (other + chs + weight > limit) {
                    break;
                }
                if (weight == 2) {
                    chs += weight;
                } else {
                    other += weight;
                }
                sb.append(c);
            }
        }
        result.add(sb.toString());
        result.add(other);
        result.add(chs);
        return result;
    }

    /**
     * CJK punctuation, full-width forms and general punctuation such as curly quotes count as
     * double-width too.
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 手机号中间四位隐藏, 如 138****1234
     */
    public static String formatOurMobile(String mobile) {
        // Strings shorter than 11 are returned unchanged, and null becomes "". Longer input keeps
        // only the first 3 and last 4 characters, so "13812345678" gives "138****5678".
        if (isEmpty(mobile) || mobile.length() < 11) {
            return isEmptyString(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static String getLastFourNumber(String number) {
        if (isEmpty(number)) {
            return "";
        }
        // Four characters or fewer are returned whole. Otherwise the last four are returned, so
        // "6222021234" gives "1234".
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
            // A lookup failure is logged and "" is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            // A lookup failure is logged and 0 is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 记下当前版本号, 启动页据此判断是否升级
     */
    public static void saveVersionTag(Context context) {
        // Stores the current version code under the saved-version key.
        GlobalSimpleDB.store(context, GlobalSimpleDB.SAVED_VERSION, getVersionCode(context));
    }

    /**
     * 读取 AndroidManifest 中 application 下的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // meta-data values may be numbers or booleans, and String.valueOf turns them into
            // text, so 123 gives "123". A missing key or a failed lookup gives null.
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
                // getDeviceId needs phone-state permission. A SecurityException falls into the
                // catch, and "" is returned.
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
        // Each source is tried only when the previous one gave null or empty. The last
        // isEmptyString keeps the result non-null.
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
            // The application context is used to get the Wi-Fi service. "" is returned when there
            // is no service, connection info or address.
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

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            // The flag also finds apps that were uninstalled but kept their data. Only
            // NameNotFoundException means not installed.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework bool resource. An id of 0 means the resource does not exist,
        // and then the default stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // Reads the hidden SystemProperties by reflection. "1" means hardware keys, so no bar.
            // "0" forces a bar. Any other value or any failure keeps the resource answer.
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
        // Returns the framework's bar height whether or not a bar is shown. It gives 0 only when
        // the dimension is not defined.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service. Matching is by class name only.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Drawable getAnimationDrawable(Context context, int resId) {
        // Uses the single-argument Resources.getDrawable, which takes no theme.
        return context.getResources().getDrawable(resId);
    }

    /**
     * 两个同构的类之间转换(如两个程序里同名的实体), 同类型直接返回
     */
    @SuppressWarnings("unchecked")
    public static <T> T getTransform(Object obj, Class<T> clz) {
        // Returns null for null input and when conversion fails. An object already of the target
        // type is returned as the same instance, not copied.
        if (obj == null) {
            return null;
        }
        if (clz.isInstance(obj)) {
            return (T) obj;
        }
        try {
            Gson gson = new Gson();
            // A Gson round trip fills the target's fields whose JSON names match the source's
            // fields.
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
        // Gives an empty list when the manifest lists no Activities or the lookup fails.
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
        // With no '.', lastIndexOf gives -1, so the whole string is kept.
        String name = className.substring(className.lastIndexOf('.') + 1);
        // One trailing "_" is removed before the "Activity" check, so "FooActivity_" becomes
        // "Foo".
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
        // Both the requested name and each manifest entry are reduced the same way. So
        // "GoodsDetail", "GoodsDetailActivity" and a full class name all select the same Activity.
        String target = getSimpleName(activityName);
        String found = null;
        for (String name : getActivityNameList(context)) {
            if (getSimpleName(name).equals(target)) {
                // 优先本程序包下的
                if (found == null || name.startsWith(context.getPackageName())) {
                    // The first match is kept unless a later one is in this app's package. Among
                    // several matches in the app's package, the last one wins.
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
        // An unknown name starts nothing and reports nothing.
        if (clz == null) {
            return;
        }
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // From an Activity, the page starts for a result with requestCode.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-Activity context needs a new task to start an Activity, and requestCode is not
            // used on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivity(Fragment fragment, String activityName, Bundle bundle, int requestCode) {
        // A detached fragment gives a null Activity. findActivityClass then returns null and
        // nothing starts.
        Class<?> clz = findActivityClass(fragment.getActivity(), activityName);
        if (clz == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started through the fragment so the result comes back to its onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 营销位点击: 1 商品详情, 2 店铺首页, 3、4 网页
     */
    public static void procMarketingData(Context context, MarketingAdvertisement ma) {
        if (ma == null || ma.getValue() == null) {
            return;
        }
        // Any other link type does nothing.
        switch (ma.getLink_type()) {
            case 1:
                if (!isEmpty(ma.getValue().getPro_id())) {
                    // pro_id 形如 aid_gid
                    String[] strId = ma.getValue().getPro_id().split("_");
                    BaseSegueParams segueParams = new BaseSegueParams();
                    segueParams.setAid(strId[0]);
                    segueParams.setGoods(new GoodsDetail(0, null, ma.getValue().getPro_id()));
                    BaseActivity.startActivity(context, GoodsDetailActivity.class, segueParams);
                }
                break;
            case 2:
                BaseSegueParams segueParams = new BaseSegueParams();
                // The numeric id is passed as text.
                segueParams.setAid(String.valueOf(ma.getValue().getId()));
                BaseActivity.startActivity(context, ShopIndexActivity.class, segueParams);
                break;
            case 3:
            case 4:
                if (!isEmpty(ma.getValue().getUrl())) {
                    // A missing URL opens nothing. The advertisement name is passed as the page
                    // title.
                    BaseWebViewActivity.startActivity(context, ma.getValue().getUrl(), ma.getName(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分销说明页
     */
    public static void gotoDistIntro(Activity activity) {
        // Builds the page address from the configured base URL plus the fixed intro path, and
        // passes an empty title.
        String url = VkerApplication.getInstance().getConfig().getHbase_url() + DIST_INTRO_PATH;
        BaseWebViewActivity.startActivity(activity, url, "", 0);
    }
}
