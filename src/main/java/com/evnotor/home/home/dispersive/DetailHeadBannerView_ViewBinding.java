/*
 * Binds DetailHeadBannerView's banner and VR icon fields by looking up their view IDs in the
 * inflated header, and clears those fields again on unbind.
 */
package com.evnotor.home.home.dispersive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.customView.BannerView;

public class DetailHeadBannerView_ViewBinding implements Unbinder {
    private DetailHeadBannerView target;

    @UiThread
    public DetailHeadBannerView_ViewBinding(DetailHeadBannerView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the ID is absent or the view has the wrong type, so the
        // layout must contain both views.
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
        target.ivVr = Utils.findRequiredViewAsType(source, R.id.iv_vr, "field 'ivVr'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailHeadBannerView target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the binding gives up its reference even if a
        // later step fails.
        this.target = null;

        target.mBannerView = null;
        target.ivVr = null;
    }
}
