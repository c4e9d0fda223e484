package pk.com.renrovio.uwatch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pk.com.renrovio.uwatch.constant.AppConstants;

/**
 * Keeps values in the SharedPreferences file AppConstants.FILE_NAME_SHARED_PREF. Every value,
 * boxed numbers and booleans included, is stored as its Gson JSON text and read back as its class.
 */
public class DataHandler {

    private static Context context;
    private static final Gson gson = new Gson();

    public static void init(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(AppConstants.FILE_NAME_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static void updatePreferences(String key, Object value) {
        getPreferences().edit().putString(key, gson.toJson(value)).apply();
    }

    public static void removePreferences(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T getObjectPreferences(String key, Class<T> cls) {
        String json = getPreferences().getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public static int getIntPreferences(String key) {
        Integer value = getObjectPreferences(key, Integer.class);
        return value == null ? 0 : value;
    }

    public static Boolean getBooleanPreferences(String key) {
        return getObjectPreferences(key, Boolean.class);
    }
}
