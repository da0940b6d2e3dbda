/*
 * Backs a wheel with a List. A null list counts as zero items, and getItem reads the list directly
 * by index, so an out-of-range index throws from the list.
 */
package online.bellenex.PickerView.lib;

import java.util.List;

/**
 * 以列表为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }
}
