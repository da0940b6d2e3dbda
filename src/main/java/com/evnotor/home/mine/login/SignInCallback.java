/*
 * Single callback the code invokes once a sign-in has succeeded.
 */
package com.evnotor.home.mine.login;

public interface SignInCallback {
    void onSignInSuccess();
}
