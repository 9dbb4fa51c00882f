/*
 * Keeps a list of action strings as one comma-joined, sorted string under POST_STASTICS. setAction
 * and setActions read the list, append, re-sort and write it back. deleteActions removes a batch
 * by walking two sorted lists together, which relies on the stored order. Because the comma is the
 * separator, an action containing a comma comes back as several entries, and duplicates are kept.
 */
package com.wellatra.indiana.database;

import android.content.Context;

import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import com.hs.yjseller.database.BaseSimpleDB;

public class PostStasticsSimpleDB extends BaseSimpleDB {

    public final static String POST_STASTICS = "POST_STASTICS";

    //用于解析管理action
    private static String[] listToArray(ArrayList<String> list) {
        // A null list becomes {""}, which arrayToString turns into an empty stored string.
        String[] strList = {""};
        if (list != null) {
            strList = list.toArray(new String[0]);
        }
        return strList;
    }

    private static String arrayToString(String[] str) {
        // Each element gets a trailing comma and the last one is cut off, so {"a","b"} becomes
        // "a,b," and then "a,b". An empty array stays "".
        String tString = "";
        for (String s : str) {
            tString = tString + s + ",";
        }
        if (tString.length() == 0) {
            tString = "";
        } else {
            tString = tString.substring(0, tString.length() - 1);
        }
        L.psd("[PostStasticsSimpleDB] = [" + tString + "]");
        return tString;
    }

    private static ArrayList<String> stringToArrayList(String str) {
        ArrayList<String> strList = new ArrayList<String>();
        if (!Util.isEmpty(str)) {
            // split drops trailing empty pieces, so "a,b," gives [a, b] while "a,,b" keeps an
            // empty middle entry.
            String[] strArry = str.split(",");
            for (String s : strArry) {
                strList.add(s);
            }
        }
        return strList;
    }

    public static void setAction(Context context, String action) {

        ArrayList<String> actions = PostStasticsSimpleDB.getActions(context);
        if (actions == null) {
            actions = new ArrayList<String>();
        }
        actions.add(action);

        // Sorting on every write keeps the stored order that the merge in deleteActions depends
        // on.
        Collections.sort(actions);
        store(context, POST_STASTICS, arrayToString(listToArray(actions)));
    }

    public static void setActions(Context context, ArrayList<String> action) {

        ArrayList<String> actions = PostStasticsSimpleDB.getActions(context);
        if (actions == null) {
            actions = new ArrayList<String>();
        }
        // A null argument throws here before anything is stored.
        actions.addAll(action);
        Collections.sort(actions);
        store(context, POST_STASTICS, arrayToString(listToArray(actions)));
    }

    public static void deleteActions(Context context, ArrayList<String> localRecord) {
        ArrayList<String> items = getActions(context);
        if (items != null && localRecord != null) {
            // A size mismatch is only logged, and removal still proceeds.
            if (items.size() < localRecord.size()) {
                L.psd("error size!");
            }
            // This sorts the caller's list in place.
            Collections.sort(localRecord);
            ArrayList<Integer> tRecord = new ArrayList<Integer>();
            // 两个有序列表同步遍历，记录需要删除的下标
            for (int i = 0, j = 0; i < localRecord.size() && j < items.size(); ) {
                // Worked example: items [a,b,b,c] and localRecord [b,c] record indices 1 and 3,
                // leaving [a,b]. Each entry in localRecord removes at most one equal item.
                int c = items.get(j).compareTo(localRecord.get(i));
                if (c == 0) {
                    tRecord.add(j);
                    i++;
                    j++;
                } else if (c < 0) {
                    j++;
                } else {
                    i++;
                }
            }
            // Indices are removed from highest to lowest so earlier indices stay valid. The int
            // cast selects remove(int index) rather than remove(Object).
            for (int i = tRecord.size() - 1; i >= 0; i--) {
                items.remove((int) tRecord.get(i));
            }
            Collections.sort(items);
            store(context, POST_STASTICS, arrayToString(listToArray(items)));
        }
    }

    public static ArrayList<String> getActions(Context context) {
        return stringToArrayList(getString(context, POST_STASTICS));
    }
}
