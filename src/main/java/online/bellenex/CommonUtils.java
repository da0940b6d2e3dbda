/*
 * Stateless helpers for hiding the soft keyboard and hex-encoding byte arrays.
 */
package online.bellenex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用小工具
 */
public class CommonUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 收起当前焦点控件的软键盘 */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 小写十六进制 */
    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF removes the sign extension of negative bytes. Example: 0xAB is -85,
            // shifting gives 0xFFFFFFFA, masking gives 0xA, so the pair is "ab". An empty array
            // gives "".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
