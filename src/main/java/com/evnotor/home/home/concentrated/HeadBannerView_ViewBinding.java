/*
 * Assigns a HeadBannerView's banner and VR image fields from views found by id under a source
 * view, and clears them again on unbind. Each lookup throws if the view is missing or has another
 * type.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.customView.BannerView;

public class HeadBannerView_ViewBinding implements Unbinder {
    private HeadBannerView target;

    @UiThread
    public HeadBannerView_ViewBinding(HeadBannerView target, View source) {
        this.target = target;

        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
        target.ivVr = Utils.findRequiredViewAsType(source, R.id.iv_vr, "field 'ivVr'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HeadBannerView target = this.target;
        // A binding can be cleared once; target is nulled here, so a second call reaches this
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerView = null;
        target.ivVr = null;
    }
}
