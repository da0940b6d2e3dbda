/*
 * Binds PersonSampleInfoActivity's title, toolbar, edit box, helper text and two buttons into its
 * fields. It attaches debounced click listeners to the confirm and back buttons, and both forward
 * to target.onClick. The two clickable views are kept here so unbind can detach them; unbind may
 * run only once.
 */
package com.evnotor.home.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.ClearEditText;

public class PersonSampleInfoActivity_ViewBinding implements Unbinder
{
  private PersonSampleInfoActivity target;

  private View viewRightButton;

  private View viewBackButton;

  @UiThread
  public PersonSampleInfoActivity_ViewBinding(PersonSampleInfoActivity target)
  {
    // Lookups start at the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonSampleInfoActivity_ViewBinding(final PersonSampleInfoActivity target, View source)
  {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the type differs.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    viewRightButton = view;
    // Both buttons share target.onClick, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.personEditText = Utils.findRequiredViewAsType(source, R.id.person_editText, "field 'personEditText'", ClearEditText.class);
    target.personCompileText = Utils.findRequiredViewAsType(source, R.id.person_compileText, "field 'personCompileText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    PersonSampleInfoActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.personEditText = null;
    target.personCompileText = null;
    target.backButton = null;

    // The listeners capture target, so clearing them drops the views' link to the activity.
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
