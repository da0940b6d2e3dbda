/*
 * A white filter panel that inflates a layout holding a confirm button, a reset button and a
 * RecyclerView, then lays four caller-supplied option lists out in a four-column grid through
 * FilterAdapter. Clicks on option TextViews toggle their selected state and record the choice as a
 * 1-based index, a min/max range map or a month count, kept in lists that the confirm button hands
 * to OnFilterDoneListener. Calls must run init, then the item setters, then build; selectDefault
 * and both buttons need the adapter and fourthItems that build and setFourthItems provide.
 */
package online.bellenex.DropDownMenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.bellenex.resources.AppResources;

public class BetterDoubleGridView extends LinearLayout implements View.OnClickListener {
    /**
     * Option labels for the four groups, set before build; onClick identifies a click by looking
     * its tag up in these lists by content.
     */
    private List<String> firstItems, secondItems, thirdItems, fourthItems;
    private OnFilterDoneListener filterListener;
    private OnResetListener resetListener;
    RecyclerView recyclerView;
    private FilterAdapter adapter;
    /**
     * Views currently toggled on, compared by identity in onClick to decide between selecting and
     * deselecting.
     */
    private List<TextView> selectedViews = new ArrayList<>();
    /**
     * 1-based positions of the chosen firstItems labels.
     */
    private List<Integer> selectedIndexes = new ArrayList<Integer>();
    /**
     * Range maps built from secondItems and thirdItems positions: a "min" key and, except for the
     * open-ended last option, an equal "max" key.
     */
    private List<Map<String, Integer>> firstRanges = new ArrayList<Map<String, Integer>>();
    private List<Map<String, Integer>> secondRanges = new ArrayList<Map<String, Integer>>();
    /**
     * Month counts 1, 3, 6 or 12 recorded for fourthItems positions 0 to 3.
     */
    private List<Integer> durations = new ArrayList<Integer>();

    public BetterDoubleGridView(Context context) {
        this(context, null);
    }

