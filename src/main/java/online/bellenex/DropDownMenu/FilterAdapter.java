/*
 * Feeds a RecyclerView with four option groups laid out as one flat sequence of positions: for
 * each group a spacer row, its options, then another spacer. locate maps a flat position back to a
 * group and an index within it, and both getItemViewType and onBindViewHolder rely on it. Option
 * views are rounded TextViews whose text and background colours follow the selected state. Each
 * option carries its text as tag and shares the one click listener passed in; the adapter itself
 * never changes selection.
 */
package online.bellenex.DropDownMenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选面板的网格：四组选项，每组前后各有一行整行的空白。
 * 选项是带 tag（选项文字）的 TextView，点击交给 listener，选中时变色
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FULL_ROW = 0;
    private static final int TYPE_OPTION = 1;

    private final Context context;
    private final List<List<String>> groups = new ArrayList<>();
    private final View.OnClickListener listener;

    public FilterAdapter(Context context, List<String> first, List<String> second, List<String> third,
                         List<String> fourth, View.OnClickListener listener) {
        this.context = context;
        groups.add(first);
        groups.add(second);
        groups.add(third);
        groups.add(fourth);
        this.listener = listener;
    }

    /** 位置 → {组号, 组内序号}；组内序号 -1 与 size 为整行空白 */
    private int[] locate(int position) {
        for (int g = 0; g < groups.size(); g++) {
            int size = groups.get(g).size();
            // Each group takes size + 2 slots. With sizes 4 and 5, position 0 gives {0,-1}, 1 to 4
            // give options 0 to 3, 5 gives {0,4}, and 6 drops by 6 to reach group 1 at index -1.
            if (position < size + 2) return new int[]{g, position - 1};
            position -= size + 2;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Uses the same slot count as locate: 4+5+3+4 options plus 8 spacers give 24 rows.
        for (List<String> group : groups) count += group.size() + 2;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Indices -1 and size are the group's spacers, so they fall outside the option range.
        return at[1] >= 0 && at[1] < groups.get(at[0]).size() ? TYPE_OPTION : TYPE_FULL_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int margin = (int) (6 * density);
        // Options are 32dp tall with 6dp margins on every side; spacers are 12dp and get no
        // colours, background or listener.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((viewType == TYPE_OPTION ? 32 : 12) * density));
        if (viewType == TYPE_OPTION) {
            lp.setMargins(margin, margin, margin, margin);
            // State entries are matched in order, so the empty state set, which matches anything,
            // must come last as the fallback.
            view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, Color.DKGRAY}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, box(Color.parseColor("#057DFF"), density));
            background.addState(new int[]{}, box(Color.parseColor("#F2F2F2"), density));
            view.setBackground(background);
            view.setOnClickListener(listener);
        }
        view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private static GradientDrawable box(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * density);
        return drawable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        TextView view = (TextView) holder.itemView;
        if (getItemViewType(position) == TYPE_OPTION) {
            String text = groups.get(at[0]).get(at[1]);
            view.setText(text);
            // Lets the shared click listener read the option text from the clicked view.
            view.setTag(text);
        } else {
            view.setText(null);
        }
    }
}
