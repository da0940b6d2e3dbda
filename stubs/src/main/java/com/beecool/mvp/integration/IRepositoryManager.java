// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration;

/**
 * 数据仓库：按接口类取得 Retrofit 服务。
 */
public interface IRepositoryManager {

    <T> T obtainRetrofitService(Class<T> service);
}
