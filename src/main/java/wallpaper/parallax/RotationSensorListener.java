/*
 * Turns rotation-vector sensor events into callbacks. The first event reports the absolute
 * orientation, and each later event reports the angle change relative to that first rotation
 * matrix. The constructor only looks up the default rotation sensor; nothing here registers with
 * the SensorManager or sets the registered flag.
 */
package wallpaper.parallax;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util.Logger;

/**
 * Sensor 监听
 */
public class RotationSensorListener implements SensorEventListener {

    public static interface RotationListener {

        void onOrientationChanged(float[] orientation);

        void onAngleChanged(float[] angle);

    }

    public boolean registered = false;
    public RotationListener listener;
    public SensorManager sensorManager;
    public Sensor rotationSensor;
    public float previousRotation[];
    /**
     * A single reused array, so the listener receives the same array (azimuth, pitch and roll in
     * radians) on each orientation callback.
     */
    public float orientation[];

    public RotationSensorListener(Context context, RotationListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        orientation = new float[3];
        this.rotationSensor = rotationSensor;

        // A missing sensor is only logged, and rotationSensor stays null.
        if (rotationSensor == null) {
            Logger.warn("rotation sensor not support");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float rotation[] = new float[9];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // previousRotation is set once and never replaced, so every angle change is measured from
        // the first event, not from the preceding one.
        if (previousRotation == null) {
            previousRotation = rotation;
            SensorManager.getOrientation(rotation, orientation);
            listener.onOrientationChanged(orientation);
        } else {
            float angle[] = new float[3];
            // Fills angle with the change from previousRotation to the current matrix, in radians
            // around the z, x and y axes.
            SensorManager.getAngleChange(angle, rotation, previousRotation);
            listener.onAngleChanged(angle);
        }

    }
}
