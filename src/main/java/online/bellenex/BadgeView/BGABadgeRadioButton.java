/*
 * RadioButton counterpart of BGABadgeImageView that uses its drawBadge, so both widgets draw the
 * same badge. showTextBadge and hiddenBadge set or clear the text and redraw.
 */
package online.bellenex.BadgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 右上角可显示红色数字徽标的 RadioButton
 */
public class BGABadgeRadioButton extends AppCompatRadioButton {
    private String badgeText;

    public BGABadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTextBadge(String text) {
        badgeText = text;
        invalidate();
    }

    public void hiddenBadge() {
        badgeText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the badge covers the button's top-right corner.
        BGABadgeImageView.drawBadge(this, canvas, badgeText);
    }
}
