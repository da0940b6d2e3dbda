/*
 * Parses an OkHttp response body as a BaseEntity envelope and, when its code is "0" and it carries
 * data, converts that data into the class given to the constructor. onSuccess then hands the value
 * to onData, which subclasses override.
 */
package com.evnotor.home.base;

import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.BaseCallback;

public abstract class EntityCallback<T> extends BaseCallback<T> {
  private T parsedResult;
  private Class<T> entityClass;

  public EntityCallback(Class<T> entityClass) {
    this.entityClass = entityClass;
  }

  @Override
  public T parseNetworkResponse(Response response) throws Exception {
    // An OkHttp body string can be read only once per response, so it is read here and nowhere
    // else.
    BaseEntity result = JsonUtils.fromJson(response.body().string(), BaseEntity.class);
    if (result != null) {
      if (result.code != null && result.code.equals("0") && result.data != null) {
        // Data is written back to JSON and parsed again so an untyped structure becomes an
        // entityClass instance; on any other code the field keeps what it held, which is null on
        // first use.
        parsedResult = JsonUtils.fromJson(JsonUtils.toJson(result.data), entityClass);
      }
    }
    return parsedResult;
  }

  @Override
  public void onSuccess(T body, Call call, Response response) {
    onData(body);
  }

  protected void onData(T response) {

  }
}
