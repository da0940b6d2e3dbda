/*
 * Unchanging description of one tip: the anchor, the root container the tip is added to, the text,
 * the side, the alignment and the background color. The Builder fixes the first five at
 * construction, while color and alignment can still change. ToolTipsManager reads the
 * package-private fields to draw and place the view.
 */
package online.bellenex.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一条提示：显示在 anchorView 的上/下/左/右，加在 rootView 里
 */
public class ToolTip {
    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;
    public static final int POSITION_LEFT_TO = 3;
    public static final int POSITION_RIGHT_TO = 4;

    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    /** 与锚点的对齐方式 */
    @IntDef({ALIGN_CENTER, ALIGN_LEFT, ALIGN_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Align {
    }

    final Context context;
    final View anchorView;
    final ViewGroup rootView;
    final String message;
    /**
     * Only ABOVE, LEFT_TO and RIGHT_TO are tested when placing. Any other value, BELOW included,
     * puts the tip below the anchor.
     */
    final int position;
    /**
     * Used only for tips above or below the anchor; tips on the left or right are always centred
     * vertically.
     */
    final int align;
    final int backgroundColor;

    ToolTip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        position = builder.position;
        align = builder.align;
        backgroundColor = builder.backgroundColor;
    }

    public static class Builder {
        final Context context;
        final View anchorView;
        final ViewGroup rootView;
        final String message;
        final int position;
        int align = ALIGN_CENTER;
        /**
         * Shown behind the white text that ToolTipsManager sets.
         */
        int backgroundColor = Color.DKGRAY;

        /** position：POSITION_ABOVE / BELOW / LEFT_TO / RIGHT_TO */
        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setAlign(@Align int align) {
            this.align = align;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
