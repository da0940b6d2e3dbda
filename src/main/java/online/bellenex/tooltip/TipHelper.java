/*
 * ToolTipsManager under another name, with dismissTip as an alias for findAndDismiss and a
 * listener interface that adds nothing to TipListener.
 */
package online.bellenex.tooltip;

import android.view.View;

/**
 * 同 ToolTipsManager，dismissTip 关闭锚点上的提示
 */
public class TipHelper extends ToolTipsManager {

    public interface OnDismissListener extends TipListener {
    }

    public TipHelper(OnDismissListener listener) {
        super(listener);
    }

    public void dismissTip(View anchorView) {
        findAndDismiss(anchorView);
    }
}
