/*
 * Turns a failed network call's throwable into a short Chinese message and shows it as a toast.
 * Unreachable host, timeout, HTTP error and JSON or parse failure each get their own text, and
 * anything else gets the unknown-error text.
 */
package com.evnotor.home.base.mvp;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.evnotor.home.utils.ToastUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

public class NetworkErrorListener implements ResponseErrorListener {

    @Override
    public void handleResponseError(Context context, Throwable t) {
        String errorMessage = "未知错误";

        if (t instanceof UnknownHostException) {
            errorMessage = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            errorMessage = "请求网络超时";
        } else if (t instanceof HttpException) {
            // HTTP errors are narrowed further by status code in toHttpErrorMessage.
            errorMessage = toHttpErrorMessage((HttpException) t);
        } else if (t instanceof JsonParseException || t instanceof ParseException || t instanceof JSONException || t instanceof JsonIOException) {
            errorMessage = "数据解析错误";
        }

        ToastUtils.showToast(errorMessage);
    }

    private String toHttpErrorMessage(HttpException e) {
        String errorMessage;

        if (e.code() == 500) {
            errorMessage = "服务器发生错误";
        } else if (e.code() == 404) {
            errorMessage = "请求地址不存在";
        } else if (e.code() == 403) {
            errorMessage = "请求被服务器拒绝";
        } else if (e.code() == 307) {
            errorMessage = "请求被重定向到其他页面";
        } else {
            // Codes without their own text fall back to the HTTP reason phrase, so a 502 shows
            // whatever message came with that response.
            errorMessage = e.message();
        }

        return errorMessage;
    }
}
