/*
 * Builds a row of equal-width text tabs from titles and per-tab data, with one menu view per tab
 * kept in parallel lists indexed by tab position. Tapping a tab detaches that tab's menu from any
 * previous parent, places it in one shared PopupWindow anchored below the row, and records it in
 * openTab. Tapping the same tab again, or outside, closes the popup. The popup's dismiss callback
 * clears openTab and reports the closed position. List menus report picks through both selection
 * listeners and then close; the more panel is built once and forwards confirm and reset to the
 * listeners set here.
 */
package online.bellenex.DropDownMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选下拉菜单：一排标签，点标签在其下方弹出该项的菜单，再点或点外面收起。
 * setDropDownMenu 的每项 type_key 为 1 时 type_value 是 String[] 选项列表，
 * 为 4 时 type_value 是自定义的 View（如 getMoreMenuData() 返回的“更多”面板）
 */
public class DropDownMenu extends LinearLayout {
    private static final int TYPE_LIST = 1;
    private static final int COLOR_SELECTED = Color.parseColor("#057DFF");
    private static final int COLOR_NORMAL = Color.DKGRAY;

    /** type_key 为 1 的列表菜单选中一项 */
    public interface OnDefaultMenuSelectListener {
        void onSelectDefaultMenu(int menuIndex, int menuItemSelectedIndex, String menuItemSelectedName);
    }

    /** 同上，给 setOnMenuSelectListener 用 */
    public interface OnMenuSelectListener {
        void onSelected(int parentPosition, int childPosition, String checkItem);
    }

    /** 菜单弹出 */
    public interface OnShowListener {
        void onShow(DropDownMenu menu, int position);
    }

