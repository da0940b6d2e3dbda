/*
 * Shows a year, a month and a day wheel and keeps the choice between a start and an end date. The
 * constructor copies the Builder's settings and fills the year wheel once. After that,
 * updateRanges narrows the month and day wheels again whenever the year or month wheel changes.
 * returnData turns the three wheel values into a Date at midnight, passes it to the listener and
 * dismisses the picker.
 */
package online.bellenex.newpickview.pick;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import online.bellenex.PickerView.lib.WheelView;

/**
 * 年月日选择器：三个滚轮，只能选起止日期之间的日子
 */
public class NewTimePickerView extends BasePickerView implements TimePickerView {

    /**
     * returnData passes null for v.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * May be null, in which case returnData only dismisses.
     */
    private final OnTimeSelectListener listener;
    /**
     * Lower bound. Without setRangDate it is the initial date minus 100 years, so 2024-05-10 gives
     * 1924-05-10.
     */
    private final Calendar start;
    /**
     * Upper bound, which defaults to the initial date plus 100 years.
     */
    private final Calendar end;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;

    private NewTimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, null, builder.outSideCancelable);
        listener = builder.listener;
        // Each bound falls back on its own, so setRangDate(null, end) still gets a default start.
        start = builder.start != null ? builder.start : yearsFrom(builder.date, -100);
        end = builder.end != null ? builder.end : yearsFrom(builder.date, 100);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        for (WheelView wheel : new WheelView[]{year, month, day}) {
            wheel.setWrapSelectorWheel(false);
            if (builder.dividerColor != null) wheel.setDividerColor(builder.dividerColor);
        }
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setFormatter(v -> v + "年");
        month.setFormatter(v -> v + "月");
        day.setFormatter(v -> v + "日");
        // Only year and month changes need a listener, because the day range depends on them and
        // nothing depends on the day.
        year.setOnValueChangedListener((p, o, n) -> updateRanges());
        month.setOnValueChangedListener((p, o, n) -> updateRanges());
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        year.setValue(date.get(Calendar.YEAR));
        // Each value is set before the next wheel's range is worked out. The month range needs the
        // year and the day range needs both, so the second updateRanges call must come after the
        // month value is set.
        updateRanges();
        month.setValue(date.get(Calendar.MONTH) + 1);
        updateRanges();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Works on a clone, so the caller's Calendar is not shifted. With a null date it counts from
     * now.
     */
    private static Calendar yearsFrom(Calendar date, int years) {
        Calendar c = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    /** 按选中的年、月限定月、日的范围 */
    private void updateRanges() {
        int y = year.getValue();
        // Calendar.MONTH is 0-based, hence the +1. With start 2020-03-15 and end 2021-08-10, year
        // 2020 gives months 3 to 12.
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        // In the same example, year 2021 gives months 1 to 8, and any year in between gives 1 to
        // 12.
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        Calendar first = Calendar.getInstance();
        // clear() drops the current time, so first is exactly day 1 of month m in year y.
        // getActualMaximum then gives that month's length, for example 29 for February 2024.
        first.clear();
        first.set(y, m - 1, 1);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        // In the example, 2020 month 3 gives days 15 to 31, and 2021 month 8 gives days 1 to 10.
        day.setMinValue(startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        Calendar selected = Calendar.getInstance();
        // clear() zeroes the time fields, so the Date is midnight of the chosen day in the default
        // time zone.
        selected.clear();
        selected.set(year.getValue(), month.getValue() - 1, day.getValue());
        if (listener != null) listener.onTimeSelect(selected.getTime(), null);
        // Runs whether or not a listener is set.
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private int layoutRes;
        private CustomListener customListener;
        private boolean outSideCancelable = true;
        /**
         * Null keeps the wheels' own divider color.
         */
        private Integer dividerColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 初始选中的日期 */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** 可选范围 */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** 顶栏布局 */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** 目前只有 YEAR_MONTH_DAY */
        public Builder setType(Type type) {
            // The argument is not stored, and the picker always shows year, month and day.
            return this;
        }

        /** 点选择器外面能否关闭 */
        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public NewTimePickerView build() {
            return new NewTimePickerView(this);
        }
    }
}
