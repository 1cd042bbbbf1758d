package com.prinevel.brokertoolsapp.Helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a photo file scaled down to about the size it is shown at, so a full camera picture does
 * not have to fit in memory.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        // Read the image's bounds only, then halve the size until it is no more than needed.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
