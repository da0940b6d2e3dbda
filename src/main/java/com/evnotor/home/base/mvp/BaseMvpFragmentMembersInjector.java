/*
 * Dagger members injector for BaseMvpFragment: injectMembers takes a presenter from the provider
 * and writes it into the fragment's presenter field. Each call asks the provider again, so whether
 * instances are shared depends on how the provider is bound.
 */
package com.evnotor.home.base.mvp;

import com.beecool.mvp.base.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpFragmentMembersInjector<P extends IPresenter> implements MembersInjector<BaseMvpFragment<P>> {
  private final Provider<P> presenterProvider;

  public BaseMvpFragmentMembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <P extends IPresenter> MembersInjector<BaseMvpFragment<P>> create(Provider<P> presenterProvider) {
    return new BaseMvpFragmentMembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<P> instance) {
    injectFragment(instance);
  }

  public void injectFragment(BaseMvpFragment<P> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static <P extends IPresenter> void injectPresenter(BaseMvpFragment<P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
