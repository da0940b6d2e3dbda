/*
 * Binds views from a video recording screen's layout onto the target activity's fields and sends
 * clicks on four of them to the activity's one onClick method. The one-argument constructor
 * searches the window's decor view; the two-argument constructor looks up each id, casts it,
 * assigns it and keeps each clickable view so unbind can detach its listener later. unbind can
 * succeed only once: it clears the target's fields and the listeners, and any later call throws
 * IllegalStateException.
 */
package com.evnotor.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class VideoRecoderActivity_ViewBinding implements Unbinder {
  private VideoRecoderActivity target;

  private View viewStartRecord;

  private View viewCancel;

  private View viewUseVideo;

  private View viewSwitchVideo;

  @UiThread
  public VideoRecoderActivity_ViewBinding(VideoRecoderActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecoderActivity_ViewBinding(final VideoRecoderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.start_record, "field 'start_record' and method 'onClick'");
    target.start_record = Utils.castView(view, R.id.start_record, "field 'start_record'", ImageView.class);
    // Kept only so unbind can remove this view's click listener.
    viewStartRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the same onClick, so the activity must tell them apart by
        // view id.
        target.onClick(v);
      }
    });
    target.surface_view = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surface_view'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_video, "field 'use_video' and method 'onClick'");
    target.use_video = Utils.castView(view, R.id.use_video, "field 'use_video'", TextView.class);
    viewUseVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recorde_time = Utils.findRequiredViewAsType(source, R.id.recorde_time, "field 'recorde_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_video, "field 'switch_video' and method 'onClick'");
    target.switch_video = Utils.castView(view, R.id.switch_video, "field 'switch_video'", ImageView.class);
    viewSwitchVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecoderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail the null check above.
    this.target = null;

    target.start_record = null;
    target.surface_view = null;
    target.cancel = null;
    target.use_video = null;
    target.recorde_time = null;
    target.switch_video = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // captures target and would keep the activity reachable from the view.
    viewStartRecord.setOnClickListener(null);
    viewStartRecord = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewUseVideo.setOnClickListener(null);
    viewUseVideo = null;
    viewSwitchVideo.setOnClickListener(null);
    viewSwitchVideo = null;
  }
}
