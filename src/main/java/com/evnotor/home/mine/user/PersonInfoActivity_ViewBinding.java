/*
 * Binds the person-info screen's views into fields of the PersonInfoActivity passed in and
 * attaches click handling. The constructor looks up each view by id under a root view and stores
 * it in the activity. Five clickable rows and the back button get a DebouncingOnClickListener that
 * forwards to the single target.onClick, so the activity tells the rows apart by view id. The
 * clickable views are also kept in this class so unbind can detach their listeners. unbind may run
 * only once; a second call throws.
 */
package com.evnotor.home.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.view.RoundImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder
{
  /**
   * The bound activity, held until unbind; null here means the bindings are already cleared.
   */
  private PersonInfoActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can remove its listener after the
   * activity's own fields have been nulled.
   */
  private View viewPersonBirthday;

  private View viewPersonPhotograph;

  private View viewPersonAttestation;

  private View viewPersonNickName;

  private View viewPersonSix;

  private View viewBackButton;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target)
  {
    // Uses the window's decor view as the lookup root, so every id in the activity's content is
    // reachable; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source)
  {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the requested type, and
    // its message names the field.
    target.personNickHeadImage = Utils.findRequiredViewAsType(source, R.id.person_nick_head_image, "field 'personNickHeadImage'", RoundImageView.class);
    // The view is looked up once and then cast, so the same instance fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.person_photograph, "field 'personPhotograph' and method 'onClick'");
    target.personPhotograph = Utils.castView(view, R.id.person_photograph, "field 'personPhotograph'", RelativeLayout.class);
    viewPersonPhotograph = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
    target.personNickText = Utils.findRequiredViewAsType(source, R.id.person_nick_text, "field 'personNickText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_nickName, "field 'personNickName' and method 'onClick'");
    target.personNickName = Utils.castView(view, R.id.person_nickName, "field 'personNickName'", RelativeLayout.class);
    viewPersonNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
    target.personSixText = Utils.findRequiredViewAsType(source, R.id.person_six_text, "field 'personSixText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_six, "field 'personSix' and method 'onClick'");
    target.personSix = Utils.castView(view, R.id.person_six, "field 'personSix'", RelativeLayout.class);
    viewPersonSix = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
    target.birthdayText = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthdayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_birthday, "field 'personBirthday' and method 'onClick'");
    target.personBirthday = Utils.castView(view, R.id.person_birthday, "field 'personBirthday'", RelativeLayout.class);
    viewPersonBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    // personPhone is bound but gets no listener, so taps on that row never reach onClick.
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'personPhone'", RelativeLayout.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvIdNumber = Utils.findRequiredViewAsType(source, R.id.tv_person_idNumber, "field 'tvIdNumber'", TextView.class);
    // Bound as a plain View with no cast, since only View-level access is needed.
    target.lineAttestation = Utils.findRequiredView(source, R.id.line_attestation, "field 'lineAttestation'");
    target.personAttestationText = Utils.findRequiredViewAsType(source, R.id.person_attestation_text, "field 'personAttestationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_attestation, "field 'personAttestation' and method 'onClick'");
    target.personAttestation = Utils.castView(view, R.id.person_attestation, "field 'personAttestation'", RelativeLayout.class);
    viewPersonAttestation = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickView)
      {
        target.onClick(clickView);
      }
    });
    target.lineSafe = Utils.findRequiredView(source, R.id.line_safe, "field 'lineSafe'");
    // The back button has no field on the activity and is bound only for its click listener, so
    // only this class holds its reference.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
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
    PersonInfoActivity target = this.target;
    // A repeated unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before any other work, so any later unbind hits the check above.
    this.target = null;

    // Nulling the bound fields lets the activity drop its references to the view tree.
    target.personNickHeadImage = null;
    target.personPhotograph = null;
    target.personNickText = null;
    target.personNickName = null;
    target.personSixText = null;
    target.personSix = null;
    target.birthdayText = null;
    target.personBirthday = null;
    target.phoneText = null;
    target.personPhone = null;
    target.tvPersonName = null;
    target.tvIdNumber = null;
    target.lineAttestation = null;
    target.personAttestationText = null;
    target.personAttestation = null;
    target.lineSafe = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    viewPersonPhotograph.setOnClickListener(null);
    viewPersonPhotograph = null;
    viewPersonNickName.setOnClickListener(null);
    viewPersonNickName = null;
    viewPersonSix.setOnClickListener(null);
    viewPersonSix = null;
    viewPersonBirthday.setOnClickListener(null);
    viewPersonBirthday = null;
    viewPersonAttestation.setOnClickListener(null);
    viewPersonAttestation = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
