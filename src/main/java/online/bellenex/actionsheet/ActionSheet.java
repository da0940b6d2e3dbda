/*
 * Builds a full-width dialog that lists menu entries as centred text rows in a white vertical
 * list, all created in code. addItem appends items in call order. A click reports the item's id
 * and the item itself to the listener set by setOnItemClickListener, then dismisses the sheet.
 * Touching outside also closes it, and setGravity positions the window.
 */
package online.bellenex.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部菜单：按加入顺序竖排各项，点击一项回调 onItemClick 后关闭
 */
public class ActionSheet {

    public interface OnItemClickListener {
        void onItemClick(int actionId, ActionItem item);
    }

    /**
     * Used for the density lookup and to create each row view.
     */
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout list;
    private OnItemClickListener listener;

    private ActionSheet(Context context) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static ActionSheet create(Context context) {
        return new ActionSheet(context);
    }

    public ActionSheet addItem(final ActionItem item) {
        // Converts 14 dp of padding to pixels, for example 28 px at density 2.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText(item.title);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        // A zero iconRes leaves the row without an icon. Otherwise the icon is drawn to the left
        // of the title.
        if (item.iconRes != 0) view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        view.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after addItem still
            // receives clicks. With no listener set, a click only dismisses.
            if (listener != null) listener.onItemClick(item.actionId, item);
            dismiss();
        });
        list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** 窗口位置：gravity 如 Gravity.BOTTOM，offsetY 为离该边的距离（px） */
    public ActionSheet setGravity(int offsetY, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            // y is measured from the edge chosen by gravity, so with Gravity.BOTTOM a larger
            // offsetY moves the sheet up.
            lp.y = offsetY;
            window.setAttributes(lp);
        }
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The isShowing checks make repeated show or dismiss calls do nothing.
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
