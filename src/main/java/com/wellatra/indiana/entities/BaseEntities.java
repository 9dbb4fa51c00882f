/*
 * Base class for the app's serializable entities, carrying paging and search parameters, session
 * fields (_wid_, _token_, _sign_) and client details such as app type, version and page name.
 * setNecessary fills the session pair from a User, getJsonStringList turns a JSON array into a
 * list of strings, and getShopTypeTxt maps shop type codes to display names. _id and _value are
 * transient, so they stay out of Java serialization and, under Gson's default rules, out of JSON.
 */
package com.wellatra.indiana.entities;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.database.model.User;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseEntities implements Serializable {
    private transient int _id;
    private transient int _value;
    /**
     * Paging values are kept as strings; nothing here checks that they hold numbers.
     */
    private String page_size;
    private String page_num;
    private String keyword;
    private String pageKey;
    private String _sign_;
    private String _token_;
    private String _wid_;
    private String select_filed;
    private String shop_id; //店铺Id

    private String pageName; // 当前页面名称
    private String channelId;
    private String appIdentifier;

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private String BaseAppType;
    private String BaseAppVersion;
    private String SystemVersion;

    /**
     * mUser must not be null; only wid and token are copied, leaving _sign_ and every other field
     * as it was.
     */
    public void setNecessary(User mUser) {
        set_wid_(mUser.wid);
        set_token_(mUser.token);
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * 平台标识
     */
    public String getBaseAppType() {
        return BaseAppType;
    }

    public void setBaseAppType(String baseAppType) {
        BaseAppType = baseAppType;
    }

    /**
     * 版本号
     */
    public String getBaseAppVersion() {
        return BaseAppVersion;
    }

    public void setBaseAppVersion(String baseAppVersion) {
        BaseAppVersion = baseAppVersion;
    }

    /**
     * 当前系统版本
     */
    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public BaseEntities() {
    }

    public BaseEntities(int _id, int _value) {
        this._id = _id;
        this._value = _value;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_value() {
        return _value;
    }

    public void set_value(int _value) {
        this._value = _value;
    }

    public String get_sign_() {
        return _sign_;
    }

    public void set_sign_(String _sign_) {
        this._sign_ = _sign_;
    }

    public String getSelect_filed() {
        return select_filed;
    }

    public void setSelect_filed(String select_filed) {
        this.select_filed = select_filed;
    }

    public String get_token_() {
        return _token_;
    }

    public void set_token_(String _token_) {
        this._token_ = _token_;
    }

    public String get_wid_() {
        return _wid_;
    }

    public void set_wid_(String _wid_) {
        this._wid_ = _wid_;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Never returns null: input that Util.isEmpty treats as empty gives a new empty list, and a
     * JSON array such as ["a","b"] gives a list of those two strings. It reads no instance state.
     */
    public List<String> getJsonStringList(String response) {
        List<String> data = null;
        if (Util.isEmpty(response)) {
            data = new ArrayList<>();
        } else {
            try {
                data = new Gson().fromJson(response, new TypeToken<List<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged; data stays null and is replaced by an empty list
                // below.
                L.v(e.getMessage());
            }
            // Also covers valid input that Gson maps to null, such as the JSON literal null.
            if (data == null) {
                data = new ArrayList<>();
            }
        }
        return data;
    }

    /**
     * 店铺模式 1：旗舰店,  2：专卖店,  3：专营店,  8:全球购,  9:全球购旗舰店,  10:全球购专卖店,  11:全球购专营店
     */
    protected String getShopTypeTxt(String shopType) {
        // Calling equals on the literal keeps a null shopType from throwing; any code outside the
        // seven listed, null included, yields an empty string, e.g. "10" gives 全球购专卖店 while "4"
        // gives "".
        return "1".equals(shopType) ? "旗舰店" : "2".equals(shopType) ? "专卖店" : "3".equals(shopType) ? "专营店" :
                "8".equals(shopType) ? "全球购" : "9".equals(shopType) ? "全球购旗舰店" :
                        "10".equals(shopType) ? "全球购专卖店" : "11".equals(shopType) ? "全球购专营店" : "";
    }
}
