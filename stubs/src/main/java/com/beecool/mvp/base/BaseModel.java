// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.base;

import com.beecool.mvp.integration.IRepositoryManager;

/**
 * Model 基类：通过 repositoryManager 取得 Retrofit 服务。
 */
public class BaseModel implements IModel {
    protected IRepositoryManager repositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    @Override
    public void onDestroy() {
        repositoryManager = null;
    }
}
