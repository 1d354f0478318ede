/*
 * Lazily created singleton: init keeps the context and obtains the Firebase Analytics instance for
 * it, while reportEvent only writes the event id to the app log.
 */
package app.ads;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.Logger;

public class AnalyticsTracker {
    public static AnalyticsTracker instance = null;

    public static AnalyticsTracker getInstance(){
        // The instance is created once under the class lock.
        synchronized(AnalyticsTracker.class) {
            if(AnalyticsTracker.instance==null){
                AnalyticsTracker.instance=new AnalyticsTracker();
            }
            return AnalyticsTracker.instance;
        }
    }
    public Context context = null;

    public void init(Context context) {
        this.context = context;
        FirebaseAnalytics.getInstance(this.context);
    }
public void reportEvent(String id){
    Logger.log("reportEvents",id);
}
}
