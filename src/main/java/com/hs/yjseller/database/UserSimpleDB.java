/*
 * Keeps per-shop settings as a list of string maps stored under SAVED_USER_MEMORY_ID, where each
 * map carries its shop id under SHOP_ID alongside any number of setting keys. Every reader takes
 * the current user's shop id from GlobalHolder, scans the list for the map tagged with that id,
 * and returns the stored value or a default. The writer changes the matching map in place or
 * appends a new one, then writes the whole list back. With no user or no shop id, readers return
 * their defaults and the writer does nothing.
 */
package com.hs.yjseller.database;

import android.content.Context;

import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSimpleDB extends BaseSimpleDB {
    public static final String TAOBAO_ID = "taobao_id";
    public static final String CUSTOM_GOODS_SORT = "custom_goods_sort";
    public static final String SHELVES_ID = "shelves_id";
    public static final String MOVE_HOUSE_TIME_OUT = "time_out";
    public static final String MOVE_HOUSE_ID = "move_house_id";
    public static final String MOVE_ALL_ID = "move_all_id";
    public static final String AB_UUID = "abtest_uuid";
    public static final String SHOP_ID = "shop_id";
    /**
     * Key of the stored list; SHOP_ID tags each map inside it.
     */
    public static final String SAVED_USER_MEMORY_ID = "SAVED_USER_MEMORY_ID";

    /**
     * Only the first map for the shop is consulted: it yields true only if its value is exactly
     * "true", so a missing key, "TRUE" or "1" all give false.
     */
    public static boolean getUserBooleanFalse(Context context, String key) {
        boolean rel = false;
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null) {
            List<Map<String, String>> list = GlobalSimpleDB.getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String, String> map : list) {
                if (GlobalHolder.getHolder().getUser().shop_id.equals(map.get(SHOP_ID))) {
                    if ("true".equals(map.get(key))) {
                        rel = true;
                    }
                    break;
                }
            }
        }
        return rel;
    }
    /**
     * Defaults to 0 and is never null, since the primitive is boxed on return; a non-numeric
     * stored value makes Long.parseLong throw NumberFormatException.
     */
    public static Long getUserLong(Context context, String key) {
        long rel = 0;
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null) {
            List<Map<String, String>> list = GlobalSimpleDB.getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String, String> map : list) {
                if (GlobalHolder.getHolder().getUser().shop_id.equals(map.get(SHOP_ID))) {
                    String str = map.get(key);
                    // entries of this shop without the key are skipped
                    if(str != null){
                        rel = Long.parseLong(str);
                        break;
                    }
                }
            }
        }
        return rel;
    }

    /**
     * Returns "" when there is no user, no map for the shop, or no value for the key.
     */
    public static String getUserString(Context context, String key) {
        String rel = "";
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null) {
            List<Map<String, String>> list = GlobalSimpleDB.getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String, String> map : list) {
                if (GlobalHolder.getHolder().getUser().shop_id != null && GlobalHolder.getHolder().getUser().shop_id.equals(map.get(SHOP_ID))) {
                    String str = map.get(key);
                    // entries of this shop without the key are skipped
                    if(str != null){
                        rel = str;
                        break;
                    }
                }
            }
        }
        return rel;
    }

    /**
     * A null value is ignored, so this cannot clear a key.
     */
    public static void saveUserString(Context context, String key, String value) {
        if (value == null) {
            return;
        }
        boolean isUpdate = false;
        if (GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null) {
            List<Map<String, String>> list = getList(context, SAVED_USER_MEMORY_ID);
            for (Map<String, String> map : list) {
                if (GlobalHolder.getHolder().getUser().shop_id == null) {
                    continue;
                }
                // The map is changed in place; it is persisted only because the whole list is
                // stored afterwards.
                if (GlobalHolder.getHolder().getUser().shop_id.equals(map.get(SHOP_ID))) {
                    map.put(key, value);
                    isUpdate = true;
                    break;
                }
            }
            // The first save for a shop creates its map, for example {shop_id=12, key=value}.
            if (!isUpdate) {
                Map<String, String> map = new HashMap<>();
                map.put(SHOP_ID, GlobalHolder.getHolder().getUser().shop_id);
                map.put(key, value);
                list.add(map);
            }
            if(L.isDebug){
                for (Map<String, String> map : list) {
                    L.wd(String.format("saveTaobaoIdFalg:shop_id:%s %s :%s", map.get("shop_id"),key,  map.get(key)));
                }
            }
            // Writes back every shop's map, not just the current one.
            store(context, SAVED_USER_MEMORY_ID, list);
        }
    }
}
