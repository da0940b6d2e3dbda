/*
 * Holds one process-wide HTTP setup: an OkHttpClient.Builder preset with 20-second timeouts, a
 * main-looper Handler, and global cache mode, cache time, parameters, headers and cookie manager.
 * Callers reach the shared object through getInstance, chain its setters to adjust the builder,
 * and create request objects with the static factory for each HTTP method. buildClient makes a new
 * client from the builder's state at that moment, so later setting changes only affect clients
 * built afterwards. init must receive the Application before getContext is used, or getContext
 * throws.
 */
package online.bellenex;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import online.bellenex.HttpUtils.cache.CacheMode;
import online.bellenex.HttpUtils.cookie.CookieManager;
import online.bellenex.HttpUtils.cookie.store.CookieStore;
import online.bellenex.HttpUtils.https.SslUtils;
import online.bellenex.HttpUtils.interceptor.LogInterceptor;
import online.bellenex.HttpUtils.request.DeleteRequest;
import online.bellenex.HttpUtils.request.GetRequest;
import online.bellenex.HttpUtils.request.HeadRequest;
import online.bellenex.HttpUtils.request.OptionsRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.HttpUtils.request.PutRequest;
import online.bellenex.HttpUtils.utils.HttpLog;
import online.bellenex.HttpUtils.model.HttpHeaders;
import online.bellenex.HttpUtils.model.HttpParams;

/**
 * 功能：为OkHttpUtils提供请求方法，得到OkHttpClient
 *
 */
public class OkHttpUtils {
    public static final int DEFAULT_TIMEOUT = 20000;       //全局超时配置

    /**
     * Static, so init can set it whether or not the singleton exists yet.
     */
    private static Application application;       //全局上下文
    /**
     * Every setter changes this one builder; clients are only created from it in buildClient.
     */
    private OkHttpClient.Builder clientBuilder;   //OkClient
    private CookieManager cookieJar;              //全局Cookie池
    private Handler handler;                      //全局唯一Handler

    private CacheMode cacheMode;                  //全局缓存模式
    /**
     * 604800000 is 7 × 24 × 3600 × 1000 milliseconds, and setCacheTime reuses this value for
     * negative input.
     */
    private long cacheTime = 604800000L;          //全局缓存过期时长,默认7天
    /**
     * Both params and headers stay null until addParams or addHeaders is first called, so their
     * getters can return null.
     */
    private HttpParams params;                    //全局参数
    private HttpHeaders headers;                  //全局公共请求头


