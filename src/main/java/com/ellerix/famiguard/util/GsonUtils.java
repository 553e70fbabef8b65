/*
 * Wraps one shared Gson instance with helpers that turn parse and type errors into defaults
 * instead of exceptions: null from fromJson, or an empty string, array, object or zero elsewhere.
 * The find methods take a JsonObject, usually from parseJsonObject, plus a list of alternative
 * keys, so one call can read a field that appears under different names.
 */
package com.ellerix.famiguard.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GsonUtils {
    private static Gson gson;

    public static Gson getGson() {
        // Created on first use and reused by every later call.
        if (null == gson) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return getGson().fromJson(json, clazz);
        } catch (Exception e) {
        }
        // Null stands for any parse failure, so callers must check the result.
        return null;
    }


    public static String[] splitCsv(String csv) {
        try {
            if (!StringUtils.isEmpty(csv)) {

                // String.split drops trailing empty strings but keeps inner ones: "a,,b" gives
                // three entries and "a,b," gives two.
                String[] strings = csv.split(",");
                return strings != null ? strings : new String[]{};
            }
        } catch (Exception e) {
        }
        return new String[]{};
    }

    public static JsonObject parseJsonObject(String json) {
        try {
            return getGson().fromJson(json, JsonObject.class);
        } catch (Exception e) {
            return new JsonObject();
        }
    }


    public static JsonObject findJsonObject(String json, String... keys) {
        return findJsonObject(parseJsonObject(json), keys);
    }

    public static JsonObject findJsonObject(JsonObject jsonObject, String... keys) {
        try {
            if (null != keys && keys.length > 0 && null != jsonObject) {
                // Keys are tried in order and the first one present decides the result; if its
                // value has the wrong type the conversion throws and the default comes back
                // without trying later keys, so for {"a":1,"b":{}} the keys "a","b" yield an empty
                // object, not b's value.
                for (String key : keys) {
                    JsonElement jsonElement = jsonObject.get(key);
                    if (null != jsonElement) {
                        return jsonElement.getAsJsonObject();
                    }
                }
            }
        } catch (Exception e) {
            return new JsonObject();
        }
        return new JsonObject();
    }

    public static String findString(JsonObject jsonObject, String... keys) {
        try {
            if (null != keys && keys.length > 0 && null != jsonObject) {
                for (String key : keys) {
                    JsonElement jsonElement = jsonObject.get(key);
                    if (null != jsonElement) {
                        // A key holding JSON null is present too, so it stops the search, and its
                        // failed conversion gives the empty default.
                        return jsonElement.getAsString();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }


    public static JsonArray findJsonArray(JsonObject jsonObject, String... keys) {
        try {
            if (null != keys && keys.length > 0 && null != jsonObject) {
                for (String key : keys) {
                    JsonElement jsonElement = jsonObject.get(key);
                    if (null != jsonElement) {
                        return jsonElement.getAsJsonArray();
                    }
                }
            }
        } catch (Exception e) {
            return new JsonArray();
        }
        return new JsonArray();
    }

    public static int findInt(JsonObject jsonObject, String... keys) {
        try {
            if (null != keys && keys.length > 0 && null != jsonObject) {
                for (String key : keys) {
                    JsonElement jsonElement = jsonObject.get(key);
                    if (null != jsonElement) {
                        // A numeric string converts, so "12" gives 12, while "abc" makes the
                        // conversion throw and the method returns 0.
                        return jsonElement.getAsInt();
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }



    public static String toJson(Object obj) {
        try {
            // A null object gives the empty string rather than "null".
            if(obj != null){
                return getGson().toJson(obj);
            }

        } catch (Exception e) {
        }
        return "";
    }
}
