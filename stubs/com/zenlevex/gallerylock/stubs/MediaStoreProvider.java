// Stands in for the device's media provider (MediaStore) under Robolectric, which has none.
// Tests and the start register it under the authority "media":
//     Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
// It answers MediaStore.Images.Media and MediaStore.Video.Media (EXTERNAL_CONTENT_URI, any volume
// name such as "external", and their row URIs) from an in-memory SQLite database, one table for
// images and one for videos, with the columns the app reads and writes. It holds no rows until
// someone inserts them.
package com.zenlevex.gallerylock.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
            + "_display_name TEXT, title TEXT, description TEXT, mime_type TEXT, date_added INTEGER, "
            + "datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT";

    private static final int IMAGES = 1, IMAGE_ID = 2, VIDEO = 3, VIDEO_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGE_ID);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (isRow(uri)) {
            throw new IllegalArgumentException("Insert into a row URI: " + uri);
        }
        ContentValues row = new ContentValues(values);
        fillFromPath(row);
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insertOrThrow(table, null, row);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        fillFromPath(row);
        int count = db.update(table(uri), row, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * This stub returns null for every URI, unlike the device's media provider, which gives a MIME
     * type for the images and video URIs it serves.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case IMAGES:
            case IMAGE_ID:
                return "images";
            case VIDEO:
            case VIDEO_ID:
                return "video";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static boolean isRow(Uri uri) {
        int match = MATCHER.match(uri);
        return match == IMAGE_ID || match == VIDEO_ID;
    }

    // The selection goes in brackets, as the real provider puts it, so an old-style selection
    // such as "1) GROUP BY (bucket_id" still makes valid SQL. A row URI adds "_id=?".
    private static String where(Uri uri, String selection) {
        String where = TextUtils.isEmpty(selection) ? null : "(" + selection + ")";
        if (isRow(uri)) {
            where = (where == null ? "" : where + " AND ") + "_id=?";
        }
        return where;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        String[] given = selectionArgs == null ? new String[0] : selectionArgs;
        String[] args = Arrays.copyOf(given, given.length + 1);
        args[given.length] = uri.getLastPathSegment();
        return args;
    }

    // Derives from _data what the real provider does: bucket_id is always the hash of the
    // lower-cased parent path and bucket_display_name the parent folder's name, whatever the caller
    // gave; _display_name (the file name) and title (without its extension) when left out.
    private static void fillFromPath(ContentValues row) {
        String data = row.getAsString("_data");
        if (data == null) {
            return;
        }
        File file = new File(data);
        File parent = file.getParentFile();
        if (parent != null) {
            row.put("bucket_id", String.valueOf(parent.getPath().toLowerCase(Locale.ROOT).hashCode()));
            row.put("bucket_display_name", parent.getName());
        }
        String name = file.getName();
        if (!row.containsKey("_display_name")) {
            row.put("_display_name", name);
        }
        if (!row.containsKey("title")) {
            int dot = name.lastIndexOf('.');
            row.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