    public OkHttpUtils() {
        clientBuilder = new OkHttpClient.Builder();
        // DEFAULT_TIMEOUT is in milliseconds and is applied alike to connect, read and write.
        clientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // Bound to the main looper, so runnables posted through getHandler run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null)
                    instance = new OkHttpUtils();
            }
        }
        return instance;
    }
    private static OkHttpUtils instance;



    /**
     * 隐式的在每个app中调用，可以保证getContext()永远不会返回空
     *
     * @param app Application
     */
    public static void init(Application app) {
        application = app;
    }


    public static Context getContext() {
        // Throws rather than returning null, so a missing init call surfaces at the first use of
        // the context.
        if (application == null) {
            throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
        }
        return application;
    }


    public Handler getHandler() {
        return handler;
    }


    public OkHttpClient buildClient() {
        // Builds a fresh OkHttpClient on every call from the builder's current settings.
        return clientBuilder.build();
    }


    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }


    public static GetRequest get(String url) {
        return new GetRequest(url);
    }


    public static PostRequest post(String url) {
        return new PostRequest(url);
    }


    public static PutRequest put(String url) {
        return new PutRequest(url);
    }


    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }


    public static HeadRequest head(String url) {
        return new HeadRequest(url);
    }


    public static OptionsRequest options(String url) {
        return new OptionsRequest(url);
    }


    /**
     * Shorthand for debug(TAG, true).
     */
    public OkHttpUtils debug(String TAG) {
        debug(TAG, true);
        return this;
    }


    public OkHttpUtils debug(String TAG, boolean isDebug) {
        // Each call appends another LogInterceptor created with logging enabled; the isDebug flag
        // only reaches HttpLog.
        clientBuilder.addInterceptor(new LogInterceptor(TAG, true));
        HttpLog.setDebug(isDebug);
        return this;
    }

    /**
     * 此类是用于主机名验证的基接口。 在握手期间，如果 URL 的主机名和服务器的标识主机名不匹配，
     * 则验证机制可以回调此接口的实现程序来确定是否应该允许此连接。策略可以是基于证书的或依赖于其他验证方案。
     * 当验证 URL 主机名使用的默认规则失败时使用这些回调。如果主机名是可接受的，则返回 true
     *
     * @param hostnameVerifier hostnameVerifier
     */
    public OkHttpUtils setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        clientBuilder.hostnameVerifier(hostnameVerifier);
        return this;
    }


    /**
     * Passes no key store or password to SslUtils, only the certificate streams, and installs the
     * resulting socket factory and trust manager together on the builder.
     */
    public OkHttpUtils setCertificates(InputStream... certificates) {
        SslUtils.SslConfig sslConfig = SslUtils.getSslConfig(null, null, certificates);
        clientBuilder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
        return this;
    }


    public OkHttpUtils setSslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }


    /**
     * Same as the other overload, but it also hands SslUtils the BKS key store stream and its
     * password.
     */
    public OkHttpUtils setCertificates(InputStream bksFile, String password, InputStream... certificates) {
        SslUtils.SslConfig sslConfig = SslUtils.getSslConfig(bksFile, password, certificates);
        clientBuilder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
        return this;
    }


    public OkHttpUtils setCookieStore(CookieStore cookieStore) {
        // Replaces any earlier cookie manager; getCookieJar returns null until this has been
        // called.
        cookieJar = new CookieManager(cookieStore);
        clientBuilder.cookieJar(cookieJar);
        return this;
    }


    public CookieManager getCookieJar() {
        return cookieJar;
    }


    /**
     * Timeout values are in milliseconds, like DEFAULT_TIMEOUT.
     */
    public OkHttpUtils setReadTimeOut(int readTimeOut) {
        clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }


    public OkHttpUtils setWriteTimeOut(int writeTimeOut) {
        clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }


    public OkHttpUtils setConnectTimeout(int connectTimeout) {
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }


    public OkHttpUtils setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }


    public CacheMode getCacheMode() {
        return cacheMode;
    }


    public OkHttpUtils setCacheTime(long cacheTime) {
        // Any negative value resets to the seven-day default, while 0 is stored as given.
        if (cacheTime <= -1) cacheTime = 604800000L;
        this.cacheTime = cacheTime;
        return this;
    }


    public long getCacheTime() {
        return cacheTime;
    }


    public HttpParams getParams() {
        return params;
    }


    public OkHttpUtils addParams(HttpParams params) {
        // Created on first use, then each argument is merged into the same stored object through
        // put.
        if (this.params == null) this.params = new HttpParams();
        this.params.put(params);
        return this;
    }


    public HttpHeaders getHeaders() {
        return headers;
    }


    public OkHttpUtils addHeaders(HttpHeaders headers){
        // Follows the same create-on-first-use, then put pattern as addParams.
        if (this.headers == null) this.headers = new HttpHeaders();
        this.headers.put(headers);
        return this;
    }


    public OkHttpUtils addInterceptor(@Nullable Interceptor interceptor) {
        // Added after any interceptors already on the builder, including those added by debug.
        clientBuilder.addInterceptor(interceptor);
        return this;
    }


    public void cancelTag(Object tag) {
        // tag must not be null, since tag.equals is called on it. A client is built only to reach
        // its dispatcher, which OkHttp builders share across the clients they build, so calls
        // started from earlier clients are found. Queued calls are cancelled first, then running
        // ones.
        for (Call call : buildClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : buildClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * Delegates to the platform default verifier of HttpsURLConnection and returns its verdict for
     * the given host name and session.
     */
    public class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
