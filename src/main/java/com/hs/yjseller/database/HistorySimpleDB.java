/*
 * Saves two search-history lists, each as a single comma-joined string, and splits them back into
 * lists on read. An entry that contains a comma comes back as several entries. Trailing empty
 * entries are dropped by String.split.
 */
package com.hs.yjseller.database;

import android.content.Context;

import com.hs.yjseller.utils.Util;

import java.util.ArrayList;

public class HistorySimpleDB extends BaseSimpleDB{


	
	public final static String HISTORY_MASTER_SEARCH = "HISTORY_MASTER_SEARCH";
	public final static String HISTORY_SHOP_ATTENTION = "HISTORY_SHOP_ATTENTION";
	private static String[] listToArray(ArrayList<String> list){
		// A null list becomes one empty string, which arrayToString turns into "", so saving null
		// clears the stored history.
		String[] strList = {""};
		if(list!=null){
			strList = list.toArray(new String[0]);
		}
		return strList;
	}
	
	/**
	 * Appends a comma after each element and then trims the last one: {"a","b"} gives "a,b," and
	 * then "a,b". An empty array stays "".
	 */
	private static String arrayToString(String[] array){
		String str = "";
		for(String s: array){
			str += s + ",";
		}
		if(str.length()==0){
			str = "";
		}else{
			str = str.substring(0, str.length()-1);
		}
		return str;
	}
	private static ArrayList<String> stringToArrayList(String str){
		ArrayList<String> list = new ArrayList<String>();
		// An empty or missing value gives an empty list, never null.
		if(!Util.isEmpty(str)){
			String[] array = str.split(",");
			for(String s: array){
				list.add(s);
			}
		}
		return list;
	}

	public static void setHistoryMasterSearch(Context context, ArrayList<String> histories) {
		String[] result = listToArray(histories);
		String str = arrayToString(result);

		store(context, HISTORY_MASTER_SEARCH, str);
	}
	public static ArrayList<String> getHistoryMasterSearch(Context context) {
		String s = getString(context, HISTORY_MASTER_SEARCH);
		return stringToArrayList(s);
	}
	
	public static void setHistoryShopAttentionSearch(Context context, ArrayList<String> histories) {
		String[] result = listToArray(histories);
		String str = arrayToString(result);

		store(context, HISTORY_SHOP_ATTENTION, str);	
	}

	public static ArrayList<String> getHistoryShopAttentionSearch(Context context) {
		String s = getString(context, HISTORY_SHOP_ATTENTION);
		return stringToArrayList(s);
	}


}
