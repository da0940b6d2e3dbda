/*
 * Read-only source of wheel items: a count and lookup by index.
 */
package online.bellenex.PickerView.lib;

/**
 * 滚轮的数据
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
