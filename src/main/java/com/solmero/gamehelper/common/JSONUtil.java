/*
 * Wraps org.json lookups so that missing keys, wrong types and parse errors are logged and turned
 * into null or false instead of thrown. getByDot walks a dotted path of nested objects. The
 * JSONObject overload of parseObject rewrites top-level snake_case keys to camelCase, then the
 * String overload fills the declared fields of a new instance by reflection.
 */
package com.solmero.gamehelper.common;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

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
        String value = null;
        try {
            // org.json coerces non-string values, so a number 5 comes back as "5". A null
            // jsonObject is also caught and gives null.
            value = jsonObject.getString(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return value;
    }

    public static String optString(JSONObject jsonObject, String key, String fallback) {
        // Unlike the other getters, nothing is caught here, so a null jsonObject throws.
        return jsonObject.optString(key, fallback);
    }

    public static JSONObject getJSONObjectByDOT(JSONObject jsonObject, String keys) {
        JSONObject subJSONObject = null;
        // For "a.b" this returns jsonObject.a.b. Any segment that is missing or not an object
        // yields null.
        for (String key : keys.split("\\.")) {
            try {
                subJSONObject = jsonObject.getJSONObject(key);
                jsonObject = subJSONObject;
            } catch (Exception e) {
                LogUtil.e(e);
                return null;
            }
        }
        return subJSONObject;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject subJSONObject = null;
        try {
            subJSONObject = jsonObject.getJSONObject(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return subJSONObject;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        JSONObject jsonObject = null;
        try {
            // Only JSONException is caught, so an index out of range gives null but a null array
            // throws.
            jsonObject = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return jsonObject;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        boolean value = false;
        try {
            value = jsonObject.getBoolean(key);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return value;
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
        for (String key : keys) {
            try {
                subJSONObject = subJSONObject.getJSONObject(key);
            } catch (Exception e) {
                LogUtil.e(e);
                return null;
            }
        }
        return parseObject(subJSONObject, clazz);
    }


    public static JSONObject convertKeyUnderlineToUpperCase(JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        JSONObject converted = new JSONObject();
        while (keys.hasNext()) {
            String key = keys.next();
            // Only top-level keys are renamed. When two keys map to the same name, such as
            // user_name and userName, the one iterated later wins.
            converted.put(toCamelCase(key), jsonObject.get(key));
        }
        return converted;
    }

    private static String toCamelCase(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        // "user_name" becomes userName, and a leading underscore as in "_id" gives Id. A key made
        // only of underscores splits into nothing and is returned unchanged.
        String[] split = s.split("_");
        if (split.length == 0) {
            return s;
        }
        stringBuilder.append(split[0]);
        for (int i = 1; i < split.length; i++) {
            String word = split[i];
            String first = word.substring(0, 1);
            String rest = word.substring(1);
            stringBuilder.append(first.toUpperCase());
            stringBuilder.append(rest);
        }
        return stringBuilder.toString();
    }

    public static <T> T parseObject(String value, Class<T> clazz) {
        T t = null;
        try {
            // Needs an accessible no-argument constructor. Only fields declared on clazz itself
            // are filled, not inherited ones.
            t = clazz.newInstance();
            JSONObject jsonObject = new JSONObject(value);
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String keyName = field.getName();
                if( jsonObject.has(keyName)) {
                    // The raw JSON value is assigned, so the field type must accept it. An Integer
                    // fits an int field, but a nested object arrives as a JSONObject. A mismatch
                    // stops the loop, and the partly filled instance is returned.
                    field.set(t, jsonObject.get(keyName));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return t;
    }

    public static <T> T parseObject(JSONObject jsonObject, Class<T> clazz) {
        T t = null;
        try {
            jsonObject = JSONUtil.convertKeyUnderlineToUpperCase(jsonObject);
            // Serializes the renamed object and parses it again through the String overload.
            t = parseObject(jsonObject.toString(), clazz);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return t;
    }

}
