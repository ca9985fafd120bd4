/*
 * Lets the user pick media from the whole device and moves it into a folder chosen earlier.
 * onCreate reads the target folder from the shared static holder and queries MediaStore once to
 * fill the model list behind the grid. A tap only flips a model's isSelected flag, and nothing is
 * written until Done starts the background move, which then closes the screen. Subclasses change
 * the table, the mime type and the prompt word through three protected fields that are set before
 * onCreate runs.
 */
package com.zenlevex.gallerylock;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlevex.gallerylock.binder.BinderAllImage;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Fills a new photo album. FragPhoto's add dialog puts the folder in
 * AdCodeKeyLocker.albumPath; this screen lists every image, and Done moves the picked
 * ones into that folder, with their MediaStore rows, so the album appears when FragPhoto reloads.
 * AllVideo does the same for videos, with its own table, mime type and word.
 */
public class AllImage extends BaseActivity implements View.OnClickListener {
    /**
     * A subclass constructor overwrites these initial values before onCreate, so loadImages and
     * the move task read the subclass values.
     */
    protected Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    protected String mimeType = "image/*";
    protected String mediaWord = "Image";
    /**
     * The adapter and the click handler share this list instance, so the selection lives in the
     * model objects themselves.
     */
    private ArrayList<ImageModel> images = new ArrayList<>();
    private BinderAllImage adapter;
    private GridView gridView;
    private String albumPath;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.all_image_select);
        this.albumPath = AdCodeKeyLocker.albumPath;
        // Without a target folder there is nothing to move into, so the screen closes before any
        // query or adapter setup.
        if (this.albumPath == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.toolbarTitle)).setText(new File(this.albumPath).getName());
        findViewById(R.id.btnDone).setOnClickListener(this);
        this.gridView = findViewById(R.id.grid_view_image_select);
        // This must run before the adapter is built, because the adapter is handed the filled
        // list.
        loadImages();
        this.adapter = new BinderAllImage(this, getApplicationContext(), this.images);
        this.gridView.setAdapter(this.adapter);
        // This needs the adapter created above, because it sets the adapter's cell size.
        orientationBasedUI(getResources().getConfiguration().orientation);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageModel imageModel = AllImage.this.images.get(position);
                // Toggles the shared model in place, and notifyDataSetChanged then redraws the
                // grid with the new state.
                imageModel.isSelected = !imageModel.isSelected;
                AllImage.this.adapter.notifyDataSetChanged();
            }
        });
        setMyFont(findViewById(android.R.id.content));
    }

    /**
     * Every image whose file exists, oldest first, leaving out those already in the album folder.
     */
    private void loadImages() {
        String[] projection = new String[]{"_id", "_display_name", "_data", "date_added"};
        // Sorts ascending by date_added, so the oldest images come first. Columns are later found
        // by name through the projection array, so its order must match the reads below.
        Cursor query = getContentResolver().query(this.mediaUri, projection, null, null, "date_added");
        if (query == null) {
            return;
        }
        String albumFolder = new File(this.albumPath).getPath();
        while (query.moveToNext()) {
            long imageId = query.getLong(query.getColumnIndex(projection[0]));
            String displayName = query.getString(query.getColumnIndex(projection[1]));
            String imagePath = query.getString(query.getColumnIndex(projection[2]));
            // Skips rows with a null path or a missing file. It also skips files whose direct
            // parent is the album folder, compared as path strings. For example, album /x/A hides
            // /x/A/p.jpg but still lists /x/A/sub/p.jpg.
            if (imagePath != null && new File(imagePath).exists() && !albumFolder.equals(new File(imagePath).getParent())) {
                this.images.add(new ImageModel(imageId, displayName, imagePath, "null", "null", false));
            }
        }
        query.close();
    }

    /**
     * Portrait shows 3 columns and landscape 4, each cell a square of the column width.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The cell size in pixels is the screen width divided by the column count. For example, a
        // 1080-pixel-wide portrait screen gives 360-pixel cells.
        this.adapter.setLayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels / 3 : displayMetrics.widthPixels / 4);
        this.gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4);
    }

    /**
     * Scans the whole list on every call, so the result always reflects the latest taps.
     */
    private ArrayList<ImageModel> getSelected() {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        for (int i = 0; i < this.images.size(); i++) {
            if (this.images.get(i).isSelected) {
                arrayList.add(this.images.get(i));
            }
        }
        return arrayList;
    }

    public void onClick(View view) {
        // The selection is taken again when the task is built, and the task works on that snapshot
        // list.
        if (getSelected().size() >= 1) {
            new MoveToNewAlbum(getSelected()).execute((Void[]) null);
        } else {
            Toast.makeText(this, "Select " + this.mediaWord + ".", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves each picked image into the album folder: copy, delete the original, then its row goes
     * and a row for the new path comes in. A name already taken in the folder gets the time as a
     * prefix, as a copy does in InnerImageSelect. Finishes the screen when done.
     */
    public class MoveToNewAlbum extends AsyncTask<Void, Void, Void> {
        ArrayList<ImageModel> patharraylist;
        /**
         * Created when the task is constructed on the UI thread, with the activity as its context.
         */
        ProgressDialog progress = new ProgressDialog(AllImage.this);

        public MoveToNewAlbum(ArrayList<ImageModel> patharraylist) {
            this.patharraylist = patharraylist;
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.progress.setMessage("Loading...");
            this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progress.setIndeterminate(false);
            this.progress.setCancelable(false);
            this.progress.show();
        }

        public Void doInBackground(Void... params) {
            File albumDir = new File(AllImage.this.albumPath);
            // The result of mkdirs is not checked. A folder that cannot be made shows up as a copy
            // exception for each file.
            albumDir.mkdirs();
            for (int i = 0; i < this.patharraylist.size(); i++) {
                File sourceFile = new File(this.patharraylist.get(i).path);
                File targetFile = new File(albumDir, sourceFile.getName());
                if (targetFile.exists()) {
                    // A clash gets the current milliseconds as a prefix. For example, time 1234
                    // and photo.jpg give 1234photo.jpg.
                    targetFile = new File(albumDir, System.currentTimeMillis() + sourceFile.getName());
                }
                try {
                    FileUtils.copyFile(sourceFile, targetFile);
                    // The old MediaStore row is removed only after a successful delete. A failed
                    // delete leaves the original file and its row in place.
                    if (sourceFile.delete()) {
                        getContentResolver().delete(mediaUri, "_data=?", new String[]{sourceFile.getPath()});
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", targetFile.getPath());
                    contentValues.put("mime_type", mimeType);
                    // date_added is stored in seconds and datetaken in milliseconds, hence the
                    // division by 1000 in one and not the other.
                    contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                    contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                    getContentResolver().insert(mediaUri, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progress.dismiss();
            // Closes the picker once every selected file has been tried, whether or not some of
            // them failed.
            finish();
        }
    }
}
