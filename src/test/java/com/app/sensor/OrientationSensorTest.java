/*
 * Checks that OrientationSensor turns display rotation into callbacks. It reports only rotations
 * allowed beforehand, gives them in degrees and adds nothing for a repeated rotation.
 */
package com.app.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

	@Test
	public void reportsEachAllowedRotationOnceInDegrees() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		OrientationSensor sensor = new OrientationSensor(activity);
		sensor.allowRotation(Surface.ROTATION_90);
		sensor.allowRotation(Surface.ROTATION_270);
		List<Integer> reported = new ArrayList<Integer>();
		sensor.start(reported::add);
		SensorEvent event = SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[3]).build();

		for (int rotation : new int[] { Surface.ROTATION_90, Surface.ROTATION_90, Surface.ROTATION_0,
				Surface.ROTATION_180, Surface.ROTATION_270 }) {
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
			// onSensorChanged is called directly, so no registered SensorManager is involved;
			// start() only supplies the callback.
			sensor.onSensorChanged(event);
		}

		// Of 90, 90, 0, 180 and 270, only 90 and 270 are allowed. The first 90 gives 0, the repeat
		// adds nothing and 270 gives 180.
		assertEquals(Arrays.asList(0, 180), reported);
	}
}
