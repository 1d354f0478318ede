/*
 * Starts or confirms a live wallpaper and keeps the preference keys that record it.
 * applyLiveWallpaper first writes a fresh random id under "wallpaper". If the service class is
 * already running, it copies "wallpaper_preview_id" into "wallpaper_apply_id" and returns true.
 * Otherwise it opens the system live wallpaper change screen for that component and returns false.
 * Instances observe a ComponentActivity's lifecycle, whose three callbacks have empty bodies here.
 */
package com.jalridor.wallpaper.wallpapers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalridor.wallpaper.R;

import app.util.Prefs;
import app.util.ToastUtils;

import java.util.UUID;

public class BaseWallpaperManager implements LifecycleObserver {
    public Context context;

    public BaseWallpaperManager(Context context) {
        this.context = context;

        // Only a ComponentActivity has a lifecycle to observe here; with any other context the
        // callbacks are never invoked.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @SuppressLint("WrongConstant")
    public static boolean applyLiveWallpaper(Context context, Class<?> cls) {
        // A new id is written on every call, whether or not the wallpaper ends up running.
        refreshWallpaperId(context);
        // Already running: the previewed wallpaper is now the applied one
        if (isServiceRunning(context, cls.getName())) {
            Prefs.put(context, "wallpaper_apply_id", (String) Prefs.get(context, "wallpaper_preview_id", ""));
            return true;
        }
        try {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            // If more than one activity handles the action, the system live wallpaper picker is
            // targeted directly instead of showing a chooser.
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA).size() > 1) {
                intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
            }
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, cls));
            // The apply id is not set on this path; WallpaperClockService sets it when a
            // non-preview engine is created.
            context.startActivity(intent);
        } catch (Throwable e) {
            // Any failure, such as no activity for the action, shows a toast instead of
            // propagating.
            ToastUtils.show(R.string.device_does_not);
        }
        // False means the change screen was opened or failed, not that the wallpaper is applied.
        return false;
    }

    public static boolean isServiceRunning(Context context, String className) {
        // Only the first 200 running services are checked, matched by class name.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(200)) {
            if (className.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void refreshWallpaperId(Context context) {
        Prefs.put(context, "wallpaper", UUID.randomUUID().toString());
    }
}
