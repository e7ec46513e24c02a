/*
 * Each picture's progress is one JSON string, and every save rewrites the whole entry. load and
 * readColorJson, save and saveColorJson, and remove and clearColor are pairs of names for the same
 * operations.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The painting progress of each picture, kept as JSON text in the SharedPreferences file
 * "color_storage" under the picture's SVG title:
 * {"isDone":false,"idArray":[{"id":"50_50_12"}],"colorArray":[{"colorId":"#e53935","colorNum":"1"}]}
 * idArray lists the painted regions (their label tags), colorArray the painted count per colour
 * key. An empty idArray means nothing is painted.
 */
public class ColorStorage {

    private static SharedPreferences preferences(Context context) {
        // Every call reopens the same file through the application context, so all screens share
        // it.
        return context.getApplicationContext().getSharedPreferences("color_storage", Context.MODE_PRIVATE);
    }

    /**
     * The stored JSON, or "" when the picture has none.
     */
    public static String load(String title, Context context) {
        // Callers must treat "" as nothing stored, because a missing key returns that default.
        return preferences(context).getString(title, "");
    }

    public static String readColorJson(String title, Context context) {
        return load(title, context);
    }

    public static void save(List<String> filledIds, Map<String, Integer> colorCounts, String title, boolean isDone, Context context) {
        try {
            JSONArray idArray = new JSONArray();
            for (String id : filledIds) {
                idArray.put(new JSONObject().put("id", id));
            }
            JSONArray colorArray = new JSONArray();
            for (Map.Entry<String, Integer> entry : colorCounts.entrySet()) {
                // colorNum is written as a string, and colorArray follows the map's iteration
                // order. For example, {"#e53935": 3} becomes {"colorId":"#e53935","colorNum":"3"}.
                colorArray.put(new JSONObject().put("colorId", entry.getKey()).put("colorNum", String.valueOf(entry.getValue())));
            }
            JSONObject json = new JSONObject().put("isDone", isDone).put("idArray", idArray).put("colorArray", colorArray);
            // Overwrites any earlier entry for the title. If building the JSON fails, the catch
            // below skips this write and the old entry stays.
            preferences(context).edit().putString(title, json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    public static void saveColorJson(List<String> filledIds, Map<String, Integer> colorCounts, String title, boolean isDone, Context context) {
        save(filledIds, colorCounts, title, isDone, context);
    }

    /**
     * Forgets the picture's progress (restart or delete).
     */
    public static void remove(String title, Context context) {
        // After this, load returns "" for the title.
        preferences(context).edit().remove(title).apply();
    }

    public static void clearColor(String title, Context context) {
        remove(title, context);
    }
}
