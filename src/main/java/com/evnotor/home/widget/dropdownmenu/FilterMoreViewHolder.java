/*
 * Builds a filter panel with three tag groups (features, room counts, house types), each filled
 * from a fixed string array. Each group keeps its checked positions in a SparseBooleanArray and
 * its chosen labels in a list. Tag clicks toggle both, and the shared adapter reads the checked
 * arrays to color each tag. setSelected rebuilds both from incoming lists, and reset clears them.
 * The confirm button hands the three lists to the registered listener. The constructor casts the
 * context to Activity and binds the views, so construction needs an Activity and a layout holding
 * all bound ids.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.bellenex.DensityUtils;

/**
 *更多搜索
 */
public class FilterMoreViewHolder implements TagFlowLayout.OnTagClickListener {
    /**
     * A tag's position in its layout indexes both this array and featureChecked, so order here
     * fixes what each position means.
     */
    private static final String []FEATURES = {"独卫","独立厨房","朝南","近地铁","月付","限时优惠"};
    /**
     * Positions index apartmentChecked; labels are what selectedRooms holds.
     */
    private static final String []ROOM_COUNTS = {"一室","二室","三室","四室及以上"};
    /**
     * Positions index typeChecked; labels are what selectedTypes holds.
     */
    private static final String []HOUSE_TYPES = {"小区房","独栋公寓"};

    public View rootView;

    @BindView(R.id.tag_feature_layout)
    TagFlowLayout mFeatureTagLayout;//特色
    @BindView(R.id.tag_apartment_layout)
    TagFlowLayout mApartmentTagLayout;//公寓
    @BindView(R.id.tag_type_layout)
    TagFlowLayout mTypeTagLayout;//类型

    private Context context;
    private int screenWidth;
    /**
     * Tag position to checked state; a position never stored reads as false through get(position,
     * false).
     */
    private SparseBooleanArray featureChecked = new SparseBooleanArray();
    private SparseBooleanArray apartmentChecked = new SparseBooleanArray();
    private SparseBooleanArray typeChecked = new SparseBooleanArray();

    /**
     * Labels chosen so far, in click order; the toggle methods keep it in step with
     * featureChecked.
     */
    private List<String> selectedFeatures= new ArrayList<>();
    private List<String> selectedRooms= new ArrayList<>();
    private List<String> selectedTypes= new ArrayList<>();
    private OnFilterMoreClickListener listener;

    public FilterMoreViewHolder(Context context) {
        this.context = context;
        // The cast fails for a non-Activity context; the display width in pixels later sizes every
        // tag.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the caller must attach rootView itself.
        rootView = View.inflate(context, R.layout.filter_more, null);
        // Must run before the adapter setup below, since it fills the three layout fields used
        // there.
        ButterKnife.bind(this,rootView);

        mFeatureTagLayout.setAdapter(new FilterTagAdapter(Arrays.asList(FEATURES)));
        // All three layouts share this listener; onTagClick tells them apart by the parent it
        // receives.
        mFeatureTagLayout.setOnTagClickListener(this);

        mApartmentTagLayout.setAdapter(new FilterTagAdapter(Arrays.asList(ROOM_COUNTS)));
        mApartmentTagLayout.setOnTagClickListener(this);

        mTypeTagLayout.setAdapter(new FilterTagAdapter(Arrays.asList(HOUSE_TYPES)));
        mTypeTagLayout.setOnTagClickListener(this);
    }

    @OnClick({R.id.bt_reset,R.id.bt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                reset();
                break;

            case R.id.bt_confirm:
                if (listener != null) {
                    // Passes the holder's own lists, not copies, so later toggles or reset change
                    // what the listener got.
                    listener.onFilterMoreClick(rootView, selectedFeatures, selectedRooms, selectedTypes);
                }
                break;
        }
    }

    /**
     * 设置选中值
     */
    public void setSelected(List<String> selectedFeatures, List<String> selectedRooms, List<String> selectedTypes) {
        // Null arguments go through ListUtils.emptyIfNull before being copied into the holder's
        // lists.
        selectedFeatures = ListUtils.emptyIfNull(selectedFeatures);
        selectedRooms = ListUtils.emptyIfNull(selectedRooms);
        selectedTypes = ListUtils.emptyIfNull(selectedTypes);
        this.selectedFeatures.clear();
        this.selectedFeatures.addAll(selectedFeatures);
        this.selectedRooms.clear();
        this.selectedRooms.addAll(selectedRooms);
        this.selectedTypes.clear();
        this.selectedTypes.addAll(selectedTypes);

        featureChecked.clear();
        apartmentChecked.clear();
        typeChecked.clear();

        int i;
        // Example: if the incoming features hold FEATURES[2] and FEATURES[4], positions 2 and 4
        // become checked and all others read false.
        for (i=0;i<FEATURES.length;i++) {
            if (this.selectedFeatures.contains(FEATURES[i]))
                featureChecked.put(i, true);
        }

        // room counts and house types may also arrive among the features
        for (i=0;i<ROOM_COUNTS.length;i++) {
            // A room label found only among the features checks its tag but is not copied into
            // selectedRooms.
            if (this.selectedRooms.contains(ROOM_COUNTS[i])
                    || this.selectedFeatures.contains(ROOM_COUNTS[i]))
                apartmentChecked.put(i,true);
        }

        for (i=0;i<HOUSE_TYPES.length;i++) {
            if (this.selectedTypes.contains(HOUSE_TYPES[i])
                    || this.selectedFeatures.contains(HOUSE_TYPES[i]))
                typeChecked.put(i,true);
        }

        // Redraws each group so the adapter re-reads the rebuilt checked arrays.
        this.mFeatureTagLayout.notifyDataChanged();
        this.mApartmentTagLayout.notifyDataChanged();
        this.mTypeTagLayout.notifyDataChanged();
    }

