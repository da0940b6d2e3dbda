/*
 * Base activity for MVP screens. onCreate asks the subclass to inject through its component so the
 * @Inject presenter field can be filled, and onDestroy tears that presenter down. A
 * BehaviorSubject exposes lifecycle events for RxLifecycle. The sendRequest overloads assemble a
 * request map of location data, version, method and device and session params, then hand it to a
 * RequestSender.
 */
package com.evnotor.home.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.beecool.mvp.base.IPresenter;
import com.beecool.mvp.base.IView;
import com.beecool.mvp.integration.lifecycle.ActivityLifecycleable;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.utils.AppPrefs;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import online.bellenex.StringUtils;

public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity
    implements IView, ActivityLifecycleable {
  @Inject
  @Nullable
  protected P presenter;

  /**
   * BehaviorSubject replays the latest lifecycle event to each new subscriber, so streams bound
   * later still see the current state.
   */
  private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

  @NonNull
  @Override
  public final Subject<ActivityEvent> provideLifecycleSubject() {
    return lifecycleSubject;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs after super.onCreate, so any code that runs before this line sees a null
    // presenter.
    injectComponent(appState);
  }

  /**
   * 配置 Activity 的 Component
   *
   * @param coreComponent {@link AppComponent}
   */
  protected abstract void injectComponent(@NonNull AppComponent coreComponent);

  @Override
  public void close() {

  }

  @Override
  public void launchActivity(@NonNull Intent intent) {
  }

  /**
   * Builds the envelope in insertion order: location params, then v, method and reqId, then the
   * nested params map. With version null or empty, v is "1.0"; for requestId "getList", method and
   * reqId both become "getList".
   */
  protected void sendRequest(String requestId, String version, RequestSender sender){
    Map<String, Object> reqParameter = new LinkedHashMap<>();
    reqParameter.putAll(AppContext.getInstance().getLocationParams());
    if(StringUtils.isEmpty(version)){
      reqParameter.put("v", "1.0");
    }else{
      reqParameter.put("v", version);
    }
    reqParameter.put("method", requestId);
    reqParameter.put("reqId", requestId);
    params.put("devId", AppContext.deviceId);
    params.put("jpushId", "MY+_Android");
    String session=AppPrefs.getSession();
    // sessionId is added only when sessionEnabled is set; otherwise the session read above is not
    // sent.
    if(sessionEnabled){
      params.put("sessionId", session);
    }
    reqParameter.put("params", params);
    sender.sendRequest(reqParameter);
  }

  protected void sendRequest(String requestId, String version,Map<String, Object> params, RequestSender sender){
    Map<String, Object> reqParameter = new LinkedHashMap<>();
    reqParameter.putAll(AppContext.getInstance().getLocationParams());
    if(StringUtils.isEmpty(version)){
      reqParameter.put("v", "1.0");
    }else{
      reqParameter.put("v", version);
    }
    reqParameter.put("method", requestId);
    reqParameter.put("reqId", requestId);
    // The caller's map is changed in place, so devId, jpushId and possibly sessionId remain in it
    // after the call.
    params.put("devId", AppContext.deviceId);
    params.put("jpushId", "MY+_Android");
    String session=AppPrefs.getSession();
    if(sessionEnabled){
      params.put("sessionId", session);
    }
    reqParameter.put("params", params);
    sender.sendRequest(reqParameter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter is destroyed after super.onDestroy and the field is nulled so it is not used
    // again.
    if (presenter != null) presenter.onDestroy();
    this.presenter = null;
  }
}
