/*
 * Builds the whole dialog in code inside the constructor. It stacks a white rounded panel with an
 * optional title and message, then one button per label, inside a transparent Dialog window. The
 * window is centered for Alert and bottom-aligned for ActionSheet. Each button reports its
 * position to the listener and then dismisses the dialog, and any dismissal triggers the optional
 * dismiss listener. The dialog starts non-cancelable; setCancelable changes the back key and
 * outside touch together.
 */
package online.bellenex.AlertView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：Alert 为居中对话框，ActionSheet 为底部选项列表。
 * 点击按钮回调 onItemClick(this, position) 后关闭，取消按钮的 position 为 -1
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Blue is used for normal and cancel buttons, red for destructive ones.
     */
    private static final int COLOR_BUTTON = Color.parseColor("#007AFF");
    private static final int COLOR_DESTRUCTIVE = Color.parseColor("#FF3B30");

    private final Dialog dialog;
    private final OnItemClickListener listener;
    /**
     * Not final because setOnDismissListener sets it after construction. It is read at dismissal
     * time, so setting it any time before the dialog closes works.
     */
    private OnAlertDismissListener dismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        // Sizes are dp converted with this density; for example, at density 3 the padding is 48px
        // and the corner radius 36px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        boolean sheet = style == Style.ActionSheet;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(rounded(12 * density));
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null or empty title or message is left out entirely rather than shown as a blank row.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(context, title, Color.BLACK, 18, padding);
            titleView.getPaint().setFakeBoldText(true);
            panel.addView(titleView);
        }
        if (!TextUtils.isEmpty(msg)) {
            panel.addView(text(context, msg, Color.DKGRAY, 15, padding));
        }

        // Alert：按钮横排，取消在最左；ActionSheet：选项竖排，取消单独放在最下面
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(sheet ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        panel.addView(buttons);
        // In Alert style cancel is added first, so it appears leftmost; in ActionSheet style it
        // waits until after the options.
        if (cancel != null && !sheet) addButton(buttons, context, cancel, COLOR_BUTTON, -1, padding, sheet);
        // Destructive and other labels share one counter, so with destructive {"Delete"} and
        // others {"A", "B"} the positions are 0, 1 and 2.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) addButton(buttons, context, item, COLOR_DESTRUCTIVE, position++, padding, sheet);
        }
        if (others != null) {
            for (String item : others) addButton(buttons, context, item, COLOR_BUTTON, position++, padding, sheet);
        }
        // The sheet's cancel button sits in its own rounded panel below the options, separated by
        // half the padding.
        if (cancel != null && sheet) {
            LinearLayout cancelPanel = new LinearLayout(context);
            cancelPanel.setBackground(rounded(12 * density));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = padding / 2;
            root.addView(cancelPanel, lp);
            addButton(cancelPanel, context, cancel, COLOR_BUTTON, -1, padding, true);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the panels' rounded corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(sheet ? Gravity.BOTTOM : Gravity.CENTER);
            // Example: on a 1080px wide screen the sheet is 1026px wide and the alert 810px.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * (sheet ? 0.95f : 0.75f)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // By default neither the back key nor an outside touch closes the dialog; setCancelable
        // changes this.
        dialog.setCancelable(false);
        // Runs on every dismissal, whether it comes from a button, from dismiss() or from
        // cancelling.
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onAlertDismiss(AlertView.this);
        });
    }

    private void addButton(LinearLayout parent, Context context, String label, int color, final int position,
                           int padding, boolean sheet) {
        TextView button = text(context, label, color, 17, padding);
        // The item callback runs before dismiss(), so the dismiss listener always fires after it.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(AlertView.this, position);
            dismiss();
        });
        // In a sheet each button takes the full width. In an alert, zero width with weight 1
        // splits the row evenly, e.g. three buttons get a third each.
        parent.addView(button, sheet
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Shared factory for title, message and buttons: centered text at the given sp size with equal
     * padding on all four sides.
     */
    private static TextView text(Context context, String text, int color, int sp, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * The white fill keeps the panel opaque over the transparent window.
     */
    private static GradientDrawable rounded(float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** 点对话框外面或返回键能否关闭 */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnAlertDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }

    public void show() {
        // The guards turn repeated show or dismiss calls into no-ops.
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
