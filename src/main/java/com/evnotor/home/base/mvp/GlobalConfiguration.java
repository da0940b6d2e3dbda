/*
 * Supplies app-wide network settings to the MVP framework's GlobalConfigModule builder. It sets
 * the base URL from UrlConfig, a printer that writes requests and responses through Logger at
 * error level, a pass-through HTTP handler and NetworkErrorListener for failed responses. It also
 * sets OkHttp and Retrofit hooks, of which only the OkHttp one changes anything.
 */
package com.evnotor.home.base.mvp;

import android.content.Context;

import com.beecool.mvp.di.module.ClientModule;
import com.beecool.mvp.di.module.GlobalConfigModule;
import com.beecool.mvp.config.ConfigModule;
import com.beecool.mvp.log.FormatPrinter;
import com.beecool.mvp.log.RequestInterceptor;

import com.evnotor.home.app.UrlConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.orhanobut.logger.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;

/**
 * 全局配置
 */
public final class GlobalConfiguration implements ConfigModule {
  @Override
  public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
    // Log level NONE is set on the request interceptor; the printer below only defines the format
    // of whatever gets printed.
    builder.printHttpLogLevel(RequestInterceptor.Level.NONE);

    //这里可以提供一个全局的配置BaseUrl
    builder.baseUrl(UrlConfig.getServerUrl())
        .formatPrinter(new FormatPrinter() {
            @Override
            public void printRequest(Request request, String body) {
                // Requests with a body log the request line plus the body; requests without one
                // log only the URL.
                Logger.e(request.toString() + "\n" + body);
            }
            @Override
            public void printRequestWithoutBody(Request request) {
                Logger.e(request.url().toString());
            }
            @Override
            public void printResponse(long tookMs, boolean chunkedBody, int statusCode, String protocol, MediaType contentType, String content, List<String> headers, String bodySize, String segmentSize) {
                // Only the response content is logged; the timing, status and headers passed in
                // are ignored.
                Logger.e(content);
            }

            @Override
            public void printResponseWithoutBody(long chainMs, boolean isSuccessful, int code, String headers, List<String> segmentList, String message, String responseUrl) {
                Logger.e(message);
            }

        }).globalHttpHandler(new PassThroughInterceptor(context)).responseErrorListener(new NetworkErrorListener())
        .okhttpConfiguration((ClientModule.OkhttpConfiguration) GlobalConfiguration::configureOkHttp)
        .retrofitConfiguration((ClientModule.RetrofitConfiguration) GlobalConfiguration::configureRetrofit);
  }

  /**
   * Only the write timeout changes, to 10 seconds; connect and read timeouts keep OkHttp's
   * defaults.
   */
  private static void configureOkHttp(Context context, OkHttpClient.Builder builder) {
    //全局处理 OkHttpClient，比如设置请求超时时间、使用 Interceptor 等等
    builder.writeTimeout(10, TimeUnit.SECONDS);
  }

  /**
   * Makes no changes to the Retrofit builder.
   */
  private static void configureRetrofit(Context context, Retrofit.Builder builder) {
    //全局处理 Retrofit，比如使用自定义 GSON
  }
}
