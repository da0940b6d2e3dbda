/*
 * Rx subscriber that reads the server result code from NewBaseEntity responses and routes each one
 * to onData, onEmpty, onError or a forced logout, with a toast on the empty, error and logout
 * paths. Values that are not NewBaseEntity go straight to onData, and thrown errors go to the
 * RxErrorHandler given to the constructor. Subclasses override onData and, when needed, onEmpty
 * and onError, which do nothing here.
 */
package com.evnotor.home.base.mvp;

import android.content.Intent;

import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppActivityManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import online.bellenex.CityPicker.util.ToastHelper;

public abstract class ResultSubscriber<T> extends ErrorHandleSubscriber<T> implements ResultCallback<T> {

    public ResultSubscriber(RxErrorHandler rxErrorHandler) {
        super(rxErrorHandler);
    }

    @Override
    public void onNext(T t) {
        if (t instanceof NewBaseEntity) {
            NewBaseEntity newBaseEntity = (NewBaseEntity) t;
            // A null code produces no callback at all, so the caller gets neither data nor an
            // error.
            if(newBaseEntity.code != null){
                switch (newBaseEntity.code) {
                    // Code "0" counts as data only when data is non-null; a null data field calls
                    // onEmpty and toasts that the response was empty.
                    case "0":
                        if(newBaseEntity.data!=null) {
                            onData(t);
                        } else {
                            onEmpty();
                            ToastHelper.show(AppContext.getInstance(), "请求数据为空");
                        }
                        break;
                    // 1015 and 1016 end the session: the user is logged out instead of onError
                    // being called, and the server message is shown when it is non-empty, else a
                    // fixed fallback.
                    case "1015":
                        logout();
                        ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "已在其他设备登录");
                        break;
                    case "1016":
                        logout();
                        ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "session已过期");
                        break;
                    // These codes call onError and toast the server message, falling back to the
                    // code's fixed text when the message is null or empty.
                    case "1001":
                        onError();
                        ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "系统错误，稍后再试");
                        break;
                    case "1002":
                        onError();
                        ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "参数为空");
                        break;
                    case "1004":
                        onError();
                        ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "参数不正确");
                        break;
                    case "1006":
                        onError();
                        ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "依赖外部接口失败");
                        break;
                    // Any code not listed above calls onError and shows the server message or an
                    // unknown-error text.
                    default:
                        if("0".equals(newBaseEntity.code)) {
                            onData(t);
                        } else {
                            onError();
                            ToastHelper.show(AppContext.getInstance(), (newBaseEntity.message != null && !newBaseEntity.message.isEmpty()) ? newBaseEntity.message : "未知错误");
                        }
                        break;
                }
            }
        } else {
            onData(t);
        }
    }

    /**
     * Closes every activity except MainActivity, clears the stored user preferences and opens
     * SignInActivity with a noSession extra.
     */
    private void logout(){
        AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
        AppContext.userPrefs.edit().clear().apply();
        Intent intent = new Intent();
        intent.setClass(AppContext.instance, SignInActivity.class);
        intent.putExtra("noSession", "isSession");
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.instance.startActivity(intent);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {

    }
}
