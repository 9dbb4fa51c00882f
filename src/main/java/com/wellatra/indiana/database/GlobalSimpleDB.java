/*
 * Adds key constants and typed helpers on top of BaseSimpleDB's store, getString, getEditor and
 * getList. Bottom-navigation items are cached as a JSON array of objects with six string fields.
 * saveDbHomeBottomNavData and removeDbBottomNavData only touch KEY_BD_BOTTOM_NAV, while
 * getHomeBottomNavData can read either that key or KEY_HOME_BOTTOM_NAV. A status integer is read
 * from a key built from the wid of the user held by GlobalHolder.
 */
package com.wellatra.indiana.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.hs.yjseller.entities.HomeBottomNav;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.hs.yjseller.database.BaseSimpleDB;

public class GlobalSimpleDB extends BaseSimpleDB  {

    public static final String USER_INFO_KEY = "userinfo";
    public final static String SAVED_VERSION = "SAVED_VERSION";
    public final static String FIRST_LAUNCH = "FIRST_LAUNCH";
    public final static String IS_PAY_BACK = "payResultPageBack";
    public final static String KEY_IS_RELOGIN = "isReLogin";
    public final static String FIRST_LOGIN="FIRST_LOGIN";
    private final static String KEY_HOME_BOTTOM_NAV ="homeBottomNav";
    private final static String KEY_BD_BOTTOM_NAV = "dDHomeBottomNav";
    /**
     * The %s is replaced by a wid, so wid "123" gives "jbhuserstatus_123". A null wid formats as
     * "jbhuserstatus_null".
     */
    private final static String KEY_JBH_USER_STATUS ="jbhuserstatus_%s";

    /**
     * 聚宝盆用户状态缓存key
     */
    private static String getJbhUserStatusKey(String wid) {
        String key = null;
        try {
            key = String.format(KEY_JBH_USER_STATUS, wid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only if the String.format call threw.
        return key;
    }

    /**
     * 缓存底部导航数据
     */
    public static void saveDbHomeBottomNavData(Context context, HomeBottomNav homeBottomNavs){
        // A null context, a null holder or an empty nav list writes nothing, so any previously
        // cached array is left in place.
        if(context == null || homeBottomNavs==null || homeBottomNavs.getNavList().size()<=0) return;
        JSONArray mJsonArray=new JSONArray();
        for(int i=0; i<homeBottomNavs.getNavList().size(); i++){
            HomeBottomNav homeBottomNav = homeBottomNavs.getNavList().get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                // On Android, JSONObject.put with a null value removes the key, so null fields are
                // simply absent from the stored object.
                jsonObject.put("sort", homeBottomNav.getSort());
                jsonObject.put("title", homeBottomNav.getTitle());
                jsonObject.put("fontColor", homeBottomNav.getFontColor());
                jsonObject.put("focusFontColor", homeBottomNav.getFocusFontColor());
                jsonObject.put("titleIconUrl", homeBottomNav.getTitleIconUrl());
                jsonObject.put("focusTitleIconUrl", homeBottomNav.getFocusTitleIconUrl());
            } catch (JSONException e) {}
            mJsonArray.put(jsonObject);
        }
        // The whole array replaces the previous cache; entries are not merged.
        store(context,KEY_BD_BOTTOM_NAV,mJsonArray.toString());
    }

    /**
     * 获取底部导航数据
     * @param dBType true读取dDHomeBottomNav缓存；false读取homeBottomNav数据
     * @return 没有数据或解析失败时返回null
     */
    public static HomeBottomNav getHomeBottomNavData(Context context, boolean dBType){
        String jsonStr = null;
        // True selects the cache written by saveDbHomeBottomNavData. False selects homeBottomNav,
        // which no method here writes.
        if(dBType){
            jsonStr = getString(context,KEY_BD_BOTTOM_NAV);
        }else{
            jsonStr = getString(context,KEY_HOME_BOTTOM_NAV);
        }
        ArrayList<HomeBottomNav> navList = new ArrayList<HomeBottomNav>();
        HomeBottomNav homeBottomNavs = new HomeBottomNav();
        if(!Util.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    // names() is null for an empty object, so such entries are skipped and never
                    // added to the list.
                    JSONArray array = object.names();
                    if (array == null) continue;
                    HomeBottomNav homeBottomNav = new HomeBottomNav();
                    for (int i = 0; i < array.length(); i++) {
                        String key = array.getString(i);
                        // Keys match those written by saveDbHomeBottomNavData. Unknown keys are
                        // ignored, and missing keys leave that setter uncalled. getString also
                        // converts non-string values, such as a numeric sort, to text.
                        switch (key) {
                            case "sort":
                                homeBottomNav.setSort(object.getString(key));
                                break;
                            case "title":
                                homeBottomNav.setTitle(object.getString(key));
                                break;
                            case "fontColor":
                                homeBottomNav.setFontColor(object.getString(key));
                                break;
                            case "focusFontColor":
                                homeBottomNav.setFocusFontColor(object.getString(key));
                                break;
                            case "titleIconUrl":
                                homeBottomNav.setTitleIconUrl(object.getString(key));
                                break;
                            case "focusTitleIconUrl":
                                homeBottomNav.setFocusTitleIconUrl(object.getString(key));
                                break;
                        }
                    }
                    navList.add(homeBottomNav);
                }
                // The list is set only after every entry parsed. A stored "[]" yields a holder
                // with an empty list rather than null.
                homeBottomNavs.setNavList(navList);
            } catch (JSONException e) {
                // Any JSONException discards the partly built list, so callers see null for
                // corrupt data.
                homeBottomNavs = null;
            }
        }else{
            // A missing or empty cache also gives null, the same as corrupt data.
            homeBottomNavs = null;
        }
        return homeBottomNavs;
    }


    /**
     * 移除底部导航缓存数据
     */
    public static void removeDbBottomNavData(Context context){
        if(context==null) return;
        SharedPreferences.Editor editor=getEditor(context);
        // commit writes synchronously, so the cache is gone before this returns.
        editor.remove(KEY_BD_BOTTOM_NAV).commit();
    }

    /**
     * 获取聚宝盆用户状态缓存
     * 当context为null或读取失败时，返回-1：没有用户状态
     */
    public static int getJbhUserStstus(Context context) {
        // -1 is the result for a null context and for any failure below.
        int status = -1;
        if (context != null) {
            try {
                // A missing or non-numeric stored value makes parseInt throw, as does a missing
                // held user; each is caught and leaves -1.
                status = Integer.parseInt(getString(context, getJbhUserStatusKey(GlobalHolder.getHolder().getUser().wid)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }
}
