/*
 * Dagger members injector that sets a WheatCircleFragment's presenter. Each injectMembers call
 * takes a presenter from the provider and passes it to the base fragment's injector. Whether calls
 * share one presenter depends on the provider's scope.
 */
package com.evnotor.home.wheat;

import com.evnotor.home.base.mvp.BaseMvpFragmentMembersInjector;
import com.evnotor.home.mvp.presenter.WheatCirclePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WheatCircleFragment_MembersInjector implements MembersInjector<WheatCircleFragment> {
  private final Provider<WheatCirclePresenter> presenterProvider;

  public WheatCircleFragment_MembersInjector(Provider<WheatCirclePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WheatCircleFragment> create(
      Provider<WheatCirclePresenter> presenterProvider) {
    return new WheatCircleFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WheatCircleFragment instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(WheatCircleFragment instance) {
    // Delegates to the base class injector, since the presenter field belongs to BaseMvpFragment.
    BaseMvpFragmentMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
