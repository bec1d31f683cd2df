/*
 * On process start, the application stores itself in a static field, builds the Dagger component
 * from an AppModule bound to this instance, and injects the DatabaseHelper field.
 * attachBaseContext installs MultiDex before onCreate runs, so secondary dex classes are available
 * when the component is built.
 */
package com.syvivik;

import android.app.Application;
import android.content.Context;

import javax.inject.Inject;

import app.database.DatabaseHelper;

import di.AppComponent;
import di.DaggerAppComponent;

import modules.AppModule;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {
    @Inject
    public DatabaseHelper db;
    protected AppComponent appComponent;
    private void initComponent() {
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initComponent();

    }

    private static MyApplication instance;

    /**
     * The cast only succeeds when this class is the app's registered Application.
     */
    public static MyApplication get(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public AppComponent getComponent() {
        return appComponent;
    }

}
