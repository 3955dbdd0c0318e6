package com.solmero.gamehelper.common;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * Returns null for malformed text instead of throwing.
     */
    public static JSONObject toJSON(String s) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return jsonObject;
    }

    public static String getString(JSONObject jsonObject, String key) {
        String vlaue = null;
        try {
            vlaue = jsonObject.getString(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return vlaue;
    }

    /**
     * Unlike the other helpers there is no null check here, so a null jsonObject throws. The
     * fallback is returned when the key is absent.
     */
    public static String optString(JSONObject jsonObject, String key, String doubtfulValue) {
        return jsonObject.optString(key, doubtfulValue);
    }

    /**
     * Splits on literal dots: "a.b.c" walks a, then b, then c, and returns c's object. Any missing
     * or non-object step returns null, as does an empty keys string.
     */
    public static JSONObject getJSONObjectByDOT(JSONObject jsonObject, String keys) {
        JSONObject jsonObject1 = null;
        for (String key : keys.split("\\.")) {
            try {
                jsonObject1 = jsonObject.getJSONObject(key);
                jsonObject = jsonObject1;
            } catch (Exception e) {
                LogUtil.e(e);
                return null;
            }
        }
        return jsonObject1;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = jsonObject.getJSONObject(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return jsonObject1;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return jsonObject;
    }

    /**
     * Returns false both for a stored false and for a missing or non-boolean key; callers can't
     * tell these apart.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        boolean boolean2 = false;
        try {
            boolean2 = jsonObject.getBoolean(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return boolean2;
    }

    public static JSONArray toJSONArray(JSONObject jsonObject, String key) {
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject.getJSONArray(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return jsonArray;
    }

    public static <T> T getByDot(JSONObject jsonObject, String keyDot, Class<T> clazz) {
        JSONObject subJSONObject = jsonObject;
        String[] keys = keyDot.split("\\.");
        for (int i1 = 0; i1 < keys.length; i1++) {
            try {
                String key = keys[i1];
                subJSONObject = subJSONObject.getJSONObject(key);
            } catch (Exception e) {
                LogUtil.e(e);
                return null;
            }
        }
        return parseObject(subJSONObject, clazz);
    }


    /**
     * Returns a new object and renames top-level keys only; nested objects keep their keys. If two
     * keys map to the same name, the one iterated later overwrites the earlier.
     */
    public static JSONObject convertKeyUnderlineToUpperCase(JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        JSONObject jsonObject1 = new JSONObject();
        while (keys.hasNext()) {
            String key = keys.next();
            jsonObject1.put(toUpperCase(key), jsonObject.get(key));
        }
        return jsonObject1;
    }

    /**
     * "user_name" gives "userName" and "_a" gives "A". A trailing underscore is dropped, so "a_"
     * gives "a". A key made only of underscores is returned unchanged. A doubled underscore
     * ("a__b") leaves an empty segment, and substring then throws.
     */
    private static String toUpperCase(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = s.split("_");
        if (split.length == 0) {
            return s;
        }
        stringBuilder.append(split[0]);
        for (int i = 1; i < split.length; i++) {
            String s1 = split[i];
            String substring = s1.substring(0, 1);
            String substring1 = s1.substring(1);
            stringBuilder.append(substring.toUpperCase());
            stringBuilder.append(substring1);
        }
        return stringBuilder.toString();
    }

    /**
     * Needs a no-arg constructor. Fields are matched by exact name and given the raw JSON value,
     * so a String field given a number throws. A failing field stops the loop, but the partly
     * filled instance is still returned. The result is null only if construction or parsing fails.
     */
    public static <T> T parseObject(String value, Class<T> clazz) {
        T t = null;
        try {
            t = clazz.newInstance();
            JSONObject jsonObject = new JSONObject(value);
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String keyName = field.getName();
                field.getGenericType();
                if( jsonObject.has(keyName)) {
                    field.set(t, jsonObject.get(keyName));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return t;
    }

    /**
     * Keys are converted from snake_case first, so "user_name" fills a field named userName.
     */
    public static <T> T parseObject(JSONObject jsonObject, Class<T> clazz) {
        T t = null;
        try {
            jsonObject = JSONUtil.convertKeyUnderlineToUpperCase(jsonObject);
            t = parseObject(jsonObject.toString(), clazz);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return t;
    }

}
