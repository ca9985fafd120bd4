/*
 * Writes real image and video files under external storage and inserts a media row for each, whose
 * _data column holds the file's path, so the app's media queries return rows that point at
 * existing files. register() must run before addImage or addVideo, since insert goes through the
 * content resolver to the provider it registers under the "media" authority. count() reads back
 * how many rows hold a path, which lets tests check that rows follow moves, renames and deletes.
 */
package com.zenlevex.gallerylock;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenlevex.gallerylock.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test media: real files under external storage, each with its row in the media stand-in.
 */
public class MediaFixture {

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static File addImage(String folder, String name) throws IOException {
        File file = file(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The red channel comes from the name's length: "a.png" has 5 characters, giving 5 * 20 %
        // 256 = 100, so names of different lengths give different colours.
        bitmap.eraseColor(Color.rgb(name.length() * 20 % 256, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/png");
        return file;
    }

    public static File addVideo(String folder, String name) throws IOException {
        File file = file(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4");
        return file;
    }

    public static int count(Uri uri, String path) {
        try (android.database.Cursor c = context().getContentResolver().query(uri, null, "_data=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    private static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs creates the folder when missing; each new folder becomes an album of its own.
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void insert(Uri uri, File file, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // DATE_ADDED is in seconds, so the file's millisecond time is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        context().getContentResolver().insert(uri, values);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
