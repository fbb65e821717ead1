/*
 * Shrinks an image file. It first reads only the source's bounds and picks a sample size from the
 * width and height limits. It then decodes the reduced bitmap, undoes any EXIF rotation or
 * mirroring, and writes a JPEG under a generated name into the output directory.
 * calculateInSampleSize and computeSampleSize are static and can be used on any bounds-only
 * Options.
 */
package com.lantemex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ImageCompressor extends ImageProcessor {

	private File outputFile;
	private int maxHeight;
	private int maxWidth;

	public ImageCompressor(File outputFile, int maxWidth, int maxHeight) {
		this.outputFile = outputFile;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	public String process(String srcImagePath) {
		return compress(srcImagePath);
	}

	/**
	 * Decodes a downsampled copy, applies the EXIF orientation, writes it as JPEG at quality 100
	 * into outputFile and returns the new path; a failed write or any exception yields null.
	 */
	public String compress(String srcImagePath) {
		try {
			if (!outputFile.exists()) {
				outputFile.mkdirs();
			}
			File compressedImageFile = new File(outputFile, generateFileName());
	
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first decode fills only outWidth and outHeight, so no pixel memory is
			// allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcImagePath, opts);
			// With limits 1080x1920 and a 4000x3000 source, computeSampleSize returns 3 and
			// rounding raises it to 4, so the bitmap decodes at 1000x750.
			int sampleSize = calculateInSampleSize(opts, Math.min(maxWidth, maxHeight), maxWidth * maxHeight);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sampleSize;

			Bitmap bmp = BitmapFactory.decodeFile(srcImagePath, opts);
			ExifOrientation orientation = readExifOrientation(srcImagePath);
			// Mirroring goes into the matrix before rotation, so FLIP_VERTICAL becomes a
			// horizontal flip followed by a 180 degree turn.
			if (orientation.rotation != 0 || orientation.mirrored) {
				Matrix matrix = new Matrix();
				final boolean isMirrored = orientation.mirrored;
				final int rotaion = orientation.rotation;
				if (isMirrored) {
					matrix.postScale(-1, 1);
				}
				if (rotaion != 0) {
					matrix.postRotate(rotaion);
				}
				try {
					Bitmap tempBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
					// createBitmap can return the same object, and that object must not be
					// recycled while it is still being used.
					if (bmp != tempBitmap) {
						bmp.recycle();
					}
					bmp = tempBitmap;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			
			// If the decode produced no bitmap, using it throws, and the outer catch returns null.
			boolean saved = saveBitmap(bmp, compressedImageFile);
			
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			return saved ? compressedImageFile.getAbsolutePath() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Milliseconds plus a random 0 to 999 suffix, with no file extension.
	 */
	protected String generateFileName() {
		return System.currentTimeMillis() + "-" + new Random().nextInt(1000);
	}

	/**
	 * Returns no rotation and not mirrored when the tag is missing, unreadable or an unlisted
	 * value.
	 */
	private static ExifOrientation readExifOrientation(String imagePath) {
		int rotation = 0;
		boolean mirrored = false;
		try {
			ExifInterface exif = new ExifInterface(imagePath);

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				rotation = 0;
				mirrored = false;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				mirrored = true;
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				mirrored = true;
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				mirrored = true;
				rotation = 270;
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				mirrored = true;
				rotation = 90;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ExifOrientation(rotation, mirrored);
	}

	/**
	 * Returns false when the JPEG could not be written; the stream is closed on every path.
	 */
	private static boolean saveBitmap(Bitmap bitmap, File dest) {
		boolean isSuccessed = false;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(dest);
			isSuccessed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} catch (IOException e1) {
			isSuccessed = false;
			e1.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccessed;
	}

	private static class ExifOrientation {
		public final int rotation;
		public final boolean mirrored;

		protected ExifOrientation() {
			this.rotation = 0;
			this.mirrored = false;
		}

		protected ExifOrientation(int rotation, boolean mirrored) {
			this.rotation = rotation;
			this.mirrored = mirrored;
		}
	}

	/**
	 * Returns a optimal sample size based on the provided parameters.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Values up to 8 round up to the next power of two (3 becomes 4, 5 becomes 8). Larger
		// values round up to a multiple of 8 (10 becomes 16).
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
	 * upperBound is the largest factor that keeps both sides at least minSideLength. Passing -1
	 * disables either limit. For 4000x3000 with 1080 and 2073600, lowerBound is ceil(sqrt(5.79)) =
	 * 3 and upperBound is min(3, 2) = 2, so 3 is returned.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When the two bounds overlap, the side-length limit wins unless it is disabled with -1.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
