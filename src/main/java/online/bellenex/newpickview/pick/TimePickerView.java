/*
 * Contract for time pickers, which NewTimePickerView implements with year, month and day wheels.
 */
package online.bellenex.newpickview.pick;

/**
 * 时间选择器
 */
public interface TimePickerView {

    enum Type {
        /** 年、月、日 */
        YEAR_MONTH_DAY
    }

    /** 把选中的时间回调给监听并关闭 */
    void returnData();

    void show();

    void dismiss();
}
