package online.bellenex.BandToast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示条
 */
public class BandToastUtils {

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     * @param type     提示类型 1~6（成功、错误、提示等），都以普通 Toast 显示
     */
    public static void show(Context context, CharSequence msg, int duration, int type) {
        Toast.makeText(context, msg, duration).show();
    }
}
