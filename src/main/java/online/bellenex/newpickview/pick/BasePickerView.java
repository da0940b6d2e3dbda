/*
 * Base for bottom-sheet picker dialogs. The constructor builds a white vertical panel with a top
 * bar and a horizontal row for wheels, then wraps it in a full-width dialog at the bottom of the
 * window. Subclasses add wheels through addWheel and implement returnData. In the default bar, the
 * confirm button calls returnData and the cancel button dismisses.
 */
package online.bellenex.newpickview.pick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.bellenex.PickerView.lib.WheelView;

/**
 * 底部弹出的选择器：上面是顶栏（自定义布局，或 取消/标题/确定），下面横排若干滚轮
 */
abstract class BasePickerView {
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout wheels;

    BasePickerView(Context context, int layoutRes, CustomListener customListener, String title,
                   boolean outSideCancelable) {
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A non-zero layoutRes replaces the default bar, and title is then unused. customListener
        // gets the inflated view after it is attached, so it can wire its own buttons.
        if (layoutRes != 0) {
            // Inflating with the parent but attachToRoot false applies LinearLayout params from
            // the layout file, and the view is then added explicitly.
            View bar = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(bar);
            if (customListener != null) customListener.customLayout(bar);
        } else {
            content.addView(defaultBar(title));
        }
        // The wheel row is added after the bar, so the wheels sit below it.
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // outSideCancelable decides whether a touch outside the panel closes the picker.
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View defaultBar(String title) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = barText(title, padding);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", padding);
        submit.setOnClickListener(v -> returnData());
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take the space left between the two buttons,
        // which keeps the buttons at the edges.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView barText(String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#057DFF"));
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        // Each wheel gets weight 1 with zero width, so all wheels split the row equally; three
        // wheels each get a third.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** 把选中的值回调给监听并关闭 */
    public abstract void returnData();

    public void show() {
        // The isShowing check stops repeated calls from showing the dialog twice.
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
