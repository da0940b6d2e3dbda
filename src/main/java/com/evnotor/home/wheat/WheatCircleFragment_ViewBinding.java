/*
 * Butter Knife binding that finds the fragment layout's four required views under source and
 * assigns them to the fragment's fields; unbind clears them again. There is only the two-argument
 * constructor, so the caller passes the fragment's inflated root view. Each lookup throws if its
 * id is missing or the view has a different type, and unbind throws if it is called twice.
 */
package com.evnotor.home.wheat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class WheatCircleFragment_ViewBinding implements Unbinder {
  private WheatCircleFragment target;

  @UiThread
  public WheatCircleFragment_ViewBinding(WheatCircleFragment target, View source) {
    this.target = target;

    // fakeStatusBar is a plain View, so it needs no cast.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.wheatFriendList = Utils.findRequiredViewAsType(source, R.id.wheat_friend_list, "field 'wheatFriendList'", RecyclerView.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WheatCircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the IllegalStateException above.
    this.target = null;

    target.fakeStatusBar = null;
    target.wheatFriendList = null;
    target.ivDefault = null;
    target.llRoot = null;
  }
}
