/*
 * A NumberPicker used as a wheel. setAdapter turns each adapter item into a display string and
 * installs the strings as picker values 0..n-1, so the selected index equals the picker's value.
 * Optional setters control wrapping, text size on Android 10 and above, and custom divider lines
 * drawn in onDraw.
 */
package online.bellenex.PickerView.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import online.bellenex.newpickview.pick.IPickerViewData;

/**
 * 滚轮选择控件（基于 NumberPicker），显示适配器各项的文字；实现 IPickerViewData 的项显示 getPickerViewText()
 */
public class WheelView extends NumberPicker {
    private final Paint dividerPaint = new Paint();
    private boolean hasDividerColor;

    public WheelView(Context context) {
        super(context);
        // Blocking descendant focus keeps the picker's inner text field from being focused, so
        // tapping does not open the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // There is always at least one slot. A null or empty adapter yields a single blank row at
        // value 0.
        String[] texts = new String[Math.max(1, count)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = adapter.getItem(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // 先清空显示值再改范围，否则新范围与旧显示值长度不符会抛异常
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    /** 是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** 文字大小（sp），Android 10 以下保持系统大小 */
    @Override
    public void setTextSize(float sp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NumberPicker.setTextSize exists only from Q and takes pixels, so sp is scaled first.
            // For example, 18 sp at a scaledDensity of 3 gives 54 px.
            super.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    /** 选中行上下两条分隔线的颜色 */
    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        hasDividerColor = true;
        // On Q and later the built-in selection divider is hidden, so only the lines drawn in
        // onDraw show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setSelectionDividerHeight(0);
        invalidate();
    }

    public void setCurrentItem(int index) {
        // index is the position in the adapter's list, matching the values set up by setAdapter.
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasDividerColor) {
            // The lines are drawn at one third and two thirds of the height, after the picker's
            // own content, so they sit on top of it.
            float top = getHeight() / 3f;
            float bottom = getHeight() * 2 / 3f;
            canvas.drawLine(0, top, getWidth(), top, dividerPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
        }
    }
}
