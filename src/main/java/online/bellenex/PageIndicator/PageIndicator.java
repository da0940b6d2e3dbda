/*
 * Draws one dot per adapter page in a row centred in the view, painting the current page's dot
 * darker. setViewPager records the pager's current item and registers a page listener that updates
 * it and redraws. onDraw reads the page count from the adapter on every draw.
 */
package online.bellenex.PageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个灰点，当前页为深色点，随翻页更新
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setViewPager has been called and the pager has an adapter.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float spacing = 12 * density;
        // Centres the dot row. For example, a width of 300 px, density 2 and 3 pages give a
        // spacing of 24 and startX = (300 - 48) / 2 = 126, so the dots sit at x = 126, 150 and
        // 174.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(startX + i * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
