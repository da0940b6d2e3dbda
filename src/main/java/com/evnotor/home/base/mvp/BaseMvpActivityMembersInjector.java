/*
 * Dagger members injector for BaseMvpActivity: injectMembers takes a presenter from the provider
 * and writes it into the activity's presenter field. Each call asks the provider again, so whether
 * instances are shared depends on how the provider is bound.
 */
package com.evnotor.home.base.mvp;

import com.beecool.mvp.base.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpActivityMembersInjector<P extends IPresenter> implements MembersInjector<BaseMvpActivity<P>> {
  private final Provider<P> presenterProvider;

  public BaseMvpActivityMembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseMvpActivity<P>> create(Provider<P> presenterProvider) {
    return new BaseMvpActivityMembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<P> instance) {
    injectActivity(instance);
  }

  public void injectActivity(BaseMvpActivity<P> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static <P extends IPresenter> void injectPresenter(BaseMvpActivity<P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
