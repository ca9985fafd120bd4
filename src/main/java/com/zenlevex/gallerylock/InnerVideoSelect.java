/*
 * Shows one video bucket as a selectable grid and acts on the selection. onCreate takes the bucket
 * id and title from AdCodeKeyLocker and calls loadVideos. loadVideos rebuilds the list, the
 * adapter and its click callback, and resets every selection field, and each background task
 * reloads through it when it ends. Selection state is split between the models' isSelected flags,
 * countSelected and two mode booleans, which selectSingleVideo and setAllSelected keep in step.
 * Move and Copy open two stacked dialogs, first the album list and then the chosen album's
 * content, whose Paste runs MoveToAlbum in the background.
 */
package com.zenlevex.gallerylock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenlevex.gallerylock.binder.BinderDialogAlbumVideo;
import com.zenlevex.gallerylock.binder.BinderDialogVideo;
import com.zenlevex.gallerylock.binder.BinderInnerImageSelect;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.helpers.StorageHelper;
import com.zenlevex.gallerylock.model.DialogAlbumModel;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.FileUtils;
import com.zenlevex.gallerylock.utils.Utills;

import java.io.File;
import java.util.ArrayList;

/**
 * The video twin of InnerImageSelect: the videos of the bucket AdCodeKeyLocker.bucket_id.
 * A long press or select-all selects; Lock moves the selection into Utills.SDCARD_PATH_VIDEO and
 * records the original paths in "oldPath"; Move and Copy put it into another video album.
 */
