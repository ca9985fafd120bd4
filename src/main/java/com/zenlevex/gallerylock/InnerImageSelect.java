/*
 * Shows the images of one MediaStore bucket in a grid and acts on the images the user selects:
 * lock, delete, rename, share, copy or move them to another album. The bucket id and name come
 * from static fields on AdCodeKeyLocker. loadImages queries MediaStore, keeps the rows whose file
 * exists, refills the static images list and then calls getData, which attaches the grid adapter
 * and its tap and long-press callbacks. Selection lives in each ImageModel's isSelected flag,
 * along with the countSelected, isSelectedAll and isSingleSelection fields, and getSelected
 * rescans images on every call. Locking, copying or moving, and deleting run in the AsyncTask
 * inner classes, and each one ends by calling loadImages again.
 */
package com.zenlevex.gallerylock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.zenlevex.gallerylock.binder.BinderDialogAlbum;
import com.zenlevex.gallerylock.binder.BinderDialogAlbumImage;
import com.zenlevex.gallerylock.binder.BinderInnerImageSelect;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.callback.SortingCallBack;
import com.zenlevex.gallerylock.helpers.StorageHelper;
import com.zenlevex.gallerylock.model.DialogAlbumModel;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.FileUtils;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;
import com.zenlevex.gallerylock.view.SortingDialogue;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.ConnectionDetector;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;
import com.ralrirex.app_advertise.AddUtils_1.Native_11;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Each click listener for the toolbar and the bottom action icons is this activity, and onClick
 * dispatches on the view id.
 */
