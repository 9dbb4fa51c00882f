/*
 * Parses a JSON string with Gson and converts either the whole document or the value under one
 * top-level key into a Java object or list. Each read method first calls getTarget to pick the
 * element, then converts it with the Class or Type given at construction. Parse failures, missing
 * keys and conversion errors all end in null rather than an exception.
 */
package com.hs.yjseller.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 取出 Json 中 key 对应的部分并转成对象; key 为空时转换整个 Json. 失败返回 null
 */
public class JsonUtil<T> {

    private String key;
    private Type type;
    private Class<?> clazz;
    private Gson gson = new Gson();

    public JsonUtil(String key, Type type) {
        this.key = key;
        this.type = type;
    }

    /**
     * Both clazz and type are set here, so readObjectJsonStr takes the Class path and the
     * Type-based read methods also work.
     */
    public JsonUtil(String key, Class<?> clazz) {
        this.key = key;
        this.clazz = clazz;
        this.type = clazz;
    }

    /**
     * 按 Class 转换
     */
    @SuppressWarnings("unchecked")
    public T readObjectJsonStr(String jsonStr) {
        JsonElement element = getTarget(jsonStr);
        if (element == null) {
            return null;
        }
        try {
            // clazz is set only by the Class constructor; after the Type constructor the Type
            // drives the conversion.
            if (clazz != null) {
                return (T) gson.fromJson(element, clazz);
            }
            return gson.fromJson(element, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按 Type(如带泛型的类型)转换
     */
    public T readObjectTypeJsonStr(String jsonStr) {
        JsonElement element = getTarget(jsonStr);
        if (element == null || type == null) {
            return null;
        }
        try {
            return gson.fromJson(element, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转换为列表, 构造时的 Type 须是列表类型
     */
    @SuppressWarnings("unchecked")
    public <E> List<E> readArrayByJsonStr(String jsonStr) {
        JsonElement element = getTarget(jsonStr);
        // A target that is not a JSON array, such as an object under the key, yields null without
        // a conversion attempt.
        if (element == null || !element.isJsonArray() || type == null) {
            return null;
        }
        try {
            return (List<E>) gson.fromJson(element, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private JsonElement getTarget(String jsonStr) {
        if (Util.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JsonElement root = new JsonParser().parse(jsonStr);
            // With no key, the whole parsed document is the target, whatever its JSON kind.
            if (Util.isEmpty(key)) {
                return root;
            }
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            // A missing key and an explicit JSON null are treated alike and give null.
            if (!object.has(key) || object.get(key).isJsonNull()) {
                return null;
            }
            JsonElement target = object.get(key);
            // 值是 Json 字符串时再解析一次
            if (target.isJsonPrimitive() && target.getAsJsonPrimitive().isString()) {
                String str = target.getAsString();
                // Example: for key "data" and {"data":"[1,2]"} the text [1,2] is parsed into an
                // array, while a plain string such as "abc" is returned as a primitive.
                if (str.startsWith("{") || str.startsWith("[")) {
                    return new JsonParser().parse(str);
                }
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
