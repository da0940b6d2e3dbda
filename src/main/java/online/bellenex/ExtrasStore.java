/*
 * Keeps one string in private shared preferences under the key extra; each call overwrites the
 * last and is written asynchronously by apply.
 */
package online.bellenex;

import android.content.Context;

/**
 * 保存最近一条推送附加信息
 */
public class ExtrasStore {
    private static final String PREFS = "extras_store";

    public static void addExtra(Context context, String extra) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("extra", extra).apply();
    }
}
