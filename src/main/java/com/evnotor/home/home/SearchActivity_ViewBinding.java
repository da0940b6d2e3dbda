/*
 * Binds the search screen's views into fields of a SearchActivity with ButterKnife helpers and
 * routes four clickable views to the activity's single onClick method. Two of them, the search
 * button and the clear-history view, are wired for clicks only and get no field on the activity.
 * The constructor fails fast on a missing or mistyped view; unbind clears the activity's fields,
 * detaches the four listeners and may run only once.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

import online.bellenex.DropDownMenu.DropDownMenu;
import online.bellenex.EditText.ClearEditText;

/**
 * 搜索结果SearchActivity_ViewBinding
 */
public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the binding as cleared and makes a
     * second unbind throw.
     */
    private SearchActivity target;

    /**
     * Views kept solely so unbind can detach their listeners; for the search button and
     * clear-history view these fields are the only references this code holds.
     */
    private View rightButtonView;
    private View searchButtonView;
    private View clearHistoryView;
    private View searchBackView;

    /**
     * Searches the activity's whole window through its decor view, so the content layout must
     * already be set before this runs.
     */
    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup runs under source in the order written, and the first missing or wrongly typed
     * view throws, leaving earlier target fields assigned.
     */
    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Custom types such as ClearEditText, TagFlowLayout and DropDownMenu go through the same
        // checked cast, so the views at these ids must be those classes or subclasses.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'searchEditText'", ClearEditText.class);
        target.textHistory = Utils.findRequiredViewAsType(source, R.id.text_history, "field 'textHistory'", RelativeLayout.class);
        target.searchTips = Utils.findRequiredViewAsType(source, R.id.search_tips, "field 'searchTips'", TagFlowLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_search, "field 'mRecyclerView'", RecyclerView.class);
        target.emptySearch = Utils.findRequiredViewAsType(source, R.id.emptySearch, "field 'emptySearch'", RelativeLayout.class);
        target.llSearchHotAndHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_hot_and_history, "field 'llSearchHotAndHistory'", LinearLayout.class);
        target.hotSearchTips = Utils.findRequiredViewAsType(source, R.id.hot_search_tips, "field 'hotSearchTips'", TagFlowLayout.class);
        target.empDes = Utils.findRequiredViewAsType(source, R.id.empDes, "field 'empDes'", TextView.class);
        // Clickable views are found untyped, cast for the activity's field, then stored here so
        // unbind can reach them.
        view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
        target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.bigText = Utils.findRequiredViewAsType(source, R.id.bigText, "field 'bigText'", TextView.class);
        target.tvHotRecommend = Utils.findRequiredViewAsType(source, R.id.tv_hot_recommend, "field 'tvHotRecommend'", TextView.class);
        target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
        target.rlTypeSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_type_search_result, "field 'rlTypeSearchResult'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'ivSearchBack' and method 'onClick'");
        target.ivSearchBack = Utils.castView(view, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
        searchBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.rlKeyWord = Utils.findRequiredViewAsType(source, R.id.rl_key_word, "field 'rlKeyWord'", RelativeLayout.class);
        // The description names only the method because no field is assigned; the view is still
        // required, so its absence throws here.
        view = Utils.findRequiredView(source, R.id.search_button, "method 'onClick'");
        searchButtonView = view;
        // All four listeners call the same onClick, which must branch on the clicked view;
        // debouncing drops repeat clicks on any debouncing listener until the main thread runs its
        // posted re-enable task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        view = Utils.findRequiredView(source, R.id.clear_history, "method 'onClick'");
        clearHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
    }

    /**
     * Clears the binding once; a second call throws IllegalStateException, and subclass overrides
     * must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above rejects any repeat call even if a later step fails.
        this.target = null;

        // Nulling these fields releases the views from the activity; activity code reading them
        // after unbind sees null.
        target.searchEditText = null;
        target.textHistory = null;
        target.searchTips = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.emptySearch = null;
        target.llSearchHotAndHistory = null;
        target.hotSearchTips = null;
        target.empDes = null;
        target.rightButton = null;
        target.bigText = null;
        target.tvHotRecommend = null;
        target.dropDownMenu = null;
        target.rlTypeSearchResult = null;
        target.ivSearchBack = null;
        target.rlKeyWord = null;

        // The four views are detached without null checks, relying on the constructor having
        // assigned all of them before returning; this also drops the listeners' captured reference
        // to the activity.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        searchBackView.setOnClickListener(null);
        searchBackView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        clearHistoryView.setOnClickListener(null);
        clearHistoryView = null;
    }
}
