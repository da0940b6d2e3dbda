/*
 * Fills MessageAndImActivity's view fields from its layout and routes clicks on the back button
 * and the three message-category containers to onViewClicked. The constructor looks up each
 * required view under the source view and fails if any is missing or of the wrong type. The four
 * clickable views are held only in this object, not on the activity. unbind nulls the activity's
 * fields and removes those four click listeners; a second call throws IllegalStateException.
 */
package com.evnotor.home.mine.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.BadgeView.BGABadgeImageView;

public class MessageAndImActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private MessageAndImActivity target;

  /**
   * These four views have no activity field and are kept here only so unbind can clear their
   * listeners.
   */
  private View backButtonView;
  private View officialView;
  private View apartmentView;
  private View actionView;

  @UiThread
  public MessageAndImActivity_ViewBinding(MessageAndImActivity target) {
    // Uses the window's decor view, so the activity's content must be set first; the activity
    // calls ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageAndImActivity_ViewBinding(final MessageAndImActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view is not a BGABadgeImageView or
    // TextView as given.
    target.officialMessage = Utils.findRequiredViewAsType(source, R.id.official_message, "field 'officialMessage'", BGABadgeImageView.class);
    target.tvOfficialType = Utils.findRequiredViewAsType(source, R.id.tv_official_type, "field 'tvOfficialType'", TextView.class);
    target.tvOfficialContent = Utils.findRequiredViewAsType(source, R.id.tv_official_content, "field 'tvOfficialContent'", TextView.class);
    target.tvOfficialTime = Utils.findRequiredViewAsType(source, R.id.tv_official_time, "field 'tvOfficialTime'", TextView.class);
    target.apartmentMessage = Utils.findRequiredViewAsType(source, R.id.apartment_message, "field 'apartmentMessage'", BGABadgeImageView.class);
    target.tvApartmentType = Utils.findRequiredViewAsType(source, R.id.tv_apartment_type, "field 'tvApartmentType'", TextView.class);
    target.tvApartmentContent = Utils.findRequiredViewAsType(source, R.id.tv_apartment_content, "field 'tvApartmentContent'", TextView.class);
    target.tvApartmentTime = Utils.findRequiredViewAsType(source, R.id.tv_apartment_time, "field 'tvApartmentTime'", TextView.class);
    target.actionMessage = Utils.findRequiredViewAsType(source, R.id.action_message, "field 'actionMessage'", BGABadgeImageView.class);
    target.tvActionType = Utils.findRequiredViewAsType(source, R.id.tv_action_type, "field 'tvActionType'", TextView.class);
    target.tvActionContent = Utils.findRequiredViewAsType(source, R.id.tv_action_content, "field 'tvActionContent'", TextView.class);
    target.tvActionTime = Utils.findRequiredViewAsType(source, R.id.tv_action_time, "field 'tvActionTime'", TextView.class);
    target.rlImMessage = Utils.findRequiredViewAsType(source, R.id.rl_im_message, "field 'rlImMessage'", RecyclerView.class);
    // The quoted text names only the handler for the error message; the view itself is not stored
    // on the activity.
    View view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewClicked'");
    backButtonView = view;
    // All four clicks share onViewClicked, which tells them apart by view id; the debouncing
    // listener drops a second tap that arrives before its posted reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_official, "method 'onViewClicked'");
    officialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_apartment, "method 'onViewClicked'");
    apartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_action, "method 'onViewClicked'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAndImActivity target = this.target;
    // A second unbind call throws here, so the owner must call it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's references to the views.
    target.officialMessage = null;
    target.tvOfficialType = null;
    target.tvOfficialContent = null;
    target.tvOfficialTime = null;
    target.apartmentMessage = null;
    target.tvApartmentType = null;
    target.tvApartmentContent = null;
    target.tvApartmentTime = null;
    target.actionMessage = null;
    target.tvActionType = null;
    target.tvActionContent = null;
    target.tvActionTime = null;
    target.rlImMessage = null;

    // Listeners are cleared through the views kept in this object, since the activity holds no
    // reference to them.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    officialView.setOnClickListener(null);
    officialView = null;
    apartmentView.setOnClickListener(null);
    apartmentView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
