/*
 * Keeps per-shop key/value strings as a list of maps stored under SAVED_USER_MEMORY_ID. Each map
 * is tagged with SHOP_ID. Getters find the map whose SHOP_ID equals the held user's shop_id and
 * read one key from it. saveUserString updates that map or appends a new one, then stores the
 * whole list back. Without a held user or shop_id, getters return false, 0 or "" and saving does
 * nothing.
 */
package com.wellatra.indiana.database;

import android.content.Context;

import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.hs.yjseller.database.BaseSimpleDB;

public class UserSimpleDB extends BaseSimpleDB {
    /**
     * 用户本地存储map对应的字段。
     */
    public final static String SHELVES_ID="shelves_id";
    public final static String TAOBAO_ID="taobao_id";
    public final static String AB_UUID="abtest_uuid";
    public final static String MOVE_ALL_ID="move_all_id";
    public final static String MOVE_HOUSE_ID="move_house_id";
    public final static String MOVE_HOUSE_TIME_OUT="time_out";
    public final static String SAVED_USER_MEMORY_ID = "SAVED_USER_MEMORY_ID";

    public final static String SHOP_ID="shop_id";
    public static final String CUSTOM_GOODS_SORT = "custom_goods_sort";


    /**
     * 用于本地存储用户信息专用方法。
     */
    public static boolean getUserBooleanFalse(Context context,String key){
        // Only the exact text "true" counts, and any other or missing value gives false.
        boolean rel=false;
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null){
            List<Map<String,String>> list = GlobalSimpleDB.getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String,String> item : list){
                if (GlobalHolder.getHolder().getUser().shop_id.equals(item.get(SHOP_ID))){
                    String value = item.get(key);
                    if ("true".equals(value)){
                        rel = true;
                    }
                    // The search stops at the first map for this shop even when it lacks the key.
                    break;
                }
            }
        }
        return rel;
    }

    /**
     * 用于本地存储用户信息有关时间长整个类型的方法
     */
    public static Long getUserLong(Context context,String key){
        // The result defaults to 0 when there is no user, no matching map or no value.
        long rel = 0l;
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null){
            List<Map<String,String>> list = GlobalSimpleDB.getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String,String> item : list){
                if (GlobalHolder.getHolder().getUser().shop_id.equals(item.get(SHOP_ID))){
                    String value = item.get(key);
                    // Unlike the boolean getter, a matching map without the key does not stop the
                    // search. A later map for the same shop can still supply the value.
                    if (value != null){
                        // A non-numeric value makes parseLong throw NumberFormatException, which
                        // reaches the caller.
                        rel = Long.parseLong(value);
                        break;
                    }
                }
            }
        }
        return rel;
    }

    /**
     * 用于本地存储用户信息专用方法。
     */
    public static String getUserString(Context context,String key){
        // The result defaults to "" rather than null when nothing matches.
        String rel = "";
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null){
            List<Map<String,String>> list = GlobalSimpleDB.getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String,String> item : list){
                if (GlobalHolder.getHolder().getUser().shop_id != null && GlobalHolder.getHolder().getUser().shop_id.equals(item.get(SHOP_ID))){
                    String value = item.get(key);
                    if (value != null){
                        rel = value;
                        break;
                    }
                }
            }
        }
        return rel;
    }

    /**
     * 用于本地存储用户信息的专用方法。
     * @param value:key对应的字符串。
     */
    public static void saveUserString(Context context,String key,String value) {
        // A null value is ignored, so an existing entry is never cleared through this method.
        if (value == null){
            return;
        }

        boolean isUpdate = false;
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null){
            List<Map<String,String>> list = getList(context,SAVED_USER_MEMORY_ID);
            for (Map<String,String> item : list){
                if (GlobalHolder.getHolder().getUser().shop_id != null && GlobalHolder.getHolder().getUser().shop_id.equals(item.get(SHOP_ID))){
                    // The matching map is edited in place inside the list that is written back
                    // below.
                    item.put(key,value);
                    isUpdate = true;
                    break;
                }
            }
            if (!isUpdate){
                // A shop with no map yet gets a new one tagged with its shop_id.
                Map<String,String> item = new HashMap<String,String>();
                item.put(SHOP_ID,GlobalHolder.getHolder().getUser().shop_id);
                item.put(key,value);
                list.add(item);
            }

            if (L.isDebug){
                for (Map<String,String> item : list){
                    L.wd("saveTaobaoIdFalg:shop_id:"+ item.get(SHOP_ID) + " "  + key + " :" + item.get(key));
                }
            }
            // The entire list for all shops is rewritten on each save.
            store(context,SAVED_USER_MEMORY_ID,list);
        }
    }


}
