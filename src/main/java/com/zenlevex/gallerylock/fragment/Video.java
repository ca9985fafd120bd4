/*
 * Lists the device's video folders as albums in a grid, built from MediaStore video rows grouped
 * by bucket id. Once the storage permission is granted, getImageFile creates a main-thread Handler
 * and a ContentObserver on the video table, and each load runs AlbumLoaderRunnable on a background
 * thread. That thread replaces albums and posts FETCH_COMPLETED, so setAdapterData sorts, binds
 * and lays out the grid on the main thread. A tap on an album either opens it in InnerVideoSelect
 * or toggles its selection, and the overflow menu offers details, rename or delete, the last two
 * moving or removing files and MediaStore rows in AsyncTasks. onStop stops the loader, unregisters
 * the observer and drops the handler.
 */
package com.zenlevex.gallerylock.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenlevex.gallerylock.AdCodeKeyLocker;
import com.zenlevex.gallerylock.AllVideo;
import com.zenlevex.gallerylock.HomeActivity;
import com.zenlevex.gallerylock.InnerVideoSelect;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.binder.BinderVideoAlbum;
import com.zenlevex.gallerylock.callback.AlbumSortingCallBack;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.model.AlbumModel;
import com.zenlevex.gallerylock.utils.Constant;
import com.zenlevex.gallerylock.utils.FileUtils;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;
import com.zenlevex.gallerylock.view.AlbumSortingDialogue;
import com.zenlevex.gallerylock.view.SortingDialogue;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.ConnectionDetector;
import com.ralrirex.app_advertise.AddUtils_1.Intertial_44;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * albums, adapter and the selection fields are shared by the main thread and the loader thread.
 * The loader only replaces albums and then hands over through a FETCH_COMPLETED message, and every
 * other method runs on the main thread.
 */
public class Video extends Base {

    /**
     * Request code that onActivityResult matches before it registers a recorded file with
     * MediaStore.
     */
    private static final int RECORD_VIDEO=111;
    private static final String TAG = "FragmentPhoto";
    protected View view;
    /**
     * Number of albums flagged isSelected. When selectSingleImage brings it to zero or below,
     * selection mode ends and the toolbar is restored.
     */
    private int countSelected = 0;
    private boolean isSelectAll = false;
    /**
     * While true, a tap on an album toggles its selection instead of opening it. Only
     * selectSingleImage and selectAll turn it on.
     */
    private boolean isSingleSelection = false;
    private Context context;
    private Uri imageToUploadUri;
    private RecyclerView gridView;
    private TextView errorDisplay;
    private ProgressBar loader;
    /**
     * Created in getImageFile and set to null in onStop. sendMessage drops messages while it is
     * null.
     */
    private Handler handler;
    private ContentObserver observer;
    /**
     * Current loader thread. startThread and stopThread keep at most one alive.
     */
    private Thread thread;
    private BinderVideoAlbum adapter;
    /**
     * Rebuilt by each load. insertAdsInMenuItems also inserts "Ads" string entries, which is why
     * the element type is Object and not AlbumModel.
     */
    private ArrayList<Object> albums;
    /**
     * Last list passed to a tap callback. Selection toggles and album opening read from it, not
     * from albums.
     */
    private ArrayList<Object> callBackAlbums;
    private AlbumSortingCallBack albumSortingCallBack;
    private Typeface typeface;
    private static final int STORAGE_PERMISSION = 222;
    private Dialog detailAlbumDialog;
    private RelativeLayout hintMainVideoListLayout;
    Activity activity;
    ConnectionDetector cd;

    /**
     * Plain factory that takes no arguments and sets no state. Everything is initialised later in
     * onCreateView and in the permission flow.
     */
    public static Video newInstance() {
        return new Video();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup source, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video, source, false);
        // The field holds the inner album layout, not the root. It is the anchor view for the
        // permission Snackbars.
        this.view = view.findViewById(R.id.layout_album_select);
        // Taken from the container, so onCreateView needs a non-null container.
        this.context = source.getContext();
        this.activity = getActivity();

