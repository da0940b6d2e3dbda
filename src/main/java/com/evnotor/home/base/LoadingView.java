/*
 * Contract for views that can show and hide a loading indicator.
 */
package com.evnotor.home.base;

public interface LoadingView {
  void showLoading();

  void hideLoading();
}
