/*
 * Creates the dependency graph once per process and exposes it, together with the application
 * itself, through static getters that activities, fragments and views call to inject themselves.
 * Activity lifecycle callbacks record which activity is in the foreground.
 */
package com.renvavan.samgukji.an;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import dagger.ObjectGraph;

/**
 * The application: builds the object graph from ApplicationModule, runs its static injections and
 * keeps the resumed activity.
 */
public class MainApplication extends Application {

    private static MainApplication _instance;
    private static Activity _currentActivity;
    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static getters work for anything created after this point.
        _instance = this;
        _currentActivity = null;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Fills the static @Inject fields of the classes the module lists, which needs the graph
        // created on the line before.
        _applicationGraph.injectStatics();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { _currentActivity = activity; }
            @Override public void onActivityPaused(Activity activity) {
                // Clears only when the pausing activity is the one recorded, so a late pause
                // cannot erase a newer resumed activity.
                if (_currentActivity == activity) {
                    _currentActivity = null;
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static MainApplication getApplication() {
        return _instance;
    }

    /**
     * The same object as getApplication, typed as a Context; null before onCreate has run.
     */
    public static Context getAppContext() {
        return _instance;
    }

    /** The resumed activity, null when none is. */
    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