        cd = new ConnectionDetector(activity);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");
        errorDisplay = view.findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);
        loader = view.findViewById(R.id.loader);
        gridView = view.findViewById(R.id.grid_view_album_select);
        hintMainVideoListLayout=view.findViewById(R.id.hintMainVideoListLayout);

        // Starts in browse mode: sort and add are visible, select-all is hidden.
        hideView();
        // The callback must exist before the sort button can be pressed and before setAdapterData
        // runs the stored sort.
        intializeSortingCallBack();
        // These toolbar buttons belong to HomeActivity and are static, so each new view replaces
        // their listeners.
        HomeActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialogue receives the current albums list and reports the sorted result to
                // AlbumSortingListener, which rebinds the grid.
                new AlbumSortingDialogue(getActivity(), albums, albumSortingCallBack).ShowSortingDialogue();
            }
        });

        HomeActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is switched after the call, so it always matches the new isSelectAll
                // value.
                if (isSelectAll) {
                    deselectAll();
                    HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                }
                else {
                    selectAll();
                    HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                }
            }
        });
        HomeActivity.addAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addAlbum();
            }
        });


        TextView txtHint=view.findViewById(R.id.txtHintText);
        txtHint.setTypeface(typeface);

        return view;
    }
    /**
     * Asks for a folder name and then opens AllVideo. A name such as "Trips" sets
     * AdCodeKeyLocker.albumPath to the external storage root followed by "/Trips/".
     */
    public void addAlbum(){
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cus_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle=dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Add Video Album");
        txtTitle.setTypeface(typeface);

        final EditText editText=dialog.findViewById(R.id.edit1);
        editText.setTypeface(typeface);

        Button btnDone=dialog.findViewById(R.id.btnDoneAlbum);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name leaves the dialog open and does nothing. The name is not trimmed
                // here, so a name of only spaces passes.
                if(editText.getText().toString().length()>0){
                    AdCodeKeyLocker.albumPath = Environment.getExternalStorageDirectory() + File.separator+editText.getText().toString()+"/";
                    // The shared counter is bumped before each navigation and handed to
                    // Intertial_44.AdShowQue. While offline, the activity is started directly and
                    // only if something can handle the intent.
                    All_Banner_Data.ads_count_Inter++;
                    Intent intent = new Intent(activity, AllVideo.class);

                    if (cd.isConnectingToInternet()) {
                        Intertial_44.AdShowQue(0, activity, intent, "", All_Banner_Data.ads_count_Inter);

                    }else {
                        if (intent.resolveActivity(activity.getPackageManager() ) != null) {
                            startActivity(intent);
                        }
                    }

                    dialog.dismiss();
                }
            }
        });
        Button btnCancel=dialog.findViewById(R.id.btnCancelAlbum);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful RECORD_VIDEO result is handled. Any other request code or a cancelled
        // result is ignored.
        if (requestCode == RECORD_VIDEO && resultCode == Activity.RESULT_OK) {
            if (imageToUploadUri != null) {
                Uri selectedImage = imageToUploadUri;
                new StringBuilder().append("onActivityResult: ").append(selectedImage.getPath());
                addImageToGallery(selectedImage.getPath());

            } else {
                Toast.makeText(getActivity(), "Error while capturing Image",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Registers a file path in the MediaStore video table with the current time as DATE_TAKEN and
     * a generic video MIME type. The observer that getImageFile registers watches that same table.
     */
    public void addImageToGallery(final String filePath) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/*");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission is requested on every start, and the result callback is what starts
        // loading. After each onStop, loading begins again only through this path.
        checkPermission();
    }

    public void checkPermission() {
        // Read and write access are requested together under one request code.
        requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only the first result, the read permission, decides. If the result array is empty,
            // as when the request is cancelled, the index error is caught and the method returns
            // without showing a Snackbar.
            if (requestCode == STORAGE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImageFile();
                return;
            }
        } catch (Exception e) {
            new StringBuilder().append("onRequestPermissionsResult: ").append(e);
            return;
        }
        // Reached for any other request code or for a denial. It chooses between explaining the
        // permission and sending the user to settings.
        requestPermission();
    }

    private void requestPermission() {
        // The rationale check is made for the storage permission whose result was checked.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // The rationale is true after a plain denial, so the Snackbar offers to ask again. It is
        // false after the user chose not to be asked again, and then only app settings can grant
        // the permission.
        if (showRationale) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }
    }

    private void showRequestPermissionRationale() {
        // The Snackbar stays until its action is pressed, and the action simply repeats
        // checkPermission.
        Snackbar.make(view, getString(R.string.permission_info), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.permission_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        }).show();
    }

    private void showAppPermissionSettings() {
        Snackbar.make(view, getString(R.string.permission_force), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.permission_settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appSettings;
                // The URI is built from a string resource used as the scheme plus the package
                // name, and it opens this app's details screen. onActivityResult ignores request
                // code 1000, so returning from settings only reloads through the next onStart.
                Uri uri = Uri.fromParts(getString(R.string.permission_package), getActivity().getPackageName(), null);
                appSettings = new Intent();
                appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appSettings.setData(uri);
                startActivityForResult(appSettings, 1000);
            }
        }).show();
    }

    /**
     * Sets up the loading machinery after the permission is granted. It creates the handler and
     * the observer and then posts PERMISSION_GRANTED, so the first load also starts from the main
     * thread.
     */
    private void getImageFile() {

        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread in the permission callback. All UI changes below therefore run there.
        handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case Constant.ERROR: // albums could not be queried
                        loader.setVisibility(View.GONE);
                        errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    case Constant.FETCH_STARTED: // loading started
                        loader.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                        break;
                    case Constant.PERMISSION_GRANTED: // reload requested
                        loadAlbums();
                        break;
                    case Constant.FETCH_COMPLETED: // loading finished
                        setAdapterData();
                        break;
                    default:
                        super.handleMessage(message);
                        break;
                }
            }
        };
        // onChange is delivered through the handler, so loadAlbums runs on the main thread. Its
        // join on an older loader blocks the UI until that loader stops.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        // With notifyForDescendants false, the observer fires only for notifications on the video
        // table URI itself, not for URIs of single items beneath it.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observer);
        Message msg = handler.obtainMessage();
        msg.what = Constant.PERMISSION_GRANTED;
        msg.sendToTarget();
    }

    /**
     * One entry or more shows the grid. An empty list hides the grid and shows the hint layout
     * instead.
     */
    private void chekVideoFound(ArrayList<Object> albums)
    {
        if(albums.size()>=1)
        {
            hintMainVideoListLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        else {
            gridView.setVisibility(View.GONE);
            hintMainVideoListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on the main thread after a load. The empty check runs first, and orientationBasedUI
     * adds the "Ads" entries after the adapter is built. The stored sort name and type are then
     * applied to albums through AlbumSortingDialogue.Sorting.
     */
    private void setAdapterData() {

        chekVideoFound(albums);
        new AlbumSortingDialogue(getActivity(),albums,albumSortingCallBack)
                .Sorting(LoginPreferenceManager.GetStringData(getActivity(),SortingDialogue.SortingName),
                        LoginPreferenceManager.GetStringData(getActivity(),SortingDialogue.SortingType));

        adapter = new BinderVideoAlbum(getActivity(),getContext(), albums);
        // Needs the new adapter to exist, because the item width is only applied when adapter is
        // non-null.
        orientationBasedUI(getResources().getConfiguration().orientation);
        gridView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        adapter.setItemClickCallback(new OnClickCallback<ArrayList<Object>,Integer,View>() {

            @Override
            public void onClickCallBack(ArrayList<Object> list, Integer position) {
                callBackAlbums = new ArrayList<>();
                callBackAlbums = list;
                // In selection mode a tap toggles the item. Otherwise the album's bucket id and
                // folder name are put into static AdCodeKeyLocker fields before InnerVideoSelect
                // is started, through the ad call when online.
                if (isSingleSelection)
                    selectSingleImage(callBackAlbums,position);
                else{
                    AdCodeKeyLocker.bucket_id = ((AlbumModel) callBackAlbums.get(position)).bucket_id;
                    AdCodeKeyLocker.foldername = ((AlbumModel) callBackAlbums.get(position)).foldername;
                    All_Banner_Data.ads_count_Inter++;
                    Intent intent = new Intent(activity, InnerVideoSelect.class);

                    if (cd.isConnectingToInternet()) {
                        Intertial_44.AdShowQue(0, activity, intent, "", All_Banner_Data.ads_count_Inter);

                    }else {
                        if (intent.resolveActivity(activity.getPackageManager() ) != null) {
                            startActivity(intent);
                        }
                    }
                }

            }

            // A long press does nothing, so selection mode can only start through the select-all
            // button.
            @Override
            public void onLongClickCallBack(ArrayList<Object> list, Integer position) {

            }

            @Override
            public void onClickMore(ArrayList<Object> list, Integer position, View view) {
               morepopupWindow(list,position,view);
            }

        });
    }
    /**
     * Builds the overflow menu anchored at the tapped item's view. MenuPopupHelper shows the
     * PopupMenu's menu so that icons can be forced on and the menu aligned to the end.
     */
    private void morepopupWindow(final ArrayList<Object> list, final Integer position, final View view)
    {
        final androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_details:{
                        Video.this.getAlbumDetailDialog(list,position);
                      break;
                    }
                    case R.id.menu_rename:{
                        Video.this.renameAlbum(list,position);
                        break;
                    }
                    case R.id.menu_delete:{
                        Video.this.deleteVideoAlbum(list,position);
                        break;
                    }
                }
                // Every item counts as handled, including ids that no case matches.
                return true;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(),
                (MenuBuilder) popupMenu.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }
    /**
     * The field is prefilled with the current folder name. Only a name that is still non-empty
     * after trimming starts RenameVideoAlbum, and the dialog stays open otherwise.
     */
    private void renameAlbum(final ArrayList<Object> list, final Integer position){

        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle=dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        final EditText edit1=dialog.findViewById(R.id.edit1);
        edit1.setText(((AlbumModel) list.get(position)).foldername);
        edit1.setTypeface(typeface);

        Button btnDoneAlbum=dialog.findViewById(R.id.btnDoneRename);
        btnDoneAlbum.setTypeface(typeface);
        btnDoneAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edit1.getText().toString().trim().length()>0){
                    new RenameVideoAlbum(list,position,edit1.getText().toString().trim()).execute((Void[])null);
                    dialog.dismiss();
                }
            }
        });

        Button btnCancelRename=dialog.findViewById(R.id.btnCancelRename);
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
     * Moves an album's video files into a sibling folder that has the new name and updates
     * MediaStore for each file that moves. The folder itself is not renamed.
     */
    public class RenameVideoAlbum extends AsyncTask<Void, Void, Void>
    {
        /**
         * Created with the task on the main thread, because the task is built in a click handler.
         */
        ProgressDialog progress = new ProgressDialog(getActivity());;
        ArrayList<Object> albumList=new ArrayList<>();
        String newAlbumFolder;
        int position;
        public RenameVideoAlbum(ArrayList<Object> list, Integer position, String new_name)
        {
            albumList = list;
            this.position=position;
            newAlbumFolder = new_name;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {

                // The new folder is the old folder's parent plus the new name. For example,
                // ".../Trips" renamed to "Holiday" becomes ".../Holiday".
                File oldAlbum = new File(((AlbumModel) this.albumList.get(this.position)).folderPath);
                final File newAlbum = new File(oldAlbum.getParent() + "/" + this.newAlbumFolder);
                // list returns null when the path is not a readable directory. In that case
                // nothing is moved and only the empty-folder check runs.
                String[] files = oldAlbum.list();
                if (files != null) {
                    for (String fileNAME : files) {
                        File oldFile = new File(oldAlbum + "/" + fileNAME);
                        final File newFile = new File(newAlbum + "/" + fileNAME);

                        if (oldFile.exists()) {
                            String fileExtension = FileUtils.getExtension(oldFile.getPath());
                            // The match is on the end of the extension with only all-lowercase or
                            // all-uppercase forms, so "Mp4" does not match. Files that do not
                            // match stay in the old folder and keep it from being deleted.
                            if (fileExtension.endsWith("mp4") || fileExtension.endsWith("MP4") ||
                                    fileExtension.endsWith("3gp") || fileExtension.endsWith("3GP") ||
                                    fileExtension.endsWith("mkv") || fileExtension.endsWith("MKV")) {

                                // The target folder is created only once a matching video is
                                // found. Calling mkdirs again when it already exists does no harm.
                                newAlbum.mkdirs();
                                // When renameTo fails, the file stays where it was and its
                                // MediaStore row is left unchanged.
                                if (oldFile.renameTo(newFile)) {
                                    // A new row is inserted for the new path first, and then the
                                    // row for the old path is deleted by matching its DATA column.
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                                    values.put(MediaStore.Images.Media.MIME_TYPE, "video/*");
                                    values.put(MediaStore.MediaColumns.DATA, newFile.getPath());
                                    getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.Video.VideoColumns.DATA + "=?", new String[]{oldFile.getPath()});

                                }
                            }

                        }
                    }
                }
                // The old folder is removed once nothing is left in it.
                if (oldAlbum.list() != null && oldAlbum.list().length == 0) {
                    // The old folder is deleted only when it is left with no entries at all.
                    oldAlbum.delete();
                }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This task never edits the list entries, so the redraw still shows the old folder
            // name until a reload replaces albums.
            adapter.notifyDataSetChanged();
            progress.dismiss();

        }
    }
    /**
     * Shows a folder's name, path, video count, total video size and last-modified time. Count and
     * size use the same extension filter as rename and delete. For example, two mp4 files of 3 MB
     * and 2 MB plus a jpg show "2 Files." and the 5 MB total.
     */
    private void getAlbumDetailDialog(final ArrayList<Object> list, final Integer position)
    {
        detailAlbumDialog = new Dialog(getActivity());
        detailAlbumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailAlbumDialog.setContentView(R.layout.album_detail_dialog);
        detailAlbumDialog.setTitle("Details");
        detailAlbumDialog.setCancelable(true);
        detailAlbumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle=detailAlbumDialog.findViewById(R.id.txtTitle);

        TextView hint_name=detailAlbumDialog.findViewById(R.id.hintname);
        TextView txtAlbumName=detailAlbumDialog.findViewById(R.id.txtAlbumName);

        TextView hint_path=detailAlbumDialog.findViewById(R.id.hintpath);
        TextView txtAlbumPath=detailAlbumDialog.findViewById(R.id.txtAlbumPath);

        TextView hint_size=detailAlbumDialog.findViewById(R.id.hintsize);
        TextView txtAlbumSize = detailAlbumDialog.findViewById(R.id.txtAlbumSize);

        TextView hint_item=detailAlbumDialog.findViewById(R.id.hintitem);
        TextView txtAlbumItem=detailAlbumDialog.findViewById(R.id.txtAlbumItem);

        TextView hint_date=detailAlbumDialog.findViewById(R.id.hintdate);
        TextView txtAlbumCreatedOn=detailAlbumDialog.findViewById(R.id.txtAlbumCreatedOn);

        TextView btnClose=detailAlbumDialog.findViewById(R.id.btnCloseDialog);

        File f=new File(((AlbumModel) list.get(position)).folderPath);
        // A null listing leaves the count and size at zero.
        String[] files=f.list();

        int size=0;
        long totalsize=0;
        if (files != null) {

            for (String fileName : files) {
                final File file = new File(f + "/" + fileName);
                if (file.exists()) {
                    String fileExtension = FileUtils.getExtension(file.getPath());
                    if (fileExtension.endsWith("mp4") || fileExtension.endsWith("MP4") ||
                            fileExtension.endsWith("3gp") || fileExtension.endsWith("3GP") ||
                            fileExtension.endsWith("mkv") || fileExtension.endsWith("MKV")) {
                        size++;
                        totalsize+=file.length();
                    }
                }
            }
        }
        File file = new File(((AlbumModel) list.get(position)).folderPath);
        // lastModified is the folder's modification time, printed with Date.toString. A missing
        // folder gives 0, which prints as the epoch.
        Date lastModDate = new Date(file.lastModified());
        txtAlbumName.setText(""+ ((AlbumModel) list.get(position)).foldername);
        txtAlbumPath.setText(((AlbumModel) list.get(position)).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(),totalsize));
        txtAlbumItem.setText(size+" Files.");
        txtAlbumCreatedOn.setText(""+lastModDate);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailAlbumDialog.dismiss();
            }
        });
        setMyFont(detailAlbumDialog.findViewById(android.R.id.content));
        detailAlbumDialog.show();
    }
    /**
     * Asks for confirmation. Only the delete button starts DeleteAlbumAndVideos, and cancelling
     * leaves the files untouched.
     */
    private void deleteVideoAlbum(final ArrayList<Object> list, final Integer position){
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_video_album_dialog);

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle=dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        TextView hint1=dialog.findViewById(R.id.exithint1);
        hint1.setTypeface(typeface);

        Button btndeleteimage=dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DeleteAlbumAndVideos(list,position).execute((Void[])null);
                dialog.dismiss();
            }
        });

        Button btncanceldelete=dialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes the album folder's mp4, 3gp and mkv files and removes their MediaStore rows by path.
     */
    public class DeleteAlbumAndVideos extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        ArrayList<Object> albumList=new ArrayList<>();
        int position;
        public DeleteAlbumAndVideos(ArrayList<Object> list, Integer position)
        {
            albumList = list;
            this.position=position;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // Replaces the dialog created at construction, so only this one is shown and later
            // dismissed.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {

            // Each matching file is deleted from disk, and its row is removed by matching DATA
            // against the same path string.
            File albumToBeDeleted = new File(((AlbumModel) this.albumList.get(this.position)).folderPath);
            String fileUri;
            try {
                String[] files = albumToBeDeleted.list();
                if (files != null) {
                    for (String fileName : files) {
                        fileUri = albumToBeDeleted.getPath() + "/" + fileName;
                        File oldFile = new File(albumToBeDeleted.getPath() + "/" + fileName);

                        String fileExtension = FileUtils.getExtension(oldFile.getPath());
                        // Only the videos that the album rename moves are deleted.
                        if (oldFile.exists() && (fileExtension.endsWith("mp4") || fileExtension.endsWith("MP4") ||
                                fileExtension.endsWith("3gp") || fileExtension.endsWith("3GP") ||
                                fileExtension.endsWith("mkv") || fileExtension.endsWith("MKV"))) {
                            oldFile.delete();
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.VideoColumns.DATA + "=?", new String[]{fileUri});

                        }
                    }


                // Reached only when the first listing was non-null. If this second listing returns
                // null, the NullPointerException is caught and the folder stays.
                if (albumToBeDeleted.list().length <= 0) {
                    albumToBeDeleted.delete();
                }
                }
                } catch (NullPointerException e){
                    e.printStackTrace();

                }

            // The selection fields are reset on the background thread. The toolbar is then put
            // back in onPostExecute on the main thread.
            countSelected=0;
            isSingleSelection=false;
            isSelectAll=false;


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideView();
            // The album stays in the list until a reload replaces albums.
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * The tap flips isSelected, so a newly selected album adds one to the count and a cleared one
     * subtracts one.
     */
    public void selectSingleImage(ArrayList<Object> _callBackAlbums, int _position){
        // A tap in selection mode never leaves the mode while at least one album stays selected.
        // For example, with a count of 2, clearing one item leaves 1, and clearing the last one
        // brings the count to 0, which ends the mode and restores the toolbar.
        this.isSingleSelection = true;
        ((AlbumModel) _callBackAlbums.get(_position)).isSelected = !((AlbumModel) _callBackAlbums.get(_position)).isSelected;
        if (((AlbumModel) _callBackAlbums.get(_position)).isSelected)
            ++countSelected;
        else
            --countSelected;
        if (countSelected<=0) {
            this.isSingleSelection = false;
            this.isSelectAll = false;
            hideView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Flags every entry and sets the count to the full list size, so clearing items one by one
     * ends selection mode only after all of them are cleared.
     */
    private void selectAll(){
        for (int index=0;index<albums.size();index++){
            ((AlbumModel) albums.get(index)).isSelected = true;
        }
        this.countSelected = albums.size();
        this.isSingleSelection = true;
        this.isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag, resets the count and both modes, and then restores the browse toolbar.
     */
    private void deselectAll(){
        for (int index=0;index<albums.size();index++){
            ((AlbumModel) albums.get(index)).isSelected = false;
        }
        this.countSelected = 0;
        this.isSingleSelection = false;
        this.isSelectAll = false;
        adapter.notifyDataSetChanged();
        hideView();
    }

    /**
     * Returns the selected albums in list order. An empty result means nothing is selected.
     */
    private ArrayList<AlbumModel> getSelected(){
        ArrayList<AlbumModel> selectedAlbums = new ArrayList<>();
        for (int index=0;index<albums.size();index++){
            if (((AlbumModel) albums.get(index)).isSelected)
                selectedAlbums.add((AlbumModel) albums.get(index));
        }
        return selectedAlbums;
    }

    private void intializeSortingCallBack(){
        albumSortingCallBack = new AlbumSortingListener();
    }

    /**
     * Receives the sorted list from AlbumSortingDialogue and binds it to a new adapter, with the
     * same tap and menu handling as setAdapterData. The sorted list is not stored in albums, so
     * select-all, the sort button and the "Ads" insertion still work on albums.
     */
    class AlbumSortingListener implements AlbumSortingCallBack{

        @Override
        public void Sorting(ArrayList<Object> list) {

            chekVideoFound(list);
            adapter = new BinderVideoAlbum(getActivity(),getContext(), list);
            // orientationBasedUI also runs loadNativeAds, which inserts into albums and not into
            // the sorted list shown here.
            orientationBasedUI(getResources().getConfiguration().orientation);
            gridView.setAdapter(adapter);
            loader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.setItemClickCallback(new OnClickCallback<ArrayList<Object>,Integer,View>() {

                @Override
                public void onClickCallBack(ArrayList<Object> list, Integer position) {
                    callBackAlbums = new ArrayList<>();
                    callBackAlbums = list;
                    if (isSingleSelection)
                        selectSingleImage(callBackAlbums,position);
                    else{
                        AdCodeKeyLocker.bucket_id = ((AlbumModel) callBackAlbums.get(position)).bucket_id;
                        AdCodeKeyLocker.foldername = ((AlbumModel) callBackAlbums.get(position)).foldername;
                        Intent intent = new Intent(activity, InnerVideoSelect.class);
                        All_Banner_Data.ads_count_Inter++;
                        if (cd.isConnectingToInternet()) {
                            Intertial_44.AdShowQue(0, activity, intent, "", All_Banner_Data.ads_count_Inter);

                        }else {
                            if (intent.resolveActivity(activity.getPackageManager() ) != null) {
                                startActivity(intent);
                            }
                        }


                    }

                }
                @Override
                public void onClickMore(ArrayList<Object> list, Integer position, View view) {
                    morepopupWindow(list,position,view);
                }
                @Override
                public void onLongClickCallBack(ArrayList<Object> list, Integer position) {

                }

            });
        }
    }

    /**
     * Cleanup runs only when getImageFile ran. The loader is stopped before the handler is
     * dropped, and pending messages are removed so a late FETCH_COMPLETED cannot reach a stopped
     * fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (observer != null) {
            stopThread();
            getActivity().getContentResolver().unregisterContentObserver(observer);
            observer = null;
            if (handler != null) handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the list. Anything that reads albums after this point finds null.
        albums = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout manager and item width for the new orientation without reloading.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Portrait gives 2 columns and landscape gives 4, with the item width set to the screen width
     * divided by the same number. For example, a screen 1080 pixels wide in portrait gives
     * 540-pixel items.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int itemWidth = 0;
        if (adapter != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                itemWidth = metrics.widthPixels / 2;
            } else {
                itemWidth = metrics.widthPixels / 4;
            }
            adapter.setLayoutParams(itemWidth);
        }
        int spanCount = 2;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 2;
        } else {
            spanCount = 4;
        }
        loadNativeAds();
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);

        // Entries of any view type other than 1 span two columns. That fills a whole row in
        // portrait and half a row in landscape.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // view type 1 takes one column, every other type takes two
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    default:
                        return 2;
                }
            }
        });


        gridView.setLayoutManager(layoutManager);

    }
    int totalAds;
    int cnt = 0;
    /**
     * Plans one "Ads" entry for every eight entries currently in albums, using integer division.
     * For example, 20 entries give 2 and 7 entries give none.
     */
    public void  loadNativeAds() {
        cnt = 0;
        cnt = albums.size();
        Log.e("ALBUMSIZE", "" + albums.size());
        totalAds = cnt/8;
        insertAdsInMenuItems();

    }
    /**
     * slotCounter is always i + 1, so an "Ads" string is inserted at indices 8, 17 and so on,
     * leaving eight entries between them. For example, 20 albums with 2 planned entries loop over
     * i from 0 to 21 and insert at 8 and 17, giving 22 entries. An index past the end raises an
     * exception, which is caught so that slot is skipped.
     */
    private void insertAdsInMenuItems() {
        int slotCounter = 1;
        int i=0;

        for (i=0;  i< cnt + totalAds ;i++){

            if(slotCounter % 9 == 0) {
                try {
                    this.albums.add(i,"Ads");
                }
                catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
            slotCounter++;

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button acts like the back button. All other items are left for
            // other handlers by returning false.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return false;
        }
    }


    /**
     * Queries every MediaStore video row and builds one AlbumModel per distinct bucket id. It then
     * swaps the result into albums and signals the main thread.
     */
    private class AlbumLoaderRunnable implements Runnable {


        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // FETCH_STARTED is sent only when no adapter exists yet, so later reloads keep the
            // current grid visible instead of showing the spinner.
            if (adapter == null)
                sendMessage(Constant.FETCH_STARTED);
            // No selection or sort order is given, so rows come in the provider's default order,
            // and that order decides which file becomes each album's cover.
            Cursor mediaCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA},
                    // Which columns to return
                    null,       // Which rows to return (all rows)
                    null,       // Selection arguments (none)
                    null        // Ordering
            );
            // A null cursor means the query could not run. The handler then hides the spinner and
            // shows the error text.
            if (mediaCursor == null) {
                sendMessage(Constant.ERROR);
                return;
            }
            ArrayList<Object> albumCache = new ArrayList<>();
            ArrayList<String> bucketIds = new ArrayList<>();
            if (mediaCursor != null) {

                while (mediaCursor.moveToNext()) {
                    // A newer load or onStop has interrupted this one: it ends here, so their
                    // join returns at once.
                    if (Thread.interrupted()) {
                        mediaCursor.close();
                        return;
                    }

                    AlbumModel inmodel = new AlbumModel();


                    inmodel.bucket_id = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    // The first row seen for a bucket fills the model. Its file becomes the cover
                    // thumbnail, and its parent directory becomes folderPath.
                    if (!bucketIds.contains(inmodel.bucket_id)) {
                        inmodel.foldername = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        inmodel.coverThumb = (mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        inmodel.folderPath = GetParentPath(mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        inmodel.id = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media._ID));
                        // Runs a second query for each new bucket to gather all of its file paths.
                        inmodel.pathlist = getCameraVideoCover("" + inmodel.bucket_id);
                        albumCache.add(inmodel);
                        bucketIds.add(inmodel.bucket_id);
                    }
                }
                mediaCursor.close();
                Message outMessage = new Message();
                outMessage.what = 0x15;
                outMessage.obj = albumCache;
            }
            // A new list, so the adapter keeps reading its own on the main thread until 2002
            // hands it this one.
            albums = new ArrayList<>(albumCache);
            sendMessage(Constant.FETCH_COMPLETED);
        }
    }

    /**
     * Returns the parent directory of the absolute form of the path. For example,
     * ".../Trips/a.mp4" gives ".../Trips". A path with no parent gives null.
     */
    @Override
    public String GetParentPath(String filepathString) {
        File file = new File(filepathString);
        return file.getAbsoluteFile().getParent();
    }

    /**
     * Collects the DATA path of every video whose bucket id matches, in provider order. A bucket
     * with no rows gives an empty list.
     */
    public ArrayList<String> getCameraVideoCover(String bucketId) {

        ArrayList<String> pathString = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Video.Media.BUCKET_ID + " = ?",
                new String[]{bucketId}, null);
        if (cursor.moveToFirst()) {
            int pathIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int bucketNameIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            do {
                pathString.add(cursor.getString(pathIndex));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pathString;
    }

    /**
     * Each call cancels any running load first, so only the newest load can post FETCH_COMPLETED.
     */
    private void loadAlbums() {
        startThread(new AlbumLoaderRunnable());
    }

    /**
     * At most one loader runs: the previous one is interrupted and joined before the new one
     * starts. The join blocks the calling thread until the old loader stops at its next album.
     */
    private void startThread(Runnable runnable) {
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Does nothing when no loader is alive. Otherwise it interrupts the loader and waits for it to
     * finish. If the waiting thread is itself interrupted, it stops waiting and the old loader may
     * still be running.
     */
    private void stopThread() {
        if (thread == null || !thread.isAlive())
            return;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Messages are dropped while handler is null, so a loader that finishes after onStop posts
     * nothing.
     */
    private void sendMessage(int WHAT) {
        if (null == handler) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = WHAT;
        msg.sendToTarget();
    }

    /**
     * Browse mode: sort and add-album are visible, and select-all is hidden.
     */
    private void hideView(){
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
        HomeActivity.btnSelectAll.setVisibility(View.GONE);
        HomeActivity.addAlbum.setVisibility(View.VISIBLE);
    }

    /**
     * Selection mode: select-all replaces the add-album button, and sort stays visible.
     */
    private void visibleView(){
        HomeActivity.btnSelectAll.setVisibility(View.VISIBLE);
        HomeActivity.addAlbum.setVisibility(View.GONE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
