package com.galmemex.maker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, saving and sizing of bitmaps
 **/
public class BitmapHelper {

    /**
     * Decodes an image file, sampled down by powers of two while it stays at least the requested
     * size.
     * @throws IllegalArgumentException when the file is not an image
     **/
    public static Bitmap decodeSampledBitmapFromResource(final String path, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight
                && reqWidth > 0 && reqHeight > 0) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + path);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap to the path as a JPEG
     * @throws IOException when a file is already there, which is kept
     **/
    public static void saveBitmap(final String path, final Bitmap bitmap, final Context context) throws IOException {
        if (!new File(path).createNewFile()) {
            throw new IOException(path + " exists");
        }
        final FileOutputStream out = new FileOutputStream(path);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("Fail to write " + path);
            }
        } finally {
            out.close();
        }
    }

    public static float dipToPixels(final Context context, final float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}
