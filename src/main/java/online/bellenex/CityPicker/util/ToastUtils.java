/*
 * Static helper that shows a short Toast with the given message, the same as ToastHelper and
 * ToastUtil.
 */
package online.bellenex.CityPicker.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示（Toast.LENGTH_SHORT）
 */
public class ToastUtils {
    public static void show(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
