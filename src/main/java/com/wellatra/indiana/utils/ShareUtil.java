/*
 * Builds lists of ShareSDK platforms and starts shares, either through the OnekeyShare panel or,
 * for a single platform, straight away, with per-platform fields from ShareInfoFactory.create.
 * Calls share static state. onShareListener holds at most one pending result callback. hasMulti
 * and hasGreenQrcode are one-shot switches that getDefaultPlatforms reads and clears. shareBtn
 * gates the three-argument directShare. Indirect shares show the panel first and pass the user's
 * chosen platforms to an IndirectListener, which then starts a direct share. Goods and shop shares
 * also report each platform's channel to IStatistics.
 */
package com.wellatra.indiana.utils;

import android.content.Context;
import android.text.SpannableString;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.ApplyFriend;
import com.wellatra.indiana.entities.MarketProduct;
import com.wellatra.indiana.entities.Shop;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.share_sdk.OnekeyShare;
import com.wellatra.indiana.share_sdk.PlatformListFakeActivity;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.wellatra.indiana.share_sdk.multiImage.MultiPicture;
import com.wellatra.indiana.share_sdk.qrcode.GreenQRCode;
import com.wellatra.indiana.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.wellatra.indiana.share_sdk.shareInfo.ShareInfoFactory;
import com.wellatra.indiana.webview.Controller.WebViewNativeHelperController;
import com.wellatra.indiana.webview.Model.BaseModel.WebBtnIndex;
import com.hs.yjseller.webview.Model.WebShare;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.hs.yjseller.utils.InvokeUtil;

/**
 * @ClassName: ShareUtil
 */

public class ShareUtil {

    public static final int SHARE_RESULT_NORMAL_FINISH = 0;

    public static final int SHARE_RESULT_CANCEL = 1;

    public interface OnShareListener{
        /**
         * 包括进行了分享动作(分享成功或分享出错)和点击分享窗口返回键
         * @param result 值为SHARE_RESULT_NORMAL_FINISH为进行了分享操作，值为SHARE_RESULT_CANCEL为按了返回键
         */
        void onResult(int result);
    }

    /**
     * Pending result callback; onResult fires it and then clears it, so each listener hears at
     * most one result. The direct shares set it only when it is null, while indirectShare always
     * replaces it.
     */
    public static OnShareListener onShareListener = null;

    // 控制默认平台列表中多图与绿色二维码平台的显示
    private static boolean hasMulti = false, hasGreenQrcode = false;
    /**
     * Button flags passed to WebBtnIndex.isBtnShow with index 4 in the three-argument directShare,
     * which resets them to 0 when that check fails for a map payload.
     */
    private static int shareBtn = 0;

    /**
     * True maps to SHARE_RESULT_NORMAL_FINISH and false to SHARE_RESULT_CANCEL; the listener is
     * cleared even when none was set, so the next share starts with no callback.
     */
    public static void onResult(boolean normal) {
        if (onShareListener != null) {
            onShareListener.onResult(normal ? SHARE_RESULT_NORMAL_FINISH : SHARE_RESULT_CANCEL);
        }
        onShareListener = null;
    }

    public static void haveMultiPicture(boolean flag) {
        ShareUtil.hasMulti = flag;
    }

    public static void haveGreenQrCode(boolean flag) {
        ShareUtil.hasGreenQrcode = flag;
    }

    public static void setShareBtn(int shareBtn1) {
        shareBtn = shareBtn1;
    }

    /**
     * Each call consumes at most one switch. With hasMulti set, only GreenQRCode is removed and
     * hasGreenQrcode keeps its value for the next call. With only hasGreenQrcode set, MultiPicture
     * and QRCode are removed. With neither set, MultiPicture and GreenQRCode are removed. Removal
     * uses List.remove, so it matches by equals against what ShareSDK.getPlatform returns.
     */
    public static Platform[] getDefaultPlatforms() {
        List<Platform> platformList = getDefaultPlatformList();
        if (hasMulti) {
            hasMulti = false;
            platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
        } else {
            if (hasGreenQrcode) {
                hasGreenQrcode = false;
                platformList.remove(ShareSDK.getPlatform(MultiPicture.NAME));
                platformList.remove(ShareSDK.getPlatform(QRCode.NAME));
            } else {
                platformList.remove(ShareSDK.getPlatform(MultiPicture.NAME));
                platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
            }
        }
        return platformList.toArray(new Platform[0]);
    }

