package com.galmemex.maker.editor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galmemex.maker.MainActivity;

import java.io.File;

/**
 * Paths of the app's folders and of picked images
 **/
public class FileHelper {

    /**
     * @return the folder external storage + DATA_PATH + package name + dir, made if missing
     **/
    public static String getDataPath(final String dir, final Context context) {
        final File folder = new File(Environment.getExternalStorageDirectory()
                + MainActivity.DATA_PATH + context.getPackageName() + dir);
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * @return file path of an image: a content:// media URI through its data column, a file://
     * URI as its path
     **/
    public static String getPath(final Uri uri, final Context context) {
        if ("content".equals(uri.getScheme())) {
            final String[] projection = {MediaStore.Images.Media.DATA};
            final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
