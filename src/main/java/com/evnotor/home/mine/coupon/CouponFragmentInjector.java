/*
 * Supplies a CouponFragment with its presenter: create wraps a provider, and each injectMembers
 * call casts the instance, takes one CouponPresenter from the provider and hands both to
 * BaseMvpFragmentMembersInjector.injectPresenter.
 */
package com.evnotor.home.mine.coupon;

import com.evnotor.home.base.mvp.BaseMvpFragmentMembersInjector;
import com.evnotor.home.mvp.presenter.CouponPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponFragmentInjector implements MembersInjector {
  private final Provider<CouponPresenter> presenterProvider;

  public CouponFragmentInjector(Provider<CouponPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CouponFragment> create(Provider<CouponPresenter> presenterProvider) {
    return new CouponFragmentInjector(presenterProvider);
  }

  public void injectFragment(CouponFragment fragment) {
    BaseMvpFragmentMembersInjector.injectPresenter(fragment, presenterProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    // Any instance that is not a CouponFragment fails here with ClassCastException.
    injectFragment((CouponFragment) instance);
  }
}
