/*
 * The three outcomes ResultSubscriber reports: data present, success without data, or a server
 * error code.
 */
package com.evnotor.home.base.mvp;

public interface ResultCallback<T> {

  void onEmpty();

  void onData(T data);

  void onError();
}
