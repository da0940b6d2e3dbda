/*
 * Process-wide wrapper around one SharedPreferences file that stores and reads values by their
 * runtime type. put picks the typed setter from the value, and get picks the typed getter from the
 * default value, so a key must be read with a default of the type it was written with.
 */
package com.norbetro.ydbleapi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 门锁Sdk的本地存储（access_token、phone_number 等）
 */
public class SPUtil {

    private static final String SP_NAME = "ydble_sp";

    private static SPUtil sInstance;

    private final SharedPreferences mPreferences;

    private SPUtil(Context context) {
        // The application context keeps the singleton from holding on to a caller's Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build one instance. The context passed on later calls
     * is ignored.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtil(context);
        }
        return sInstance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double 1.5, is stored as the string "1.5". A null value
            // stores a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, so the value can be read at once but a crash may
        // lose it.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return mPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return mPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return mPreferences.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads a string. A default of another type, such as Double,
        // throws ClassCastException at the cast.
        return mPreferences.getString(key, (String) defaultValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
