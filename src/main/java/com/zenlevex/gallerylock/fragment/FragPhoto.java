/*
 * Shows the device's images grouped into albums, one per media-store bucket, in a grid with ad
 * placeholders. Lets the user open, sort, rename, delete, inspect and add albums, and restore
 * files into the app folder. Each start asks for storage permission; a grant registers a media
 * content observer and posts PERMISSION_GRANTED to AlbumMessageHandler, which starts
 * AlbumLoaderRunnable on a worker thread. The worker queries the media store, replaces albums and
 * posts FETCH_COMPLETED, and the handler then sorts the list, builds the adapter and lays out the
 * grid, inserting the "Ads" entries. A media change reruns the load through the observer, each new
 * load interrupting and joining the previous thread, and onStop cancels the load and drops the
 * handler. The toolbar buttons are static fields of HomeActivity that this fragment rewires, and
 * albums, adapter and the selection counters are shared by the listeners and the background tasks.
 */
package com.zenlevex.gallerylock.fragment;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenlevex.gallerylock.AdCodeKeyLocker;
import com.zenlevex.gallerylock.AllImage;
import com.zenlevex.gallerylock.HomeActivity;
import com.zenlevex.gallerylock.InnerImageSelect;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.binder.BinderImageAlbum;
import com.zenlevex.gallerylock.callback.AlbumSortingCallBack;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.model.AlbumModel;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.Constant;
import com.zenlevex.gallerylock.utils.FileUtils;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;
import com.zenlevex.gallerylock.view.AlbumSortingDialogue;
import com.zenlevex.gallerylock.view.SortingDialogue;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.ConnectionDetector;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

/**
 * Base supplies GetParentPath and getCameraCover, which this class overrides, and the preferenc
 * field that the restore task writes to.
 */
public class FragPhoto extends Base {
    /**
     * Request code matched in onActivityResult; only a RESULT_OK reply with this code is handled.
     */
    private static final int CAMERA_PHOTO = 111;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult to
     * start the album load.
     */
    private static final int STORAGE_PERMISSION = 222;
    private static final String TAG = "FragmentPhoto";
    /**
     * Set once in onCreateView and given to every AlbumSortingDialogue; its Sorting method
     * rebuilds the adapter over the list it receives.
     */
    private AlbumSortingCallBack albumSortingCallBack;
    /**
     * Holds AlbumModel entries plus any "Ads" strings from loadNativeAds. The loader thread
     * replaces it with a new list, and onDestroy sets it to null.
     */
    private ArrayList<Object> albums;
    private ProgressDialog progressDialog;
    protected View view;
    /**
     * Scratch values for loadNativeAds: the album count and the number of placeholders to insert.
     */
    int cnt = 0;
    int totalAds;
    private Activity activity;
    private Context context;
    /**
     * The running album loader, if any. startThread stops the previous one first, so at most one
     * load runs at a time.
     */
    private Thread thread;
    private BinderImageAlbum adapter;
    private RecyclerView gridView;
    private TextView errorDisplay;
    private ProgressBar loader;
    /**
     * Created on permission grant in getImageFile and cleared in onStop, so sendMessage does
     * nothing after the fragment stops.
     */
    private Handler handler;
    private ContentObserver observer;
    private Uri imageToUploadUri;
    private RelativeLayout hintMainPhotoLayout;
    /**
     * Selection state updated by selectAll, deselectAll, selectSingleImage and the delete task;
     * isSelectAll drives the select-all toggle.
     */
    private int countSelected = 0;
    private boolean isSelectAll = false;
    private boolean isSingleSelection = false;
    private Dialog deletAlbumDialog, detailAlbumDialog;
    private Dialog dialog;
    /**
     * The list passed back by the adapter on the last album click, used to read the clicked
     * album's bucket and name.
     */
    private ArrayList<Object> callBackAlbums;
    private Typeface typeface;

    /**
     * Called from orientationBasedUI, so the placeholders are rebuilt on every layout change.
     * Example: 20 albums gives cnt 20 and totalAds 2.
     */
    public void loadNativeAds() {
        // The placeholders of an earlier call leave first, so the count is of the albums alone and
        // each call places one round.
        albums.removeAll(Collections.singleton("Ads"));
        cnt = albums.size();

        // Integer division. 7 albums gives 0 placeholders, 8 gives one placed at the end, and 17
        // gives two.
        totalAds = cnt / 8;
        insertAdsInMenuItems();
    }

