/*
 * Resizes bitmaps and softens them with a separable box blur. blurBitmap copies the pixels into an
 * int array. Each of the BLUR_PASSES passes runs boxBlur along the rows into a scratch array, then
 * along the columns back into the first array, so the result always ends where it started. scale
 * and blur only forward to the two public methods.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * Scaling and blurring of bitmaps. Both return new bitmaps and leave the source to the caller,
 * except that scaling to the source's own size returns the source itself.
 */
public final class BitmapUtil {
	/**
	 * With radius 3 each box averages 7 pixels; three passes widen the reach to 9 pixels on each
	 * side, a footprint of 19 pixels per axis.
	 */
	private static final int BLUR_RADIUS = 3;
	// Three box blurs in a row come close to a Gaussian blur.
	private static final int BLUR_PASSES = 3;

	/**
	 * Returns null when width or height is not positive.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		// This is checked before source is read, so a zero or negative size returns null whatever
		// the source.
		if (width <= 0 || height <= 0)
			return null;
		if (source.getWidth() == width && source.getHeight() == height)
			return source;
		return Bitmap.createScaledBitmap(source, width, height, true);
	}

	public static Bitmap scale(Bitmap source, int width, int height) {
		return scaleBitmap(source, width, height);
	}

	/**
	 * Blurs every pixel over a radius of BLUR_RADIUS pixels, alpha included. The result is a new
	 * ARGB_8888 bitmap of the same size.
	 */
	public static Bitmap blurBitmap(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		// Two arrays of width * height ints are needed; a 1000 x 1000 bitmap takes two 4 MB arrays
		// besides the result.
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < BLUR_PASSES; pass++) {
			boxBlur(pixels, temp, width, height, true);
			boxBlur(temp, pixels, width, height, false);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap blur(Bitmap source) {
		return blurBitmap(source);
	}

	/**
	 * Averages each channel over 2 * BLUR_RADIUS + 1 pixels along rows (horizontal) or columns,
	 * repeating the edge pixels beyond the border. Reads in, writes out.
	 */
	private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		int step = horizontal ? 1 : width;
		int size = 2 * BLUR_RADIUS + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * width : line;
			// The window for position 0 is filled from indexes -3..3. clamp turns -3, -2, -1 and 0
			// into 0, so the edge pixel counts four times.
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -BLUR_RADIUS; i <= BLUR_RADIUS; i++) {
				int p = in[start + clamp(i, length) * step];
				// The unsigned shift keeps alpha in 0..255, though the top bit of the int is its
				// sign.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Each sum is at most 7 * 255, so every quotient fits in its byte and the shifted
				// channels never overlap.
				out[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				// slide the window one pixel on
				int leaving = in[start + clamp(i - BLUR_RADIUS, length) * step];
				int entering = in[start + clamp(i + BLUR_RADIUS + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int index, int length) {
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}
}
