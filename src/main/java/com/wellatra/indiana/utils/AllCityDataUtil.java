/*
 * Looks up provinces, cities and areas in a JSON asset that is parsed once into a TreeMap. Each
 * key is a parent path ("0" for provinces, "0,<provinceKey>" for cities,
 * "0,<provinceKey>,<cityKey>" for areas), and each value maps child keys to names. Name lookups
 * save the matched key in static temp fields that the next level reads, so calls must go province,
 * then city, then area. Positions are indexes into lists built in inner-map key order. clear drops
 * the parsed data so the next getter reads the asset again.
 */
package com.wellatra.indiana.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.ProvinceCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>
 * 省市区联动帮助类
 *
 */
public final class AllCityDataUtil
{
    private static final String PROVINCE_CITY_FILE_NAME = "province_4_0";
    /**
     * Positions written by the name lookups; -1 means no match, and each get*Position resets its
     * field before searching.
     */
    private static int provincePositon = -1;
    private static int cityPositon = -1;
    private static int areaPosition = -1;

    /**
     * Keys from the latest lookups: city queries read tempProvinceKey, and area queries read both
     * tempProvinceKey and tempCityKey.
     */
    private static String tempProvinceKey, tempCityKey, tempAreaKey;
    // 所有数据
    private static TreeMap<String, Map<String, String>> mProvinceCityMap;

    // 初始化数据
    private static void init()
    {
        parseAllData();
    }

    private static void parseAllData()
    {
        // Parses only while the map is null, so the asset is read once until clear is called.
        if (mProvinceCityMap == null)
        {
            String jsonStr = getJsonString();
            Gson gson = new Gson();
            // The inner maps are TreeMaps, so child lists come out sorted by key. A null jsonStr
            // makes Gson return null, leaving the map null so the next call tries again.
            mProvinceCityMap = gson.fromJson(jsonStr, new TypeToken<TreeMap<String, TreeMap<String, String>>>()
            {
            }.getType());

        }
    }


    /**
     * Returns "" when no name matches, and provincePositon then keeps its previous value.
     */
    public static String getProvinceKeyByName(String provinceName)
    {
        String provinceKey = "";
        List<ProvinceCity> provinceList = getProviceList();
        for (ProvinceCity provinceInfo : provinceList)
        {
            if (provinceName.equals(provinceInfo.getName()))
            {
                provinceKey = provinceInfo.getKey();
                provincePositon = provinceList.indexOf(provinceInfo);
                break;
            }
        }
        // The key is saved even when it is "", so a following city lookup queries "0," rather than
        // an older province's key.
        tempProvinceKey = provinceKey;
        return provinceKey;
    }

    public static int getProvincePositon(String provinceName)
    {
        // Reset first so an unmatched name returns -1 instead of a position left from an earlier
        // call.
        provincePositon = -1;
        getProvinceKeyByName(provinceName);
        return provincePositon;
    }

    /**
     * 返回province的key和select position
     *
     * @param provinceName
     * @return
     */
    public static String[] getProvinceKeyAndPosition(String provinceName)
    {
        String provinceKey = "";
        int position = -1;
        List<ProvinceCity> provinceList = getProviceList();
        for (ProvinceCity provinceInfo : provinceList)
        {
            if (provinceInfo.getName().equals(provinceName))
            {
                provinceKey = provinceInfo.getKey();
                position = provinceList.indexOf(provinceInfo);
                break;
            }
        }
        tempProvinceKey = provinceKey;
        // The position is sent back as text; for example, a match at index 3 gives {key, "3"}, and
        // no match gives {"", "-1"}.
        return new String[]{provinceKey, position + ""};
    }

    public static String getCityKeyByName(String cityName)
    {
        String cityKey = "";
        // Builds the city path from the saved province key; for example, province key "11" gives
        // "0,11".
        List<ProvinceCity> cityList = getCityList("0," + tempProvinceKey);
        for (ProvinceCity city : cityList)
        {
            if (cityName.equals(city.getName()))
            {
                cityKey = city.getKey();
                cityPositon = cityList.indexOf(city);
                break;
            }
        }
        tempCityKey = cityKey;
        return cityKey;
    }

    public static int getCityPosition(String cityName)
    {
        // Reset first so an unmatched name returns -1 instead of a stale position.
        cityPositon = -1;
        getCityKeyByName(cityName);
        return cityPositon;
    }

