/*
 * Builds statistics request URLs from per-screen parameter maps and sends them as GET requests,
 * plus one JSON POST path for spread actions. Each page or action method fills a HashMap with its
 * own keys. It then hands the map to generate (StatType vdapp) or generate2 (StatType vdad), which
 * add appinfo and, when the user has a shop id, vid. They sort the keys and append them to the
 * configured statistic URL, and async sends that URL and ignores the response. getMdAppUrl is a
 * separate builder that merges device fields from getMdAppBasicInfo into a TreeMap and URL-encodes
 * every value. Sending uses the inherited rest client methods get, get_normal and postRelativeUrl.
 */
package com.wellatra.indiana.istatistics;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.database.PostStasticsSimpleDB;
import com.hs.yjseller.entities.Model.SpreadAction;
import com.wellatra.indiana.httpclient.YjSellerRestClient;
import com.wellatra.indiana.utils.ChannelUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class IStatisticsBase extends YjSellerRestClient {

    /**
     * Reports a partner invitation with subtype partnerInvite. channel and pop_id are put even
     * when null, and generate then writes them as the text null.
     */
    public void invitePartnerShare(Context context, String channel, String pop_id) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("subtype", "partnerInvite");
        maps.put("channel", channel);//邀请渠道
        maps.put("pop_id", pop_id);//代理官id
        async(generate(context, maps));
    }

    /**
     * Goes through generate2, so the URL carries StatType=vdad instead of vdapp. Each of the six
     * arguments is added only when Util.isEmpty reports content, so a missing field shows as an
     * absent key rather than an empty value.
     */
    public void goods_handle_base(Context context, String action, String actionDetail, String source, String sourceDetail, String wp_goodsid, String gid) {
        Map<String, String> maps = new HashMap<String, String>();

        if (!Util.isEmpty(action)) {
            maps.put("action", action);
        }

        if (!Util.isEmpty(actionDetail)) {
            maps.put("actionDetail", actionDetail);
        }

        if (!Util.isEmpty(source)) {
            maps.put("source", source);
        }

        if (!Util.isEmpty(sourceDetail)) {
            maps.put("sourceDetail", sourceDetail);
        }

        if (!Util.isEmpty(wp_goodsid)) {
            maps.put("wp_goodsid", wp_goodsid);
        }

        if (!Util.isEmpty(gid)) {
            maps.put("gid", gid);
        }

        async(generate2(context, maps));
    }

    /**
     * 店铺分享
     */
    public void shopShareBase(Context context, String actionDetail, String subType) {
        // Both keys are optional; with neither set, the URL still carries appinfo and, when the
        // user has a shop id, vid from generate.
        Map<String, String> maps = new HashMap<String, String>();
        if (!Util.isEmpty(actionDetail)) {
            maps.put("actionDetail", actionDetail);
        }

        if (!Util.isEmpty(subType)) {
            maps.put("subtype", subType);
        }

        async(generate(context, maps));
    }

    /**
     * 旺铺
     */
    public void page_shop_base(Context context, int page_no, int page_size, int order) {
        Map<String, String> maps = new HashMap<String, String>();

        // The sort order goes under order_store, the key the store search also uses, while most
        // other page reports use order.
        maps.put("order_store", String.valueOf(order));
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "wangpu");

        async(generate(context, maps));
    }

    /**
     * 推荐
     */
    public void page_recommend_base(Context context, int page_no, int page_size) {
        Map<String, String> maps = new HashMap<String, String>();

        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "recommend");

        async(generate(context, maps));
    }

    /**
     * 搜索 商品
     */
    public void page_search_goods_order_base(Context context, String keywords, int page_no, int page_size, int order) {
        Map<String, String> maps = new HashMap<String, String>();
        try {
            // Keywords are URL-encoded here because generate appends values raw. An empty keyword
            // is left as is, and a null one ends up as the text null in the URL.
            if (!TextUtils.isEmpty(keywords)) {
                keywords = URLEncoder.encode(keywords, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding exception keywords keeps its unencoded value and is still sent.
            e.printStackTrace();
        }
        maps.put("keywords", keywords);
        maps.put("type_search", "product");
        maps.put("order", String.valueOf(order));
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "productsearch");

        async(generate(context, maps));
    }

    /**
     * 搜索 店铺
     */
    public void page_search_shop_order_base(Context context, String keywords, int page_no, int page_size, int order) {
        Map<String, String> maps = new HashMap<String, String>();
        try {
            if (!TextUtils.isEmpty(keywords)) {
                keywords = URLEncoder.encode(keywords, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same flow as the product search, but tagged type_search=store, pageshow=storesearch and
        // order_store.
        maps.put("keywords", keywords);
        maps.put("type_search", "store");
        maps.put("order_store", String.valueOf(order));
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "storesearch");

        async(generate(context, maps));
    }

    public void page_category_base(Context context, String cat_ids, String page_no, String page_size) {
        Map<String, String> maps = new HashMap<String, String>();

        // Top-level category listing with cat_level fixed at 1 and order at 0. page_no and
        // page_size arrive as strings, so String.valueOf only passes them through, and a null
        // becomes the text null.
        maps.put("cat_ids", cat_ids);
        maps.put("cat_level", "1");
        maps.put("order", "0");
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "cat_1");

        async(generate(context, maps));
    }

    public void page_sub_category_base(Context context, String cat_ids, String page_no, String page_size, int order) {
        Map<String, String> maps = new HashMap<String, String>();

        // Second-level category listing; unlike the first level, it takes the sort order from the
        // caller.
        maps.put("cat_ids", cat_ids);
        maps.put("cat_level", "2");
        maps.put("order", String.valueOf(order));
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "cat_2");

        async(generate(context, maps));
    }

    public void page_goods_detail_base(Context context, String wp_goodsid, String srcpageshow) {
        Map<String, String> maps = new HashMap<String, String>();

        maps.put("wp_goodsid", wp_goodsid);
        maps.put("type_product", "wangpu");
        maps.put("pageshow", "detail");
        // srcpageshow names the page the user came from, as discover_banner_internal_statics does
        // with TopicPage.
        maps.put("srcpageshow", srcpageshow);

        async(generate(context, maps));
    }

    public void page_goods_preview_base(Context context, String id, String wp_goodsid, String type_product, String vid, String srcpageshow) {
        Map<String, String> maps = new HashMap<String, String>();

        // wp_goodsid is the only optional key; id, type_product, vid and srcpageshow are always
        // put. The vid given here is overwritten inside generate whenever the current user's
        // shop_id is non-empty.
        maps.put("id", id);

        if (!Util.isEmpty(wp_goodsid)) {
            maps.put("wp_goodsid", wp_goodsid);
        }


        maps.put("type_product", type_product);
        maps.put("vid", vid);
        maps.put("pageshow", "preview");
        maps.put("srcpageshow", srcpageshow);

        async(generate(context, maps));
    }

    public void page_shop_business_base(Context context, String aid, int order, int page_no, int page_size) {
        Map<String, String> maps = new HashMap<String, String>();

        maps.put("aid", aid);
        maps.put("order", String.valueOf(order));
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "wpshop");

        async(generate(context, maps));
    }


    public void page_shop_manager_base(Context context, String vid, int order, int page_no, int page_size) {
        Map<String, String> maps = new HashMap<String, String>();

        // As with the preview report, this vid is replaced in generate when the logged-in user has
        // a non-empty shop_id.
        maps.put("vid", vid);
        maps.put("order", String.valueOf(order));
        maps.put("page_no", String.valueOf(page_no));
        maps.put("page_size", String.valueOf(page_size));
        maps.put("pageshow", "vdshop");

        async(generate(context, maps));
    }

    /**
     * 发现页 点击统计
     */
    public void discover_banner_statics(Context context, String subType, String materialID, String title, String link_type, String product_id, String shop_id) {
        Map<String, String> maps = new HashMap<String, String>();
        if (!Util.isEmpty(subType)) {
            maps.put("subtype", subType);
        }
        maps.put("materialID", materialID);
        maps.put("title", title);
        maps.put("link_type", link_type);
        maps.put("product_id", product_id);
        maps.put("shop_id", shop_id);
        // The URL is built twice, once for the log line and once to send. The second call puts the
        // same appinfo and vid again, so both strings match.
        Log.e("DevTag", "discover_banner_statics=" + generate(context, maps));
        async(generate(context, maps));
    }

    /**
     * 发现页面内各级页面 轮播
     */
    public void discover_banner_internal_statics(Context context, String wp_goodsid) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("pageshow", "detail");
        maps.put("srcpageshow", "TopicPage");
        maps.put("type_product", "wangpu");
        maps.put("wp_goodsid", wp_goodsid);
        Log.e("DevTag", "discover_banner_internal_statics=" + generate(context, maps));
        async(generate(context, maps));
    }

    /**
     * 默认将appinfo vid 参数添加到请求参数
     *
     * @param maps 业务逻辑参数
     */
    public String generate(Context context, Map<String, String> maps) {
        // Mutates the caller's map: appinfo is always added, and vid is added or overwritten from
        // the current user's shop_id when that is non-empty.
        maps.put("appinfo", generateAppInfoValue(context));
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id))
            maps.put("vid", GlobalHolder.getHolder().getUser().shop_id);
        //按字典顺序进行排序
        Collection<String> keyset = maps.keySet();
        // Keys are copied and sorted in natural String order, so the same parameters always give
        // the same URL. For example, a recommend report orders as appinfo, page_no, page_size,
        // pageshow, vid.
        List<String> list = new ArrayList<>(keyset);
        Collections.sort(list);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(IndApplication.getInstance().getConfig().getI_statistic_url());
        // StatType always comes first, outside the sorted keys.
        stringBuilder.append("?StatType=vdapp&");
        for (int i = 0; i < list.size(); i++) {
            String keyString = list.get(i);
            stringBuilder.append(keyString).append("=");
            // Values are appended without encoding, and a null value becomes the text null.
            stringBuilder.append(maps.get(keyString));
            stringBuilder.append("&");
        }
        // appinfo guarantees at least one pair, so the last character is always a trailing & that
        // is dropped here.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * 默认将appinfo vid 参数添加到请求参数
     *
     * @param maps 业务逻辑参数
     */
    public String generate2(Context context, Map<String, String> maps) {
        // Identical to generate except that StatType is vdad; goods_handle_base uses this variant.
        maps.put("appinfo", generateAppInfoValue(context));
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id))
            maps.put("vid", GlobalHolder.getHolder().getUser().shop_id);
        //按字典顺序进行排序
        Collection<String> keyset = maps.keySet();
        List<String> list = new ArrayList<>(keyset);
        Collections.sort(list);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(IndApplication.getInstance().getConfig().getI_statistic_url());
        stringBuilder.append("?StatType=vdad&");
        for (int i = 0; i < list.size(); i++) {
            String keyString = list.get(i);
            stringBuilder.append(keyString).append("=");
            stringBuilder.append(maps.get(keyString));
            stringBuilder.append("&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * 拼出 appinfo：版本号@系统类型@系统版本@机型（URL 编码）
     */
    public static String generateAppInfoValue(Context context) {
        // The result has the form version@systemType@release@model. Only the model is URL-encoded,
        // while the other three parts are joined raw with @.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Util.getVersionName(context));
        stringBuilder.append("@");
        stringBuilder.append(Util.getSystemType());
        stringBuilder.append("@");
        stringBuilder.append(Util.getAndroid_RELEASE());
        stringBuilder.append("@");
        String phoneModel = Util.getPhoneModel();
        // If encoding fails, the model part stays empty and the string ends in @.
        String encoder_phone_model = "";
        try {
            encoder_phone_model = URLEncoder.encode(phoneModel, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stringBuilder.append(encoder_phone_model);
        return stringBuilder.toString();
    }

    public static String urlEncode(String text) {
        // Returns an empty string for empty input or any exception, never null, so callers can
        // append the result directly.
        String tmp = "";
        try {
            if (!Util.isEmpty(text))
                tmp = URLEncoder.encode(text, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmp == null)
            tmp = "";
        return tmp;
    }

    /**
     * 分级统计的统一参数
     */
    public static String getStatType() {
        // Produces ?StatType=X& with X taken from config; getMdAppUrl relies on the trailing &
        // before its first pair.
        return String.format("?StatType=%s&", IndApplication.getInstance().getConfig().getStatType());
    }

    /**
     * 分级统计基础信息
     */
    public static Map<String, String> getMdAppBasicInfo(Context context) {
        // Device and app fields merged into every getMdAppUrl request. wmtimestamp is the current
        // time in milliseconds, and tude holds latitude at index 0 and longitude at index 1.
        Map<String, String> maps = new HashMap<>();
        maps.put("wmplatform", "android");
        maps.put("wmappmarket", ChannelUtil.getChannel(context));
        maps.put("wmappversion", Util.getVersionName(context));
        maps.put("wmplatformversion", Util.getAndroid_RELEASE());
        maps.put("wmimei", Util.getIMEI(context));
        maps.put("wmmodel", urlEncode(Util.getPhoneModel()));
        maps.put("wmtimestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        maps.put("wmServiceUUID", IndApplication.getInstance().getServiceUUID());
        maps.put("wmlatitude", String.valueOf(IndApplication.getInstance().tude[0]));
        maps.put("wmlongitude", String.valueOf(IndApplication.getInstance().tude[1]));
        return maps;
    }

    public String getMdAppUrl(Context context, Map<String, String> maps) {
        // The TreeMap keeps keys sorted. Because of the putAll order, caller entries override
        // basic fields with the same key, and a non-empty wid overrides both.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(getMdAppBasicInfo(context));
        treeMap.putAll(maps);
        if (!Util.isEmpty(GlobalHolder.getHolder().getUser().wid)) treeMap.put("wid", GlobalHolder.getHolder().getUser().wid);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(IndApplication.getInstance().getConfig().getI_statistic_url())
                .append(getStatType());
        for (String key : treeMap.keySet()) {
            stringBuilder.append(key).append("=");
            // Every value goes through urlEncode; a null value is first turned into the text null
            // by String.valueOf.
            stringBuilder.append(urlEncode(String.valueOf(treeMap.get(key)))).append("&");
        }
        // The basic fields always add entries, so there is always a trailing & to remove.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }


    public void async(String url) {
        try {
            // An empty environment string selects the inherited get; any other value uses
            // get_normal with a handler that ignores success and failure. Exceptions thrown while
            // sending are printed and not rethrown to the caller.
            if (IndApplication.getInstance().getConfig().getEnvironment().equals("")) {
                get(url);
            } else {
                get_normal(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void async_post(final Context context, final SpreadAction action) {
        String url = IndApplication.getInstance().getConfig().getPush_statistic_url();
        Gson gson = new Gson();
        String params = gson.toJson(action);
        L.psd("async_post url:" + url + " params:" + params);
        try {
            // The action is stored in PostStasticsSimpleDB before the request and removed only in
            // onSuccess. A failed or unfinished send therefore leaves it stored.
            PostStasticsSimpleDB.setActions(context, action.getAction());
            StringEntity stringEntity = new StringEntity(params);
            postRelativeUrl(context, url, stringEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    PostStasticsSimpleDB.deleteActions(context, action.getAction());
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
