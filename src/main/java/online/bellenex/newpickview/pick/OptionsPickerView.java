/*
 * Builds one to three wheels from the lists given to setPicker and keeps the lower wheels in step
 * with the upper ones. setPicker must run after build: it creates the wheels with the Builder's
 * style settings and hooks the first two wheels to linkage. linkage reloads every list below the
 * changed wheel and moves it back to its first row. returnData reports the selected indexes, with
 * 0 for a missing wheel, and dismisses in every case.
 */
package online.bellenex.newpickview.pick;

import android.content.Context;
import android.view.View;

import java.util.List;

import online.bellenex.PickerView.lib.ArrayWheelAdapter;
import online.bellenex.PickerView.lib.WheelView;

/**
 * 选项选择器：一级，或三级联动（第二级随第一级、第三级随前两级变化）
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        /**
         * Indexes into the lists passed to setPicker; returnData passes null for v.
         */
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    /**
     * Kept so that wheel() can read cyclic, text size and divider color when setPicker creates
     * wheels later.
     */
    private final Builder builder;
    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;
    /**
     * Non-null whenever wheel2 is, just as items3 is whenever wheel3 is; linkage relies on this.
     */
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    private OptionsPickerView(Builder builder) {
        // The last argument is fixed at true, where NewTimePickerView passes its Builder's
        // outside-cancel setting.
        super(builder.context, builder.layoutRes, builder.customListener, builder.title, true);
        this.builder = builder;
        this.listener = builder.listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        // Empties the wheel container first, so a repeated setPicker call starts with no wheels.
        wheels.removeAllViews();
        items2 = options2Items;
        items3 = options3Items;
        wheel1 = wheel(options1Items);
        // The second wheel starts with the children of the first item. An empty outer list gives
        // it a null list.
        wheel2 = options2Items == null ? null : wheel(options2Items.isEmpty() ? null : options2Items.get(0));
        // The third wheel starts with options3Items[0][0], or with a null list when the outer list
        // or its first element is empty.
        wheel3 = options3Items == null ? null : wheel(options3Items.isEmpty() || options3Items.get(0).isEmpty() ? null : options3Items.get(0).get(0));
        // Wheel 3 gets no listener because no other wheel depends on it.
        wheel1.setOnValueChangedListener((p, o, n) -> linkage(true));
        if (wheel2 != null) wheel2.setOnValueChangedListener((p, o, n) -> linkage(false));
    }

    private WheelView wheel(List<T> items) {
        WheelView wheel = addWheel();
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCyclic(builder.cyclic);
        if (builder.textSize > 0) wheel.setTextSize(builder.textSize);
        if (builder.dividerColor != null) wheel.setDividerColor(builder.dividerColor);
        return wheel;
    }

    /** 上一级变化后刷新下级滚轮，下级回到第一项 */
    private void linkage(boolean fromFirst) {
        // Out-of-range indexes give a null list. For example, if items2 holds two lists and i1 is
        // 2, wheel 2 gets null. The same check guards items3 and its inner level.
        int i1 = wheel1.getCurrentItem();
        if (fromFirst && wheel2 != null) {
            wheel2.setAdapter(new ArrayWheelAdapter<>(i1 < items2.size() ? items2.get(i1) : null));
            // Reset before wheel 3 reads it below, so wheel 3 shows the list for the first child.
            wheel2.setCurrentItem(0);
        }
        if (wheel3 != null) {
            // When only options3Items was given, wheel 2 is null and the third list comes from
            // index 0 of the first item's level.
            int i2 = wheel2 == null ? 0 : wheel2.getCurrentItem();
            List<List<T>> level = i1 < items3.size() ? items3.get(i1) : null;
            wheel3.setAdapter(new ArrayWheelAdapter<>(level != null && i2 < level.size() ? level.get(i2) : null));
            wheel3.setCurrentItem(0);
        }
    }

    @Override
    public void returnData() {
        if (listener != null && wheel1 != null) {
            // Reports positions rather than items; callers look them up in the lists passed to
            // setPicker.
            listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2 == null ? 0 : wheel2.getCurrentItem(),
                    wheel3 == null ? 0 : wheel3.getCurrentItem(), null);
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int layoutRes;
        private CustomListener customListener;
        private Integer dividerColor;
        /**
         * 0 leaves the wheel's text size unchanged.
         */
        private int textSize;
        private boolean cyclic;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 默认顶栏中间的标题 */
        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** 顶栏布局 */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /** 滚轮文字大小（sp） */
        public Builder setContentTextSize(int size) {
            textSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * T here is the method's own type parameter, chosen at the call site and independent of
         * the class's T.
         */
        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
