/*
 * Loads a province, city and area hierarchy from the bundled asset province_3_0 into three static
 * caches and answers lookups from them. The static initializer runs init as soon as the class
 * loads, and init fills provinceList, cityMap and areaMap in that order. Each of these passes
 * reads and parses the whole asset again through getJsonString and parseJson. A getter rebuilds
 * all three caches only when the cache it reads is null, which happens after clear(). A failed
 * load leaves empty containers rather than null, so it is not retried until clear() is called.
 */
package com.hs.yjseller.utils;

import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.entities.ProvinceCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 省市区
 */
public final class CityDataUtil {
  /**
   * Province entries in asset order; the getter returns this list itself, so a caller that changes
   * it changes the cache.
   */
  private static List<ProvinceCity> provinceList;
  /**
   * Maps each property name found in the objects of the "city" array to the entries listed under
   * that name; areaMap has the same shape, built from the "area" array.
   */
  private static Map<String, List<ProvinceCity>> cityMap;
  private static Map<String, List<ProvinceCity>> areaMap;
  private static final String PROVINCE_CITY_FILE_NAME = "province_3_0";// 省份城市文件名

  static {
    init();
  }

  /**
   * The three passes are independent and each catches its own JSON errors, so a broken section
   * leaves only its own cache empty.
   */
  private static void init() {
    handlProviceList();
    handlCityMap();
    handlAreaMap();
  }

