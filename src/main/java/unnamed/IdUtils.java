/*
 * Static helpers over lists of region colour keys, plus wrappers over Android's HSV conversion.
 * Every distinct, index and count method derives from countColors, so they all share its
 * first-appearance order.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counting and numbering the colour keys of a picture's regions, and HSV conversion for the
 * palette. Every list of distinct keys keeps the order of first appearance: a key's position plus
 * one is its number, both on the palette and on the picture.
 */
public class IdUtils {

    /**
     * How many times each key occurs.
     */
    public static Map<String, Integer> countColors(List<String> keys) {
        // LinkedHashMap keeps first-seen order, so [A, B, A] gives {A=2, B=1}; an empty list gives
        // an empty map.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String key : keys) {
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
        return counts;
    }

    public static List<String> distinctColors(List<String> keys) {
        return new ArrayList<>(countColors(keys).keySet());
    }

    /**
     * Drops the repeats from the list itself.
     */
    public static void removeDuplicates(List<String> keys) {
        // The distinct copy is taken before clear; clearing first would leave nothing to copy.
        List<String> distinct = distinctColors(keys);
        keys.clear();
        keys.addAll(distinct);
    }

    public static List<String> distinct(List<String> keys) {
        return distinctColors(keys);
    }

    public static List<String> toColorKeys(List<String> keys) {
        return distinctColors(keys);
    }

    /**
     * Each distinct key with its position in distinctColors.
     */
    public static Map<String, Integer> buildIndexMap(List<String> keys) {
        Map<String, Integer> index = new LinkedHashMap<>();
        for (String key : distinctColors(keys)) {
            // The map's size before each put is the next position, so [A, B, A] gives {A=0, B=1}.
            index.put(key, index.size());
        }
        return index;
    }

    public static Map<String, Integer> toColorMap(List<String> keys) {
        return buildIndexMap(keys);
    }

    /**
     * Hue 0-360, saturation and value 0-1.
     */
    public static float[] rgbToHsv(int red, int green, int blue) {
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        return hsv;
    }

    /**
     * Red, green and blue 0-255.
     */
    public static int[] hsvToRgb(float hue, float saturation, float value) {
        // HSVToColor returns an opaque colour; its alpha is dropped and only the three channels
        // are returned.
        int color = Color.HSVToColor(new float[]{hue, saturation, value});
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
