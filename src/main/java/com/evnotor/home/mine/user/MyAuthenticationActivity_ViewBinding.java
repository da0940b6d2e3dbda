/*
 * Connects MyAuthenticationActivity's annotated fields to the views found under a root view, and
 * routes clicks on the next and back buttons to its onClick. The one-argument constructor uses the
 * activity window's decor view as that root. unbind undoes all of it, nulling every bound field
 * and removing both click listeners, and it may run only once.
 */
package com.evnotor.home.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class MyAuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * Needed so unbind can clear the activity's fields; it is set to null during unbind, and that
     * null is how a second call is detected.
     */
    private MyAuthenticationActivity target;

    /**
     * Kept apart from the target's fields so the listeners can still be removed after unbind has
     * nulled those fields.
     */
    private View nextButtonView;
    private View backButtonView;

    @UiThread
    public MyAuthenticationActivity_ViewBinding(MyAuthenticationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAuthenticationActivity_ViewBinding(MyAuthenticationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class; the quoted description names the field in that error.
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        View view;
        // Views with click handlers are found once and then cast, so the same view both fills the
        // field and gets the listener.
        view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onClick'");
        target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
        nextButtonView = view;
        // DebouncingOnClickListener drops further clicks until a reset posted after the first
        // click has run, so a quick double tap opens AuthenNewActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.noAuthenticationRelativeLayout = Utils.findRequiredViewAsType(source, R.id.noAuthenticationRelativeLayout, "field 'noAuthenticationRelativeLayout'", RelativeLayout.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.cardNumTextView = Utils.findRequiredViewAsType(source, R.id.cardNumTextView, "field 'cardNumTextView'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.successAuthenticationRelativeLayout = Utils.findRequiredViewAsType(source, R.id.successAuthenticationRelativeLayout, "field 'successAuthenticationRelativeLayout'", RelativeLayout.class);
        target.activityMyAuthentication = Utils.findRequiredViewAsType(source, R.id.activity_my_authentication, "field 'activityMyAuthentication'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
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
        MyAuthenticationActivity target = this.target;
        // target is cleared before the fields, so a second call throws IllegalStateException
        // instead of nulling everything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Midtittle = null;
        target.rightButton = null;
        target.toolBar = null;
        target.imageView = null;
        target.relativeLayout = null;
        target.nextButton = null;
        target.noAuthenticationRelativeLayout = null;
        target.imageView2 = null;
        target.relativeLayout2 = null;
        target.nameTextView = null;
        target.cardNumTextView = null;
        target.linearLayout = null;
        target.successAuthenticationRelativeLayout = null;
        target.activityMyAuthentication = null;
        target.backButton = null;

        // Removing the listeners stops the views from holding a reference back to the activity
        // through the anonymous callbacks.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
