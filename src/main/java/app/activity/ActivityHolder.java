/*
 * Keeps one shared, weakly held Activity: setActivity replaces the reference, and getActivity
 * returns it, or null when none was set or the Activity has since been collected.
 */
package app.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static ActivityHolder instance = new ActivityHolder();

    public WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setActivity(Activity act) {
        activityRef = new WeakReference<Activity>(act);
    }
}
