/*
 * Gathers device and app identifiers from SDKUtils into one JSON object and delivers its text to a
 * callback. The gathering runs on the calling thread; only the callback is posted. The Wi-Fi
 * fields have their own try, so a runtime failure there drops just those keys. A JSONException
 * anywhere ends the gathering early, but whatever keys were already added are still delivered.
 */
package com.jalridor.device_sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the device report from SDKUtils and hands it, as JSON, to the caller on the main thread.
 */
public class DeviceSDK {

    public interface Callback {
        void onResult(String json);
    }

    /**
     * postSensors adds a list holding every sensor's name, type and vendor.
     */
    public static void init(Context context, boolean postSensors, Callback callback) {
        JSONObject report = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an identifier that comes
            // back null is simply absent from the report.
            report.put("gaid", SDKUtils.getGaid(context));
            report.put("android_id", SDKUtils.getAndroidId(context));
            report.put("ua", SDKUtils.getUserAgent(context));
            report.put("language", SDKUtils.getLanguage(context));
            report.put("local_ip", SDKUtils.getLocalIpAddress());
            report.put("version_code", SDKUtils.getAppVersionCode(context));
            try {
                report.put("ssid", SDKUtils.getNetSsid(context));
                report.put("bssid", SDKUtils.getBSSID(context));
                report.put("network_id", SDKUtils.getNetworkId(context));
                report.put("mac", SDKUtils.getDeviceMac(context));
            } catch (RuntimeException e) {
                // Wi-Fi details need ACCESS_WIFI_STATE and a Wi-Fi service; without them they are left out.
            }
            if (postSensors) {
                JSONArray sensors = new JSONArray();
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null) {
                    // TYPE_ALL lists every sensor the device reports, one JSON object each.
                    for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                        sensors.put(new JSONObject().put("name", sensor.getName()).put("type", sensor.getType())
                                .put("vendor", sensor.getVendor()));
                    }
                }
                report.put("sensors", sensors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even after a JSONException, so the callback still runs, with a possibly partial
        // object.
        String json = report.toString();
        // Posted rather than called directly, so the callback runs on the main thread after init
        // returns, even when init itself ran there.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(json));
    }
}
