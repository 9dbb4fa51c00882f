/*
 * Keeps a sorted list of pending statistics action strings as one comma-joined preference value.
 * Each change reads the whole list, adds or removes entries, sorts it and writes it back.
 * deleteActions relies on the stored list being sorted in the same natural String order that its
 * matching walk uses.
 */
package com.hs.yjseller.database;

import android.content.Context;

import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Collections;

public class PostStasticsSimpleDB extends BaseSimpleDB{
	public final static String POST_STASTICS = "POST_STASTICS";
	private static String[] listToArray(ArrayList<String> list){
		String[] strList = {""};
		if(list!=null){
			strList = list.toArray(new String[0]);
		}
		return strList;
	}
	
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
		L.psd("[PostStasticsSimpleDB] = ["+str+"]");
		return str;
	}
	private static ArrayList<String> stringToArrayList(String str){
		ArrayList<String> list = new ArrayList<String>();
		if(!Util.isEmpty(str)){
			String[] array = str.split(",");
			for(String s: array){
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * Duplicates are kept: adding "b" to a stored [a,c] writes "a,b,c".
	 */
	public static void setAction(Context context, String action){
		ArrayList<String> list = getActions(context);
		if(list==null){
			list = new ArrayList<String>();
		}
		list.add(action);
		Collections.sort(list);
		String[] result = listToArray(list);
		String str = arrayToString(result);
		
		store(context, POST_STASTICS, str);
	}

	public static void setActions(Context context, ArrayList<String> newActions){
		ArrayList<String> list = getActions(context);
		if(list==null){
			list = new ArrayList<String>();
		}
		list.addAll(newActions);
		Collections.sort(list);
		String[] result = listToArray(list);
		String str = arrayToString(result);

		store(context, POST_STASTICS, str);
	}

	public static void deleteActions(Context context, ArrayList<String> actions){
		ArrayList<String> list = getActions(context);
		if(list==null || actions==null){
			return;
		}
		if(list.size()<actions.size()){
			L.psd("error size!");
		}
		// Sorts the caller's list in place so both lists share the order the walk below needs.
		Collections.sort(actions);
		ArrayList<Integer> idx = new ArrayList<Integer>();
		int i = 0;
		int j = 0;
		// Two-pointer walk over both sorted lists. Each match consumes one entry from each side,
		// so duplicates are removed one for one. For example, stored [a,a,b] with actions [a,c]
		// matches only index 0 and leaves [a,b].
		while(i<actions.size() && j<list.size()){
			int c = list.get(j).compareTo(actions.get(i));
			if(c==0){
				idx.add(j);
				i++;
				j++;
			}else if(c<0){
				j++;
			}else{
				i++;
			}
		}
		//删除大的索引使得上层小的索引不受影响
		for(i=idx.size()-1;i>=0;i--){
			list.remove(idx.get(i).intValue());
		}
		Collections.sort(list);
		String[] result = listToArray(list);
		String str = arrayToString(result);

		store(context, POST_STASTICS, str);
	}
	

	
	public static ArrayList<String> getActions(Context context){
		String s = getString(context, POST_STASTICS);
		return stringToArrayList(s);
	}

}
