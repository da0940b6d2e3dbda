/*
 * Binds the activity's views by id and wires its back button. The constructor finds the
 * RecyclerView, side index bar and back button in the given root, which is the window's decor view
 * by default. It also sets a debounced click listener that calls onViewClicked. unbind clears
 * those fields and the listener, and can run only once.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.city.SideIndexBar;

public class CityListAndHotCityActivity_ViewBinding implements Unbinder {
    private CityListAndHotCityActivity target;

    @UiThread
    public CityListAndHotCityActivity_ViewBinding(CityListAndHotCityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityListAndHotCityActivity_ViewBinding(final CityListAndHotCityActivity target, View source) {
        this.target = target;

        View view;
        target.cityRecyclerview = Utils.findRequiredViewAsType(source, R.id.cp_city_recyclerview, "field 'cityRecyclerview'", RecyclerView.class);
        target.cpSideIndexBar = Utils.findRequiredViewAsType(source, R.id.cp_side_index_bar, "field 'cpSideIndexBar'", SideIndexBar.class);
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        // Kept so unbind can detach the click listener after the target's field is nulled.
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CityListAndHotCityActivity target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityRecyclerview = null;
        target.cpSideIndexBar = null;
        target.backButton = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }

    private View backButtonView;
}
