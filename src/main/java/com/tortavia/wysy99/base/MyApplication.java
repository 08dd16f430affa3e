/*
 * Sets a static instance on creation so other code can reach the application, starts Hawk storage,
 * and holds an activity list and a Handler that other code stores.
 */
package com.tortavia.wysy99.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/** The application: starts Hawk and keeps the open screens and the main screen's handler. */
public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<Activity>();
    private Handler mainHandler;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    /**
     * Null until setMainHandler is called.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
}
