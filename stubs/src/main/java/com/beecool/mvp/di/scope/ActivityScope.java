// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/** 与 Activity 同生命周期的 Dagger 作用域 */
@Scope
@Documented
@Retention(RUNTIME)
public @interface ActivityScope {
}
