/*
 * Turns gyroscope angular rates into two tilt angles, keeps each angle within a fixed limit, and
 * sends both angles, scaled to -1..1, to every registered XImageView. startListening must come
 * first: it gets the sensor service, registers for the fastest rate and resets both angles and the
 * timestamp. stopListening unregisters and drops the manager, so the next start fetches it again.
 * Each sensor event adds rate times elapsed seconds to the angles, clamps them and then updates
 * the views.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallax Sensor
 */

public class ParallaxSensor implements SensorEventListener {
    /**
     * Sensor event timestamps are in nanoseconds, so multiplying a timestamp difference by this
     * gives seconds.
     */
    private final static float NANOS_TO_SECONDS = 1.0f / 1000000000.0f;

    private SensorManager sensorManager;
    private long lastTimestamp;

    private double offsetX;
    private double offsetY;
    /**
     * Limit for both angles in radians, here π/3. Dividing a clamped angle by it gives a value
     * between -1 and 1.
     */
    private double maxOffset = Math.PI / 3;

    private List<XImageView> imageViews = new ArrayList<>();

    public void addImageView(XImageView iv) {
        // Null views and views already in the list are skipped, so each view gets one update per
        // event.
        if (iv != null && !imageViews.contains(iv)) {
            imageViews.add(iv);
        }
    }

    public void startListening(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        // A zero timestamp means there is no previous event yet, so the first event after a start
        // only records its time and does not integrate across the pause.
        lastTimestamp = 0;

        offsetX = 0;
        offsetY = 0;
    }

    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }

        // Example: values[0] = 0.5 rad/s with events 20,000,000 ns apart adds 0.5 × 0.02 = 0.01
        // rad.
        offsetX += event.values[0] * (event.timestamp - lastTimestamp) * NANOS_TO_SECONDS;
        offsetY += event.values[1] * (event.timestamp - lastTimestamp) * NANOS_TO_SECONDS;

        if (offsetX > maxOffset) {
            offsetX = maxOffset;
        }
        if (offsetX < -maxOffset) {
            offsetX = -maxOffset;
        }
        if (offsetY > maxOffset) {
            offsetY = maxOffset;
        }
        if (offsetY < -maxOffset) {
            offsetY = -maxOffset;
        }

        for (XImageView iv : imageViews) {
            if (iv != null) {
                // The Y angle goes in as the first argument and the X angle as the second.
                iv.setOffset(offsetY / maxOffset, offsetX / maxOffset);
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
