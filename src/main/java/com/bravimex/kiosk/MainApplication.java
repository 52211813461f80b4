/*
 * Application entry point that keeps itself and the resumed activity in static fields for code
 * that has no context at hand. onCreate stores the instance first, tracks the foreground activity
 * through lifecycle callbacks, builds the object graph from ApplicationModule, injects static
 * fields and asks UpgradeHelper to upgrade the viewer. Activities and fragments call
 * getApplicationGraph().inject(this) in their own onCreate, which works because
 * Application.onCreate runs before any activity is created.
 */
package com.bravimex.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bravimex.kiosk.persistence.UpgradeHelper;
import com.bravimex.kiosk.utils.Version;

import dagger.ObjectGraph;

/**
 * The application: builds the Dagger graph, injects the statics and runs the viewer upgrade.
 */
public class MainApplication extends Application {
    public static final Version VIEWER_VERSION = new Version(31, 4, 0);

    private static MainApplication _application;
    private static Activity _currentActivity;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext and getApplication return null until this line has run.
        _application = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { _currentActivity = activity; }
            @Override public void onActivityPaused(Activity activity) {
                // Only clears when the paused activity is the one recorded, so a late pause of an
                // older activity cannot wipe a newer activity that already resumed.
                if (_currentActivity == activity) {
                    _currentActivity = null;
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Needs the graph built on the line above; static @Inject fields stay null until this
        // runs.
        _applicationGraph.injectStatics();
        _applicationGraph.get(UpgradeHelper.class).upgradeViewer();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    public static Context getAppContext() {
        return _application;
    }

    public static MainApplication getApplication() {
        return _application;
    }

    /**
     * The resumed activity, or null while none is.
     */
    public static Activity getCurrentActivity() {
        return _currentActivity;
    }
}