    /**
     * Initializes ShareSDK through the application first so getPlatform can resolve names. It then
     * returns a new mutable list in ShareNameArray order, taking each row's third column as the
     * platform name. Because every call builds a fresh list, callers remove entries from it
     * freely.
     */
    private static List<Platform> getDefaultPlatformList() {
        IndApplication
                .getInstance().initShareSDK(IndApplication.getInstance().getApplicationContext());
        List<Platform> ll = new ArrayList<>();
        for (int i = 0; i < ShareMappingConstants.ShareNameArray.length; i++) {
            ll.add(ShareSDK.getPlatform(ShareMappingConstants.ShareNameArray[i][2]));
        }
        return ll;
    }

    /**
     * 获取完全版的分享平台列表
     * @see #getDefaultPlatforms() 此方法返回的列表需要根据分享内容(分享类型)进行筛选，以去掉相区别的平台
     */
    public static Platform[] getDefaultFullPlatformArray() {
        // Unlike getDefaultPlatforms, nothing is removed and neither switch is read or cleared.
        return getDefaultPlatformList().toArray(new Platform[0]);
    }

    /**
     *
     * @Description:一键分享，无分享回调方法
     * @param context
     * @param map
     */
    public static void directShare(Context context, HashMap<String, WebViewShare> map) {
        // The map keys choose the platforms. When Util.isMDApp() is true, the map is serialized to
        // JSON and passed to a static directShareByLibrary(Context, String) on a class loaded by
        // name. Any failure there is only printed, and an empty JSON string sends nothing.
        if (Util.isMDApp()) {
            try {
                String shareMap = new Gson().toJson(map);
                if (!Util.isEmpty(shareMap)) {
                    Object shareUtil = Class.forName("com.hs.yjseller.utils.ShareUtil")
                            .newInstance();
                    String methodName = "directShareByLibrary";
                    Class<?>[] parameterTypes = new Class[] { Context.class, String.class };
                    InvokeUtil.invokeStaticMethod(shareUtil, methodName, parameterTypes, context,
                            shareMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise each key is compared with the first column of every ShareNameArray row;
            // the first match adds that row's platform, and unknown keys are skipped. Two matching
            // keys open the panel with the other defaults hidden; one matching key shares
            // directly.
            IndApplication
                    .getInstance().initShareSDK(IndApplication.getInstance().getApplicationContext());
            List<Platform> ll = new ArrayList<>();
            Iterator<Map.Entry<String, WebViewShare>> iter = map.entrySet().iterator();
            Map.Entry entry = null;
            while (iter.hasNext()) {
                entry = iter.next();
                String key = entry.getKey().toString();
                if (key != null) {
                    for (int j = 0; j < ShareMappingConstants.ShareNameArray.length; j++) {
                        if (key.equals(ShareMappingConstants.ShareNameArray[j][0])) {
                            ll.add(ShareSDK.getPlatform(ShareMappingConstants.ShareNameArray[j][2]));
                            break;
                        }
                    }
                }
            }
            // The whole map goes on as the payload, with no listener, through the four-argument
            // overload.
            directShare(context, ll, map, null);
        }
    }

    /**
     *
     * @param context
     * @param platformName 如果传递null，自动添加默认列表
     * @param obj
     * 此方法不会有回调方法
     */
    public static void directShare(Context context, List<Platform> platformName, Object obj) {
        // A share starts only when WebBtnIndex.isBtnShow(shareBtn, 4) is true; otherwise a map
        // payload resets shareBtn to 0 and nothing is shared. If a web share exists but its info
        // or title is empty, a map payload goes through the map overload, which never calls back
        // here. With no web share, any payload goes through the four-argument overload.
        if (!WebBtnIndex.isBtnShow(shareBtn, 4)) {
            if (obj instanceof HashMap) {
                shareBtn = 0;
            }
        } else {
            WebShare webShare = WebViewNativeHelperController.INSTANCE.getWebShare();
            if (webShare != null) {
                if ((webShare.getInfo() == null || Util.isEmpty(webShare.getInfo().getTitle()))) {
                    if (obj instanceof HashMap) {
                        directShare(context, (HashMap<String, WebViewShare>) obj);
                    }
                } else if (obj instanceof HashMap) {
                }
            } else {
                directShare(context, platformName, obj, null);
            }
        }
    }

    /**
     * A null list means the full default list with nothing hidden; a given list causes every other
     * default platform to be hidden in the panel. An earlier listener that has not fired yet is
     * kept, and this one is dropped.
     */
    public static void directShare(Context context, List<Platform> platformName, Object obj, OnShareListener listener) {
        boolean isHide = true;
        if (platformName == null) {
            isHide = false;
            platformName = getDefaultPlatformList();
        }

        if (onShareListener == null) {
            onShareListener = listener;
        }

        // Built before the branch because both paths use it; singleShare looks the fields up by
        // platform name.
        HashMap<String, BaseShareFields> mixFields = ShareInfoFactory.create(context, platformName, obj);

        // 单平台分享时不显示一键分享面板
        if (platformName.size() > 1) {
            OnekeyShare oks = new OnekeyShare(context);
            if (isHide) {
                setHidePlatForm(oks, platformName);
            }
            oks.setShareParams(mixFields);
            oks.show(context);
        } else {
            // Lists of one or zero platforms land here; singleShare returns at once for zero, so
            // nothing is shown.
            singleShare(context, platformName, mixFields);
        }
    }

    /**
     * 隐藏不需要显示的组件列表
     * @param oks
     * @param platformName
     */
    private static void setHidePlatForm(OnekeyShare oks, List<Platform> platformName) {
        // Works on a copy so the removals below leave the caller's list intact. The default list
        // drops MultiPicture unless hasMulti is set, and hasMulti is read here but not cleared.
        platformName = new ArrayList<>(platformName);
        List<Platform> defaultList = getDefaultPlatformList();
        if (!hasMulti) {
            defaultList.remove(ShareSDK.getPlatform(MultiPicture.NAME));
        }
        // Hiding happens only when the defaults outnumber the requested platforms. Each default
        // matched by name is removed from both lists, and the index steps back to re-read the
        // element shifted into its place; the leftovers are hidden. Example: defaults A, B, C, D
        // with B and D requested leave A and C hidden.
        if (defaultList != null && defaultList.size() > platformName.size()) {
            for (int i = 0; i < defaultList.size(); i++) {
                Platform pt_i = defaultList.get(i);
                for (int j = 0; j < platformName.size(); j++) {
                    Platform pt_j = platformName.get(j);
                    if (pt_i.getName().equals(pt_j.getName())) {
                        defaultList.remove(i);
                        platformName.remove(j);
                        i--;
                        j--;
                        break;
                    }
                }
            }

            for (Platform pt : defaultList) {
                oks.addHiddenPlatform(pt.getName());
            }
        }
    }

    public static void indirectShare(Context context, PlatformListFakeActivity.IndirectListener l) {
        indirectShare(context, l, null);
    }

    public static void indirectShare(Context context, PlatformListFakeActivity.IndirectListener l, OnShareListener listener) {
        indirectShare(context, null, l, listener);
    }

    public static void indirectShare(Context context, String[] platformsToHide,
                                     PlatformListFakeActivity.IndirectListener l, OnShareListener listener) {
        // Replaces any pending listener outright, unlike the direct shares.
        onShareListener = listener;

        OnekeyShare oks = new OnekeyShare(context);
        if (null != platformsToHide && platformsToHide.length > 0) {
            for (String pt : platformsToHide) {
                oks.addHiddenPlatform(pt);
            }
        }
        // GreenQRCode is hidden on every indirect share, in addition to platformsToHide.
        oks.addHiddenPlatform(GreenQRCode.NAME);
        // The panel hands the user's picks to l; in this class each IndirectListener's onClick
        // then starts a direct share with them.
        oks.setIndirectListener(l);
        oks.show(context);
    }

    /**
     * Shares to every listed platform without a panel, using one OnekeyShare per platform.
     * mixFields must hold an entry for each platform name, since getShareParamsMap is called on
     * that entry without a null check.
     */
    public static void singleShare(Context context, List<Platform> platformName, HashMap<String, BaseShareFields> mixFields) {
        if (platformName == null || platformName.isEmpty()) {
            return;
        }
        for (Platform item : platformName) {
            String platformNamen = item.getName();
            HashMap<Platform, HashMap<String, Object>> shareScene = new HashMap<>();
            shareScene.put(ShareSDK.getPlatform(platformNamen), mixFields.get(platformNamen).getShareParamsMap());
            OnekeyShare oks = new OnekeyShare(context);
            oks.share(shareScene);
            // The same parameters then go to IStatistics under the platform's channel key. Each
            // value is turned into a string with String.valueOf, so a null value is sent as
            // "null". The lookup uses item as the key, and statistics are skipped when it finds
            // nothing.
            String channel = ShareMappingConstants.getKeyByPlatform(item);
            Map<String, String> map = new HashMap<>();
            Map<String, Object> map_Shar = shareScene.get(item);
            if (map_Shar != null) {
                Iterator<Map.Entry<String, Object>> iter = map_Shar.entrySet().iterator();
                String key = null;
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    key = entry.getKey();
                    Object value = entry.getValue();
                    map.put(key, String.valueOf(value));
                }
                IStatistics.getInstance(context).shareStatistic(channel, map);
            }
        }

    }

    /**
     * 根据对应的平台跳转到相应平台进行分享
     * @param context
     * @param platform
     * @param object
     */
    public static void shareObjectByPlatform(Context context, String[] platform, Object object) {
        // Only MarketProduct payloads are handled; any other object, or a null platform array,
        // does nothing. platformList drops names with no default platform, and GreenQRCode.
        if (platform != null) {
            List<Platform> platformList = platformList(platform);
            if (object instanceof MarketProduct) {
                shareGoods(context, platformList, (MarketProduct) object);
            }
        }
    }

    /**
     * 分享店铺
     * @param context
     */
    public static void shareShop(final Context context) {
        // Copies title, domain, location and logo from the application's shop into a new Shop as
        // the payload. The share goes through the three-argument directShare, so the shareBtn
        // check applies, while one shopShare event is recorded per chosen platform regardless.
        indirectShare(context, new PlatformListFakeActivity.IndirectListener() {
            @Override
            public void onClick(List<Platform> checkPlatform) {
                Shop shop = new Shop();
                shop.setTitle(IndApplication.getInstance().getShop().getTitle());
                shop.setPersonalized_domain(IndApplication.getInstance().getShop().getPersonalized_domain());
                shop.setLocation(IndApplication.getInstance().getShop().getLocation());
                //需要设置Logo
                shop.setLogo(IndApplication.getInstance().getShop().getLogo());
                directShare(context, checkPlatform, shop);
                for (Platform platform : checkPlatform) {
                    IStatistics.getInstance(context).shopShare(ShareMappingConstants.getPlatformByChannel(platform.getName()));
                }
            }
        });
    }

    /**
     * The two branches exclude each other. Other-party goods are counted only when both ad type
     * and ad id are non-empty, and self goods are always counted. Other-party goods without ad
     * data record nothing.
     */
    private static void statistic(Context context, String name, MarketProduct marketProduct) {
        if (!marketProduct.isSelfGoods() && !Util.isEmpty(marketProduct.getVd_ad_type()) && !Util.isEmpty(marketProduct.getVd_ad_id())) {
            IStatistics.getInstance(context).goods_handle_share(ShareMappingConstants.getPlatformByChannel(name), marketProduct.getVd_ad_type(), marketProduct.getVd_ad_id(), marketProduct.getWp_goods_id(), marketProduct.getWk_itemid());
        }
        //自有商品
        if (marketProduct.isSelfGoods()) {
            IStatistics.getInstance(context).goodsSelfShare(ShareMappingConstants.getPlatformByChannel(name), marketProduct.getWk_itemid());
        }
    }

    /**
     * With chosen platforms, shares and records one statistic per platform. Without them, the
     * panel opens, and its callback records a statistic only for the first picked platform, before
     * sharing.
     */
    public static void shareGoods(final Context context, final List<Platform> checkPlatform,
                                  final MarketProduct marketProduct) {
        if (checkPlatform != null && checkPlatform.size() > 0) {
            directShare(context, checkPlatform, marketProduct);
            for (int i = 0; i < checkPlatform.size(); i++) {
                statistic(context, checkPlatform.get(i).getName(), marketProduct);
            }
        } else {
            indirectShare(context, new PlatformListFakeActivity.IndirectListener() {
                @Override
                public void onClick(List<Platform> checkPlatform) {
                    statistic(context, checkPlatform.get(0).getName(), marketProduct);
                    directShare(context, checkPlatform, marketProduct);
                }
            });
        }
    }

    /**
     * Works like the other shareGoods, but the direct path uses the four-argument directShare,
     * which skips the shareBtn check and passes the listener. On the panel path indirectShare sets
     * the listener, and the callback shares through the three-argument overload.
     */
    public static void shareGoods(final Context context, final List<Platform> checkPlatform,
                                  final String[] platformsToHide, final MarketProduct marketProduct, OnShareListener onShareListener) {
        if (checkPlatform != null && checkPlatform.size() > 0) {
            directShare(context, checkPlatform, marketProduct,onShareListener);
            for (int i = 0; i < checkPlatform.size(); i++) {
                statistic(context, checkPlatform.get(i).getName(), marketProduct);
            }
        } else {
            indirectShare(context, platformsToHide, new PlatformListFakeActivity.IndirectListener() {
                @Override
                public void onClick(List<Platform> checkPlatform) {
                    statistic(context, checkPlatform.get(0).getName(), marketProduct);
                    directShare(context, checkPlatform, marketProduct);
                }
            },onShareListener);
        }
    }

    /**
     * 分享好友申请
     * @param context
     */
    public static void shareApplyFriend(Context context, List<Platform> platform,
                                        ApplyFriend applyFriend) {
        directShare(context, platform, applyFriend);
    }

    /**
     * Results follow the order of the names, so a repeated name appears twice. Names with no
     * default platform are dropped, as is GreenQRCode, and a null array gives an empty list.
     */
    public static List<Platform> platformList(String platformName[]) {
        List<Platform> list = new ArrayList<>();
        if (platformName != null) {
            List<Platform> platformList = getDefaultPlatformList();
            if (platformList != null && platformList.size() > 0) {
                platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
                for (String name : platformName) {
                    for (Platform platform : platformList) {
                        if (platform != null && name.equals(platform.getName())) {
                            list.add(platform);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns all default platforms except GreenQRCode, and also except QRCode when hideQrcode is
     * true.
     */
    public static List<Platform> list(boolean hideQrcode) {
        List<Platform> list = new ArrayList<>();
        List<Platform> platformList = getDefaultPlatformList();
        if (platformList != null && platformList.size() > 0) {
            platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
            for (Platform platform : platformList) {
                if (hideQrcode && QRCode.NAME.equals(platform.getName())) {
                    continue;
                }
                list.add(platform);
            }
        }
        return list;
    }

    /**
     * QRCode and GreenQRCode are both removed before matching, so neither can be in the result,
     * and null names are skipped. Matching and order are otherwise as in the one-argument
     * platformList.
     */
    public static List<Platform> platformList(String platformName[], boolean hideQrcode) {
        List<Platform> list = new ArrayList<>();
        if (platformName != null) {
            List<Platform> platformList = getDefaultPlatformList();
            platformList.remove(ShareSDK.getPlatform(QRCode.NAME));
            if (platformList != null && platformList.size() > 0) {
                platformList.remove(ShareSDK.getPlatform(GreenQRCode.NAME));
                for (String name : platformName) {
                    for (Platform platform : platformList) {
                        if (platform != null && null != name && name.equals(platform.getName())) {
                            if (!(hideQrcode && GreenQRCode.NAME.equals(platform.getName()))) {
                                list.add(platform);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    // 需要显示全平台图标的位置，比如带了二维码，所以需要显示二维码图标
    public static List<Platform> platformListAndCode(String platformName[],
                                                     boolean hideQrcode) {
        // Keeps QRCode, and keeps GreenQRCode unless hideQrcode is true; otherwise matches names
        // like platformList.
        List<Platform> list = new ArrayList<>();
        if (platformName != null) {
            List<Platform> platformList = getDefaultPlatformList();
            if (platformList != null && platformList.size() > 0) {
                for (String name : platformName) {
                    for (Platform platform : platformList) {
                        if (platform != null && null != name && name.equals(platform.getName())) {
                            if (!(hideQrcode && GreenQRCode.NAME.equals(platform
                                    .getName()))) {
                                list.add(platform);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 传播分享
     * @param context
     * @param map  所包含的分享平台
     * @param shareTip
     */
    public static void directSharedProfitShare(final Context context, HashMap<String, WebViewShare> map, SpannableString shareTip ) {
        // Uses the same key-to-platform mapping as the map directShare, but without the
        // Util.isMDApp() route or the shareBtn check. It passes the whole map as the payload and
        // shareTip through.
        IndApplication
                .getInstance().initShareSDK(IndApplication.getInstance().getApplicationContext());
        List<Platform> ll = new ArrayList<>();
        Iterator<Map.Entry<String, WebViewShare>> iter = map.entrySet().iterator();
        Map.Entry entry = null;
        while (iter.hasNext()) {
            entry = iter.next();
            String key = entry.getKey().toString();
            if (key != null) {
                for (int j = 0; j < ShareMappingConstants.ShareNameArray.length; j++) {
                    if (key.equals(ShareMappingConstants.ShareNameArray[j][0])) {
                        ll.add(ShareSDK.getPlatform(ShareMappingConstants.ShareNameArray[j][2]));
                        break;
                    }
                }
            }
        }
        directSharedProfitShare(context, ll, map, shareTip);
    }

    public static void directSharedProfitShare(Context context, List<Platform> platformName, Object obj,  SpannableString shareTip) {
        directSharedProfitShare(context, platformName, obj, null, shareTip);
    }

    /**
     * Follows the four-argument directShare, except that a non-null shareTip also puts the panel
     * into profit mode with that tip. The single-platform path does not use shareTip.
     */
    public static void directSharedProfitShare(Context context, List<Platform> platformName, Object obj, OnShareListener listener, SpannableString shareTip) {
        boolean isHide = true;
        if (platformName == null) {
            isHide = false;
            platformName = getDefaultPlatformList();
        }

        if (onShareListener == null) {
            onShareListener = listener;
        }

        HashMap<String, BaseShareFields> mixFields = ShareInfoFactory.create(context, platformName, obj);

        // 单平台分享时不显示一键分享面板
        if (platformName.size()>1) {
            OnekeyShare oks = new OnekeyShare(context);
            if (isHide) {
                setHidePlatForm(oks, platformName);
            }
            if (null != shareTip) {
                oks.setShareProfitMode(true);
                oks.setShareTip(shareTip);
            }
            oks.setShareParams(mixFields);
            oks.show(context);

        }else{
            singleShare(context, platformName, mixFields);
        }
    }

    /**
     * Always shares platform by platform, with no panel, no listener and no profit tip, even when
     * several platforms are given. Both arguments must be non-null or nothing happens.
     */
    public static void shareSharedProfitObjectByPlatform(Context context, String[] platform, Object object) {
        if (platform != null && object != null) {
            List<Platform> platformList = platformList(platform);
            HashMap<String, BaseShareFields> mixFields = ShareInfoFactory.create(context, platformList, object);
            singleShare(context, platformList, mixFields);
        }
    }
}
