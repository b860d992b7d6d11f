/*
 * Checks the static CameraManager.chooseBestSize. It prefers a size with the requested aspect
 * ratio, then the nearest height, and returns null for an empty or null list.
 */
package com.b.camera;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

	@Test
	public void chooseBestSizePrefersRatioThenClosestHeight() {
		// A shadow camera is opened only because Camera.Size is an inner class that needs a Camera
		// to create.
		Camera camera = Camera.open();
		Camera.Size wide = camera.new Size(640, 480);
		Camera.Size hd = camera.new Size(1280, 720);
		Camera.Size small = camera.new Size(320, 240);
		Camera.Size large = camera.new Size(800, 600);

		// 1280x720 has the ratio 640x360 asks for, though 640x480 is nearer in height
		assertSame(hd, CameraManager.chooseBestSize(Arrays.asList(wide, hd), 640, 360));
		// no ratio matches: the closest height wins
		List<Camera.Size> sizes = Arrays.asList(small, large, wide);
		// All three sizes are 4:3, so none matches 16:9, and 600 is the height closest to 720.
		assertSame(large, CameraManager.chooseBestSize(sizes, 1280, 720));
		assertNull(CameraManager.chooseBestSize(new ArrayList<Camera.Size>(), 640, 360));
		assertNull(CameraManager.chooseBestSize(null, 640, 360));
		camera.release();
	}
}
