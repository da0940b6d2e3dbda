/*
 * Global HTTP hook that returns each request and response unchanged.
 */
package com.evnotor.home.base.mvp;

import android.content.Context;

import com.beecool.mvp.http.GlobalHttpHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PassThroughInterceptor implements GlobalHttpHandler {
  private Context context;

  public PassThroughInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
    return request;
  }

  @Override
  public Response onHttpResultResponse(String method, Interceptor.Chain chain, Response response) {
    return response;
  }
}
