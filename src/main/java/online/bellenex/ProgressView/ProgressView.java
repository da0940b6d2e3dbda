/*
 * Builds a centred dialog without a title bar. Its content is a dark rounded panel holding a
 * spinning ProgressBar and an optional label, all created in code. Instances come from create, are
 * configured through chained setters, and are then shown. show checks that the owning Activity is
 * not finishing, and dismiss tolerates a window that is already gone. The dialog starts out
 * non-cancelable.
 */
package online.bellenex.ProgressView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：圆角深色底上一个转圈的 ProgressBar，下面可带一行文字
 */
public class ProgressView {

    public enum Style {
        /** 不确定进度的转圈 */
        SPIN_INDETERMINATE
    }

    /**
     * Kept only for isValid, which checks whether an Activity context is finishing.
     */
    private final Context context;
    private final Dialog dialog;
    private final TextView labelView;

    private ProgressView(Context context) {
        this.context = context;
        // Sizes are given in dp and converted with density. At density 2, for example, the 16 dp
        // padding is 32 px and the panel is at least 200 px square.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (100 * density));
        content.setMinimumHeight((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(10 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setPadding(0, padding / 2, 0, 0);
        // The label starts hidden and is shown only when setLabel receives non-empty text.
        labelView.setVisibility(View.GONE);
        content.addView(labelView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is made transparent so only the rounded panel shows, not a
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // The dialog is non-cancelable by default, so back does not close it unless
        // setCancelable(true) is called.
        dialog.setCancelable(false);
    }

    public static ProgressView create(Context context) {
        return new ProgressView(context);
    }

    /** 目前只有转圈一种样式 */
    public ProgressView setStyle(Style style) {
        // The argument is ignored and this builder is returned unchanged.
        return this;
    }

    /** 空文字时不显示文字行 */
    public ProgressView setLabel(String label) {
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** 背后屏幕变暗的程度 0~1 */
    public ProgressView setDimAmount(float dimAmount) {
        // getWindow may return null, and in that case the dim setting is skipped.
        if (dialog.getWindow() != null) dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    /** 能否用返回键关闭 */
    public ProgressView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ProgressView show() {
        // Skips showing while already visible, and skips showing for a finishing Activity, since
        // showing a dialog there can fail with a window token error.
        if (!isShowing() && isValid()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // 窗口已随销毁的 Activity 一起移除（Fragment 迟到的回调），忽略
        }
    }

    /** 暂时隐藏，再 show() 时重新显示 */
    public void hide() {
        dialog.hide();
    }

    /** millis 毫秒后关闭 */
    public void dismissAfter(long millis) {
        // A Handler on the main looper lets this be called from any thread. dismiss then runs on
        // the main thread after the delay.
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, millis);
    }

    /** 所在的 Activity 还没有结束 */
    public boolean isValid() {
        // Non-Activity contexts always count as valid.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
