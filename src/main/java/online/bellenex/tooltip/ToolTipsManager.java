/*
 * Draws each ToolTip as a rounded TextView added to its root view and keeps at most one per
 * anchor, in two maps keyed by anchor. show replaces any tip already on that anchor and adds the
 * view hidden. It then places the view in a posted task, once layout has given it a size. Every
 * removal goes through dismiss, which clears both maps, detaches the view and tells the listener
 * whether a tap caused it.
 */
package online.bellenex.tooltip;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 显示和关闭提示，每个锚点最多一条；点提示本身会关闭它
 */
public class ToolTipsManager {

    public interface TipListener {
        /** byUser：是否由用户点击提示关闭 */
        void onTipDismissed(View anchorView, int position, boolean byUser);
    }

    /**
     * Both maps always hold the same keys. Insertion order means dismissAll closes tips in the
     * order they were shown.
     */
    private final Map<View, TextView> tips = new LinkedHashMap<>();
    private final Map<View, ToolTip> toolTips = new LinkedHashMap<>();
    private final TipListener listener;

    public ToolTipsManager(TipListener listener) {
        this.listener = listener;
    }

    public void show(final ToolTip toolTip) {
        // The replaced tip is reported to the listener as not dismissed by the user.
        findAndDismiss(toolTip.anchorView);
        float density = toolTip.context.getResources().getDisplayMetrics().density;
        // 8 dp of padding: at density 3 (xxhdpi) that is 24 px, and the corner radius below is 18
        // px.
        int padding = (int) (8 * density);
        final TextView tip = new TextView(toolTip.context);
        tip.setText(toolTip.message);
        tip.setTextColor(Color.WHITE);
        tip.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.backgroundColor);
        background.setCornerRadius(6 * density);
        tip.setBackground(background);
        // Hidden so it is not seen at its default position before place moves it.
        tip.setVisibility(View.INVISIBLE);
        tip.setOnClickListener(v -> dismiss(toolTip.anchorView, true));
        toolTip.rootView.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tips.put(toolTip.anchorView, tip);
        toolTips.put(toolTip.anchorView, toolTip);
        // 等提示量出尺寸后再按锚点定位
        tip.post(() -> {
            place(tip, toolTip);
            tip.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Converts screen coordinates into the root's own and sets the tip's x and y. Example: anchor
     * at screen (100, 300), root at (0, 80), anchor 200x50, tip 120x40, placed above and centred.
     * That gives ax 100 and ay 220, so y = 220 - 40 = 180 and x = 100 + (200 - 120) / 2 = 140.
     */
    private static void place(TextView tip, ToolTip toolTip) {
        int[] anchor = new int[2];
        int[] root = new int[2];
        toolTip.anchorView.getLocationOnScreen(anchor);
        toolTip.rootView.getLocationOnScreen(root);
        float ax = anchor[0] - root[0];
        float ay = anchor[1] - root[1];
        int aw = toolTip.anchorView.getWidth();
        int ah = toolTip.anchorView.getHeight();
        float x;
        float y;
        switch (toolTip.position) {
            case ToolTip.POSITION_LEFT_TO:
                x = ax - tip.getWidth();
                // Tips at the side are centred vertically on the anchor, whatever align says.
                y = ay + (ah - tip.getHeight()) / 2f;
                break;
            case ToolTip.POSITION_RIGHT_TO:
                x = ax + aw;
                y = ay + (ah - tip.getHeight()) / 2f;
                break;
            default:
                y = toolTip.position == ToolTip.POSITION_ABOVE ? ay - tip.getHeight() : ay + ah;
                if (toolTip.align == ToolTip.ALIGN_LEFT) {
                    x = ax;
                } else if (toolTip.align == ToolTip.ALIGN_RIGHT) {
                    x = ax + aw - tip.getWidth();
                } else {
                    x = ax + (aw - tip.getWidth()) / 2f;
                }
                break;
        }
        tip.setX(x);
        tip.setY(y);
    }

    /** 关闭锚点上的提示；没有时返回 false */
    public boolean findAndDismiss(View anchorView) {
        return dismiss(anchorView, false);
    }

    /**
     * byUser is true only when called from the tip's own click listener.
     */
    private boolean dismiss(View anchorView, boolean byUser) {
        TextView tip = tips.remove(anchorView);
        // Both entries are removed before the null check so the maps stay in step. A non-null tip
        // implies a non-null toolTip because show puts both.
        ToolTip toolTip = toolTips.remove(anchorView);
        if (tip == null) return false;
        ViewGroup parent = (ViewGroup) tip.getParent();
        if (parent != null) parent.removeView(tip);
        if (listener != null) listener.onTipDismissed(anchorView, toolTip.position, byUser);
        return true;
    }

    public void dismissAll() {
        // Iterates over a copy of the keys because dismiss removes from tips during the loop.
        for (View anchor : new ArrayList<>(tips.keySet())) {
            dismiss(anchor, false);
        }
    }
}