  private static void handlProviceList() {
    // An existing list is cleared in place rather than replaced, so no stale entries survive a
    // reload and earlier holders of the list see the new contents.
    if (provinceList == null) {
      provinceList = new ArrayList<ProvinceCity>();
    } else {
      provinceList.clear();
    }
    try {
      JSONObject jsonObject = parseJson();
      if (jsonObject != null) {
        // org.json throws JSONException when "province" is missing or is not an array; that lands
        // in the outer catch and leaves the list empty.
        JSONArray provinceArray = jsonObject.getJSONArray("province");
        if (provinceArray != null) {
          for (int i = 0; i < provinceArray.length(); i++) {
            // A malformed entry is skipped silently, as is any entry whose key or name
            // Util.isEmpty rejects.
            try {
              JSONObject provinceObj = provinceArray.getJSONObject(i);
              String key = provinceObj.getString("key");
              String name = provinceObj.getString("name");
              if (!Util.isEmpty(key) && !Util.isEmpty(name)) {
                provinceList.add(new ProvinceCity(key, name));
              }
            } catch (JSONException e) {
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private static void handlCityMap() {
    if (cityMap == null) {
      cityMap = new HashMap<String, List<ProvinceCity>>();
    } else {
      cityMap.clear();
    }
    try {
      JSONObject jsonObject = parseJson();
      if (jsonObject != null) {
        JSONArray cityArray = jsonObject.getJSONArray("city");
        if (cityArray != null) {
          for (int i = 0; i < cityArray.length(); i++) {
            try {
              JSONObject cityObj = cityArray.getJSONObject(i);
              // Each element is an object whose property names become map keys; for example
              // {"A":[{"key":..,"name":..}]} stores its list under "A".
              Iterator<String> keyInterator = cityObj.keys();
              while (keyInterator.hasNext()) {
                String keyName = keyInterator.next();
                JSONArray cityJsonArray = cityObj.getJSONArray(keyName);
                List<ProvinceCity> cityList = new ArrayList<ProvinceCity>();
                for (int k = 0; k < cityJsonArray.length(); k++) {
                  JSONObject cityObj2 = cityJsonArray.getJSONObject(k);
                  String key = cityObj2.getString("key");
                  String name = cityObj2.getString("name");
                  if (!Util.isEmpty(key) && !Util.isEmpty(name)) {
                    cityList.add(new ProvinceCity(key, name));
                  }
                }
                // A name repeated in a later element replaces the earlier list. A JSONException
                // partway through an element abandons that element's remaining names but keeps the
                // ones already put.
                cityMap.put(keyName, cityList);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private static void handlAreaMap() {
    if (areaMap == null) {
      areaMap = new HashMap<String, List<ProvinceCity>>();
    } else {
      areaMap.clear();
    }
    try {
      JSONObject jsonObject = parseJson();
      if (jsonObject != null) {
        JSONArray cityArray = jsonObject.getJSONArray("area");
        if (cityArray != null) {
          for (int i = 0; i < cityArray.length(); i++) {
            try {
              JSONObject cityObj = cityArray.getJSONObject(i);
              Iterator<String> keyInterator = cityObj.keys();
              while (keyInterator.hasNext()) {
                String keyName = keyInterator.next();
                JSONArray cityJsonArray = cityObj.getJSONArray(keyName);
                List<ProvinceCity> areaList = new ArrayList<ProvinceCity>();
                for (int k = 0; k < cityJsonArray.length(); k++) {
                  JSONObject cityObj2 = cityJsonArray.getJSONObject(k);
                  String key = cityObj2.getString("key");
                  String name = cityObj2.getString("name");
                  if (!Util.isEmpty(key) && !Util.isEmpty(name)) {
                    areaList.add(new ProvinceCity(key, name));
                  }
                }
                areaMap.put(keyName, areaList);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Yields an empty list, not null, when the asset could not be read or parsed.
   */
  public static List<ProvinceCity> getProviceList() {
    if (provinceList == null) {
      init();
    }
    return provinceList;
  }

  public static List<ProvinceCity> getCityList(String keyStr) {
    if (cityMap == null) {
      init();
    }
    // An unknown or null key yields a fresh empty list that is not stored, so changes made to it
    // are lost.
    List<ProvinceCity> cityList = cityMap.get(keyStr);
    if (cityList == null) {
      cityList = new ArrayList<ProvinceCity>();
    }
    return cityList;
  }

  public static List<ProvinceCity> getAreaList(String keyStr) {
    if (areaMap == null) {
      init();
    }
    List<ProvinceCity> areaList = areaMap.get(keyStr);
    if (areaList == null) {
      areaList = new ArrayList<ProvinceCity>();
    }
    return areaList;
  }

  /**
   * Returns null when Util.isEmpty rejects the text, when parsing throws, or when the top-level
   * value is not a JSON object, for example an array.
   */
  private static JSONObject parseJson() {
    String jsonStr = getJsonString();
    if (!Util.isEmpty(jsonStr)) {
      try {
        Object jsonResponse = new JSONTokener(jsonStr).nextValue();
        if (jsonResponse instanceof JSONObject) {
          return (JSONObject) jsonResponse;
        }
      } catch (JSONException e) {

      }
    }
    return null;
  }

  /**
   * Reads the asset as UTF-8 one character at a time into a buffer; any IOException makes it
   * return null.
   */
  private static String getJsonString() {
    String content = null;
    InputStream in = null;
    try {
      in = VkerApplication_.getInstance().getAssets().open(PROVINCE_CITY_FILE_NAME);
      if (in != null) {
        StringBuffer contentBuffer = new StringBuffer();
        InputStreamReader inputStreamReader = new InputStreamReader(in, "utf-8");
        Reader reader = new BufferedReader(inputStreamReader);
        int ch;
        while ((ch = reader.read()) > -1) {
          contentBuffer.append((char) ch);
        }
        reader.close();
        content = contentBuffer.toString();
      }
    } catch (IOException e) {
      content = null;
    } finally {
      // Closing here also covers the path where reading threw before reader.close() was reached.
      if (in != null) {
        try {
          in.close();
          in = null;
        } catch (IOException e) {

        }
      }
    }
    return content;
  }

  /**
   * Drops all three caches; the next getter call reloads everything from the asset.
   */
  public static void clear() {
    provinceList = null;
    cityMap = null;
    areaMap = null;
  }

}