    // every ninth slot receives an "Ads" placeholder
    private void insertAdsInMenuItems() {
        // slotCounter always equals j + 1. Inserts therefore land at indexes 8, 17, 26 and so on,
        // leaving eight items before each placeholder. Each insert shifts the items after it one
        // place later.
        int slotCounter = 1;
        // The bound grows by totalAds so that the loop reaches the positions opened up by earlier
        // inserts. With cnt 16 and totalAds 2 it runs j from 0 to 17 and inserts at 8 and 17.
        for (int j = 0; j < (cnt + totalAds); j++) {

            if (slotCounter % 9 == 0) {
                // An insert at an index beyond the list size would throw; the exception is printed
                // and the loop goes on.
                try {
                    albums.add(j, "Ads");

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            slotCounter++;

        }


    }

    public static FragPhoto newInstance() {
        return new FragPhoto();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root is returned, but the album-select layout is kept in the view field as
        // the Snackbar anchor.
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        preferenc = new Preferenc(getActivity());


        activity = getActivity();
        // This context later builds the grid layout managers and the progress dialogs of the
        // rename and delete tasks.
        context = container.getContext();

        this.view = view.findViewById(R.id.layout_album_select);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");
        // The toolbar buttons are static and shared, so each time the view is created the fragment
        // resets their icon, visibility and click listeners.
        HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
        hintMainPhotoLayout = view.findViewById(R.id.hintMainPhotoLayout);
        errorDisplay = view.findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);
        loader = view.findViewById(R.id.loader);
        gridView = view.findViewById(R.id.grid_view_album_select);

        hideView();
        // Must run before the sort button or setAdapterDats hands albumSortingCallBack to
        // AlbumSortingDialogue.
        intializeSortingCallBack();
        HomeActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog sorts the current album list and reports back through
                // onCallbackRecive.Sorting, which rebuilds the grid.
                new AlbumSortingDialogue(activity, albums, albumSortingCallBack).ShowSortingDialogue();
            }
        });
        HomeActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between selectAll and deselectAll and swaps the toolbar icon to match.
                if (isSelectAll) {
                    deselectAll();
                    HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                } else {
                    selectAll();
                    HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }

            }
        });
        HomeActivity.addAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addAlbum();
            }
        });

        TextView txtHintText = view.findViewById(R.id.txtHintText);
        txtHintText.setTypeface(typeface);


        return view;
    }

    /**
     * Offers to move the given files into Utills.APP_FOLDER. The dialog is kept in a field because
     * recoverBG dismisses it when the move finishes.
     */
    public void recoverDialog(final ArrayList<ImageModel> patharraylist) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recover_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txthintPath = dialog.findViewById(R.id.txthintPath);
        TextView txtPath = dialog.findViewById(R.id.hintPath);
        TextView txtImageCount = dialog.findViewById(R.id.txtImageCount);
        TextView txthintImageCount = dialog.findViewById(R.id.txthintImageCount);
        Button btnRestoreFile = dialog.findViewById(R.id.btnRestoreFile);
        Button btnNotNow = dialog.findViewById(R.id.btnNotNow);
        // Shows the destination folder and, below, the number of files that will be moved.
        txtPath.setText("" + Utills.APP_FOLDER);
        txtImageCount.setText("" + patharraylist.size());
        txtTitle.setTypeface(typeface);
        txtPath.setTypeface(typeface);
        txthintPath.setTypeface(typeface);
        txtImageCount.setTypeface(typeface);
        txthintImageCount.setTypeface(typeface);
        btnRestoreFile.setTypeface(typeface);
        btnNotNow.setTypeface(typeface);

        btnRestoreFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverBG recoverBG = new recoverBG(patharraylist);
                // The task shows its own progress dialog and leaves this dialog open until it
                // completes.
                recoverBG.execute();


            }
        });


        dialog.show();
    }

    /**
     * Asks for a new album name and opens AllImage with the target folder in the static
     * AdCodeKeyLocker.albumPath.
     */
    public void addAlbum() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cus_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Add Photo Album");
        txtTitle.setTypeface(typeface);

        final EditText edit1 = dialog.findViewById(R.id.edit1);
        edit1.setTypeface(typeface);
        Button btnDoneAlbum = dialog.findViewById(R.id.btnDoneAlbum);
        btnDoneAlbum.setTypeface(typeface);
        btnDoneAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit1.getText().toString().length() > 0) {
                    // The folder path is built from the external storage root and the typed name,
                    // with a trailing slash. Example: "Trips" gives "<storage root>/Trips/".
                    AdCodeKeyLocker.albumPath = Environment.getExternalStorageDirectory() + File.separator + edit1.getText().toString() + "/";
                    Intent intent = new Intent(activity, AllImage.class);
                    startActivity(intent);
                    dialog.dismiss();

                }
            }
        });
        Button btnCancelAlbum = dialog.findViewById(R.id.btnCancelAlbum);
        btnCancelAlbum.setTypeface(typeface);
        btnCancelAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Only a camera reply with RESULT_OK is handled; any other request code or result is ignored
     * after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_PHOTO && resultCode == Activity.RESULT_OK) {
            if (imageToUploadUri != null) {
                String path = imageToUploadUri.getPath();
                new StringBuilder().append("onActivityResult: ").append(path);

                // The captured file is registered in the media store by its path.
                addImageToGallery(imageToUploadUri.getPath());

            } else {
                Toast.makeText(activity, "Error while capturing Image",
                        Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Inserts a media-store image row that points at an existing file; the file itself is not
     * touched.
     */
    public void addImageToGallery(String filePath) {

        ContentValues values = new ContentValues();

        // DATE_TAKEN is stored in milliseconds since the epoch.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the app settings screen asks again and starts the
        // load once access is granted.
        checkPermission();
    }

    public void checkPermission() {
        // Asked through the fragment, so the reply comes to this fragment's
        // onRequestPermissionsResult with STORAGE_PERMISSION.
        requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Only the first entry, the write permission, decides. An empty result, as when the
            // request is cancelled, makes grantResults[0] throw, and the catch returns without
            // prompting again.
            if (requestCode == STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getImageFile();

                return;
            }

        } catch (Exception exp) {
            new StringBuilder().append("onRequestPermissionsResult: ").append(exp);
            return;
        }
        // Reached on denial or on another request code, and leads to a Snackbar that either
        // explains or points to the settings.
        requestPermission();
    }

    /**
     * shouldShowRequestPermissionRationale is false after a denial with "don't ask again", so that
     * case goes to the settings prompt instead.
     */
    private void requestPermission() {

        // The rationale check uses the storage permission whose result was checked.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.WRITE_EXTERNAL_STORAGE);
        if (shouldProvideRationale) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }
    }

    private void showRequestPermissionRationale() {

        // The Snackbar stays until acted on; its action asks for the permission again, which leads
        // back to onRequestPermissionsResult.
        Snackbar.make(view, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPermission();
                    }
                })
                .show();
    }

    private void showAppPermissionSettings() {

        Snackbar.make(view, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.permission_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        // The app details screen is addressed by a URI whose scheme comes from a
                        // string resource and whose part is this package's name.
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), activity.getPackageName(), null);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(uri);
                        // Request code 1000 is not handled in onActivityResult; the permission is
                        // checked again by onStart when the user comes back.
                        startActivityForResult(intent, 1000);
                    }
                }).show();
    }

    /**
     * Runs on the main thread from the permission result, so the handler is bound to the main
     * looper and all UI updates it makes happen there.
     */
    private void getImageFile() {

        handler = new AlbumMessageHandler();
        // onChange runs on the handler's thread, and loadAlbums then moves the query to a worker
        // thread.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        activity.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);

        // The first load is started through the handler, in the same way as the observer-driven
        // reloads.
        Message message = handler.obtainMessage();
        message.what = Constant.PERMISSION_GRANTED;
        message.sendToTarget();
    }

    /**
     * Called on FETCH_COMPLETED. Empty check, saved sort, new adapter, then layout; the layout
     * step inserts the "Ads" entries into the same list the adapter was given.
     */
    private void setAdapterDats() {
        // Runs before the placeholders are added, so only real albums decide whether the empty
        // hint shows.
        chekPhotoFound(albums);
        // The saved sort name and direction are read from LoginPreferenceManager under the keys
        // defined in SortingDialogue.
        new AlbumSortingDialogue(activity, albums, albumSortingCallBack).Sorting(LoginPreferenceManager.GetStringData(activity, SortingDialogue.SortingName), LoginPreferenceManager.GetStringData(activity, SortingDialogue.SortingType));
        adapter = new BinderImageAlbum(activity, getContext(), albums);
        // Must follow the adapter's creation so that orientationBasedUI can set the item size on
        // it.
        orientationBasedUI(getResources().getConfiguration().orientation);

        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Object>, Integer, View>() {

            @Override
            public void onClickCallBack(ArrayList<Object> albums, Integer position) {
                callBackAlbums = new ArrayList<>();
                callBackAlbums = albums;
                // The chosen album reaches InnerImageSelect through static fields rather than
                // intent extras.
                AdCodeKeyLocker.bucket_id = ((AlbumModel) callBackAlbums.get(position)).bucket_id;
                AdCodeKeyLocker.foldername = ((AlbumModel) callBackAlbums.get(position)).foldername;


                Intent intent = new Intent(activity, InnerImageSelect.class);

                // The counter rises on every album open and is passed to the ad queue. With a
                // connection the intent goes to the ad queue; without one it is started directly
                // if an activity resolves it.
                All_Banner_Data.ads_count_Inter = All_Banner_Data.ads_count_Inter + 1;
                ConnectionDetector connectionDetector=new ConnectionDetector(activity);
                if (connectionDetector.isConnectingToInternet())
                {
                    Intertial_44.AdShowQue(0, activity, intent, "", All_Banner_Data.ads_count_Inter);

                }
                else {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }




            }

            @Override
            public void onLongClickCallBack(ArrayList<Object> albums, Integer position) {
            }

            @Override
            public void onClickMore(ArrayList<Object> albums, Integer position, View view) {

                // The overflow button of an album opens the rename, delete and details menu for
                // that position.
                morepopupWindow(albums, position, view, getActivity());
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes item size, column count and placeholders for the new orientation.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait uses 2 columns and items half the screen width; landscape uses 4 and a quarter.
     * Example: 1080 pixels wide in portrait gives 540-pixel items.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int spanCount;
        if (adapter != null) {
            int width = metrics.widthPixels;

            // Skipped when no adapter exists yet; the column count and placeholders below are
            // still set.
            adapter.setLayoutParams(orientation == Configuration.ORIENTATION_PORTRAIT ? (width / 2) : (width / 4));
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 2;
        } else {
            spanCount = 4;
        }
        // Each call places the "Ads" placeholders in albums afresh.
        loadNativeAds();
        // A new layout manager is built on each call, so the column count always matches the given
        // orientation.
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In portrait a two-column item fills the row; in landscape it takes half of it.
                return adapter.getItemViewType(position) != 1 ? 2 : 1; // items of any type other than 1 span two columns
            }
        });
        gridView.setLayoutManager(layoutManager);


    }

    /**
     * Builds the album overflow menu and shows it through MenuPopupHelper so that icons and end
     * gravity can be forced.
     */
    private void morepopupWindow( ArrayList<Object> albums, Integer position, View view, FragmentActivity activity) {
        // the ContextThemeWrapper applies the custom popup style
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this.activity, R.style.MyPopupMenu), view);

        //get the Menu Inflater
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each action receives the adapter's list and position so that it can read the
                // AlbumModel there. Returning true marks any item click as handled.
                switch (item.getItemId()) {
                    case R.id.menu_rename:
                        renameAlbum(albums, position);
                        break;
                    case R.id.menu_delete:
                        deleteImageAlbum(albums, position);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(albums, position);
                        break;
                }
                return true;
            }
        });

        // show the icons in the popup
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();

    }

    /**
     * Pre-fills the current folder name; confirming starts RenamePhotoAlbum, which moves the
     * album's images into a sibling folder with the new name.
     */
    private void renameAlbum( ArrayList<Object> albums, Integer position) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        EditText edit1 = dialog.findViewById(R.id.edit1);
        edit1.setText(((AlbumModel) albums.get(position)).foldername);
        edit1.setTypeface(typeface);
        Button btnDoneRename = dialog.findViewById(R.id.btnDoneRename);
        btnDoneRename.setTypeface(typeface);
        btnDoneRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or one of spaces only, keeps the dialog open. The name is passed
                // on trimmed.
                if (edit1.getText().toString().trim().length() > 0) {


                    // The dialog closes at once, and the task shows its own progress dialog while
                    // it works.
                    RenamePhotoAlbum renamePhotoAlbum = new RenamePhotoAlbum(albums, position, edit1.getText().toString().trim());
                    renamePhotoAlbum.execute();
                    dialog.dismiss();

                }
            }
        });
        Button btnCancelRename = dialog.findViewById(R.id.btnCancelRename);
        btnCancelRename.setTypeface(typeface);
        btnCancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Reads size, file count and date from the file system rather than from the media store.
     */
    private void getAlbumDetailDialog( ArrayList<Object> albums, Integer position) {
        detailAlbumDialog = new Dialog(activity);
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setTitle("Details");
        detailAlbumDialog.setCancelable(true);
        detailAlbumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = detailAlbumDialog.findViewById(R.id.txtTitle);
        TextView txtHintname = detailAlbumDialog.findViewById(R.id.hintname);
        TextView txtAlbumName = detailAlbumDialog.findViewById(R.id.txtAlbumName);
        TextView txtHintpath = detailAlbumDialog.findViewById(R.id.hintpath);
        TextView txtAlbumPath = detailAlbumDialog.findViewById(R.id.txtAlbumPath);
        TextView txtHintsize = detailAlbumDialog.findViewById(R.id.hintsize);
        TextView txtAlbumSize = detailAlbumDialog.findViewById(R.id.txtAlbumSize);
        TextView txtHintItem = detailAlbumDialog.findViewById(R.id.hintitem);
        TextView txtAlbumItem = detailAlbumDialog.findViewById(R.id.txtAlbumItem);
        TextView txtHintDate = detailAlbumDialog.findViewById(R.id.hintdate);
        TextView txtAlbumCreatedOn = detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);
        TextView btnCloseDialog = detailAlbumDialog.findViewById(R.id.btnCloseDialog);
        long folder_size = 0;
        int filecount = 0;
        // If the folder is gone, list returns null and the dialog shows 0 files and size 0.
        File folder = new File(((AlbumModel) albums.get(position)).folderPath);
        String[] children = folder.list();
        if (children != null) {

            for (String fileName : children) {
                File tmp = new File(folder + "/" + fileName);
                if (tmp.exists()) {
                    String name = tmp.getPath().substring((tmp.getPath().lastIndexOf("/") + 1));
                    // True when the name ends in .jpg, .jpeg, .png or .gif, all lower or all upper
                    // case; mixed case such as ".Jpg" is not counted. Example: a.jpg of 2 MB,
                    // b.PNG of 1 MB and c.txt give 2 files and 3 MB.
                    if (!((!name.endsWith(".jpg")) && (!name.endsWith(".JPG")) &&
                            (!name.endsWith(".jpeg")) && (!name.endsWith(".JPEG")) &&
                            (!name.endsWith(".png")) && (!name.endsWith(".PNG"))&&
                            (!name.endsWith(".gif")) && (!name.endsWith(".GIF")))) {

                        folder_size = folder_size + (tmp.length());
                        filecount++;

                    }
                }
            }

        }

        // The folder's own last-modified time stands as the creation date; a missing folder gives
        // 0, the epoch.
        long date_of_file = new File(((AlbumModel) albums.get(position)).folderPath).lastModified();
        Date date = new Date(date_of_file);

        txtAlbumName.setText("" + ((AlbumModel) albums.get(position)).foldername);
        txtAlbumPath.setText(((AlbumModel) albums.get(position)).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(activity,folder_size));
        txtAlbumItem.setText(filecount + " " + "Files.");
        // Printed in Date's default toString form.
        txtAlbumCreatedOn.setText("" + date);

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailAlbumDialog.dismiss();
            }
        });


        // The font helper gets the dialog's content root instead of each TextView being set as in
        // the other dialogs.
        setMyFont(detailAlbumDialog.findViewById(android.R.id.content));
        detailAlbumDialog.show();
    }

    /**
     * Confirms deletion of the album's image files. The dialog is kept in a field because the task
     * dismisses it again when done.
     */
    private void deleteImageAlbum( ArrayList<Object> albums, Integer position) {
        deletAlbumDialog = new Dialog(activity);
        deletAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletAlbumDialog.setContentView(R.layout.delete_image_album_dialog);
        deletAlbumDialog.setTitle("Delete Image");
        deletAlbumDialog.setCancelable(true);
        deletAlbumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = deletAlbumDialog.findViewById(R.id.txtTitle);
        TextView exithint1 = deletAlbumDialog.findViewById(R.id.exithint1);
        txtTitle.setTypeface(typeface);
        exithint1.setTypeface(typeface);

        Button btndeleteimage = deletAlbumDialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the task and closes the dialog without waiting; the task's progress
                // dialog covers the work.
                DeleteAlbumAndImage deleteAlbumAndImage = new DeleteAlbumAndImage(albums, position);
                deleteAlbumAndImage.execute();

                deletAlbumDialog.dismiss();
            }
        });
        Button btncanceldelete = deletAlbumDialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletAlbumDialog.dismiss();
            }
        });
        deletAlbumDialog.show();


    }

    /**
     * At least one album shows the grid; an empty list hides it and shows the hint layout.
     */
    private void chekPhotoFound( ArrayList<Object> albums) {

        if (albums.size() >= 1) {

            hintMainPhotoLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {

            gridView.setVisibility(View.GONE);
            hintMainPhotoLayout.setVisibility(View.VISIBLE);
        }

    }

    private void intializeSortingCallBack() {
        albumSortingCallBack = new onCallbackRecive();
    }

    @Override
    public void onStop() {
        super.onStop();
        // All teardown is tied to the observer, which is set only after a permission grant.
        if (observer != null) {
            // The loader is stopped first, then pending messages are dropped and the handler
            // cleared, so a load that ends now cannot post FETCH_COMPLETED to a stopped fragment.
            stopThread();
            activity.getContentResolver().unregisterContentObserver(observer);
            observer = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any later use of albums after destruction sees null.
        albums = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled; every other item returns false for others to handle.
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return false;
        }

        activity.onBackPressed();
        return true;
    }

    private void loadAlbums() {
        // Called from the handler and the content observer. Each call cancels any running load
        // before a fresh one starts.
        startThread(new AlbumLoaderRunnable(this, this));
    }

    @Override
    public String GetParentPath(String path) {
        // Example: "/x/Pictures/Trips/a.jpg" gives "/x/Pictures/Trips". A relative path is first
        // resolved against the working directory.
        File file = new File(path).getAbsoluteFile();
        return file.getParent();
    }

    /**
     * Returns the file paths of every image in the bucket, in the provider's default order. It
     * runs on the loader thread once for each new album.
     */
    @Override
    public ArrayList<String> getCameraCover(String bucket_id) {
        ContentResolver cr = activity.getContentResolver();
        ArrayList<String> path = new ArrayList<>();
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucket_id}, null);
        // An empty bucket skips the loop and returns an empty list.
        if (cur.moveToFirst()) {
            int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int albumColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do {
                String data = cur.getString(dataColumn);
                File file = new File(data);
                FilenameUtils.getExtension(file.getName());
                // The extension result is discarded; every row's path is added.
                path.add(data);
            } while (cur.moveToNext());
        }
        cur.close();
        return path;

    }

    private void startThread(Runnable runnable) {
        // Interrupting and joining the old thread first keeps two loads from writing albums at the
        // same time.
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

    private void stopThread() {
        // The join blocks the calling thread, usually the main one, until the old load returns.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                // The query loop ends at the next album once interrupted, so the join is short.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After onStop the handler is null, so messages from a worker that outlives the fragment are
     * dropped.
     */
    private void sendMessage(int what) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.sendToTarget();
        }
    }

    /**
     * Puts the toolbar in its idle state: select-all hidden, add and sort shown.
     */
    private void hideView() {
        HomeActivity.btnSelectAll.setVisibility(View.GONE);
        HomeActivity.addAlbum.setVisibility(View.VISIBLE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);

    }

    /**
     * Marks every entry and counts all of them as selected, then redraws the grid.
     */
    private void selectAll() {

        for (int i = 0, l = albums.size(); i < l; i++) {
            ((AlbumModel) albums.get(i)).isSelected = true;
        }
        countSelected = albums.size();
        isSingleSelection = true;
        isSelectAll = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every mark, resets the counters and returns the toolbar to its idle state.
     */
    private void deselectAll() {
        for (int i = 0, l = albums.size(); i < l; i++) {
            ((AlbumModel) albums.get(i)).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        adapter.notifyDataSetChanged();
        hideView();
    }

    /**
     * Toggles one item. The counter rises or falls with it, and reaching zero ends selection mode.
     * Example: selecting two items and clearing both gives 1, 2, 1, 0, then hideView.
     */
    public void selectSingleImage(ArrayList<AlbumModel> imageList, int position) {
        isSingleSelection = true;
        imageList.get(position).isSelected = !imageList.get(position).isSelected;
        if (imageList.get(position).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }
        // Less than or equal, so a count that has drifted below zero also resets the mode.
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Receives the list sorted by AlbumSortingDialogue and rebuilds the grid over it in the same
     * order of steps as setAdapterDats.
     */
    class onCallbackRecive implements AlbumSortingCallBack {


        @Override
        public void Sorting(ArrayList<Object> albums) {
            chekPhotoFound(albums);
            // The adapter is built over the list passed in, and the click callbacks later get that
            // list back from the adapter.
            adapter = new BinderImageAlbum(activity, getContext(), albums);
            orientationBasedUI(getResources().getConfiguration().orientation);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.setItemClickCallback(new AlbumItemClickCallback());
        }

        /**
         * Same click behavior as the callback in setAdapterDats, used by adapters that sorting
         * builds.
         */
        class AlbumItemClickCallback implements OnClickCallback<ArrayList<Object>, Integer, View> {


            @Override
            public void onClickCallBack(ArrayList<Object> albums, Integer position) {

                callBackAlbums = new ArrayList<>();
                callBackAlbums = albums;
                Intent intent = new Intent(activity, InnerImageSelect.class);
                // The bucket and folder go through the same static fields as the first click
                // callback, since InnerImageSelect reads only those.
                AdCodeKeyLocker.bucket_id = ((AlbumModel) callBackAlbums.get(position)).bucket_id;
                AdCodeKeyLocker.foldername = ((AlbumModel) callBackAlbums.get(position)).foldername;
                // Same ad counter and connection check as the first click callback.
                All_Banner_Data.ads_count_Inter = All_Banner_Data.ads_count_Inter + 1;
                ConnectionDetector connectionDetector=new ConnectionDetector(activity);
                if (connectionDetector.isConnectingToInternet())
                {
                    Intertial_44.AdShowQue(0, activity, intent, "", All_Banner_Data.ads_count_Inter);

                }
                else {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onLongClickCallBack(ArrayList<Object> albums, Integer position) {
            }

            @Override
            public void onClickMore(ArrayList<Object> albums, Integer position, View view) {
                morepopupWindow(albums, position, view, getActivity());

            }
        }
    }

    /**
     * Runs on the main thread and turns the four loader states into UI changes. Codes it does not
     * handle go to the default Handler.
     */
    class AlbumMessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Constant.PERMISSION_GRANTED: // start loading
                    loadAlbums();
                    break;
                case Constant.ERROR: // media query returned no cursor
                    // A null cursor leaves the grid hidden and shows the error text instead.
                    loader.setVisibility(View.GONE);
                    errorDisplay.setVisibility(View.VISIBLE);
                    break;
                case Constant.FETCH_STARTED: // loading in progress
                    loader.setVisibility(View.VISIBLE);
                    // Hidden, not removed, until setAdapterDats makes it visible again.
                    gridView.setVisibility(View.INVISIBLE);
                    break;
                case Constant.FETCH_COMPLETED: // loading complete
                    setAdapterDats();
                    break;

                default:
                    super.handleMessage(message);
            }
        }
    }

    /**
     * Builds one AlbumModel per media-store bucket from all external images and hands the list to
     * the main thread.
     */
    private class AlbumLoaderRunnable implements Runnable {

        private AlbumLoaderRunnable() {
        }

        /**
         * Both arguments are ignored; the runnable reads the fragment's fields directly.
         */
        AlbumLoaderRunnable(FragPhoto owner, FragPhoto fragPhoto) {
            this();
        }

        public void run() {
            // Lowers this worker's priority so that the query and the per-album lookups do not
            // slow the UI.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The spinner shows only on the first load; a reload keeps the current grid until the
            // new list arrives.
            if (adapter == null) {

                sendMessage(Constant.FETCH_STARTED);
            }
            // Every external image is read, with no filter or sort order, for its id, bucket id,
            // bucket name and file path.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {

                sendMessage(Constant.ERROR);
                return;
            }
            Collection<AlbumModel> tempAlbums = new ArrayList<>();
            ArrayList<String> bucketIds = new ArrayList();
            if (cursor != null) {
                // The first row seen for a bucket gives the album's name, cover, folder and id;
                // later rows of the bucket are skipped. Example: rows A1, B1, A2 give albums A
                // with cover A1 and B.
                while (cursor.moveToNext()) {
                    // A newer load or onStop has interrupted this one: it ends here, so their
                    // join returns at once.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    AlbumModel album = new AlbumModel();
                    album.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    // A linear search over the buckets seen so far.
                    if (!bucketIds.contains(album.bucket_id)) {
                        album.foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        album.coverThumb = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        album.folderPath = GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                        album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // One extra media query per new album, so the load time grows with the
                        // album count.
                        album.pathlist = getCameraCover("" + album.bucket_id);

                        tempAlbums.add(album);
                        bucketIds.add(album.bucket_id);
                    }
                }

                cursor.close();
                Message message = new Message();
                message.what = 21;
                message.obj = tempAlbums;

            }
            // A new list, so the adapter keeps reading its own on the main thread until 2002
            // hands it this one.
            albums = new ArrayList<>(tempAlbums);
            // Handled on the main thread by setAdapterDats once the list is in place.
            sendMessage(Constant.FETCH_COMPLETED);


        }

    }

    /**
     * Moves the album's image files into a folder of the new name beside the old one and updates
     * the media store for each file moved.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        ArrayList<Object> arrayList = new ArrayList<>();
        /**
         * Created when the task is constructed, on the main thread, from the fragment's context.
         */
        private ProgressDialog progressDialog = new ProgressDialog(context);
        int pos;
        String newAlbumFolder;

        public RenamePhotoAlbum( ArrayList<Object> albums, Integer position, String newfolder) {

            this.arrayList = albums;
            this.pos = position;
            this.newAlbumFolder = newfolder;

        }

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the main thread, so the progress dialog is shown at
            // once.
            activity.runOnUiThread(new ProgressRunnable());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File oldFileName = new File(((AlbumModel) arrayList.get(pos)).folderPath);
            String parentPath = oldFileName.getParent();
            // Example: folder "/x/Pictures/Old" and name "New" give "/x/Pictures/New".
            File file = new File(parentPath + "/" + newAlbumFolder);
            String[] children = oldFileName.list();

            if (children != null) {
                for (String fileName : children) {
                    File tmp = new File(oldFileName + "/" + fileName);
                    File nwTmp = new File(file + "/" + fileName);

                    if (tmp.exists()) {
                        String name = tmp.getPath().substring((tmp.getPath().lastIndexOf("/") + 1));

                        // Only the eight image suffixes move; other files stay in the old folder
                        // and keep it from being removed.
                        if ((name.endsWith(".jpg")) || (name.endsWith(".JPG")) ||
                                (name.endsWith(".jpeg")) || (name.endsWith(".JPEG")) || (name.endsWith(".png")) ||
                                (name.endsWith(".PNG") || (name.endsWith(".gif")) || (name.endsWith(".GIF")))) {


                            // The new folder is made only when an image is found, so a folder
                            // without images leaves no empty new folder behind.
                            file.mkdirs();
                            // Only a successful move changes the media store: a row for the new
                            // path is inserted and the old path's row deleted.
                            if (tmp.renameTo(nwTmp)) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                                values.put(MediaStore.MediaColumns.DATA, nwTmp.getPath());

                                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{tmp.getPath()});

                            }
                        }
                    }
                }
            }
            // The old folder is removed once nothing is left in it.
            if (oldFileName.list() != null && oldFileName.list().length == 0) {
                oldFileName.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The album entries are not edited here; the grid is only told to redraw.
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

        class ProgressRunnable implements Runnable {
            @Override
            public void run() {
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }
    }


    /**
     * Deletes the album's image files and their media-store rows, then the folder if it ends up
     * empty, and clears the selection state.
     */
    public class DeleteAlbumAndImage extends AsyncTask<Void, Void, Void> {
        ArrayList<Object> arrayList = new ArrayList<>();
        private ProgressDialog progressDialog = new ProgressDialog(context);
        int pos;

        public DeleteAlbumAndImage( ArrayList<Object> albums, Integer position) {
            this.arrayList = albums;
            this.pos = position;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.runOnUiThread(new ProgressRunnable());

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The folder comes from the AlbumModel at the given position of the list the adapter
            // passed.
            File dir = new File(((AlbumModel) arrayList.get(pos)).folderPath);

            try {
                String[] children = dir.list();
                if (children != null) {
                    for (String fileName : children) {
                        String filePath = dir.getPath() + "/" + fileName;
                        File myFile = new File(dir.getPath() + "/" + fileName);
                        // Only the image files that the album rename moves are deleted. A failed
                        // delete is ignored and its row is removed anyway.
                        if (myFile.exists() && ((fileName.endsWith(".jpg")) || (fileName.endsWith(".JPG")) ||
                                (fileName.endsWith(".jpeg")) || (fileName.endsWith(".JPEG")) || (fileName.endsWith(".png")) ||
                                (fileName.endsWith(".PNG") || (fileName.endsWith(".gif")) || (fileName.endsWith(".GIF"))))) {
                            new StringBuilder().append("Delete Album Inside Image : ").append(myFile.getPath());
                            myFile.delete();
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{filePath});

                        }
                    }
                    // The folder goes only when nothing is left in it, so any non-image file keeps
                    // it.
                    if (dir.list().length <= 0) {
                        dir.delete();
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();

            }
            // Set from the worker thread; onPostExecute then resets the toolbar on the main
            // thread.
            countSelected = 0;
            isSingleSelection = false;
            isSelectAll = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            hideView();
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            // The confirm dialog was already dismissed by its button; this call covers it again.
            deletAlbumDialog.dismiss();
        }

        class ProgressRunnable implements Runnable {
            @Override
            public void run() {
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }
    }

    /**
     * Moves each listed file into Utills.APP_FOLDER under its own name and registers it as a video
     * or an image in the media store.
     */
    public class recoverBG extends AsyncTask<Void, Void, Void> {

        ArrayList<ImageModel> patharraylist = new ArrayList<>();
        /**
         * Created at construction, on the main thread, from the fragment's activity.
         */
        ProgressDialog progress = new ProgressDialog(getActivity());

        public recoverBG( ArrayList<ImageModel> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < patharraylist.size(); i++) {
                File f1 = new File(patharraylist.get(i).path);
                String explicitLocation = f1.getPath();
                // The part after the last slash, the same as the file name, is what the suffix
                // checks test.
                String path = explicitLocation.substring(explicitLocation.lastIndexOf("/") + 1);
                // The file keeps its name. A file whose move fails stays where it is and gets no
                // row.
                File file = new File(Utills.APP_FOLDER + f1.getName());
                if (!f1.renameTo(file)) {
                    continue;
                }
                // Non-image files with video extensions are registered in the video table only.
                // Every other file skips that step.
                if (!((path.endsWith(".jpg")) || (path.endsWith(".JPG")) ||
                        (path.endsWith(".jpeg")) || (path.endsWith(".JPEG")) || (path.endsWith(".png")) ||
                        (path.endsWith(".PNG")))) {

                    // Example: "/x/clip.MP4" moves to APP_FOLDER plus "clip.MP4" and gets a video
                    // row.
                    if ((path.endsWith(".mp4")) || (path.endsWith(".MP4")) ||
                            (path.endsWith(".3gp")) || (path.endsWith(".3GP")) || (path.endsWith(".mkv")) ||
                            (path.endsWith(".MKV"))) {

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, file.getPath());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, as the media
                        // store columns expect.
                        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                        // Written after every file that moves, so one successful move is enough to
                        // set the flag.
                        preferenc.putString("oneTimeRecover", "noRecover");
                        continue;
                    } else {
                        preferenc.putString("oneTimeRecover", "noRecover");
                    }
                }

                // every other recovered file is registered as an image
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getPath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                // This includes files with suffixes that are neither image nor video, such as
                // .gif, which fall through the else branch.
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                preferenc.putString("oneTimeRecover", "noRecover");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();
            // Closes both the progress spinner and the recover dialog kept in the dialog field.
            dialog.dismiss();
        }
    }
}
