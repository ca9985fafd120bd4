/*
 * Reports whether shared external storage is mounted with read and write access, as opposed to
 * read-only or absent.
 */
package com.zenlevex.gallerylock.helpers;

import android.os.Environment;

public class StorageHelper {

    public static boolean isExternalStorageReadableAndWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