public class InnerImageSelect extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InnerImageSelectActivit";
    /**
     * Static list of the current bucket's images. loadImages clears and refills it in place rather
     * than replacing it, getSelected, selectAll and deselectAll scan it, and onDestroy sets it to
     * null.
     */
    public static ArrayList<ImageModel> images;
    /**
     * Images of the target album in the copy or move dialog. refreshAdapterCopyMove rebuilds it
     * after a copy or move, and a tap in the album-image grid can open the editor on it.
     */
    public static ArrayList<ImageModel> myImage;
    /**
     * The list most recently handed to a grid callback or to the sorting callback. Each time it is
     * reassigned to that list itself, so it shares elements and later changes with the caller's
     * list.
     */
    public static ArrayList<ImageModel> sendImg;
    Activity activity;
    private BinderInnerImageSelect adapter;
    private String album;
    private Dialog albumDialog;
    private GridView albumGridView;
    private GridView albumImageGridView;
    private ImageView btnBack;
    private ImageView btnLock;
    private ImageView btnSelectAll;
    private ImageView btnSort;
    private String bucketId;
    ConnectionDetector cd;
    private ImageView copyIc;
    private ImageView deleteIc;
    private BinderDialogAlbum dialogAlbumAdapter;
    private BinderDialogAlbumImage dialogAlbumImageAdapter;
    private ImageView editIc;
    private TextView errorDisplay;
    private GridView gridView;
    private LinearLayout linearLayout6;
    private ProgressBar loader;
    private ImageView moveIc;
    private SortingCallBack photoSortingCallBack;
    private Preferenc preferenc;
    /**
     * Column list for the image queries. loadImages sets it, and moveFileInsideDialog and
     * refreshAdapterCopyMove reuse it, so those two rely on loadImages having run first, as it
     * does in onCreate.
     */
    private String[] projection;
    private SearchView.OnQueryTextListener queryTextListener;
    private ImageView rename_ic;
    private ImageView shareIc;
    private Thread thread;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Typeface typeface;
    /**
     * Running count of toggled selections. Each toggle moves it by one, selectAll sets it to
     * images.size() and deselectAll sets it to zero. When it drops to zero or below,
     * selectSingleImage leaves selection mode.
     */
    private int countSelected = 0;
    private boolean isSelectedAll = false;
    /**
     * While true, a tap toggles an image's selection instead of opening it in ImageEditor. A long
     * press, or selectAll, turns it on.
     */
    private boolean isSingleSelection = false;
    private int lastPosition = 0;
    private SearchView searchView = null;

    public void onCreate(Bundle bundle) {
        // The fullscreen window flag is set before super.onCreate and setContentView, so the first
        // layout pass already runs without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.inner_image_select_activity);
        if (getIntent() == null) {
            finish();
        }
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-SemiBold.ttf");
        this.activity = this;
        this.cd = new ConnectionDetector(this);
        Intertial_44.newContext = this;
        RelativeLayout nativeAdLayout = findViewById(R.id.rl_native_ad);
        ImageView nativeAdImage = findViewById(R.id.img_native);
        // The native ad counter is raised before Native_11 is built, so Native_11 receives the new
        // count together with the ad image and its container.
        All_Banner_Data.ads_count_native++;
        new Native_11(0, this, nativeAdImage, nativeAdLayout, All_Banner_Data.ads_count_native, true);
        // The bucket id here is the one loadImages passes as the bucket_id selection argument. The
        // folder name only becomes the toolbar title.
        this.bucketId = AdCodeKeyLocker.bucket_id;
        this.album = AdCodeKeyLocker.foldername;
        this.preferenc = new Preferenc(getApplicationContext());
        this.toolbar = findViewById(R.id.my_toolbar);
        this.btnBack = this.toolbar.findViewById(R.id.btnBack);
        this.btnSelectAll = this.toolbar.findViewById(R.id.btnSelectAll);
        this.btnLock = this.toolbar.findViewById(R.id.btnLockImage);
        this.btnSort = this.toolbar.findViewById(R.id.btnSortImage);
        this.toolbarTitle = this.toolbar.findViewById(R.id.toolbarTitle);
        this.toolbarTitle.setText(this.album);
        this.toolbarTitle.setVisibility(View.VISIBLE);
        this.btnBack.setOnClickListener(this);
        this.btnSelectAll.setOnClickListener(this);
        this.btnLock.setOnClickListener(this);
        this.btnSort.setOnClickListener(this);
        setSupportActionBar(this.toolbar);
        this.errorDisplay = findViewById(R.id.text_view_error);
        this.errorDisplay.setVisibility(View.INVISIBLE);
        this.loader = findViewById(R.id.loader);
        this.gridView = findViewById(R.id.grid_view_image_select);
        // A fresh empty list means the selection-keeping pass at the start of loadImages finds
        // nothing, so the first load starts with nothing selected.
        images = new ArrayList<>();
        loadImages();
        findView();
        // android.R.id.content is the root view of the activity, so the custom font is
        // applied to every TextView in the layout.
        setMyFont(findViewById(android.R.id.content));
        intializeSortingCallBack();
    }

    /**
     * Looks up the bottom action bar (linearLayout6) and its six icons and routes every icon click
     * to onClick. The bar is hidden or shown by whether any image is selected.
     */
    private void findView() {
        this.linearLayout6 = findViewById(R.id.linearLayout6);
        this.editIc = findViewById(R.id.edit_ic);
        this.deleteIc = findViewById(R.id.delete_ic);
        this.rename_ic = findViewById(R.id.rename_ic);
        this.shareIc = findViewById(R.id.share_ic);
        this.moveIc = findViewById(R.id.move_ic);
        this.copyIc = findViewById(R.id.copy_ic);
        this.editIc.setOnClickListener(this);
        this.deleteIc.setOnClickListener(this);
        this.rename_ic.setOnClickListener(this);
        this.shareIc.setOnClickListener(this);
        this.moveIc.setOnClickListener(this);
        this.copyIc.setOnClickListener(this);
    }

    /**
     * Builds the callback that SortingDialogue hands a sorted list to. The callback attaches a new
     * adapter over that sorted list so the grid shows the new order, hides the loader, sizes the
     * cells and installs the same tap and long-press handling as getData.
     */
    private void intializeSortingCallBack() {
        this.photoSortingCallBack = new SortingCallBack() {
            public void Sorting(ArrayList<ImageModel> sortedList) {
                InnerImageSelect.sendImg = new ArrayList<>();
                InnerImageSelect.sendImg = sortedList;
                StringBuilder sb = new StringBuilder();
                sb.append("Toatal image file in gridview: 197 ");
                sb.append(InnerImageSelect.sendImg.size());
                InnerImageSelect.this.adapter = new BinderInnerImageSelect(InnerImageSelect.this, InnerImageSelect.this.getApplicationContext(), InnerImageSelect.sendImg);
                InnerImageSelect.this.gridView.setAdapter(InnerImageSelect.this.adapter);
                InnerImageSelect.this.loader.setVisibility(View.GONE);
                InnerImageSelect.this.gridView.setVisibility(View.VISIBLE);
                InnerImageSelect.this.orientationBasedUI(InnerImageSelect.this.getResources().getConfiguration().orientation);
                InnerImageSelect.this.adapter.setItemClickCallback(new OnClickCallback<ArrayList<ImageModel>, Integer, View>() {
                    public void onClickMore(ArrayList<ImageModel> list, Integer position, View view) {
                    }

                    // In selection mode, a tap toggles the image. Otherwise the image's path, the
                    // list size and its position are stored in static AdCodeKeyLocker fields
                    // before ImageEditor is launched, because the intent itself carries no extras.
                    public void onClickCallBack(ArrayList<ImageModel> list, Integer position) {
                        InnerImageSelect.sendImg = new ArrayList<>();
                        InnerImageSelect.sendImg = list;
                        if (InnerImageSelect.this.isSingleSelection) {
                            InnerImageSelect.this.selectSingleImage(InnerImageSelect.sendImg, position.intValue());
                            return;
                        }
                        InnerImageSelect.this.lastPosition = position.intValue();
                        AdCodeKeyLocker.imagePath = InnerImageSelect.sendImg.get(position.intValue()).path;
                        AdCodeKeyLocker.totalimage = InnerImageSelect.sendImg.size();
                        AdCodeKeyLocker.currenrtPosition = position.intValue();
                        AdCodeKeyLocker.arrayType = "open";
                        AdCodeKeyLocker.activityname = "InnerImageSelectActivity";
                        All_Banner_Data.ads_count_Inter++;
                        Intent intent = new Intent(InnerImageSelect.this.activity, ImageEditor.class);
                        // When online, the editor intent is handed to Intertial_44.AdShowQue along
                        // with the raised interstitial counter. When offline, the editor is
                        // started directly, but only if resolveActivity finds a component for the
                        // intent.
                        if (InnerImageSelect.this.cd.isConnectingToInternet()) {
                            Intertial_44.AdShowQue(0, InnerImageSelect.this.activity, intent, "", All_Banner_Data.ads_count_Inter);
                        } else if (intent.resolveActivity(InnerImageSelect.this.getPackageManager()) != null) {
                            InnerImageSelect.this.startActivity(intent);
                        }
                    }

                    // A long press always goes through selectSingleImage, so it both enters
                    // selection mode and toggles the pressed image.
                    public void onLongClickCallBack(ArrayList<ImageModel> list, Integer position) {
                        InnerImageSelect.sendImg = new ArrayList<>();
                        InnerImageSelect.sendImg = list;
                        InnerImageSelect.this.selectSingleImage(InnerImageSelect.sendImg, position.intValue());
                    }
                });
            }
        };
    }

    /**
     * Toggles the image at position and keeps selection mode in step. With two images selected,
     * tapping one of them takes countSelected from 2 to 1 and the mode stays on. Tapping the last
     * one takes it to 0, which turns selection mode and select-all off and resets the select-all
     * icon.
     */
    public void selectSingleImage(ArrayList<ImageModel> list, int position) {
        this.isSingleSelection = true;
        ImageModel imageModel = list.get(position);
        // XOR with true flips the flag, so each call toggles the image between selected and
        // unselected.
        imageModel.isSelected = imageModel.isSelected ^ true;
        boolean noneSelected = true;
        if (imageModel.isSelected) {
            this.countSelected++;
        } else {
            this.countSelected--;
        }
        if (this.countSelected <= 0) {
            this.isSingleSelection = false;
            this.isSelectedAll = false;
            this.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        }
        // The action bar's visibility comes from a fresh scan of images, not from countSelected,
        // so it follows the real isSelected flags even if the counter has drifted.
        if (getSelected().size() >= 1) {
            noneSelected = false;
        }
        if (noneSelected) {
            this.linearLayout6.setVisibility(View.GONE);
        } else {
            this.linearLayout6.setVisibility(View.VISIBLE);
        }
        // Redraws every cell so that the changed selection mark appears.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs the saved sort, whose name and type are read through LoginPreferenceManager, against
     * images with the sorting callback. It then attaches an adapter over images itself and
     * installs the grid's tap and long-press handlers.
     */
    public void getData() {
        new SortingDialogue(this, images, this.photoSortingCallBack).Sorting(LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(getApplicationContext(), SortingDialogue.SortingType));
        this.adapter = new BinderInnerImageSelect(this, getApplicationContext(), images);
        this.gridView.setAdapter(this.adapter);
        this.loader.setVisibility(View.GONE);
        this.gridView.setVisibility(View.VISIBLE);
        orientationBasedUI(getResources().getConfiguration().orientation);
        this.adapter.setItemClickCallback(new OnClickCallback<ArrayList<ImageModel>, Integer, View>() {
            public void onClickMore(ArrayList<ImageModel> list, Integer position, View view) {
            }

            // Same handling as the sorting callback's tap: in selection mode a tap toggles,
            // otherwise the static AdCodeKeyLocker fields are filled and ImageEditor is launched,
            // behind Intertial_44 when online.
            public void onClickCallBack(ArrayList<ImageModel> list, Integer position) {
                InnerImageSelect.sendImg = new ArrayList<>();
                InnerImageSelect.sendImg = list;
                StringBuilder sb = new StringBuilder();
                sb.append("Toatal image file in gridview:291 ");
                sb.append(InnerImageSelect.sendImg.size());
                if (InnerImageSelect.this.isSingleSelection) {
                    InnerImageSelect.this.selectSingleImage(InnerImageSelect.sendImg, position.intValue());
                    return;
                }
                InnerImageSelect.this.lastPosition = position.intValue();
                AdCodeKeyLocker.imagePath = InnerImageSelect.sendImg.get(position.intValue()).path;
                AdCodeKeyLocker.totalimage = InnerImageSelect.sendImg.size();
                AdCodeKeyLocker.currenrtPosition = position.intValue();
                AdCodeKeyLocker.arrayType = "open";
                AdCodeKeyLocker.activityname = "InnerImageSelectActivity";
                All_Banner_Data.ads_count_Inter++;
                Intent intent = new Intent(InnerImageSelect.this.activity, ImageEditor.class);
                // Online, the launch goes through Intertial_44.AdShowQue with the editor intent.
                // Offline, the intent is started only if a component resolves it.
                if (InnerImageSelect.this.cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, InnerImageSelect.this.activity, intent, "", All_Banner_Data.ads_count_Inter);
                } else if (intent.resolveActivity(InnerImageSelect.this.getPackageManager()) != null) {
                    InnerImageSelect.this.startActivity(intent);
                }
            }

            public void onLongClickCallBack(ArrayList<ImageModel> list, Integer position) {
                InnerImageSelect.sendImg = new ArrayList<>();
                InnerImageSelect.sendImg = list;
                InnerImageSelect.this.selectSingleImage(InnerImageSelect.sendImg, position.intValue());
            }
        });
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the static images list and lets the adapter release its resources. The grid's item
     * listener is dropped so the grid holds no reference back to this activity.
     */
    public void onDestroy() {
        super.onDestroy();
        images = null;
        BinderInnerImageSelect binderInnerImageSelect = this.adapter;
        if (binderInnerImageSelect != null) {
            binderInnerImageSelect.releaseResources();
        }
        this.gridView.setOnItemClickListener(null);
    }

    /**
     * Re-sizes the grid when the device rotates, because this activity receives configuration
     * changes here instead of only on a rebuild.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        orientationBasedUI(configuration.orientation);
    }

    /**
     * Picks the cell size and column count from the orientation, with the two always matching. On
     * a 1080-pixel-wide screen, portrait gives 3 columns of 360 pixels and landscape gives 4
     * columns of 270. The adapter check allows a call before any adapter exists.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (this.adapter != null) {
            this.adapter.setLayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels / 3 : displayMetrics.widthPixels / 4);
        }
        this.gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4);
    }

    /**
     * Same sizing for the album picker grid, but with 2 columns in portrait. A 1080-pixel width
     * gives cells of 540 pixels, and landscape gives 4 columns of 270.
     */
    private void orientationBasedUIAlbum(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (this.dialogAlbumAdapter != null) {
            this.dialogAlbumAdapter.setLayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels / 2 : displayMetrics.widthPixels / 4);
        }
        this.albumGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    /**
     * Sizing for the album-content grid in the copy or move dialog: 2 columns in portrait and 4 in
     * landscape, with the cell width derived from the screen width in the same way.
     */
    private void orientationBasedUIAlbumImage(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (this.dialogAlbumImageAdapter != null) {
            this.dialogAlbumImageAdapter.setLayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels / 2 : displayMetrics.widthPixels / 4);
        }
        this.albumImageGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up button. It is handled like Back, and all
        // other menu items are left unhandled.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * Clears every selection flag in images and leaves selection mode. After the loop getSelected
     * finds nothing, so the action bar is always hidden and the counter, both flags and the
     * select-all icon are reset.
     */
    private void deselectAll() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = false;
        }
        if (getSelected().size() >= 1) {
            this.linearLayout6.setVisibility(View.VISIBLE);
        } else {
            this.linearLayout6.setVisibility(View.GONE);
        }
        this.countSelected = 0;
        this.isSelectedAll = false;
        this.isSingleSelection = false;
        this.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Marks every image in images as selected and turns on both select-all and selection mode, so
     * the next tap toggles a single image. The counter becomes the list size. With an empty list,
     * the bar stays hidden, the count is 0 and isSelectedAll is still set.
     */
    private void selectAll() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            images.get(i).isSelected = true;
        }
        if (getSelected().size() >= 1) {
            this.linearLayout6.setVisibility(View.VISIBLE);
        } else {
            this.linearLayout6.setVisibility(View.GONE);
        }
        this.countSelected = images.size();
        this.isSelectedAll = true;
        this.isSingleSelection = true;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected images, in the order they appear in images. Each call
     * rescans the whole list, so callers that call it twice get two separate lists.
     */
    private ArrayList<ImageModel> getSelected() {
        ArrayList<ImageModel> arrayList = new ArrayList<>();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            if (images.get(i).isSelected) {
                arrayList.add(images.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Rebuilds images from MediaStore for bucketId and keeps the current selection across the
     * reload. First it collects the ids of the images that are selected and whose file still
     * exists. Then a row comes back selected only if its id is in that set. Rows are read in
     * ascending date_added order, and rows whose file is missing are dropped.
     */
    private void loadImages() {
        HashSet hashSet = new HashSet();
        try {
            // When images is null, as after onDestroy, this pass is skipped and no selection is
            // carried over. An exception here only stops the id set from filling further.
            if (images != null) {
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    ImageModel imageModel = images.get(i);
                    if (new File(imageModel.path).exists() && imageModel.isSelected) {
                        hashSet.add(imageModel.id);
                    }
                }
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("run: ");
            sb.append(e);
        }
        this.projection = new String[]{"_id", "_display_name", "_data", "date_added"};
        // Selects only the rows whose bucket_id equals this.bucketId and sorts them by date_added,
        // ascending by SQL default.
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_id =?", new String[]{this.bucketId}, "date_added");
        ArrayList arrayList = new ArrayList();
        // With no cursor or no rows, images is emptied, or created when null, and getData still
        // runs, so the grid shows an empty list instead of the old one.
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            if (images == null) {
                images = new ArrayList<>();
            }
            images.clear();
            images.addAll(arrayList);
            getData();
            return;
        }
        do {
            try {
                long imageId = query.getLong(query.getColumnIndex(this.projection[0]));
                String displayName = query.getString(query.getColumnIndex(this.projection[1]));
                String imagePath = query.getString(query.getColumnIndex(this.projection[2]));
                // An image that was selected before the reload stays selected. For example, if id
                // 42 was selected and its file still exists, the new ImageModel for row 42 is
                // created with the flag set.
                boolean contains = hashSet.contains(Long.valueOf(imageId));
                File file = null;
                try {
                    file = new File(imagePath);
                } catch (Exception ignored) {
                }
                // Only files that exist on disk become grid items. Any exception while reading a
                // row is printed, and the loop goes on to the next row.
                if (file.exists()) {
                    arrayList.add(new ImageModel(imageId, displayName, imagePath, "null", "null", contains));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (query.moveToNext());
        query.close();
        // images is cleared and refilled in place, so the same static list object survives the
        // reload.
        images.clear();
        images.addAll(arrayList);
        getData();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            // Locking needs at least one selected image. HidePhotos checks the selection again and
            // also checks storage access.
            case R.id.btnLockImage:
                if (getSelected().size() >= 1) {
                    HidePhotos();
                    return;
                } else {
                    Toast.makeText(this, "Please Select Image.", Toast.LENGTH_SHORT).show();
                    return;
                }
            // The select-all button toggles between the two modes on isSelectedAll and swaps its
            // icon to match.
            case R.id.btnSelectAll:
                if (this.isSelectedAll) {
                    deselectAll();
                    this.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    return;
                }
                selectAll();
                this.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                return;
            // Sorting opens the sort dialog only when the bucket has at least one image. Its
            // result arrives through photoSortingCallBack.
            case R.id.btnSortImage:
                if (images.size() >= 1) {
                    new SortingDialogue(this, images, this.photoSortingCallBack).ShowSortingDialogue();
                    return;
                }
                Toast.makeText(this, "No Image.", Toast.LENGTH_SHORT).show();
                return;
            // Copy and move share the album picker. The boolean passed to it is false for copy and
            // true for move.
            case R.id.copy_ic:
                if (getSelected().size() >= 1) {
                    getAlbumDialog(false);
                    return;
                }
                Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                return;
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteImage();
                    return;
                }
                Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                return;
            case R.id.move_ic:
                if (getSelected().size() >= 1) {
                    getAlbumDialog(true);
                    return;
                }
                Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                return;
            // Rename runs only when exactly one image is selected, and it is given that image's
            // path.
            case R.id.rename_ic:
                if (getSelected().size() == 1) {
                    renameFile(getSelected().get(0).path);
                    return;
                }
                Toast.makeText(this, "Select at least one image", Toast.LENGTH_SHORT).show();
                return;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareImage(getSelected());
                    return;
                }
                Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Asks for confirmation before deleting. The confirm button takes a fresh snapshot of the
     * selection at the moment it is pressed and hands it to DeleteImageBG. Cancel only closes the
     * dialog.
     */
    private void deleteImage() {
        final Dialog dialog = new Dialog(this);
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        // ColorDrawable(Color.TRANSPARENT) clears the window background, so only the layout's own
        // shape shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txtTitle)).setTypeface(this.typeface);
        ((TextView) dialog.findViewById(R.id.exithint1)).setTypeface(this.typeface);
        Button deleteButton = dialog.findViewById(R.id.btndeleteimage);
        deleteButton.setTypeface(this.typeface);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DeleteImageBG(InnerImageSelect.this.getSelected()).execute((Void[]) null);
                dialog.dismiss();
            }
        });
        Button cancelButton = dialog.findViewById(R.id.btncanceldelete);
        cancelButton.setTypeface(this.typeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Renames by copying the file to the new name in the same folder, then deleting the original
     * and replacing its MediaStore row. For example, /pics/a.jpg with the text "b.jpg" becomes
     * /pics/b.jpg. The edit box starts out holding the full current file name, extension included.
     */
    public void renameFile(final String path) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        File file = new File(path);
        TextView textView = dialog.findViewById(R.id.txtTitle);
        textView.setTypeface(this.typeface);
        final EditText editText = dialog.findViewById(R.id.edit1);
        editText.setText(file.getName());
        editText.setTypeface(this.typeface);
        Button doneButton = dialog.findViewById(R.id.btnDoneRename);
        doneButton.setTypeface(this.typeface);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty text does nothing and leaves the dialog open. Any other text closes the
                // dialog, whether or not the rename went through.
                if (editText.getText().toString().length() > 0) {
                    File file = new File(path);
                    String parent = file.getParent();
                    // A name that a file in the folder already has, the file's own included, is
                    // left alone: the copy would overwrite that file before the delete.
                    if (!new File(parent, editText.getText().toString().trim()).exists()) {
                        String newName = editText.getText().toString().trim();
                        StringBuilder sb = new StringBuilder();
                        sb.append(parent);
                        sb.append("/");
                        sb.append(newName);
                        File renamedFile = new File(sb.toString());
                        try {
                            File copiedFile = FileUtils.copyFile(file, renamedFile);
                            // The original is deleted only after the copy exists, so a failed copy
                            // leaves the original and its MediaStore row untouched.
                            if (copiedFile.exists()) {
                                file.delete();
                                InnerImageSelect.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_data", renamedFile.getPath());
                                contentValues.put("mime_type", "image");
                                // date_added is stored in seconds and datetaken in milliseconds,
                                // which are the units MediaStore uses for these columns.
                                contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                                contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                                InnerImageSelect.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                // Clearing the selection before the reload means loadImages
                                // carries no selection into the refreshed list.
                                InnerImageSelect.this.deselectAll();
                                InnerImageSelect.this.loadImages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            }
        });
        Button cancelButton = dialog.findViewById(R.id.btnCancelRename);
        cancelButton.setTypeface(this.typeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the absolute parent folder of path, which the album picker uses as the destination
     * folder for copy and move.
     */
    public String GetParentPath(String path) {
        return new File(path).getAbsoluteFile().getParent();
    }

    /**
     * Lists the _data path of every image in the given bucket, in the order the provider returns
     * them, since no sort order is passed. The album picker stores this list as an album's
     * pathlist.
     */
    public ArrayList<String> getCameraCover(String bucketId) {
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, "bucket_id = ?", new String[]{bucketId}, null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (query.moveToFirst()) {
            int dataColumn = query.getColumnIndexOrThrow("_data");
            int nameColumn = query.getColumnIndexOrThrow("bucket_display_name");
            do {
                String path = query.getString(dataColumn);
                StringBuilder sb = new StringBuilder();
                sb.append(path);
                sb.append("==");
                sb.append(query.getString(nameColumn));
                arrayList.add(path);
            } while (query.moveToNext());
        }
        query.close();
        return arrayList;
    }

    /**
     * Starts LockImage on the current selection, but only when something is selected and
     * StorageHelper reports external storage as readable and writable. Otherwise it shows a toast.
     */
    public void HidePhotos() {
        if (getSelected().size() <= 0) {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        } else if (StorageHelper.isExternalStorageReadableAndWritable()) {
            new LockImage(getSelected()).execute((Void[]) null);
        } else {
            Toast.makeText(this, "not Read Write", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toolbar back icon and the home menu item both end here.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inflates the search menu and wires its SearchView to the grid adapter's filter. The filter
     * reruns on each text change and on submit, and a submit also clears the search view's focus.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            this.searchView = (SearchView) searchItem.getActionView();
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            this.queryTextListener = new SearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String query) {
                    InnerImageSelect.this.adapter.getFilter().filter(query);
                    return true;
                }

                public boolean onQueryTextSubmit(String query) {
                    InnerImageSelect.this.adapter.getFilter().filter(query);
                    InnerImageSelect.this.searchView.clearFocus();
                    return true;
                }
            };
            this.searchView.setOnQueryTextListener(this.queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows a full-screen list of albums for copying or moving. isMove is carried through to
     * moveFileInsideDialog and then to MoveToAlbum. The dialog cannot be cancelled, so it closes
     * only through its back icon or the content dialog's back icon.
     */
    public void getAlbumDialog(final boolean isMove) {
        this.albumDialog = new Dialog(this, R.style.MyDialog);
        this.albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.albumDialog.setCancelable(false);
        this.albumDialog.setContentView(R.layout.album_dialog);
        ImageView imageView = this.albumDialog.findViewById(R.id.btnBack);
        TextView textView = this.albumDialog.findViewById(R.id.toolbarTitle);
        textView.setText("Select Image Album");
        textView.setVisibility(View.VISIBLE);
        this.albumGridView = this.albumDialog.findViewById(R.id.albumGridView);
        // Queries every image on external storage, with no filter. Albums are built from these
        // rows, one for each distinct bucket_id.
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_id", "bucket_display_name", "_data"}, null, null, null);
        final ArrayList albumList = new ArrayList();
        ArrayList bucketIds = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(bucketIds.size());
        sb.append("===");
        sb.append(query.getCount());
        if (query != null) {
            while (query.moveToNext()) {
                DialogAlbumModel dialogAlbumModel = new DialogAlbumModel();
                dialogAlbumModel.bucket_id = query.getString(query.getColumnIndex("bucket_id"));
                // The first row seen for a bucket supplies the album's name, cover, folder and id,
                // and later rows of the same bucket are skipped. Each new album runs one more
                // query through getCameraCover, and the contains check is a linear scan of
                // bucketIds.
                if (!bucketIds.contains(dialogAlbumModel.bucket_id)) {
                    dialogAlbumModel.foldername = query.getString(query.getColumnIndex("bucket_display_name"));
                    dialogAlbumModel.coverThumb = query.getString(query.getColumnIndexOrThrow("_data"));
                    dialogAlbumModel.folderPath = GetParentPath(query.getString(query.getColumnIndexOrThrow("_data")));
                    dialogAlbumModel.id = query.getString(query.getColumnIndex("_id"));
                    dialogAlbumModel.pathlist = getCameraCover("" + dialogAlbumModel.bucket_id);
                    albumList.add(dialogAlbumModel);
                    bucketIds.add(dialogAlbumModel.bucket_id);
                }
            }
            query.close();
        }
        this.dialogAlbumAdapter = new BinderDialogAlbum(this, albumList);
        this.albumGridView.setAdapter(this.dialogAlbumAdapter);
        orientationBasedUIAlbum(getResources().getConfiguration().orientation);
        this.albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the selected album's contents. Its folder becomes the destination,
                // and its bucket id is used later to refresh the view.
                File file = new File(((DialogAlbumModel) albumList.get(position)).folderPath);
                InnerImageSelect.this.moveFileInsideDialog(file, isMove, ((DialogAlbumModel) albumList.get(position)).bucket_id, ((DialogAlbumModel) albumList.get(position)).foldername);
                StringBuilder sb = new StringBuilder();
                sb.append("onItemClick: ");
                sb.append(file);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InnerImageSelect.this.albumDialog.dismiss();
            }
        });
        setMyFont(this.albumDialog.findViewById(android.R.id.content));
        this.albumDialog.show();
    }

    /**
     * Second-level dialog that shows the target album's current images and holds the paste button.
     * It reuses projection, so loadImages must have run earlier. Its back icon clears the
     * selection and closes both this dialog and the album picker.
     */
    private void moveFileInsideDialog(final File albumDir, final boolean isMove, final String albumBucketId, String albumName) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_album_image);
        ImageView imageView = dialog.findViewById(R.id.btnBack);
        TextView textView = dialog.findViewById(R.id.toolbarTitle);
        textView.setText(albumName);
        textView.setVisibility(View.VISIBLE);
        this.albumImageGridView = dialog.findViewById(R.id.albumGridView);
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_id =?", new String[]{albumBucketId}, "date_added");
        ArrayList<ImageModel> arrayList = new ArrayList<>(query.getCount());
        // For an album with no rows, an empty adapter is attached. Taps in that grid reload
        // sendImg from myImage and open ImageEditor at the tapped position, through the same
        // AdCodeKeyLocker fields and online check as the main grid.
        if (query == null || !query.moveToNext()) {
            query.close();
            this.dialogAlbumImageAdapter = new BinderDialogAlbumImage(this, arrayList);
            this.albumImageGridView.setAdapter(this.dialogAlbumImageAdapter);
            orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
            this.dialogAlbumImageAdapter.notifyDataSetChanged();
            this.albumImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    InnerImageSelect.sendImg.clear();
                    InnerImageSelect.sendImg = new ArrayList<>();
                    InnerImageSelect.sendImg.addAll(InnerImageSelect.myImage);
                    InnerImageSelect.this.lastPosition = position;
                    AdCodeKeyLocker.imagePath = InnerImageSelect.sendImg.get(position).path;
                    AdCodeKeyLocker.totalimage = InnerImageSelect.sendImg.size();
                    AdCodeKeyLocker.currenrtPosition = position;
                    AdCodeKeyLocker.arrayType = "open";
                    AdCodeKeyLocker.activityname = "InnerImageSelectActivity";
                    All_Banner_Data.ads_count_Inter++;
                    Intent intent = new Intent(InnerImageSelect.this.activity, ImageEditor.class);
                    if (InnerImageSelect.this.cd.isConnectingToInternet()) {
                        Intertial_44.AdShowQue(0, InnerImageSelect.this.activity, intent, "", All_Banner_Data.ads_count_Inter);
                    } else if (intent.resolveActivity(InnerImageSelect.this.getPackageManager()) != null) {
                        InnerImageSelect.this.startActivity(intent);
                    }
                }
            });
        }
        do {
            long imageId = query.getLong(query.getColumnIndex(this.projection[0]));
            String displayName = query.getString(query.getColumnIndex(this.projection[1]));
            String imagePath = query.getString(query.getColumnIndex(this.projection[2]));
            String dateAdded = query.getString(query.getColumnIndex(this.projection[3]));
            Date lastModified = new Date(new File(imagePath).lastModified());
            try {
                // Only files that exist become items in the album grid, and each item carries just
                // its path.
                if (new File(imagePath).exists()) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.path = imagePath;
                    arrayList.add(imageModel);
                }
            } catch (Exception e) {
                try {
                    query.moveToPrevious();
                } catch (Exception e1) {
                    query.moveToPrevious();
                }
            }
        } while (query.moveToNext());
        query.close();
        this.dialogAlbumImageAdapter = new BinderDialogAlbumImage(this, arrayList);
        this.albumImageGridView.setAdapter(this.dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        this.dialogAlbumImageAdapter.notifyDataSetChanged();
        this.albumImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InnerImageSelect.this.deselectAll();
                InnerImageSelect.this.albumDialog.dismiss();
                dialog.dismiss();
            }
        });
        // Paste starts the copy or move into albumDir on the current selection, then hides itself
        // so it cannot be pressed twice in the same dialog.
        final Button pasteButton = dialog.findViewById(R.id.btnPaste);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InnerImageSelect.this.moveImageonAlbum(albumDir, isMove, albumBucketId);
                pasteButton.setVisibility(View.GONE);
            }
        });
        setMyFont(dialog.findViewById(android.R.id.content));
        dialog.show();
    }

    /**
     * Starts MoveToAlbum on a fresh selection snapshot. It shows a toast instead when nothing is
     * selected, for example after the selection was cleared elsewhere.
     */
    public void moveImageonAlbum(File albumDir, boolean isMove, String albumBucketId) {
        if (getSelected().size() > 0) {
            new MoveToAlbum(getSelected(), albumDir, isMove, albumBucketId).execute((Void[]) null);
        } else {
            Toast.makeText(this, "Select Image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-reads the target bucket after a copy or move and replaces myImage and the album-content
     * adapter, so the open dialog shows the files that just arrived. It depends on projection and
     * on albumImageGridView, which moveFileInsideDialog sets.
     */
    public void refreshAdapterCopyMove(String albumBucketId) {
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_id =?", new String[]{albumBucketId}, "date_added");
        ArrayList arrayList = new ArrayList(query.getCount());
        if (query == null || !query.moveToNext()) {
            query.close();
            myImage = new ArrayList<>();
            myImage.addAll(arrayList);
            this.dialogAlbumImageAdapter = new BinderDialogAlbumImage(this, myImage);
            this.albumImageGridView.setAdapter(this.dialogAlbumImageAdapter);
            orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
            this.dialogAlbumImageAdapter.notifyDataSetChanged();
        }
        do {
            long imageId = query.getLong(query.getColumnIndex(this.projection[0]));
            String displayName = query.getString(query.getColumnIndex(this.projection[1]));
            String imagePath = query.getString(query.getColumnIndex(this.projection[2]));
            String dateAdded = query.getString(query.getColumnIndex(this.projection[3]));
            Date lastModified = new Date(new File(imagePath).lastModified());
            try {
                // As in the dialog's first load, rows whose file is gone are left out and each
                // model carries only its path.
                if (new File(imagePath).exists()) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.path = imagePath;
                    arrayList.add(imageModel);
                }
            } catch (Exception e) {
                try {
                    query.moveToPrevious();
                } catch (Exception e1) {
                    query.moveToPrevious();
                }
            }
        } while (query.moveToNext());
        query.close();
        myImage = new ArrayList<>();
        myImage.addAll(arrayList);
        this.dialogAlbumImageAdapter = new BinderDialogAlbumImage(this, myImage);
        this.albumImageGridView.setAdapter(this.dialogAlbumImageAdapter);
        orientationBasedUIAlbumImage(getResources().getConfiguration().orientation);
        this.dialogAlbumImageAdapter.notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies each selected image into Utills.SDCARD_PATH_IMAGE under its own file name, unless a
     * locked image already has that name. The copied originals are removed from disk and from
     * MediaStore, and their old paths are stored so they can be restored.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        /**
         * The selection snapshot taken when the task was created. Later changes to the grid's
         * selection do not affect it.
         */
        ArrayList<ImageModel> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(InnerImageSelect.this);

        public LockImage(ArrayList<ImageModel> patharraylist) {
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

        /**
         * The existing "oldPath" list is loaded first so that new original paths are appended to
         * it rather than replacing it. The destination folder is created before any copy, and each
         * destination is the file name appended to Utills.SDCARD_PATH_IMAGE with no separator
         * added.
         */
        public Void doInBackground(Void... params) {
            ArrayList lockedList = new ArrayList();
            new ArrayList();
            ArrayList<String> listString = InnerImageSelect.this.preferenc.getListString("oldPath");
            new File(Utills.SDCARD_PATH_IMAGE).mkdirs();
            for (int i = 0; i < this.patharraylist.size(); i++) {
                File file = new File(this.patharraylist.get(i).path);
                StringBuilder sb = new StringBuilder();
                sb.append(Utills.SDCARD_PATH_IMAGE);
                sb.append(file.getName());
                File lockedFile = new File(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(lockedFile.getAbsolutePath());
                String parent = lockedFile.getParent();
                try {
                    // An image whose name is already locked stays where it is, so that the locked
                    // one is not overwritten.
                    if (!lockedFile.exists()) {
                        // When copyFile throws, the image is never added to lockedList or
                        // listString, so its original is not deleted. For example, with a, b and c
                        // selected and b already locked, only a and c are copied and recorded, and
                        // at the last index a and c are deleted from disk and MediaStore.
                        FileUtils.copyFile(file, lockedFile);
                        long id = this.patharraylist.get(i).id;
                        String name = this.patharraylist.get(i).name;
                        String path = this.patharraylist.get(i).path;
                        listString.add(path);
                        // The model keeps the id, the name and the original path, with the locked
                        // copy's path and its folder as the fourth and fifth arguments, and is
                        // created unselected.
                        lockedList.add(new ImageModel(id, name, path, lockedFile.getPath(), parent, false));
                    }
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("Lock Image Count: ");
                    sb3.append(i);
                    // The originals that were copied are deleted only in the last iteration, and
                    // only if that last copy did not throw. If the final copy fails, nothing is
                    // deleted and the "oldPath" list is not saved.
                    if (this.patharraylist.size() - 1 == i) {
                        for (int k = 0; k < lockedList.size(); k++) {
                            File originalFile = new File(((ImageModel) lockedList.get(k)).path);
                            originalFile.delete();
                            // The MediaStore row is matched by its _data path, which is the
                            // original file's path.
                            InnerImageSelect.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{originalFile.getPath()});
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("Remove TO MediaStore Count: ");
                            sb4.append(k);
                        }
                        // Saved only after the deletions, and only on the last index, so one write
                        // covers the whole batch.
                        InnerImageSelect.this.preferenc.putListString("oldPath", listString);
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("OldPath Size: ");
                        sb5.append(listString.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The selection-mode flags and count are reset before the reload. loadImages then
            // keeps only those ids that are still selected and still exist on disk.
            InnerImageSelect.this.countSelected = 0;
            InnerImageSelect.this.isSingleSelection = false;
            InnerImageSelect.this.isSelectedAll = false;
            this.progress.dismiss();
            InnerImageSelect.this.linearLayout6.setVisibility(View.GONE);
            InnerImageSelect.this.loadImages();
        }
    }

    /**
     * Runs Move when operation is true and Copy when it is false, then refreshes the album-content
     * dialog for bucketId and reloads the grid.
     */
    public class MoveToAlbum extends AsyncTask<Void, Void, Void> {
        /**
         * The folder the copies or moved files are written to.
         */
        File albumDir;
        /**
         * The target album's bucket id. onPostExecute passes it to refreshAdapterCopyMove.
         */
        String bucketId;
        boolean operation;
        ArrayList<ImageModel> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(InnerImageSelect.this);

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

        /**
         * Move copies each file to albumDir, then deletes the source and inserts a MediaStore row
         * for the new path. Copy always prefixes the current milliseconds to the name, so for
         * example /pics/Trip/a.jpg becomes albumDir/<millis>a.jpg. A failure on one file is
         * swallowed, and the loop goes on to the next.
         */
        public Void doInBackground(Void... params) {
            if (this.operation) {
                for (int i = 0; i < this.patharraylist.size(); i++) {
                    File sourceFile = new File(this.patharraylist.get(i).path);
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.albumDir);
                    sb.append("/");
                    sb.append(sourceFile.getName());
                    File targetFile = new File(sb.toString());
                    // A name that the album already holds gets the time as a prefix, as a copy does.
                    if (targetFile.exists() && !targetFile.equals(sourceFile)) {
                        // With a clash, the new path is albumDir/<millis><name>, the same form the
                        // copy branch uses.
                        targetFile = new File(this.albumDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    }
                    try {
                        FileUtils.copyFile(sourceFile, targetFile);
                        sourceFile.delete();
                        // The MediaStore rows for the source paths are removed only when the last
                        // index is reached and its copy did not throw. Then every source row is
                        // deleted, including those of files whose copy failed earlier.
                        if (this.patharraylist.size() - 1 == i) {
                            for (int k = 0; k < this.patharraylist.size(); k++) {
                                InnerImageSelect.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{this.patharraylist.get(k).path});
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("Remove TO MediaStore Count: ");
                                sb2.append(k);
                            }
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", targetFile.getPath());
                        contentValues.put("mime_type", "image/*");
                        contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
                        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                        InnerImageSelect.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("Move Image Count: ");
                        sb3.append(i);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                for (int i = 0; i < this.patharraylist.size(); i++) {
                    File sourceFile = new File(this.patharraylist.get(i).path);
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(this.albumDir);
                    sb4.append("/");
                    sb4.append(System.currentTimeMillis());
                    sb4.append(sourceFile.getName());
                    File copiedFile = new File(sb4.toString());
                    // The target folder is created before every copy, so a destination that does
                    // not exist yet still receives the file.
                    this.albumDir.mkdirs();
                    try {
                        FileUtils.copyFile(sourceFile, copiedFile);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("title", copiedFile.getName());
                        contentValues.put("description", "Gallery");
                        contentValues.put("_data", copiedFile.getPath());
                        contentValues.put("mime_type", "image/*");
                        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                        // bucket_id is set to the hashCode of the copy's lower-cased full path,
                        // and bucket_display_name to its lower-cased file name, as written before
                        // the insert.
                        contentValues.put("bucket_id", Integer.valueOf(copiedFile.getPath().toLowerCase(Locale.US).hashCode()));
                        contentValues.put("bucket_display_name", copiedFile.getName().toLowerCase(Locale.US));
                        contentValues.put("_data", copiedFile.getPath());
                        InnerImageSelect.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("Copy Image Count: ");
                        sb5.append(i);
                    } catch (Exception ignored) {
                    }
                }
            }
            return null;
        }

        /**
         * The target album dialog is refreshed first, then the main grid is reloaded. The
         * selection flags are not cleared here, so loadImages keeps those selected images whose
         * files still exist.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            InnerImageSelect.this.refreshAdapterCopyMove(this.bucketId);
            InnerImageSelect.this.loadImages();
            this.progress.dismiss();
        }
    }

    /**
     * Deletes the selected image files in the background, then removes their MediaStore rows in
     * one pass at the last index, clears the selection and reloads the grid.
     */
    public class DeleteImageBG extends AsyncTask<Void, Void, Void> {
        ArrayList<ImageModel> patharraylist = new ArrayList<>();
        ProgressDialog progress = new ProgressDialog(InnerImageSelect.this);

        public DeleteImageBG(ArrayList<ImageModel> patharraylist) {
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
            for (int i = 0; i < this.patharraylist.size(); i++) {
                try {
                    // File.delete reports failure by returning false rather than throwing, so a
                    // file that was not deleted still goes on to the MediaStore removal at the
                    // end.
                    new File(this.patharraylist.get(i).path).delete();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Delete File Count: ");
                    sb.append(i);
                    // When the last index is reached, all rows are deleted by their _data path. An
                    // exception thrown before this point in the last iteration skips the whole
                    // MediaStore pass.
                    if (this.patharraylist.size() - 1 == i) {
                        for (int k = 0; k < this.patharraylist.size(); k++) {
                            InnerImageSelect.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{new File(this.patharraylist.get(k).path).getPath()});
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("Delete Media Store Count: ");
                            sb2.append(k);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The selection is cleared before the reload, so loadImages carries no selected ids
            // into the new list.
            InnerImageSelect.this.deselectAll();
            this.progress.dismiss();
            InnerImageSelect.this.loadImages();
        }
    }
}
