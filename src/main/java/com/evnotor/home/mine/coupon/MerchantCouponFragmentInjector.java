/*
 * Supplies a MerchantCouponFragment with a CouponPresenter: create wraps a provider, and
 * injectMembers casts the instance, asks the provider for a presenter and passes both to
 * BaseMvpFragmentMembersInjector.injectPresenter.
 */
package com.evnotor.home.mine.coupon;

import com.evnotor.home.base.mvp.BaseMvpFragmentMembersInjector;
import com.evnotor.home.mvp.presenter.CouponPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MerchantCouponFragmentInjector implements MembersInjector {
  private final Provider<CouponPresenter> presenterProvider;

  public MerchantCouponFragmentInjector(Provider<CouponPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MerchantCouponFragment> create(Provider<CouponPresenter> presenterProvider) {
    return new MerchantCouponFragmentInjector(presenterProvider);
  }

  public void injectFragment(MerchantCouponFragment fragment) {
    // A fresh get() runs on every injection, so whether fragments share one presenter depends on
    // the provider.
    BaseMvpFragmentMembersInjector.injectPresenter(fragment, presenterProvider.get());
  }

  @Override
  public void injectMembers(Object instance) {
    injectFragment((MerchantCouponFragment) instance);
  }
}
