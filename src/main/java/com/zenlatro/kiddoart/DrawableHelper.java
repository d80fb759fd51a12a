/*
 * Static helpers for bitmaps and resources: density scaling, finding drawable resources by name
 * fragment, rotation, scaling, and sampled decoding to save memory. CalculateScaleRatio is the
 * shared core. ScaleBitmap uses its fit or fill ratio directly. calculateInSampleSize turns the
 * fit ratio into a sample size. The two decode methods first read only the image bounds, derive
 * inSampleSize from them, and then decode for real with the same options.
 */
package com.zenlatro.kiddoart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DrawableHelper {
    /**
     * The density is cached across calls. A value of 0 means it has not been loaded yet, so the
     * first call with any context fills it.
     */
    private static float scale;

    public static float getScale(Context context) {
        if (DrawableHelper.scale <= 0) {
            DrawableHelper.scale = context.getResources().getDisplayMetrics().density;
        }

        return DrawableHelper.scale;
    }

    /**
     * Multiplies by the density: 10 becomes 20 at density 2.0. The scale-down method divides
     * instead.
     */
    public static float getScaleUpDimension(Context context, float pixel) {
        return pixel * getScale(context);
    }

    public static float getScaleDownDimension(Context context, float dp) {
        return dp / getScale(context);
    }

    public static ArrayList<Integer> findDrawablesResources(Context context, String[] stringsContain) {
        ArrayList<Integer> resultIds = new ArrayList<>();
        // Each name is checked against every fragment. A name matching two fragments is added
        // twice, and results follow the order of the fields.
        Field[] fields = R.drawable.class.getDeclaredFields();

        for (Field field : fields) {
            for (String str : stringsContain) {
                if (field.getName().contains(str)) {
                    int id = context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName());
                    resultIds.add(id);
                }
            }
        }

        return resultIds;
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle, float scale) {
        System.gc();
        Matrix matrix = new Matrix();
        // Scaling is applied before rotation, and the final true turns on filtering when
        // resampling.
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap ScaleBitmap(Bitmap source, int dstWidth, int dstHeight, boolean preferHeight) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        float scale = CalculateScaleRatio(srcWidth, srcHeight, dstWidth, dstHeight, preferHeight);
        // The new size is truncated: a 100x50 source at ratio 1/3 becomes 33x16.
        return Bitmap.createScaledBitmap(source, (int) (srcWidth * scale), (int) (srcHeight * scale), true);
    }

    public static int calculateInSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int inSampleSize = 1;
        float scale = CalculateScaleRatio(srcWidth, srcHeight, dstWidth, dstHeight, true);

        // Only shrinking is sampled. A ratio of 0.3 gives ceil(3.33) = 4, and any ratio of 1 or
        // more leaves the sample size at 1.
        if (scale < 1) {
            inSampleSize = (int) Math.ceil(1.0 / scale);
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight, boolean preferHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Here preferHeight only swaps the source width and height, as if the image were turned a
        // quarter. The sample size always uses the fit ratio.
        int srcWidth = preferHeight ? options.outHeight : options.outWidth;
        int srcHeight = preferHeight ? options.outWidth : options.outHeight;

        options.inSampleSize = calculateInSampleSize(srcWidth, srcHeight, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight, boolean preferHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int srcWidth = preferHeight ? options.outHeight : options.outWidth;
        int srcHeight = preferHeight ? options.outWidth : options.outHeight;

        options.inSampleSize = calculateInSampleSize(srcWidth, srcHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean imageFromFileIsLandscape(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // A square image counts as not landscape.
        return (options.outWidth > options.outHeight);
    }

    public static float CalculateScaleRatio(int srcWidth, int srcHeight, int dstWidth, int dstHeight, boolean preferHeight) {
        float fitRatio = 0f;
        float fillRatio = 0f;


        // If the source is relatively taller than the target, height limits the fit. For a 100x200
        // source and a 100x100 target, 2 > 1, so fit = 0.5 (the whole image fits) and fill = 1.0
        // (the target is covered).
        if ((float) srcHeight / srcWidth > (float) dstHeight / dstWidth) {
            fitRatio = (float) dstHeight / srcHeight;
            fillRatio = (float) dstWidth / srcWidth;
        } else {
            fitRatio = (float) dstWidth / srcWidth;
            fillRatio = (float) dstHeight / srcHeight;
        }

        return (preferHeight ? fitRatio : fillRatio);
    }
}
