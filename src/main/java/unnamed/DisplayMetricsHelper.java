/*
 * Forces one xdpi value onto display metrics. It writes the value into the given Resources, the
 * application's Resources, and every non-null DisplayMetrics field found by reflection on the
 * Resources class and its superclasses. The first applyXdpi call scans the hierarchy and caches
 * the matching fields in a static list; later calls only write through that cache. refresh, and
 * the Runnable from createRefreshTask, reapply the system Resources' own xdpi.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class DisplayMetricsHelper {
    /**
     * Null until the first applyXdpi call; after that it holds the fields found in that first
     * Resources object's class chain.
     */
    public static List<Field> metricsFields;

    public static void refresh() {
        applySystemXdpi();
    }

    public static void setXdpi(@NonNull Resources resources, float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;
        AppContext.get().getResources().getDisplayMetrics().xdpi = xdpi;
        applyXdpi(resources, xdpi);
    }

    public static void updateCachedMetrics(Resources resources, float xdpi) {
        // Expects applyXdpi to have filled the list already; a field that fails to read is printed
        // and skipped while the rest are still updated.
        for (Field f : metricsFields) {
            try {
                DisplayMetrics metrics = (DisplayMetrics) f.get(resources);
                if (metrics != null) {
                    metrics.xdpi = xdpi;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // On first use, collects the DisplayMetrics fields of the Resources class hierarchy; later calls reuse them.
    public static void applyXdpi(Resources resources, float xdpi) {
        if (metricsFields == null) {
            metricsFields = new ArrayList();
            Class<?> resourcesClass = resources.getClass();
            Field[] declaredFields = resourcesClass.getDeclaredFields();
            // Walks up the superclass chain and stops when a class declares no fields or has no
            // superclass.
            while (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    // Matches fields typed DisplayMetrics or any supertype such as Object; a value
                    // that is not DisplayMetrics fails the cast in readMetrics and is skipped.
                    if (field.getType().isAssignableFrom(DisplayMetrics.class)) {
                        field.setAccessible(true);
                        DisplayMetrics metrics = readMetrics(resources, field);
                        if (metrics != null) {
                            // Only fields that are non-null at scan time are cached; a field that
                            // is null now is not revisited later.
                            metricsFields.add(field);
                            metrics.xdpi = xdpi;
                        }
                    }
                }
                resourcesClass = resourcesClass.getSuperclass();
                if (resourcesClass == null) {
                    return;
                }
                declaredFields = resourcesClass.getDeclaredFields();
            }
            // The list stays non-null even if it is empty, so later calls never rescan.
            return;
        }
        updateCachedMetrics(resources, xdpi);
    }

    public static DisplayMetrics readMetrics(Resources resources, Field field) {
        try {
            // Any exception, including a failed cast, yields null.
            return (DisplayMetrics) field.get(resources);
        } catch (Exception e) {
            return null;
        }
    }

    public static Runnable createRefreshTask() {
        return new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
    }

    public static void applySystemXdpi() {
        // Reads the system xdpi and writes it back through setXdpi, so the application's metrics
        // match the system value.
        setXdpi(Resources.getSystem(), Resources.getSystem().getDisplayMetrics().xdpi);
    }
}
