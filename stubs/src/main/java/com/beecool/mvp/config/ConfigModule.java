// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.config;

import android.content.Context;

import com.beecool.mvp.di.module.GlobalConfigModule;

/**
 * 全局配置：实现类在 AndroidManifest 中以 meta-data（值为 "ConfigModule"）声明，由 ManifestParser 创建。
 */
public interface ConfigModule {

    void applyOptions(Context context, GlobalConfigModule.Builder builder);
}
