/*
 * Subclasses ToolTip.Builder with a setPosition method that only forwards to setAlign and returns
 * the subclass. Also declares a Position annotation limited to the three ALIGN values.
 */
package online.bellenex.tooltip;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ToolTip.Builder 的另一种写法：setPosition 设置对齐方式
 */
public class TipBuilderHolder {

    /** 与锚点的对齐方式，取值同 ToolTip.Align */
    @IntDef({ToolTip.ALIGN_CENTER, ToolTip.ALIGN_LEFT, ToolTip.ALIGN_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }

    public static class Builder extends ToolTip.Builder {

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            super(context, anchorView, rootView, message, position);
        }

        /**
         * Despite its name, this changes only the alignment; the side of the anchor stays the
         * position given to the constructor.
         */
        public Builder setPosition(@Position int align) {
            setAlign(align);
            return this;
        }
    }
}
