/*
 * Base fragment for MVP screens, mirroring the activity version: onAttach asks the subclass to
 * inject through its component, onDestroy tears the presenter down, and a BehaviorSubject exposes
 * fragment lifecycle events. sendRequest assembles the same request envelope and passes it to a
 * RequestSender. toggleLoading shows or hides progressView, while the IView display methods are
 * empty here.
 */
package com.evnotor.home.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.beecool.mvp.base.IPresenter;
import com.beecool.mvp.base.IView;
import com.beecool.mvp.integration.lifecycle.FragmentLifecycleable;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.utils.AppPrefs;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import online.bellenex.StringUtils;

public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment implements IView, FragmentLifecycleable {
  @Inject
  @Nullable
  protected P presenter;

  private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

  @NonNull
  @Override
  public final Subject<FragmentEvent> provideLifecycleSubject() {
    return lifecycleSubject;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Injecting in onAttach means the presenter is already set when onCreate and view creation
    // run.
    injectComponent(appState);
  }

  /**
   * 配置 Fragment 的 Component
   *
   * @param coreComponent {@link AppComponent}
   */
  protected abstract void injectComponent(@NonNull AppComponent coreComponent);

  @Override
  public void launchActivity(Intent intent) {
  }

  /**
   * Same envelope as the activity's version: v falls back to "1.0" for a null or empty version,
   * and sessionId goes into params only when sessionEnabled is set.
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
    if(sessionEnabled){
      params.put("sessionId", session);
    }
    reqParameter.put("params", params);
    sender.sendRequest(reqParameter);
  }

  @Override
  public void showToast(String message) {
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void dismissLoading() {
  }

  @Override
  public void close() {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter is destroyed after super.onDestroy and the field is nulled so it is not used
    // again.
    if (presenter != null) presenter.onDestroy();
    this.presenter = null;
  }

  protected void toggleLoading(boolean visible) {

    // Does nothing when progressView is null; otherwise true shows it and false hides it.
    if (visible && progressView != null) {

      progressView.show();
    } else if (progressView != null) {

      progressView.hide();
    }
  }

}
