// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * 用全局 Retrofit（配置的 BaseUrl、OkHttpClient、Gson 转换器、RxJava2 适配器）创建服务，每个接口只创建一次。
 */
public class RepositoryManager implements IRepositoryManager {
    private final Provider<Retrofit> retrofit;
    private final Map<Class<?>, Object> retrofitServiceCache = new HashMap<>();

    public RepositoryManager(Provider<Retrofit> retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        T retrofitService = (T) retrofitServiceCache.get(service);
        if (retrofitService == null) {
            retrofitService = retrofit.get().create(service);
            retrofitServiceCache.put(service, retrofitService);
        }
        return retrofitService;
    }
}
