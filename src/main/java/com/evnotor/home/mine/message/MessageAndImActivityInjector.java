/*
 * Dagger members injector that fetches a MessageAndImPresenter from its provider and hands it to
 * BaseMvpActivityMembersInjector.injectPresenter for each MessageAndImActivity it injects.
 */
package com.evnotor.home.mine.message;

import com.evnotor.home.base.mvp.BaseMvpActivityMembersInjector;
import com.evnotor.home.mvp.presenter.MessageAndImPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageAndImActivityInjector implements MembersInjector {
  private final Provider<MessageAndImPresenter> provider;

  @Override
  public void injectMembers(Object instance) {
    // The untyped overload casts and delegates, so passing any other type fails with
    // ClassCastException.
    injectMembers((MessageAndImActivity) instance);
  }

  public MessageAndImActivityInjector(Provider<MessageAndImPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MessageAndImActivity> create(
      Provider<MessageAndImPresenter> provider) {
    return new MessageAndImActivityInjector(provider);
  }

  public void injectMembers(MessageAndImActivity instance) {
    // The provider is asked again on every injection, so each activity gets whatever instance the
    // provider returns at that moment.
    BaseMvpActivityMembersInjector.injectPresenter(instance, provider.get());
  }
}
