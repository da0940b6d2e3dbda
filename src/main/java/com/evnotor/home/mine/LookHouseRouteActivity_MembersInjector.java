/*
 * Supplies a LookHouseRouteActivity with its presenter. create wraps a presenter Provider, and
 * injectMembers passes through injectActivity, which takes one presenter from that provider and
 * hands it to BaseMvpActivityMembersInjector.injectPresenter.
 */
package com.evnotor.home.mine;

import com.evnotor.home.base.mvp.BaseMvpActivityMembersInjector;
import com.evnotor.home.mvp.presenter.LookHouseRoutePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LookHouseRouteActivity_MembersInjector implements MembersInjector<LookHouseRouteActivity> {
  private final Provider<LookHouseRoutePresenter> presenterProvider;

  public LookHouseRouteActivity_MembersInjector(Provider<LookHouseRoutePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LookHouseRouteActivity> create(
      Provider<LookHouseRoutePresenter> presenterProvider) {
    return new LookHouseRouteActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LookHouseRouteActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(LookHouseRouteActivity instance) {
    // The provider is queried on every injection call, so injecting the same activity twice calls
    // get twice.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
