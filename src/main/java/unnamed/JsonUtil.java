/*
 * Parses the text again on every call, so reading several keys from one string parses it several
 * times. Every alias forwards to optBoolean or optJSONArray.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value of a JSON object given as text. Empty or broken text gives the default.
 */
public class JsonUtil {

    public static boolean optBoolean(String json, String key) {
        try {
            // optBoolean also gives false for a missing key, or for a value that is neither a
            // boolean nor the text "true" or "false".
            return new JSONObject(json).optBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean getBoolean(String json, String key) {
        return optBoolean(json, key);
    }

    public static JSONArray optJSONArray(String json, String key, JSONArray defaultValue) {
        try {
            // optJSONArray returns null when the key is missing or not an array, and that null
            // becomes the default.
            JSONArray array = new JSONObject(json).optJSONArray(key);
            return array != null ? array : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(String json, String key, JSONArray defaultValue) {
        return optJSONArray(json, key, defaultValue);
    }

    public static JSONArray getArray(String json, String key, JSONArray defaultValue) {
        return optJSONArray(json, key, defaultValue);
    }
}