    /** “更多”面板，第一次调用 getMoreMenuData() 时创建 */
    public BetterDoubleGridView moreMenu;

    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> menus = new ArrayList<>();
    private final PopupWindow popup;
    /**
     * Position of the tab whose menu is in the popup, or -1 when none is open.
     */
    private int openTab = -1;
    private int cityIndex;
    private int noLimitedIndex = -1;
    private OnDefaultMenuSelectListener defaultMenuSelectListener;
    private OnMenuSelectListener menuSelectListener;
    private OnShowListener showListener;
    private OnDismissListener dismissListener;
    private OnFilterDoneListener confirmListener;
    private OnResetListener resetListener;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Outside-touchable plus focusable lets a tap outside the popup dismiss it, which runs the
        // dismiss callback below.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setOnDismissListener(() -> {
            // openTab is read before it is cleared so the listener gets the tab that was open; a
            // -1 value means nothing was recorded as open, and nothing is reported.
            int position = openTab;
            openTab = -1;
            if (position >= 0 && dismissListener != null) dismissListener.onDismiss(this, position);
        });
    }

    /** 列表菜单初始选中的项 */
    public void setCityIndex(int cityIndex) {
        // Read only while menus are built, so it must be set before setDropDownMenu to affect the
        // initial check.
        this.cityIndex = cityIndex;
    }

    /** 选中后标签恢复成未选状态的“不限”项序号，-1 表示没有 */
    public void setNoLimitedIndex(int noLimitedIndex) {
        this.noLimitedIndex = noLimitedIndex;
    }

    public void setDropDownMenu(List<String> titles, List<HashMap<String, Object>> data) {
        // Rebuilding discards all earlier tabs and menus; data must hold at least as many entries
        // as titles, matched by index.
        removeAllViews();
        tabs.clear();
        menus.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            // The original title is kept as tag so setTabTextUnSelect and the no-limit pick can
            // restore it later.
            tab.setTag(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(v -> toggle(index));
            // Zero width with weight 1 gives every tab the same share of the row.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            menus.add(buildMenu(i, data.get(i)));
        }
    }

    private View buildMenu(final int tab, HashMap<String, Object> item) {
        Object value = item.get("type_value");
        // The key must be a boxed Integer equal to 1; a Long 1 or the string "1" does not match,
        // and the value falls through to the View check.
        if (Integer.valueOf(TYPE_LIST).equals(item.get("type_key")) && value instanceof String[]) {
            final String[] options = (String[]) value;
            ListView list = new ListView(getContext());
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, options));
            // The default of 0 checks the first option; an index outside the options leaves
            // nothing checked.
            if (cityIndex >= 0 && cityIndex < options.length) list.setItemChecked(cityIndex, true);
            list.setOnItemClickListener((parent, view, position, id) -> {
                // Picking the no-limit entry resets the tab to its original title before the
                // listeners run, so a listener can still relabel it.
                if (position == noLimitedIndex) setTabTextUnSelect(tab, (String) tabs.get(tab).getTag());
                if (defaultMenuSelectListener != null) defaultMenuSelectListener.onSelectDefaultMenu(tab, position, options[position]);
                if (menuSelectListener != null) menuSelectListener.onSelected(tab, position, options[position]);
                closeMenu();
            });
            return list;
        }
        // Any non-list value that is a View is used as is; anything else yields an empty
        // placeholder view.
        return value instanceof View ? (View) value : new View(getContext());
    }

    private void toggle(int tab) {
        if (openTab == tab) {
            closeMenu();
            return;
        }
        // The dismiss callback reads openTab, so the old menu is closed before openTab is set to
        // the new tab.
        closeMenu();
        View menu = menus.get(tab);
        // A view that already has a parent cannot be added elsewhere, so the menu is detached from
        // its last container first.
        if (menu.getParent() instanceof ViewGroup) ((ViewGroup) menu.getParent()).removeView(menu);
        popup.setContentView(menu);
        openTab = tab;
        popup.showAsDropDown(this);
        if (showListener != null) showListener.onShow(this, tab);
    }

    public void closeMenu() {
        if (popup.isShowing()) popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** 标签显示为已选（高亮） */
    public void setTabText(int index, String text) {
        tabs.get(index).setText(text);
        tabs.get(index).setTextColor(COLOR_SELECTED);
    }

    /** 标签显示为未选；text 为空时恢复原标题 */
    public void setTabTextUnSelect(int index, String text) {
        TextView tab = tabs.get(index);
        tab.setText(text == null || text.isEmpty() ? (String) tab.getTag() : text);
        tab.setTextColor(COLOR_NORMAL);
    }

    /** 标签文字不变，只标为已选 */
    public void setTabTag(int index) {
        tabs.get(index).setTextColor(COLOR_SELECTED);
    }

    /** 把列表菜单 tab 重新选中第 child 项，标签恢复未选 */
    public void setReloadingByMain(int tab, int child) {
        View menu = menus.get(tab);
        // Menus that are not lists ignore child, but their tab is still reset to the original
        // title.
        if (menu instanceof ListView) ((ListView) menu).setItemChecked(child, true);
        setTabTextUnSelect(tab, null);
    }

    public void setOnDefaultMenuSelectListener(OnDefaultMenuSelectListener listener) {
        defaultMenuSelectListener = listener;
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        menuSelectListener = listener;
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** “更多”面板点确定 */
    public void setConfirmListener(OnFilterDoneListener listener) {
        confirmListener = listener;
    }

    /** “更多”面板点重置 */
    public void setResetListener(OnResetListener listener) {
        resetListener = listener;
    }

    /** “更多”面板：装修、房间数、卫生间数、付款方式四组 */
    public View getMoreMenuData() {
        // Created only once; later calls return the same panel.
        if (moreMenu == null) {
            moreMenu = new BetterDoubleGridView(getContext())
                    .init(getContext(),
                            (a, b, c, d) -> {
                                // The listener fields are read at click time, so listeners set
                                // after the panel exists still receive events.
                                if (confirmListener != null) confirmListener.onFilterDone(a, b, c, d);
                            },
                            () -> {
                                if (resetListener != null) resetListener.onReset();
                            })
                    .setFirstItems(new ArrayList<>(Arrays.asList("毛坯", "简装", "精装", "豪装")))
                    .setSecondItems(new ArrayList<>(Arrays.asList("1室", "2室", "3室", "4室", "4室以上")))
                    .setThirdItems(new ArrayList<>(Arrays.asList("1卫", "2卫", "2卫以上")))
                    .setFourthItems(new ArrayList<>(Arrays.asList("月付", "季付", "半年付", "年付")))
                    .build();
        }
        return moreMenu;
    }
}