    /**
     * Toggled-off positions stay stored as false, so this looks for a true value rather than a
     * nonzero size.
     */
    public boolean hasSelection() {
        return featureChecked.indexOfValue(true) >= 0 || apartmentChecked.indexOfValue(true) >= 0
                || typeChecked.indexOfValue(true) >= 0;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears selections and redraws without notifying the listener; only confirm reports.
        selectedFeatures.clear();
        selectedRooms.clear();
        selectedTypes.clear();

        featureChecked.clear();
        apartmentChecked.clear();
        typeChecked.clear();

        mFeatureTagLayout.notifyDataChanged();
        mApartmentTagLayout.notifyDataChanged();
        mTypeTagLayout.notifyDataChanged();
    }

    public void setOnFilterMoreClickListener(OnFilterMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches by which layout raised the click; returning true marks it handled.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if(parent == mFeatureTagLayout) {
            toggleFeature(position);
        }
        if (parent == mApartmentTagLayout) {
            toggleApartment(position);
        }
        if (parent == mTypeTagLayout) {
            toggleType(position);
        }
        return true;
    }

    private void toggleFeature(int position) {
        // Flips the stored state, with false as the default on a first click, then redraws so the
        // tag color updates.
        featureChecked.put(position, !featureChecked.get(position, false));
        mFeatureTagLayout.notifyDataChanged();

        boolean on = featureChecked.get(position, false);
        // Removing before re-adding keeps one copy at most. Example: clicking position 1 twice
        // checks it and adds FEATURES[1], then unchecks it and removes the label.
        selectedFeatures.remove(FEATURES[position]);
        if (on) {
            selectedFeatures.add(FEATURES[position]);
        }
    }

    private void toggleApartment(int position) {
        // Same flip, redraw and list update as toggleFeature, for room counts.
        apartmentChecked.put(position, !apartmentChecked.get(position, false));
        mApartmentTagLayout.notifyDataChanged();

        boolean on = apartmentChecked.get(position, false);
        selectedRooms.remove(ROOM_COUNTS[position]);
        if (on) {
            selectedRooms.add(ROOM_COUNTS[position]);
        }
    }

    private void toggleType(int position) {
        // Same flip, redraw and list update as toggleFeature, for house types.
        typeChecked.put(position, !typeChecked.get(position, false));
        mTypeTagLayout.notifyDataChanged();

        boolean on = typeChecked.get(position, false);
        selectedTypes.remove(HOUSE_TYPES[position]);
        if (on) {
            selectedTypes.add(HOUSE_TYPES[position]);
        }
    }

    /**
     * Creates a fresh TextView for each tag and styles it from the checked array of the layout it
     * belongs to.
     */
    private class FilterTagAdapter extends TagAdapter<String> {

        public FilterTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(final FlowLayout parent, int position, String data) {
            TextView textView = (TextView) View.inflate(context, R.layout.item_filter_tag, null);
            textView.setText(data);
            // Four tags per row after 70 dp of margins. Example: on a 1080 px screen where dp2px
            // gives 210 px, each tag is (1080 - 210) / 4 = 217 px wide.
            textView.setWidth((screenWidth - DensityUtils.dp2px(context,70.0F))/4);
            // Each of these lines replaces the value only when the parent matches its layout, so a
            // parent matching none leaves false.
            boolean selected = parent == mFeatureTagLayout ? featureChecked.get(position, false):false;
            selected = parent == mApartmentTagLayout ? apartmentChecked.get(position, false): selected;
            selected = parent == mTypeTagLayout ? typeChecked.get(position, false): selected;

            if (selected) {
                textView.setTextColor(ContextCompat.getColor(context,R.color.label_yellow));
                textView.setBackgroundResource(R.drawable.rect_yellow_stroke_bg);
            }else {
                textView.setTextColor(Color.parseColor("#444444"));
                textView.setBackgroundResource(R.drawable.rect_grey_stroke_bg);
            }
            return textView;
        }
    }

    /**
     * Receives the panel view and the three selection lists when confirm is pressed.
     */
    public interface OnFilterMoreClickListener {
        void onFilterMoreClick(View view, List<String> features, List<String> rooms, List<String> types);
    }
}