    /**
     * 返回city的key和select position
     *
     * @param cityName
     * @return
     */
    public static String[] getCityKeyAndPositon(String cityName)
    {
        String cityKey = "";
        int position = -1;
        List<ProvinceCity> cityList = getCityList("0," + tempProvinceKey);
        for (ProvinceCity city : cityList)
        {
            if (cityName.equals(city.getName()))
            {
                cityKey = city.getKey();
                position = cityList.indexOf(city);
                break;
            }
        }
        // Saves the city key so the area lookups that follow can build their path.
        tempCityKey = cityKey;
        return new String[]{cityKey, position + ""};
    }

    public static String getAreaKeyByName(String areaName)
    {
        String areaKey = "";
        // Builds the area path from both saved keys; for example, province "11" and city "1101"
        // give "0,11,1101".
        List<ProvinceCity> areaList = getAreaList("0," + tempProvinceKey + "," + tempCityKey);
        for (ProvinceCity area : areaList)
        {
            if (areaName.equals(area.getName()))
            {
                areaKey = area.getKey();
                areaPosition = areaList.indexOf(area);
                break;
            }
        }
        tempAreaKey = areaKey;
        return areaKey;
    }

    public static int getAreaPosition(String areaName)
    {
        // Reset first so an unmatched name returns -1 instead of a stale position.
        areaPosition = -1;
        getAreaKeyByName(areaName);
        return areaPosition;
    }

    public static String[] getAreaKeyAndPosition(String areaName)
    {
        String areaKey = "";
        int position = -1;
        List<ProvinceCity> list = getAreaList("0," + tempProvinceKey + "," + tempCityKey);
        for (ProvinceCity area : list)
        {
            if (areaName.equals(area.getName()))
            {
                areaKey = area.getKey();
                position = list.indexOf(area);
                break;
            }
        }
        tempAreaKey = areaKey;
        return new String[]{areaKey, position + ""};
    }

    public static List<ProvinceCity> getProviceList()
    {
        init();
        // "0" is the key of the top-level province map.
        return processData("0"); // 0表示顶级省级列表
    }

    public static List<ProvinceCity> getCityList(String provinceKey)
    {
        init();
        return processData(provinceKey);
    }

    /**
     * 正常情况下需要key参数
     *
     * @param cityKey
     * @return
     */
    public static List<ProvinceCity> getAreaList(String cityKey)
    {
        init();
        return processData(cityKey);
    }

    /**
     * Returns a new list each call, empty when key is null or its map is missing or empty, with
     * one ProvinceCity per entry in key order.
     */
    private static List<ProvinceCity> processData(String key)
    {
        List<ProvinceCity> subList = new ArrayList<ProvinceCity>();
        if (key != null)
        {
            Map<String, String> keyValueMap = mProvinceCityMap.get(key);
            if (null != keyValueMap && !keyValueMap.isEmpty())
            {
                Set<java.util.Map.Entry<String, String>> entrySet = keyValueMap.entrySet();
                Iterator<java.util.Map.Entry<String, String>> iterator = entrySet.iterator();
                while (iterator.hasNext())
                {
                    ProvinceCity wrap = new ProvinceCity();
                    java.util.Map.Entry<String, String> entry = iterator.next();
                    wrap.setKey(entry.getKey());
                    wrap.setName(entry.getValue());
                    subList.add(wrap);
                }
            }
        }

        return subList;
    }

    /**
     * Reads the asset one character at a time as UTF-8, and returns null if opening or reading
     * throws an IOException.
     */
    private static String getJsonString()
    {
        InputStream inputStream = null;
        try
        {
            inputStream = IndApplication.getInstance().getAssets().open(PROVINCE_CITY_FILE_NAME);
            if (null != inputStream)
            {
                StringBuffer stringBuffer = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                int readed;
                while ((readed = bufferedReader.read()) > -1)
                {
                    stringBuffer.append((char) readed);
                }
                bufferedReader.close();
                return stringBuffer.toString();
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            // Closes the raw stream in every case, including when reading failed before the reader
            // was closed.
            if (null != inputStream)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return null;
    }

    /**
     * Only the parsed map is dropped; the temp keys and positions keep their values.
     */
    public static void clear()
    {
        if (mProvinceCityMap != null)
            mProvinceCityMap.clear();
        mProvinceCityMap = null;
    }
}
