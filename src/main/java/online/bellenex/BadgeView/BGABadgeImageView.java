/*
 * ImageView that draws a pill-shaped badge over its normal content. showTextBadge sets the text
 * and hiddenBadge clears it, and each calls invalidate to redraw. The static drawBadge is shared
 * with BGABadgeRadioButton.
 */
package online.bellenex.BadgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 右上角可显示红色数字徽标的 ImageView
 */
public class BGABadgeImageView extends AppCompatImageView {
    /**
     * Null means no badge is drawn.
     */
    private String badgeText;

    public BGABadgeImageView(Context context, AttributeSet attrs) {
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
        // Drawing after super puts the badge above the image.
        drawBadge(this, canvas, badgeText);
    }

    /** 在 view 右上角画红底白字的圆角徽标；text 为 null 时不画 */
    static void drawBadge(View view, Canvas canvas, String text) {
        if (text == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(10 * density);
        float height = 16 * density;
        // The width never falls below the height, so short text gives a circle. Example at density
        // 2: the height is 32px, and text measuring 10px gives max(32, 26) = 32.
        float width = Math.max(height, paint.measureText(text) + 8 * density);
        RectF rect = new RectF(view.getWidth() - width, 0, view.getWidth(), height);
        paint.setColor(Color.RED);
        // A corner radius of half the height rounds both ends fully into a pill.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent from the center moves the baseline so the glyphs
        // sit vertically centered in the badge.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }
}
