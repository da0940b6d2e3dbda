/*
 * Declares the Dagger component for MessageAndImActivity, combining bindings from
 * MessageAndImModule with the app manager and error handler from AppComponent.
 */
package com.evnotor.home.di.component;

import com.beecool.mvp.di.scope.ActivityScope;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.di.module.MessageAndImModule;
import com.evnotor.home.mine.message.MessageAndImActivity;

import dagger.Component;

@ActivityScope
@Component(
        modules = MessageAndImModule.class,
        dependencies = AppComponent.class
)
public interface MessageAndImComponent {
    void inject(MessageAndImActivity activity);
}