public class InnerVideoSelect extends BaseActivity implements View.OnClickListener {
    /**
     * Columns are read by index into this array: 0 is the id, 1 the display name and 2 the path.
     */
    private static final String[] PROJECTION = {"_id", "_display_name", "_data", "date_added"};
    /**
     * Reuses the image screen's adapter, because videos are held in the same ImageModel type.
     */
    private BinderInnerImageSelect adapter;
    private Dialog albumDialog;
    private GridView albumGridView;
    private GridView albumVideoGridView;
    private BinderDialogVideo dialogAlbumAdapter;
    private BinderDialogAlbumVideo dialogAlbumVideoAdapter;
    private ImageView btnSelectAll;
    private String bucketId;
    private GridView gridView;
    private LinearLayout linearLayout6;
    private ProgressBar loader;
    private ArrayList<ImageModel> videos = new ArrayList<>();
    /**
     * A running count that moves by one per toggle and is set in one step by select-all. It
     * matches getSelected().size() only while every change goes through those two methods.
     */
    private int countSelected = 0;
    /**
     * Decides what the select-all button does next: true means the next press clears everything,
     * false means it selects everything.
     */
    private boolean isSelectedAll = false;
    /**
     * True while at least one video is selected, and a plain tap toggles a video only in this
     * mode.
     */
    private boolean isSingleSelection = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.inner_image_select_activity);
        // Copied once, so later writes to AdCodeKeyLocker do not change which bucket the reloads
        // query.
        this.bucketId = AdCodeKeyLocker.bucket_id;
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(AdCodeKeyLocker.foldername);
        this.btnSelectAll = toolbar.findViewById(R.id.btnSelectAll);
        this.btnSelectAll.setOnClickListener(this);
        toolbar.findViewById(R.id.btnBack).setOnClickListener(this);
        toolbar.findViewById(R.id.btnLockImage).setOnClickListener(this);
        findViewById(R.id.move_ic).setOnClickListener(this);
        findViewById(R.id.copy_ic).setOnClickListener(this);
        // The layout is the image screen's: its sort, delete, rename and share buttons are hidden
        // together with their words (the layout already hides edit).
        int[] unused = {R.id.btnSortImage, R.id.delete_ic, R.id.rename_ic, R.id.share_ic};
        for (int id : unused) {
            ((View) findViewById(id).getParent()).setVisibility(View.GONE);
        }
        // INVISIBLE keeps the error text's space in the layout, unlike the GONE buttons above.
        findViewById(R.id.text_view_error).setVisibility(View.INVISIBLE);
        this.linearLayout6 = findViewById(R.id.linearLayout6);
        this.loader = findViewById(R.id.loader);
        this.gridView = findViewById(R.id.grid_view_image_select);
        // This must come after gridView, loader, linearLayout6 and btnSelectAll are found, because
        // loadVideos uses all four.
        loadVideos();
        setMyFont(findViewById(android.R.id.content));
    }

    /**
     * Lists the bucket's videos that still exist on disk, oldest first, and clears the selection.
     */
    private void loadVideos() {
        // Starts a fresh list, so models from before a lock or move are dropped together with
        // their selection flags.
        this.videos = new ArrayList<>();
        // Filters on the bucket through a bound argument and sorts by date_added ascending, so the
        // oldest video comes first.
        Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, "bucket_id =?", new String[]{this.bucketId}, "date_added");
        if (query != null) {
            while (query.moveToNext()) {
                String path = query.getString(query.getColumnIndex(PROJECTION[2]));
                // Rows whose file no longer exists on disk are left out of the grid.
                if (path != null && new File(path).exists()) {
                    // The two "null" arguments are literal text, not Java null.
                    this.videos.add(new ImageModel(query.getLong(query.getColumnIndex(PROJECTION[0])), query.getString(query.getColumnIndex(PROJECTION[1])), path, "null", "null", false));
                }
            }
            query.close();
        }
        // A new adapter is made on every load, so the click callback below is attached again each
        // time.
        this.adapter = new BinderInnerImageSelect(this, getApplicationContext(), this.videos);
        this.gridView.setAdapter(this.adapter);
        this.loader.setVisibility(View.GONE);
        this.gridView.setVisibility(View.VISIBLE);
        orientationBasedUI(getResources().getConfiguration().orientation);
        this.adapter.setItemClickCallback(new OnClickCallback<ArrayList<ImageModel>, Integer, View>() {
            public void onClickCallBack(ArrayList<ImageModel> list, Integer position) {
                // A tap toggles the video only in selection mode.
                if (InnerVideoSelect.this.isSingleSelection) {
                    InnerVideoSelect.this.selectSingleVideo(list, position.intValue());
                }
            }

            public void onLongClickCallBack(ArrayList<ImageModel> list, Integer position) {
                InnerVideoSelect.this.selectSingleVideo(list, position.intValue());
            }

            public void onClickMore(ArrayList<ImageModel> list, Integer position, View view) {
            }
        });
        // Resetting here matches the counters to the fresh models, none of which is selected.
        this.countSelected = 0;
        this.isSelectedAll = false;
        this.isSingleSelection = false;
        this.linearLayout6.setVisibility(View.GONE);
        this.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
    }

    /**
     * Toggles one video; selection mode ends when the count drops to zero.
     */
    public void selectSingleVideo(ArrayList<ImageModel> list, int position) {
        // Turns selection mode on first, and the check below switches it off if this toggle leaves
        // nothing selected.
        this.isSingleSelection = true;
        ImageModel imageModel = list.get(position);
        imageModel.isSelected = !imageModel.isSelected;
        if (imageModel.isSelected) {
            this.countSelected++;
        } else {
            this.countSelected--;
        }
        // For example, tapping the only selected video again drops the count from 1 to 0, so the
        // mode ends and the select-all icon resets.
        if (this.countSelected <= 0) {
            this.isSingleSelection = false;
            this.isSelectedAll = false;
            this.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }
        // The action bar follows the real selection from getSelected rather than countSelected.
        this.linearLayout6.setVisibility(getSelected().size() >= 1 ? View.VISIBLE : View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    private void setAllSelected(boolean selected) {
        for (ImageModel video : this.videos) {
            video.isSelected = selected;
        }
        // For example, 12 videos give a count of 12 when selecting and 0 when clearing.
        this.countSelected = selected ? this.videos.size() : 0;
        this.isSelectedAll = selected;
        // Select-all also turns selection mode on, so later taps can deselect single videos.
        this.isSingleSelection = selected;
        this.linearLayout6.setVisibility(getSelected().size() >= 1 ? View.VISIBLE : View.GONE);
        this.btnSelectAll.setImageDrawable(getResources().getDrawable(selected ? R.drawable.ic_selected : R.drawable.ic_unselected));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list on each call, but it holds the same model objects the grid shows.
     */
    private ArrayList<ImageModel> getSelected() {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        for (ImageModel video : this.videos) {
            if (video.isSelected) {
                arrayList.add(video);
            }
        }
        return arrayList;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnSelectAll:
                setAllSelected(!this.isSelectedAll);
                return;
            case R.id.btnLockImage:
                // An empty selection is reported before the storage check is made.
                if (getSelected().size() <= 0) {
                    Toast.makeText(this, "Please Select Video.", Toast.LENGTH_SHORT).show();
                } else if (StorageHelper.isExternalStorageReadableAndWritable()) {
                    // The selection is captured here, and the task works on this snapshot.
                    new LockVideo(getSelected()).execute((Void[]) null);
                } else {
                    Toast.makeText(this, "not Read Write", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.move_ic:
            case R.id.copy_ic:
                if (getSelected().size() >= 1) {
                    // Both buttons share one dialog, and isMove records which of them was pressed.
                    getAlbumDialog(view.getId() == R.id.move_ic);
                } else {
                    Toast.makeText(this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
        }
    }

    private int screenWidth() {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The full width of the default display in pixels, which all the grid cell sizes are
        // derived from.
        return displayMetrics.widthPixels;
    }

    /**
     * Three columns in portrait, four otherwise, as on the image screen.
     */
    private void orientationBasedUI(int orientation) {
        // For example, a 1080-pixel-wide screen gives 360-pixel cells in portrait and 270-pixel
        // cells otherwise.
        this.adapter.setLayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth() / 3 : screenWidth() / 4);
        this.gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4);
    }

    /**
     * Paths of every video in the bucket.
     */
    public ArrayList<String> getVideoPaths(String albumBucketId) {
        ArrayList<String> arrayList = new ArrayList<>();
        // No sort order is passed, so the paths come back in the provider's order.
        Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "bucket_id = ?", new String[]{albumBucketId}, null);
        if (query != null) {
            while (query.moveToNext()) {
                // Index 0 is _data, the only column requested.
                arrayList.add(query.getString(0));
            }
            query.close();
        }
        return arrayList;
    }

    /**
     * The video albums to move (isMove) or copy the selection into: one entry per bucket_id, named,
     * covered and placed by the first row seen of it.
     */
    public void getAlbumDialog(final boolean isMove) {
        // A new Dialog is made on each call, and the field keeps the latest so that the inner
        // dialog's Back can close it.
        this.albumDialog = new Dialog(this, R.style.MyDialog);
        this.albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so only its Back button closes it.
        this.albumDialog.setCancelable(false);
        this.albumDialog.setContentView(R.layout.album_dialog);
        TextView textView = this.albumDialog.findViewById(R.id.toolbarTitle);
        textView.setText("Select Video Album");
        this.albumGridView = this.albumDialog.findViewById(R.id.albumGridView);
        final ArrayList<DialogAlbumModel> albumList = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();
        // Scans every video row on the device, and bucketIds records which buckets already have an
        // entry. For example, rows in buckets 7, 7, 9 yield two albums, each described by its
        // first row.
        Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_id", "bucket_display_name", "_data"}, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                DialogAlbumModel dialogAlbumModel = new DialogAlbumModel();
                dialogAlbumModel.bucket_id = query.getString(query.getColumnIndex("bucket_id"));
                if (!bucketIds.contains(dialogAlbumModel.bucket_id)) {
                    String path = query.getString(query.getColumnIndex("_data"));
                    dialogAlbumModel.foldername = query.getString(query.getColumnIndex("bucket_display_name"));
                    dialogAlbumModel.coverThumb = path;
                    // The album folder is the absolute parent directory of that first row's file,
                    // and pasted files are written there.
                    dialogAlbumModel.folderPath = new File(path).getAbsoluteFile().getParent();
                    dialogAlbumModel.id = query.getString(query.getColumnIndex("_id"));
                    // Runs one more query for each album to collect its paths.
                    dialogAlbumModel.pathlist = getVideoPaths(dialogAlbumModel.bucket_id);
                    albumList.add(dialogAlbumModel);
                    bucketIds.add(dialogAlbumModel.bucket_id);
                }
            }
            query.close();
        }
        this.dialogAlbumAdapter = new BinderDialogVideo(this, albumList);
        this.albumGridView.setAdapter(this.dialogAlbumAdapter);
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Uses two album columns in portrait and four otherwise, each cell being the screen width
        // divided by that count.
        this.dialogAlbumAdapter.setLayoutParams(portrait ? screenWidth() / 2 : screenWidth() / 4);
        this.albumGridView.setNumColumns(portrait ? 2 : 4);
        this.albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album is looked up by position in the same list the adapter shows.
                DialogAlbumModel album = albumList.get(position);
                // isMove is passed on so the inner dialog's Paste knows whether to delete the
                // originals.
                InnerVideoSelect.this.moveFileInsideDialog(new File(album.folderPath), isMove, album.bucket_id, album.foldername);
            }
        });
        this.albumDialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes only the album list, and the selection is kept.
                InnerVideoSelect.this.albumDialog.dismiss();
            }
        });
        setMyFont(this.albumDialog.findViewById(android.R.id.content));
        this.albumDialog.show();
    }

    /**
     * Shows the videos already in the chosen album and a Paste button that moves or copies the
     * selection into albumDir.
     */
    private void moveFileInsideDialog(final File albumDir, final boolean isMove, final String albumBucketId, String albumName) {
        // This dialog opens on top of the album list, which stays open underneath it.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_album_image);
        TextView textView = dialog.findViewById(R.id.toolbarTitle);
        textView.setText(albumName);
        this.albumVideoGridView = dialog.findViewById(R.id.albumGridView);
        // This fills albumVideoGridView, so it must come after that field is set above.
        refreshAdapterCopyMove(albumBucketId);
        // Back closes both dialogs and reloads this album, which also clears the selection.
        dialog.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InnerVideoSelect.this.albumDialog.dismiss();
                dialog.dismiss();
                InnerVideoSelect.this.loadVideos();
            }
        });
        final Button pasteButton = dialog.findViewById(R.id.btnPaste);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (InnerVideoSelect.this.getSelected().size() > 0) {
                    // Both dialogs stay open while the task runs, and the task refreshes this
                    // dialog's grid when it ends.
                    new MoveToAlbum(InnerVideoSelect.this.getSelected(), albumDir, isMove, albumBucketId).execute((Void[]) null);
                } else {
                    Toast.makeText(InnerVideoSelect.this, "Select Video.", Toast.LENGTH_SHORT).show();
                }
                // Hidden after one use, so the same selection is not pasted twice.
                pasteButton.setVisibility(View.GONE);
            }
        });
        setMyFont(dialog.findViewById(android.R.id.content));
        dialog.show();
    }

    /**
     * Shows the album's current videos in the album-content dialog.
     */
    public void refreshAdapterCopyMove(String albumBucketId) {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        for (String path : getVideoPaths(albumBucketId)) {
            // Only paths whose files exist are shown, and each model carries just its path.
            if (path != null && new File(path).exists()) {
                ImageModel imageModel = new ImageModel();
                imageModel.path = path;
                arrayList.add(imageModel);
            }
        }
        this.dialogAlbumVideoAdapter = new BinderDialogAlbumVideo(this, arrayList);
        this.albumVideoGridView.setAdapter(this.dialogAlbumVideoAdapter);
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        this.dialogAlbumVideoAdapter.setLayoutParams(portrait ? screenWidth() / 2 : screenWidth() / 4);
        // Uses the same two-or-four column rule as the album list.
        this.albumVideoGridView.setNumColumns(portrait ? 2 : 4);
    }

    /**
     * Copies each selected video into Utills.SDCARD_PATH_VIDEO, unless a locked video already has
     * its name, then removes the original and its MediaStore row. The original paths are added to
     * "oldPath", where HideVideo's unlock finds them.
     */
    public class LockVideo extends AsyncTask<Void, Void, Void> {
        ArrayList<ImageModel> patharraylist;
        ProgressDialog progress = new ProgressDialog(InnerVideoSelect.this);

        public LockVideo(ArrayList<ImageModel> patharraylist) {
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
            // The list is read once before the loop and written back once after it. For example, a
            // stored list [a] plus two locked videos b and c is saved as [a, b, c].
            ArrayList<String> listString = InnerVideoSelect.this.preferenc.getListString("oldPath");
            // The folder path is joined to the bare file name, so SDCARD_PATH_VIDEO must end with
            // a path separator.
            new File(Utills.SDCARD_PATH_VIDEO).mkdirs();
            for (ImageModel video : this.patharraylist) {
                File file = new File(video.path);
                File lockedFile = new File(Utills.SDCARD_PATH_VIDEO + file.getName());
                // A video whose name is already locked stays where it is, so that the locked one
                // is not overwritten.
                if (lockedFile.exists()) {
                    continue;
                }
                try {
                    FileUtils.copyFile(file, lockedFile);
                    // The original path is recorded only after the copy succeeded, so a failed
                    // copy adds no entry.
                    listString.add(video.path);
                    file.delete();
                    InnerVideoSelect.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            InnerVideoSelect.this.preferenc.putListString("oldPath", listString);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progress.dismiss();
            // Reloading drops the locked videos from the grid and clears the selection.
            InnerVideoSelect.this.loadVideos();
        }
    }

    /**
     * Moves (operation true) or copies the videos into albumDir and gives each new file its media
     * row, whose bucket the provider derives from the path. A copy's name starts with the current
     * time, and so does a moved name that the album already holds, so neither overwrites.
     */
    public class MoveToAlbum extends AsyncTask<Void, Void, Void> {
        File albumDir;
        String bucketId;
        boolean operation;
        ArrayList<ImageModel> patharraylist;
        ProgressDialog progress = new ProgressDialog(InnerVideoSelect.this);

        public MoveToAlbum(ArrayList<ImageModel> patharraylist, File albumDir, boolean operation, String bucketId) {
            this.patharraylist = patharraylist;
            this.albumDir = albumDir;
            this.operation = operation;
            this.bucketId = bucketId;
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
            for (ImageModel video : this.patharraylist) {
                File sourceFile = new File(video.path);
                // A move keeps the file name, while a copy prefixes the current milliseconds. For
                // example, time 1234 and clip.mp4 give 1234clip.mp4.
                String name = this.operation ? sourceFile.getName() : System.currentTimeMillis() + sourceFile.getName();
                File targetFile = new File(this.albumDir, name);
                // A name that the album already holds gets the time as a prefix, as a copy does.
                if (targetFile.exists() && !targetFile.equals(sourceFile)) {
                    // A taken name gets one more prefix. For example, time 5678 and the name
                    // 1234clip.mp4 give 56781234clip.mp4.
                    targetFile = new File(this.albumDir, System.currentTimeMillis() + name);
                }
                try {
                    FileUtils.copyFile(sourceFile, targetFile);
                    if (this.operation) {
                        // For a move, the source file and its old row are removed only after the
                        // copy returned without an exception.
                        sourceFile.delete();
                        InnerVideoSelect.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{sourceFile.getPath()});
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", targetFile.getPath());
                    contentValues.put("mime_type", "video/*");
                    // date_added is stored in seconds and datetaken in milliseconds.
                    contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                    contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                    InnerVideoSelect.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // First refreshes the still-open content dialog with the pasted files. Then it reloads
            // this bucket, which for a move drops the moved videos and always clears the
            // selection.
            InnerVideoSelect.this.refreshAdapterCopyMove(this.bucketId);
            InnerVideoSelect.this.loadVideos();
            this.progress.dismiss();
        }
    }
}
