package com.melrivel.callkit.module.ring;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells whether the phone is held to the ear (proximity sensor), so an audio call can turn the
 * screen off.
 */
public class PickupDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PickupDetectListener listener;

    public PickupDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    public void register(PickupDetectListener listener) {
        this.listener = listener;
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegister() {
        listener = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null && event.values != null && event.values.length > 0) {
            // Near when the reading is below the sensor's range (most sensors report 0 or max).
            boolean isNear = event.values[0] < proximitySensor.getMaximumRange();
            listener.onPickupDetected(isNear);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface PickupDetectListener {
        void onPickupDetected(boolean isNear);
    }
}
