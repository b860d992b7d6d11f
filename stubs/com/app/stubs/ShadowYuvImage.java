/*
 * compressToJpeg in this stub reads every buffer as NV21 and checks no argument. YuvImage also
 * encodes YUY2, and it throws IllegalArgumentException for a rectangle outside the image, a
 * quality outside 0 to 100 or a null stream.
 */
package com.app.stubs;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native JPEG encoder of android.graphics.YuvImage, which Robolectric lacks:
 * compressToJpeg converts the NV21 pixels inside the rectangle to RGB and writes them as a JPEG
 * of the given quality with javax.imageio.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

	@RealObject
	private YuvImage image;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
		byte[] data = image.getYuvData();
		int stride = image.getStrides()[0];
		int chromaStride = image.getStrides()[1];
		int chroma = stride * image.getHeight();
		BufferedImage rgb = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
		for (int y = rect.top; y < rect.bottom; y++) {
			for (int x = rect.left; x < rect.right; x++) {
				// NV21: a full luma plane, then one V,U pair per 2x2 block
				int lum = data[y * stride + x] & 0xFF;
				int vu = chroma + (y / 2) * chromaStride + (x & ~1);
				int v = (data[vu] & 0xFF) - 128;
				int u = (data[vu + 1] & 0xFF) - 128;
				int r = clamp(lum + 1.402 * v);
				int g = clamp(lum - 0.344 * u - 0.714 * v);
				int b = clamp(lum + 1.772 * u);
				rgb.setRGB(x - rect.left, y - rect.top, (r << 16) | (g << 8) | b);
			}
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(rgb, null, null), param);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			writer.dispose();
		}
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
