/*
 * Shows the vault's hidden videos and video albums in a grid and lets the user open, select,
 * unlock, delete, rename and sort them. onCreateView loads the static hideVideo list, applies the
 * saved sort, puts folders first and binds the list to a BinderHideVideo adapter. The sort
 * callback and refreshAdapter later swap in a new list and adapter in the same way. Selection
 * lives in each ImageModel's isSelected flag, together with countSelected, isSingleSelection and
 * isSelectAll. getSelected reads it back to feed UnLockVideo, and every background task ends by
 * calling refreshAdapter to reload the grid from storage.
 */
package com.zenlevex.gallerylock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenlevex.gallerylock.AdCodeKeyLocker;
import com.zenlevex.gallerylock.HomeActivity;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.VideoEditor;
import com.zenlevex.gallerylock.binder.BinderHideVideo;
import com.zenlevex.gallerylock.callback.OnClickHideCallback;
import com.zenlevex.gallerylock.callback.RefreshAdapterCallBack;
import com.zenlevex.gallerylock.callback.SortingHideVideoCallBack;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.model.RecoverImageModel;
import com.zenlevex.gallerylock.utils.FileUtils;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.view.SortingHideVideoDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class HideVideo extends Base {
    private static final String TAG = "HidePhotoFragment";
    /**
     * Request codes checked in onActivityResult: 444 refreshes the grid only when the result is
     * RESULT_OK, while 555 refreshes it for any result.
     */
    private int PRIVATE_ALBUM_RESULT=444;
    private int REFRESH_RESULT=555;
    /**
     * Public and static. onCreateView, the sort callback and refreshAdapter each assign a new list
     * rather than clearing this one, so a reference taken earlier keeps pointing at the older
     * list.
     */
    public static ArrayList<ImageModel> hideVideo;
    private GridView hideVideoGridView;
    /**
     * Set on each item click to the very list the adapter passes in. The new ArrayList made just
     * before is replaced at once, so this is that same list object.
     */
    public static ArrayList<ImageModel> sendHideImage;
    /**
     * Number of marked items. selectSingleImage raises and lowers it, selectAll sets it from
     * getSelected, and deselectAll and the unlock confirm reset it to zero.
     */
    private int countSelected = 0;
    /**
     * Decides what the shared select-all button does next: true means the next press deselects
     * everything.
     */
    private boolean isSelectAll = false;
    private RelativeLayout hintNoHideVideoLayout;
    public static BinderHideVideo adapter;
    private SortingHideVideoCallBack sortingHideVideoCallBack;
    /**
     * True while in selection mode, where a tap toggles an item instead of opening it.
     */
    private boolean isSingleSelection = false;
    private FloatingActionButton unlokButton;
    private Typeface typeface;
    private Preferenc preferenc;
    ArrayList<RecoverImageModel> recoverArray;
    Activity activity;
    /**
     * Created by the unlock confirm button and dismissed at the end of UnLockVideo. The delete and
     * rename tasks use their own dialogs instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned in onAttach(Context). It backs the toasts and is used to build the delete and
     * rename progress dialogs.
     */
    private Context context;
    private String folderPath;
    private RefreshAdapterCallBack refreshAdapterCallBack;

    public static HideVideo newInstance() {
        return new HideVideo();
    }

    public HideVideo() {
        // Required empty public constructor
    }

    /**
     * Builds the grid from storage, then wires the item callbacks, the unlock button and the
     * shared home-screen select-all and sort buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.hide_video_fragment, container, false);
        preferenc=new Preferenc(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Cairo-SemiBold.ttf");
        hideVideoGridView = view.findViewById(R.id.grid_view_private_video_album);
        activity = getActivity();
        hintNoHideVideoLayout = view.findViewById(R.id.hintNoHideVideoLayout);
        unlokButton = view.findViewById(R.id.btnVideoUnloackButton);
        hideVideo = new ArrayList<ImageModel>();
        // The loaded list decides the first layout. With at least one entry the grid shows. With
        // none, the hint shows and the unlock button is hidden.
        hideVideo = getHideVideoFiles(getActivity());
        if (hideVideo.size() >= 1) {
            hintNoHideVideoLayout.setVisibility(View.GONE);
            hideVideoGridView.setVisibility(View.VISIBLE);
        } else {
            hideVideoGridView.setVisibility(View.GONE);
            unlokButton.setVisibility(View.GONE);
            hintNoHideVideoLayout.setVisibility(View.VISIBLE);
        }
        // Re-applies the sort name and type saved by the sort dialog before the adapter is built.
        // The callback passed here is still null, because sortingCallBack only assigns the field
        // on the next line.
        SortingHideVideoDialogue sort=new SortingHideVideoDialogue(getActivity(),hideVideo,sortingHideVideoCallBack);
        sort.Sorting(LoginPreferenceManager.GetStringData(getActivity(),SortingHideVideoDialogue.SortingName),LoginPreferenceManager.GetStringData(getActivity(),SortingHideVideoDialogue.SortingType));
        sortingCallBack();
        // Moves directories ahead of files after the saved sort. Collections.sort is stable, so
        // each group keeps the order the saved sort gave it.
        getFirstHiddenAlbum();
        adapter = new BinderHideVideo(getActivity(), getContext(), hideVideo);
        hideVideoGridView.setAdapter(adapter);
        // Sizes the grid cells and columns for the current orientation. The adapter must already
        // exist for the cell size to be applied.
        orientationBasedUI(getResources().getConfiguration().orientation);
        adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<ImageModel>, Integer, Boolean, View>() {
            @Override
            public void onClickCallBack(ArrayList<ImageModel> private_img_ArrayList, Integer currenrtPosition, Boolean isPrivateAlbum, View view) {
                sendHideImage = new ArrayList<ImageModel>();
                sendHideImage = private_img_ArrayList;
                // Outside selection mode a tap opens the video only when its path ends in .mp4,
                // .3gp or .mkv in all-lower or all-upper case. For example, clip.mp4 opens, while
                // clip.Mp4 or a folder path does nothing.
                if (isSingleSelection == false) {
                    String galleryAdapterPath = sendHideImage.get(currenrtPosition).path;
                    int extensionIndex = galleryAdapterPath.lastIndexOf(".");
                    String Extension = galleryAdapterPath.substring(extensionIndex);
                    if (galleryAdapterPath.endsWith(".mp4") || galleryAdapterPath.endsWith(".MP4") || galleryAdapterPath.endsWith(".3gp") || galleryAdapterPath.endsWith(".3GP") || galleryAdapterPath.endsWith(".mkv") || galleryAdapterPath.endsWith(".MKV")) {

                        // VideoEditor receives the path, the list size, the tapped position, the
                        // "private" array type and this screen's name as extras.
                        Intent intent = new Intent(getActivity(), VideoEditor.class);
                        intent.putExtra("imagePath", sendHideImage.get(currenrtPosition).path);
                        intent.putExtra("totalimage", sendHideImage.size());
                        intent.putExtra("currenrtPosition", currenrtPosition);
                        intent.putExtra("arrayType", "private");
                        intent.putExtra("activityname", "HideVideoFragment");
                        startActivity(intent);
                        // The same values are also placed in static fields on the ad helper.
                        AdCodeKeyLocker.imagePath = sendHideImage.get(currenrtPosition).path;
                        AdCodeKeyLocker.totalimage = sendHideImage.size();
                        AdCodeKeyLocker.currenrtPosition = currenrtPosition;
                        AdCodeKeyLocker.arrayType = "private";
                        AdCodeKeyLocker.activityname = "HideVideoFragment";
                    }

                } else {
                    if (isPrivateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        selectSingleImage(sendHideImage, currenrtPosition);
                    }
                }
            }

            // A long press enters selection mode: visibleView shows the unlock button, then the
            // pressed item is toggled, which sets isSingleSelection.
            @Override
            public void onLongClickCallBack(ArrayList<ImageModel> private_img_ArrayList, Integer currenrtPosition, Boolean isPrivateAlbum, View view) {
                sendHideImage = new ArrayList<ImageModel>();
                sendHideImage = private_img_ArrayList;
                if (isPrivateAlbum) {
                    Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                } else {
                    folderPath = sendHideImage.get(currenrtPosition).folderPath;
                    visibleView();
                    selectSingleImage(sendHideImage, currenrtPosition);
                }
            }

            @Override
            public void onClickMore(ArrayList<ImageModel> private_img_ArrayList, Integer currenrtPosition, View view, Boolean isPrivateAlbum) {
                morepopupWindow(private_img_ArrayList, currenrtPosition, view);
            }
        });
        unlokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelected scans hideVideo for marked entries, so the confirm dialog opens only
                // when at least one item is marked.
                ArrayList<ImageModel> selectedImages = getSelected();
                if (selectedImages.size() > 0) {
                    unlockVideoDialog();
                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_LONG).show();
                }
            }
        });
        HomeActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The saved isLockStatus gates this button: 0 and 1 only show a toast, and any
                // other value lets selection proceed.
                int LockStatus= preferenc.getInt("isLockStatus",0);
                if (LockStatus==0)
                {
                    Toast.makeText(context,"Please Set up Security and Add your private data!!",Toast.LENGTH_SHORT).show();
                }
                else if (LockStatus==1)
                {
                    Toast.makeText(context,"Please Enter Passcode!!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Toggles between the two states and swaps the button icon to match.
                    if (isSelectAll) {
                        deselectAll();
                        HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    } else {
                        // An empty list has nothing to select, so only a toast is shown.
                        if(hideVideo.size()>=1)
                        {
                            selectAll();
                            HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                        }else
                        {
                            Toast.makeText(context,"No Videos Found!!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        HomeActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same isLockStatus gate as select-all. The sort dialog opens only past it and
                // only when the list has entries.
                int LockStatus= preferenc.getInt("isLockStatus",0);
                if (LockStatus==0)
                {
                    Toast.makeText(context,"Please Set Security!!",Toast.LENGTH_SHORT).show();
                }else if (LockStatus==1)
                {
                    Toast.makeText(context,"Please Enter Passcode!!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(hideVideo.size()>=1)
                    {
                        // A new dialog over the current list. By now the callback field is set, so
                        // the sorted result comes back through sortCallBack.Sorting.
                        SortingHideVideoDialogue sort=new SortingHideVideoDialogue(getActivity(),hideVideo,sortingHideVideoCallBack);
                        sort.ShowSortingDialogue();

                    }else
                    {
                        Toast.makeText(context,"No Videos Found!!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Recreates the refresh callback for the new adapter, then applies the custom font to the
        // whole layout and the hint text.
        intializeRefreshAdapter();
        setMyFont(view.findViewById(R.id.rootview));
        TextView txtHintText = view.findViewById(R.id.txtHintText);
        txtHintText.setTypeface(typeface);
        return view;
    }

    /**
     * Shows the more menu for an item, with delete, details and rename. Each action works on the
     * folder of the item at the given position.
     */
    private void morepopupWindow(ArrayList<ImageModel> private_img_ArrayList, Integer position, View view)
    {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(getActivity(), R.style.MyPopupMenu), view);

        popup.getMenuInflater().inflate(R.menu.private_popup_menu,
                popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.menu_delete:
                        deleteImageAlbum(private_img_ArrayList, position);
                        break;
                    case R.id.menu_details:
                        getAlbumDetailDialog(private_img_ArrayList, position);

                        break;
                    case R.id.menu_rename:
                        renameAlbum(private_img_ArrayList, position);

                        break;


                }

                // Returns true for every item, so the click counts as handled even for ids the
                // switch does not list.
                return true;
            }
        });
        // MenuPopupHelper shows the popup's menu instead of popup.show, so icons can be forced
        // visible and the menu anchored to the end edge of the view.
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

    /**
     * Fills the details dialog for the item's folder. Size is the summed length of the video files
     * directly inside it, item count comes from getSubFile, and the date is the last-modified time
     * of the item's own path.
     */
    private void getAlbumDetailDialog(ArrayList<ImageModel> images, Integer currenrtPosition)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.album_detail_dialog);
        dialog.setTitle("Details");
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final TextView hintName = dialog.findViewById(R.id.hintname);
        final TextView txtAlnumName = dialog.findViewById(R.id.txtAlbumName);
        final TextView hintPath = dialog.findViewById(R.id.hintpath);
        final TextView txtAlbumPath = dialog.findViewById(R.id.txtAlbumPath);
        final TextView hintSize = dialog.findViewById(R.id.hintsize);
        final TextView txtAlbumSize = dialog.findViewById(R.id.txtAlbumSize);
        final TextView hintItem = dialog.findViewById(R.id.hintitem);
        final TextView txtAlbumItem = dialog.findViewById(R.id.txtAlbumItem);
        final TextView hintDate = dialog.findViewById(R.id.hintdate);
        final TextView txtAlbumCreatedOn = dialog.findViewById(R.id.txtAlbumCreatedOn);
        final TextView btnCloseDialog = dialog.findViewById(R.id.btnCloseDialog);
        File dirFile = new File(images.get(currenrtPosition).getFolderPath());
        // list() returns null when the folder is missing or is not a directory, and size then
        // stays 0.
        String[] fileArray = dirFile.list();
        long size = 0;
        if (fileArray != null) {
            for (String inst : fileArray) {
                File item = new File(String.valueOf(dirFile) + "/" + inst);
                if (item.exists()) {
                    int start = item.getPath().lastIndexOf("/");
                    String fileName = item.getPath().substring(start + 1, item.getPath().length());
                    // Only the six video suffixes add to the size; other files and subfolders are
                    // skipped. Example: a.mp4 of 2000 bytes and b.jpg of 500 bytes give 2000.
                    if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {
                        size = size + item.length();
                    }
                }
            }
        }
        // File.lastModified returns 0 for a missing path, so a vanished item shows the epoch date.
        Date lastModified = new Date(new File(images.get(currenrtPosition).path).lastModified());
        txtAlnumName.setText("" + images.get(currenrtPosition).folderName);
        txtAlbumPath.setText(images.get(currenrtPosition).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), size));
        // This count is the size of the item's sub-file list, not the number of video files summed
        // above.
        txtAlbumItem.setText(images.get(currenrtPosition).getSubFile().size() + " Files.");
        txtAlbumCreatedOn.setText("" + lastModified);
        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Boolean.compare(u2, u1) puts true before false, so directories come first. Example: [file A,
     * dir, file B] becomes [dir, file A, file B].
     */
    private void getFirstHiddenAlbum()
    {
        Collections.sort(hideVideo, new Comparator<ImageModel>()
        {
            @Override
            public int compare(ImageModel u1, ImageModel u2)
            {
                return Boolean.compare(u2.isDirectory, u1.isDirectory);
            }
        });
    }

    /**
     * Must run before the sort button builds its dialog, because that dialog is handed this field.
     */
    private void sortingCallBack() {
        sortingHideVideoCallBack = new sortCallBack();
    }

    /**
     * Takes the list the sort dialog produces and rebuilds the grid from it, in the same steps
     * onCreateView uses.
     */
    class sortCallBack implements SortingHideVideoCallBack {

        @Override
        public void Sorting(ArrayList<ImageModel> images) {
            // The result goes into a new list, so hideVideo no longer shares a list object with
            // the dialog.
            hideVideo = new ArrayList<>();
            hideVideo.addAll(images);
            // The folders-first pass runs after every sort, so no sort option can mix folders
            // among files.
            getFirstHiddenAlbum();
            adapter = new BinderHideVideo(getActivity(), getContext(), hideVideo);
            hideVideoGridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);
            intializeRefreshAdapter();
            // A new adapter has no click handlers, so they are attached again here. Unlike the
            // first set, a click here does not set the ad helper's static fields.
            adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<ImageModel>, Integer, Boolean, View>() {
                @Override
                public void onClickCallBack(ArrayList<ImageModel> private_img_ArrayList, Integer currenrtPosition, Boolean isPrivateAlbum, View view) {
                    sendHideImage = new ArrayList<ImageModel>();
                    sendHideImage = private_img_ArrayList;
                    if (isSingleSelection == false) {
                        String galleryAdapterPath = sendHideImage.get(currenrtPosition).path;
                        int extensionIndex = galleryAdapterPath.lastIndexOf(".");
                        String Extension = galleryAdapterPath.substring(extensionIndex);
                        if (galleryAdapterPath.endsWith(".mp4") || galleryAdapterPath.endsWith(".MP4") || galleryAdapterPath.endsWith(".3gp") || galleryAdapterPath.endsWith(".3GP") || galleryAdapterPath.endsWith(".mkv") || galleryAdapterPath.endsWith(".MKV")) {

                            Intent intent = new Intent(getActivity(), VideoEditor.class);
                            intent.putExtra("imagePath", sendHideImage.get(currenrtPosition).path);
                            intent.putExtra("totalimage", sendHideImage.size());
                            intent.putExtra("currenrtPosition", currenrtPosition);
                            intent.putExtra("arrayType", "private");
                            intent.putExtra("activityname", "HideVideoFragment");
                            startActivity(intent);

                        }

                    } else {
                        if (isPrivateAlbum) {
                            Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                        } else {
                            selectSingleImage(sendHideImage, currenrtPosition);
                        }
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<ImageModel> private_img_ArrayList, Integer currenrtPosition, Boolean isPrivateAlbum, View view) {
                    sendHideImage = new ArrayList<ImageModel>();
                    sendHideImage = private_img_ArrayList;
                    if (isPrivateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        folderPath = sendHideImage.get(currenrtPosition).folderPath;
                        visibleView();
                        selectSingleImage(sendHideImage, currenrtPosition);
                    }
                }

                @Override
                public void onClickMore(ArrayList<ImageModel> private_img_ArrayList, Integer currenrtPosition, View view, Boolean isPrivateAlbum) {
                    morepopupWindow(private_img_ArrayList, currenrtPosition, view);
                }
            });
        }
    }

    /**
     * Confirm dialog for unlocking. Confirming shows the spinner, clears the selection counters
     * and starts UnLockVideo with the items marked at that moment.
     */
    private void unlockVideoDialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_video_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        final Button btnRestore = dialog.findViewById(R.id.btndeleteimage);
        btnRestore.setTypeface(typeface);
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The counters are reset before getSelected runs. That is harmless because
                // getSelected reads only the isSelected flags, which are still set.
                isSelectAll =false;
                isSingleSelection=false;
                countSelected = 0;
                UnLockVideo unLockVideo = new UnLockVideo(getSelected());
                // The work runs on a background thread. refreshAdapter and the spinner dismissal
                // come at the end of doInBackground, not in onPostExecute.
                unLockVideo.execute();
                dialog.dismiss();
            }
        });
        final Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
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
     * Moves each selected hidden video out of the vault. A video whose file name matches a saved
     * original path goes back to that path; any other video goes to "Gallery Backup" under
     * external storage. A video whose move is blocked by a file of the same name, or fails, stays
     * hidden.
     */
    public class UnLockVideo extends AsyncTask<Void, Void, Void> {
        /**
         * The entries to restore, fixed when the task is built from getSelected.
         */
        ArrayList<ImageModel> patharraylist = new ArrayList<>();
        /**
         * Reset to true for each video. It turns false once the video's name matches a saved
         * original, which keeps that video out of the backup branch.
         */
        private boolean isRecover = true;

        public UnLockVideo(ArrayList<ImageModel> patharraylist) {
            this.patharraylist = patharraylist;
        }


        @Override
        public Void doInBackground(Void... unused) {
            ArrayList<String> OldPathArrayList = new ArrayList<String>();
            // The list is read once and saved again after each match. Matching compares file names
            // only. Example: hidden .../a.mp4 matches a saved /DCIM/Camera/a.mp4 and is moved back
            // there.
            OldPathArrayList = preferenc.getListString("oldPath");
            for (int r = 0; r < patharraylist.size(); r++) {
                File hideImage = new File(patharraylist.get(r).path);
                String hideImageName = hideImage.getName();
                isRecover = true;
                for (int i = 0; i < OldPathArrayList.size(); i++) {
                    File oldImage = new File(OldPathArrayList.get(i));
                    String OldImageName = oldImage.getName();
                    if (hideImageName.equals(OldImageName)) {
                        isRecover = false;
                        // The old folder may be gone since the lock, so it is made again. A file
                        // already at the old path is kept, and a failed move leaves the video
                        // hidden with its record and adds no MediaStore row.
                        oldImage.getParentFile().mkdirs();
                        if (oldImage.exists() || !hideImage.renameTo(oldImage)) {
                            continue;
                        }
                        // The matched entry is dropped and the shortened list saved at once, so
                        // later runs no longer match it.
                        OldPathArrayList.remove(i);
                        preferenc.putListString("oldPath", OldPathArrayList);
                        ContentValues values = new ContentValues();
                        if (OldImageName.endsWith(".mp4") || OldImageName.endsWith(".MP4") || OldImageName.endsWith(".3gp") || OldImageName.endsWith(".3GP") || OldImageName.endsWith(".mkv") || OldImageName.endsWith(".MKV")) {
                            // After a successful renameTo the vault path is normally empty, so
                            // this delete only acts if a file is still there.
                            hideImage.delete();
                            // Adds a MediaStore row for the restored path with a wildcard video
                            // MIME type. DATE_ADDED is written in seconds and DATE_TAKEN in
                            // milliseconds.
                            values.put(MediaStore.Video.Media.DATA, oldImage.getPath());
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                            getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            // Above API 23 the change is announced with a FileProvider content URI
                            // under the app's provider authority; otherwise a file URI is used.
                            getActivity().getContentResolver().notifyChange((android.os.Build.VERSION.SDK_INT > 23) ? FileProvider.getUriForFile(getActivity(), "com.zenlevex.gallerylock.provider", oldImage) : Uri.fromFile(oldImage), null);
                        }
                    }
                }
                // Only a video with no saved original reaches this branch.
                if (isRecover) {
                    // Example: an unmatched hidden b.mkv lands at the external storage root under
                    // Gallery Backup/b.mkv. mkdirs creates the folder on the first such restore.
                    String root = String.valueOf(Environment.getExternalStorageDirectory());
                    File recoverDir = new File(root + "/" + "Gallery Backup");
                    if (!recoverDir.exists()) {
                        recoverDir.mkdirs();
                    }
                    File recoverImage = new File(String.valueOf(recoverDir) + "/" + hideImageName);
                    // A same-named file already in the backup folder is kept, and the video then
                    // stays hidden, as it does when the move fails.
                    if (recoverImage.exists() || !hideImage.renameTo(recoverImage)) {
                        continue;
                    }
                    hideImage.delete();
                    ContentValues values = new ContentValues();
                    // Only the six video suffixes get a MediaStore row. Any other file is still
                    // moved, just not indexed.
                    if (hideImageName.endsWith(".mp4") || hideImageName.endsWith(".MP4") || hideImageName.endsWith(".3gp") || hideImageName.endsWith(".3GP") || hideImageName.endsWith(".mkv") || hideImageName.endsWith(".MKV")) {
                        values.put(MediaStore.Video.Media.DATA, recoverImage.getPath());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity().getContentResolver().notifyChange((android.os.Build.VERSION.SDK_INT > 23) ? FileProvider.getUriForFile(getActivity(), "com.zenlevex.gallerylock.provider", recoverImage) : Uri.fromFile(recoverImage), null);
                    }
                }
            }
            // refreshAdapter posts its reload to the UI thread. The spinner created by the confirm
            // button is dismissed right after.
            refreshAdapter();
            progressDialog.dismiss();
            return null;
        }
    }

    /**
     * Confirm dialog for deleting the folder of the item at the position. Cancelling only closes
     * the dialog.
     */
    private void deleteImageAlbum(ArrayList<ImageModel> images, Integer currenrtPosition) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_album_dialog);
        dialog.setTitle("Delete Video");
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        final Button btnDelete = dialog.findViewById(R.id.btndeleteimage);
        btnDelete.setTypeface(typeface);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePhotoAlbum deletePhotoAlbum = new DeletePhotoAlbum(images, currenrtPosition);
                deletePhotoAlbum.execute();
                dialog.dismiss();
            }
        });
        final Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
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
     * Deletes each entry directly inside the item's folder along with its MediaStore row, then
     * removes the folder itself when nothing is left.
     */
    private class DeletePhotoAlbum extends AsyncTask<String, String, String> {
        private ArrayList<ImageModel> images = new ArrayList<ImageModel>();
        private int postion;
        /**
         * Built from context when the task is constructed, so the fragment must already be
         * attached.
         */
        private ProgressDialog progressDialog = new ProgressDialog(context);

        public DeletePhotoAlbum(ArrayList<ImageModel> images, Integer currenrtPosition) {
            this.images = images;
            this.postion = currenrtPosition;
        }

        @Override
        public String doInBackground(String... strings) {
            File dirFile = new File(images.get(postion).folderPath);
            try {
                String[] fileArray = dirFile.list();
                if (fileArray != null) {
                    for (String inst : fileArray) {
                        String subPath = dirFile.getPath() + "/" + inst;
                        File sub = new File(dirFile.getPath() + "/" + inst);
                        if (sub.exists()) {
                            sub.delete();
                            // The MediaStore row is matched on the exact DATA path. A file that
                            // has no row removes nothing from the store.
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{subPath});
                        }

                    }
                    // The folder is listed again after the deletions. If any entry could not be
                    // deleted, such as a non-empty subfolder, the folder stays.
                    if (dirFile.list().length <= 0) {
                        dirFile.delete();
                    }
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            return null;

        }



        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread after the work: it reloads the grid and hides the spinner.
         */
        @Override
        public void onPostExecute(String s) {
            refreshAdapter();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Rename dialog, pre-filled with the current folder name. A blank or whitespace-only name
     * leaves the dialog open and starts nothing.
     */
    private void renameAlbum(ArrayList<ImageModel> images, Integer currenrtPosition) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final EditText edit1 = dialog.findViewById(R.id.edit1);
        edit1.setText(images.get(currenrtPosition).folderName);
        edit1.setTypeface(typeface);
        final Button btnDone = dialog.findViewById(R.id.btnDoneRename);
        btnDone.setTypeface(typeface);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit1.getText().toString().trim().length() > 0) {
                    // The trimmed name is passed on. Example: "  Beach " becomes "Beach".
                    RenamePhotoAlbum albumRename = new RenamePhotoAlbum(images, currenrtPosition, edit1.getText().toString().trim());
                    albumRename.execute();
                    dialog.dismiss();
                }
            }
        });
        final Button btnCancelRename = dialog.findViewById(R.id.btnCancelRename);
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
     * Moves the video files of one album into a sibling folder with the new name.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        private ArrayList<ImageModel> images = new ArrayList<ImageModel>();
        private ProgressDialog progressDialog = new ProgressDialog(context);
        private int postion;
        private String newAlbumName;

        public RenamePhotoAlbum(ArrayList<ImageModel> images, Integer currenrtPosition, String newAlbumName) {
            this.images = images;
            this.postion = currenrtPosition;
            this.newAlbumName = newAlbumName;
        }

        @Override
        public void onPreExecute() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        public Void doInBackground(Void... v) {
            // The new folder sits beside the old one in the same parent. Example: .../vault/Trip
            // renamed to Beach gives .../vault/Beach.
            File dirFile = new File(images.get(postion).folderPath);
            String dirPath = dirFile.getParent();
            File destfile = new File(dirPath + "/" + newAlbumName);
            File SourceFile;
            String[] fileArray = dirFile.list();
            if (fileArray != null) {
                for (String inst : fileArray) {
                    File file = new File(String.valueOf(dirFile) + "/" + inst);
                    SourceFile = file;
                    File destFile = new File(String.valueOf(destfile) + "/" + inst);
                    if (file.exists()) {
                        int start = SourceFile.getPath().lastIndexOf("/");
                        String fileName = SourceFile.getPath().substring(start + 1, SourceFile.getPath().length());
                        // Only the six video suffixes are moved. Any other file stays behind, and
                        // the old folder is then kept because it is not empty.
                        if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {
                            File dest = destFile;
                            // mkdirs runs for each video and returns false once the folder exists;
                            // the result is ignored.
                            destfile.mkdirs();
                            // The vault's files get no MediaStore rows.
                            SourceFile.renameTo(dest);

                        }

                    }
                }

            }
            // The old folder is removed once nothing is left in it.
            if (dirFile.list() != null && dirFile.list().length == 0) {
                dirFile.delete();
            }
            return null;
        }

        /**
         * Reloads the grid and hides the spinner on the UI thread.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshAdapter();
            progressDialog.dismiss();
        }
    }

    /**
     * Re-sizes the grid when the orientation changes without the fragment being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Columns are 3 in portrait and 6 otherwise, and each cell is screen width divided by the
     * column count. Example: 1080 px in portrait gives 360 px cells; 2160 px in landscape also
     * gives 360 px.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Columns are set even while the adapter is still null; only the cell size needs it.
        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            adapter.setLayoutParams(size);
        }
        hideVideoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
    }

    /**
     * Flips the item's flag, then updates the count: a selected item adds one and an unselected
     * item takes one away. At zero or below, selection mode ends and the unlock button hides.
     */
    public void selectSingleImage(ArrayList<ImageModel> privateImageArraylist, int position) {
        isSingleSelection = true;
        privateImageArraylist.get(position).isSelected = !privateImageArraylist.get(position).isSelected;
        if (privateImageArraylist.get(position).isSelected == true) {
            countSelected = countSelected + 1;
        } else {
            countSelected = countSelected - 1;
        }
        // Example: marking two items gives 2, and unmarking both gives 0. Selection mode then ends
        // and the unlock button hides, while select-all and sort stay visible.
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selection-mode controls: shows select-all, sort and the unlock button, and hides the home
     * add-album button.
     */
    private void visibleView()
    {
        HomeActivity.addAlbum.setVisibility(View.GONE);
        HomeActivity.btnSelectAll.setVisibility(View.VISIBLE);
        unlokButton.setVisibility(View.VISIBLE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the select-all and sort buttons visible and add-album hidden; only the unlock button
     * changes, becoming hidden.
     */
    private void hideView()
    {
        HomeActivity.btnSelectAll.setVisibility(View.VISIBLE);
        unlokButton.setVisibility(View.GONE);
        HomeActivity.addAlbum.setVisibility(View.GONE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every flag in hideVideo, directories included, and leaves selection mode.
     */
    private void deselectAll() {
        int size = hideVideo.size();
        for (int i = 0; i < size; i++) {
            hideVideo.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        hideView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only files are marked; directories are never selected, nor counted.
     */
    private void selectAll() {
        int size = hideVideo.size();
        for (int i = 0; i < size; i++) {
            if(hideVideo.get(i).isDirectory==false)
            {
                hideVideo.get(i).isSelected = true;
            }
        }

        // The count comes from getSelected, so files that were already marked are not counted
        // twice. Example: 5 entries with 2 folders give 3.
        countSelected = getSelected().size();
        // Turns on selection mode, so later taps toggle items instead of opening them.
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the marked entries in hideVideo's order; it is empty when nothing is
     * marked.
     */
    private ArrayList<ImageModel> getSelected() {
        ArrayList<ImageModel> selectedImages = new ArrayList<>();
        int size = hideVideo.size();
        for (int i = 0; i < size; i++) {
            if (hideVideo.get(i).isSelected) {
                selectedImages.add(hideVideo.get(i));
            }
        }
        return selectedImages;
    }

    /**
     * Called from background tasks, so the work is posted to the UI thread. The detach and attach
     * are queued to rebuild the view through onCreateView, and the block also reloads hideVideo,
     * re-sorts it and installs a new adapter straight away.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().beginTransaction().detach(HideVideo.this).attach(HideVideo.this).commit();
                hideVideo=new ArrayList<ImageModel>();
                hideVideo= getHideVideoFiles(getActivity());
                getFirstHiddenAlbum();
                adapter = new BinderHideVideo(getActivity(), getContext(), hideVideo);
                hideVideoGridView.setAdapter(adapter);
                orientationBasedUI(getResources().getConfiguration().orientation);
                intializeRefreshAdapter();
                // The select-all icon returns to unselected, matching a list that has just been
                // reloaded.
                HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
            }
        });
    }

    /**
     * Recreated after each adapter swap, so its Refresh redraws whichever adapter is current.
     */
    private void intializeRefreshAdapter() {
        refreshAdapterCallBack = new RefreshData();
    }

    /**
     * When invoked, it only redraws the current adapter without reloading from storage.
     */
    class RefreshData implements RefreshAdapterCallBack {
        @Override
        public void Refresh(Boolean isRefresh) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the context used for toasts and for building the delete and rename progress dialogs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 444 refreshes only on RESULT_OK. Request 555 refreshes whatever the result code,
        // including a cancel.
        if(resultCode==Activity.RESULT_OK&&requestCode==PRIVATE_ALBUM_RESULT)
        {
            refreshAdapter();
        }
        else
        if (requestCode==REFRESH_RESULT)
        {
            refreshAdapter();
        }
    }

}