    public BetterDoubleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterDoubleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BetterDoubleGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores both listeners, inflates the layout into this view and wires the two buttons; it must
     * run before build because it assigns recyclerView.
     */
    public BetterDoubleGridView init(Context context, OnFilterDoneListener filterListener, OnResetListener resetListener) {
        this.filterListener = filterListener;
        this.resetListener = resetListener;
        setBackgroundColor(Color.WHITE);
       View view = inflate(context, AppResources.LayoutIds.merge_filter_double_grid, this);
        view.findViewById(AppResources.Ids.bt_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != BetterDoubleGridView.this.filterListener) {
                    // Passes the field lists themselves, not copies, so later clicks or a reset
                    // change what the listener received.
                    BetterDoubleGridView.this.filterListener.onFilterDone(BetterDoubleGridView.this.selectedIndexes,
                            BetterDoubleGridView.this.firstRanges, BetterDoubleGridView.this.secondRanges,
                            BetterDoubleGridView.this.durations);
                }
            }
        });
        view.findViewById(AppResources.Ids.bt_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the first fourthItems label to its plain text, dropping the
                // trailing-space marker that selectDefault may have set, then asks the adapter to
                // rebind.
                fourthItems.remove(0);
                fourthItems.add(0, "月付");
                adapter.notifyDataSetChanged();
                //make all views unselected
                reset();
                resetListener.onReset();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(AppResources.Ids.recyclerView);
        return this;
    }

    public BetterDoubleGridView setFirstItems(List<String> firstItems) {
        this.firstItems = firstItems;
        return this;
    }

    public BetterDoubleGridView setSecondItems(List<String> secondItems) {
        this.secondItems = secondItems;
        return this;
    }

    public BetterDoubleGridView setThirdItems(List<String> thirdItems) {
        this.thirdItems = thirdItems;
        return this;
    }

    public BetterDoubleGridView setFourthItems(List<String> fourthItems) {
        this.fourthItems = fourthItems;
        return this;
    }

    public BetterDoubleGridView build() {
        // Four columns; the lookup gives a full row to the listed adapter positions and one column
        // to every other item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // these positions span the whole row
                if (position == 0 || position == 6 || position == 13 || position == 18 || position == 5 || position == 12 || position == 17 || position == 23) {
                    return 4;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the four lists and this view as arguments, so all four setters must
        // have run before this call.
        adapter = new FilterAdapter(getContext(), firstItems, secondItems, thirdItems, fourthItems, this);
        recyclerView.setAdapter(adapter);
        return this;
    }

    /**
     * Empties only the view list; the selected state on the views and the recorded indexes, ranges
     * and durations stay as they are.
     */
    public void clearSelectedViews() {
        if (null != selectedViews && selectedViews.size() > 0) {
            selectedViews.clear();
        }
    }

    // every clickable views are TextViews
    @Override
    public void onClick(View view) {
        // Casts unconditionally, so only TextViews carrying String tags may be routed here.
        String tag = (String) ((TextView) view).getTag();
        TextView tv = (TextView) view;
        // A trailing space marks the default monthly choice from selectDefault. The label and tag
        // are restored and the view is added to selectedViews, so the loop below finds it and
        // treats the click as a deselect: durations [1] loses its 1 and the view ends up
        // unselected.
        if (tag.equals("月付 ")) {
            fourthItems.remove(0);
            fourthItems.add(0, "月付");
            tv.setText("月付");
            tv.setTag("月付");
            tag = "月付";
            selectedViews.add(tv);
        }
        // if selected texts multiple, then choose the selected one again will cancel the selection
        boolean selected = false;
        // Identity search: a hit means this click deselects, and the view leaves the list.
        for (int i = 0; i < selectedViews.size(); i++) {
            if (tv == selectedViews.get(i)) {
                selectedViews.remove(i);
                selected = true;
                break;
            }
        }
        if (!selected) {
            // currently not clicked, so we should select this item
            selectedViews.add(tv);
            // assume every list contains unique items, so we compare the contents
            if (firstItems.contains(tag)) {
                for (int i = 0; i < firstItems.size(); i++) {
                    if (firstItems.get(i).equals(tag)) {
                        // Stores the position plus one, e.g. the third label records 3.
                        selectedIndexes.add(i + 1);
                    }
                }
            } else if (secondItems.contains(tag)) {
                // position-based range; the last option has no upper bound
                Map<String, Integer> range = new HashMap<String, Integer>();
                // Index 4 is the open-ended option and stores only min, equal to its index: index
                // 2 gives {min 3, max 3}, index 4 gives {min 4}.
                if (secondItems.indexOf(tag) != 4) {
                    range.put("min", secondItems.indexOf(tag) + 1);
                    range.put("max", secondItems.indexOf(tag) + 1);
                } else {
                    range.put("min", secondItems.indexOf(tag));
                }
                firstRanges.add(range);
            } else if (thirdItems.contains(tag)) {
                // position-based range; the last option has no upper bound
                Map<String, Integer> range = new HashMap<String, Integer>();
                // Same rule with the open-ended option at index 2: index 0 gives {min 1, max 1},
                // index 2 gives {min 2}.
                if (thirdItems.indexOf(tag) != 2) {
                    range.put("min", thirdItems.indexOf(tag) + 1);
                    range.put("max", thirdItems.indexOf(tag) + 1);
                } else {
                    range.put("min", thirdItems.indexOf(tag));
                }
                secondRanges.add(range);
            } else if (fourthItems.contains(tag)) {
                for (int i = 0; i < fourthItems.size(); i++) {
                    if (fourthItems.get(i).equals(tag)) {
                        // Positions 0 to 3 map to 1, 3, 6 and 12 months; any later position
                        // records nothing.
                        switch (i) {
                            case 0:
                                durations.add(1);
                                break;
                            case 1:
                                durations.add(3);
                                break;
                            case 2:
                                durations.add(6);
                                break;
                            case 3:
                                durations.add(12);
                                break;
                        }
                    }
                }
            }
        } else {//already selected,need to unselect
            if (firstItems.contains(tag)) {
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    // Removes recorded entries equal to the clicked label's 1-based position.
                    if (firstItems.indexOf(tag) + 1 == selectedIndexes.get(i)) {
                        selectedIndexes.remove(i);
                    }
                }
            } else if (secondItems.contains(tag)) {
                // Walks backwards so removing an entry does not shift the entries still to be
                // checked.
                for (int i = firstRanges.size() - 1; i >= 0; i--) {
                    Map<String, Integer> range = firstRanges.get(i);
                    // A range holding only min belongs to the open-ended last option. Such an
                    // entry is dropped only when that last option was clicked.
                    if (range.containsKey("max")) {
                        // The Integer from the map is unboxed for comparison with an int, so the
                        // values compare numerically.
                        if (range.get("max") == secondItems.indexOf(tag) + 1) {
                            firstRanges.remove(i);
                        }
                    } else {
                        if (range.containsKey("min") && range.get("min") == secondItems.indexOf(tag)) {
                            firstRanges.remove(i);
                        }
                    }
                }
            } else if (thirdItems.contains(tag)) {
                // Same removal as for secondItems, with the open-ended option stored as min equal
                // to index 2.
                for (int i = secondRanges.size() - 1; i >= 0; i--) {
                    Map<String, Integer> range = secondRanges.get(i);
                    if (range.containsKey("max")) {
                        if (range.get("max") == thirdItems.indexOf(tag) + 1) {
                            secondRanges.remove(i);
                        }
                    } else {
                        if (range.containsKey("min") && range.get("min") == thirdItems.indexOf(tag)) {
                            secondRanges.remove(i);
                        }
                    }
                }
            } else if (fourthItems.contains(tag)) {
                // map each stored duration back to its option position
                for (int i = 0; i < durations.size(); i++) {
                    // Inverts the mapping used on selection; a value outside 1, 3, 6 and 12 keeps
                    // index -1 and never matches.
                    int d = durations.get(i);
                    int index = -1;
                    switch (d) {
                        case 1:
                            index = 0;
                            break;
                        case 3:
                            index = 1;
                            break;
                        case 6:
                            index = 2;
                            break;
                        case 12:
                            index = 3;
                            break;
                    }
                    if (fourthItems.indexOf(tag) == index) {
                        durations.remove(i);
                    }
                }
            }
        }
        // The view's selected state follows the toggle: on when newly added, off when removed.
        view.setSelected(!selected);
    }

    /**
     * Turns off every tracked view, then empties all selection lists, which the confirm listener
     * may still hold references to.
     */
    public void reset() {
        for (int i = 0; i < selectedViews.size(); i++) {
            selectedViews.get(i).setSelected(false);
        }
        selectedViews.clear();
        selectedIndexes.clear();
        firstRanges.clear();
        secondRanges.clear();
        durations.clear();
    }

    /**
     * Replaces the listener given to init.
     */
    public BetterDoubleGridView setFilterListener(OnFilterDoneListener listener) {
        this.filterListener = listener;
        return this;
    }

    /**
     * Pre-records one month and marks the first fourthItems label with a trailing space that
     * onClick recognises, without adding any view to selectedViews; build must have run, since
     * this notifies the adapter.
     */
    public void selectDefault(String repayMethod) {
        durations.add(1);

        fourthItems.remove(0);
        fourthItems.add(0, "月付 ");

        adapter.notifyDataSetChanged();
    }
}
