/*
 * Loads a province, city and area table once from a JSON asset into a static map keyed by path
 * strings: "0" for provinces, "0,<provinceKey>" for cities and "0,<provinceKey>,<cityKey>" for
 * areas, each mapping child keys to names. Name lookups return a key and a list position, and save
 * the key in static temp fields that the next level's lookup uses to build its path. So a province
 * must be resolved before its cities, and a city before its areas. clear() drops the map so the
 * next list call parses the asset again.
 */
package com.hs.yjseller.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.entities.ProvinceCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AllCityDataUtil {
	
	private static final String PROVINCE_CITY_FILE_NAME = "province_4_0";
	
	/**
	 * Both levels are TreeMaps, so every list comes out in string order of the keys.
	 */
	private static TreeMap<String, Map<String, String>> mProvinceCityMap;
	
	private static String tempProvinceKey;
	
	private static String tempCityKey;
	
	private static String tempAreaKey;
	//记录当前省(地级市/县/县级市)所在position（选择的位置）
	private static int provincePositon = -1;
	
	/**
	 * The position fields are written only on a match; the getXxxPosition wrappers reset them to
	 * -1 first so a miss never returns a stale index.
	 */
	private static int cityPositon = -1;
	
	private static int areaPosition = -1;
	
	private static void init(){
		parseAllData();
	}
	
	private static void parseAllData(){
		// Parses only on first use; later calls reuse the map until clear() sets it back to null.
		if(mProvinceCityMap == null){
			String jsonStr = getJsonString();
			Gson gson = new Gson();
			mProvinceCityMap = gson.fromJson(jsonStr, new TypeToken<TreeMap<String,TreeMap<String, String>>>(){}.getType());
		}
	}
	public static String getProvinceKeyByName(String provinceName){
		// A miss returns "" and also stores "" as tempProvinceKey, so a city lookup right after it
		// looks under "0," and finds nothing.
		String provinceKey = "";
		List<ProvinceCity> list = getProviceList();
		for (ProvinceCity info : list) {
			if(provinceName.equals(info.getName())){
				provinceKey = info.getKey();
				provincePositon = list.indexOf(info);
				break;
			}
		}
		tempProvinceKey = provinceKey;
		return provinceKey;
	}
	
	public static int getProvincePositon(String provinceName){
		// The reset makes an unknown name report -1 instead of the position from an earlier call.
		provincePositon = -1;
		getProvinceKeyByName(provinceName);
		return provincePositon;
	}
	
	/**返回一个数组长度为2的String[]。依次为key、position
	 * 
	 * @param provinceName
	 * @return
	 */
	public static String[] getProvinceKeyAndPosition(String provinceName){
		// Unlike getProvinceKeyByName, this keeps the position local and leaves provincePositon
		// alone; an unknown name yields {"", "-1"}.
		String provinceKey = "";
		int position = -1;
		List<ProvinceCity> list = getProviceList();
		for (ProvinceCity info : list) {
			if(info.getName().equals(provinceName)){
				provinceKey = info.getKey();
				position = list.indexOf(info);
				break;
			}
		}
		tempProvinceKey = provinceKey;
		return new String[]{provinceKey, "" + position};
	}
	
	public static String getCityKeyByName(String cityName){
		String cityKey = "";
		// For example, after a province lookup stored key "11", this reads the city list under
		// "0,11".
		List<ProvinceCity> list = getCityList("0,"+tempProvinceKey);
		for (ProvinceCity info : list) {
			if(cityName.equals(info.getName())){
				cityKey = info.getKey();
				cityPositon = list.indexOf(info);
				break;
			}
		}
		tempCityKey = cityKey;
		return cityKey;
	}
	
	public static int getCityPosition(String cityName){
		cityPositon = -1;
		getCityKeyByName(cityName);
		return cityPositon;
	}
	
	public static String[] getCityKeyAndPositon(String cityName){
		String cityKey = "";
		int position = -1;
		List<ProvinceCity> list = getCityList("0,"+tempProvinceKey);
		for (ProvinceCity info : list) {
			if(cityName.equals(info.getName())){
				cityKey = info.getKey();
				position = list.indexOf(info);
				break;
			}
		}
		tempCityKey = cityKey;
		return new String[]{cityKey, "" + position};
	}
	
	public static String getAreaKeyByName(String areaName){
		String areaKey = "";
		// Continuing the example with city key "1101", areas are read under "0,11,1101".
		List<ProvinceCity> list = getAreaList("0,"+tempProvinceKey+","+tempCityKey);
		for (ProvinceCity info : list) {
			if(areaName.equals(info.getName())){
				areaKey = info.getKey();
				areaPosition = list.indexOf(info);
				break;
			}
		}
		tempAreaKey = areaKey;
		return areaKey;
	}
	
	public static int getAreaPosition(String areaName){
		areaPosition = -1;
		getAreaKeyByName(areaName);
		return areaPosition;
	}
	
	public static String[] getAreaKeyAndPosition(String areaName){
		String areaKey = "";
		int position = -1;
		List<ProvinceCity> list = getAreaList("0,"+tempProvinceKey+","+tempCityKey);
		for (ProvinceCity info : list) {
			if(areaName.equals(info.getName())){
				areaKey = info.getKey();
				position = list.indexOf(info);
				break;
			}
		}
		tempAreaKey = areaKey;
		return new String[]{areaKey, "" + position};
	}
	
	/**得到省(地级市/县/县级市)集合
	 * @return  key为key, value为value
	 * */
	public static List<ProvinceCity> getProviceList(){
		init();
		return processData("0");
	}
	
	/**传入省份key 获得它所有地级市
	 * @param key  省份key
	 * @return  key为cityKey , value为cityName
	 * */
	public static List<ProvinceCity> getCityList(String key){
		init();
		return processData(key);
	}
	
	/**传入地级市的key 获得它所有的县(县级市)
	 * @param key   地级市的key
	 * @return   key为areaKey, value为areaName
	 * */
	public static List<ProvinceCity> getAreaList(String key){
		init();
		return processData(key);
	}
	
	/**
	 * A null key or a path missing from the map gives an empty list rather than null.
	 */
	private static List<ProvinceCity> processData(String key){
		List<ProvinceCity> list = new ArrayList<ProvinceCity>();
		if(key != null){
			Map<String, String> citysMap = mProvinceCityMap.get(key);
			if(citysMap != null && !citysMap.isEmpty()){
				Iterator<Map.Entry<String, String>> iterator = citysMap.entrySet().iterator();
				while (iterator.hasNext()) {
					ProvinceCity info = new ProvinceCity();
					Map.Entry<String, String> next = iterator.next();
					info.setKey(next.getKey());
					info.setName(next.getValue());
					list.add(info);
				}
			}
		}
		return list;
	}
	
	private static String getJsonString() {
		String result= null;
		InputStream inStream = null;
		try {
			// Reads the whole asset one character at a time as UTF-8; on an IOException the method
			// returns null.
			inStream = VkerApplication_.getInstance().getAssets().open(PROVINCE_CITY_FILE_NAME);
			if (inStream != null) {
				StringBuffer buffer = new StringBuffer();
				InputStreamReader isr = new InputStreamReader(inStream,"utf-8");
				BufferedReader in = new BufferedReader(isr);
				for(;;){
					int next = in.read();
					if(next > -1){
						buffer.append((char)next);
					}else{
						break;
					}
				}
				in.close();
				result = buffer.toString();
			}
		} catch (IOException e) {
			return result;
		} finally{
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Empties and drops the cached map; the temp keys and positions are left as they are.
	 */
	public static void clear(){
		if(mProvinceCityMap != null){
			mProvinceCityMap.clear();
		}
		mProvinceCityMap = null;
	}
}
