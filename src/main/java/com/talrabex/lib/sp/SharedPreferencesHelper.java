/*
 * Single shared wrapper over one private SharedPreferences file for string values. Writes are
 * applied asynchronously, and reads return null for missing keys.
 */
package com.talrabex.lib.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计Sdk的本地存储
 */
public class SharedPreferencesHelper {

    private static final String SP_NAME = "tamic_stat_sp";

    private static SharedPreferencesHelper sInstance;

    private final SharedPreferences mPreferences;

    private SharedPreferencesHelper(Context context) {
        // The application context is used so the single instance holds no Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesHelper(context);
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * 没有值时返回 null
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }
}
