/*
 * Shows the vault's hidden images and albums in a grid and handles selecting, opening, deleting,
 * unlocking to public storage, renaming albums and showing album details. onCreateView loads the
 * list from getHideImageFiles, applies the stored sort and moves folders to the front. It then
 * builds a BinderHidePhoto adapter and wires the item callbacks and the shared select-all and sort
 * buttons of HomeActivity. Selection lives in each model's isSelected flag, and the countSelected,
 * isSingleSelection and isSelectAll fields are updated together on every path that changes it.
 * File work runs in AsyncTasks that end in refreshAdapter, which detaches and reattaches the
 * fragment so the grid is rebuilt from disk.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenlevex.gallerylock.ImageEditor;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.binder.BinderHidePhoto;
import com.zenlevex.gallerylock.callback.OnClickHideCallback;
import com.zenlevex.gallerylock.callback.RefreshAdapterCallBack;
import com.zenlevex.gallerylock.callback.SortingHideImageCallBack;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.FileUtils;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.view.SortingHideImageDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Fragment listing the hidden images and albums in a grid. Selection state lives in each
 * ImageModel's isSelected flag plus countSelected, and the toolbar buttons in HomeActivity are
 * rewired here every time the view is created.
 */
public class HidePhoto extends Base implements View.OnClickListener {
    private static final String TAG = "HidePhotoFragment";
    /**
     * Static and replaced by a new instance on every reload or sort, so any code holding an older
     * reference sees a list that is no longer on screen.
     */
    public static BinderHidePhoto adapter;
    /**
     * hideImage is the list shown in the grid; it is reassigned rather than cleared on reload.
     * sendHideImage points at whatever list the adapter passed with the last click or long-press.
     */
    public static ArrayList<ImageModel> hideImage, sendHideImage;
    private Context context;
    private FloatingActionButton unlokButton;
    private Activity activity;
    private GridView hidePhotoGridView;
    /**
     * GRANT_PERMISSION, PRIVATE_ALBUM_RESULT and REFRESH_RESULT are the request codes matched in
     * onActivityResult.
     */
    private int ACTIVITY_RESULT_SDK = 222, GRANT_PERMISSION = 333,
            PRIVATE_ALBUM_RESULT = 444, REFRESH_RESULT = 555;
    private LinearLayout bottomControlLayout;
    private RelativeLayout hintNoHideImageLayout;
    private ImageView editIc, deleteIc, setWallpaperIc, shareIc;
    /**
     * Number of selected items. selectSingleImage moves it by one, selectAll recounts it from the
     * flags, and deselectAll and the delete and unlock paths set it to zero; reaching zero through
     * a toggle hides the bottom controls.
     */
    private int countSelected = 0;
    /**
     * isSingleSelection is selection mode: while it is true, a tap toggles an item instead of
     * opening it. isSelectAll decides whether the select-all button selects everything or clears
     * everything.
     */
    private boolean isSelectAll = false, isSingleSelection = false;
    private Typeface typeface;
    private String folderPath;
    private Preferenc preferenc;
    //Call Backs
    private RefreshAdapterCallBack refreshAdapterCallBack;
    private SortingHideImageCallBack sortingHideImageCallBack;

    public static HidePhoto newInstance() {
        return new HidePhoto();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.hide_photo_fragment, container, false);
        // Preferenc is read later for "isLockStatus" and the "oldPath" list used by unlock.
        preferenc = new Preferenc(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");
        findView(view);
        // The list is rebuilt from disk on every view creation, so selection flags from an earlier
        // view do not carry over.
        hideImage = new ArrayList<>();
        hideImage = getHideImageFiles(getActivity());
        // With an empty vault only the hint layout shows, and the unlock button stays hidden.
        if (hideImage.size() >= 1) {
            hintNoHideImageLayout.setVisibility(View.GONE);
            hidePhotoGridView.setVisibility(View.VISIBLE);

        } else {
            hidePhotoGridView.setVisibility(View.GONE);
            unlokButton.setVisibility(View.GONE);
            hintNoHideImageLayout.setVisibility(View.VISIBLE);
        }
        // Passes the sort name and type saved in LoginPreferenceManager, together with the freshly
        // loaded list, to the dialogue's Sorting before the adapter is built.
        final SortingHideImageDialogue sortingImageDialogue = new SortingHideImageDialogue(getActivity(), hideImage, sortingHideImageCallBack);
        sortingImageDialogue.Sorting(LoginPreferenceManager.GetStringData(getActivity(), SortingHideImageDialogue.SortingName), LoginPreferenceManager.GetStringData(getActivity(), SortingHideImageDialogue.SortingType));

        // Creates the callback that the sort button's dialogue reports to; the result arrives in
        // sortCallBack.Sorting.
        sortingCallBack();
        // Runs after the stored sort so that folders come first while the sorted order inside each
        // group is kept.
        getFirstHiddenAlbum();
        adapter = new BinderHidePhoto(getActivity(), getContext(), hideImage);
        hidePhotoGridView.setAdapter(adapter);
        final int orientation = getResources().getConfiguration().orientation;
        // Sets the column count and cell size for the current orientation now that the adapter
        // exists.
        orientationBasedUI(orientation);
        // Click behaviour depends on selection mode: outside it a tap opens the image, inside it a
        // tap toggles the item, and albums cannot be toggled.
        adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<ImageModel>, Integer, Boolean, View>() {
            @Override
            public void onClickCallBack(ArrayList<ImageModel> images, Integer currenrtPosition, Boolean isAlbum, View v) {

                sendHideImage = new ArrayList<>();
                sendHideImage = images;
                // Not in selection mode: open the image.
                if (!isSingleSelection) {
                    String imagePath = sendHideImage.get(currenrtPosition).path;
                    String extension = imagePath.substring(imagePath.lastIndexOf("."));
                    // Only these eight exact endings open the viewer, so a name ending in ".Jpg"
                    // or ".webp" is not opened.
                    if (imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG") || imagePath.endsWith(".jpeg") || imagePath.endsWith(".JPEG") || imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".gif") || imagePath.endsWith(".GIF")) {
                        // The Intent carries no extras; the path, list size and position are left
                        // in static fields on AdCodeKeyLocker just before ImageEditor starts.
                        AdCodeKeyLocker.imagePath = sendHideImage.get(currenrtPosition).path;
                        AdCodeKeyLocker.totalimage = sendHideImage.size();
                        AdCodeKeyLocker.currenrtPosition = currenrtPosition;
                        AdCodeKeyLocker.arrayType = "private";
                        AdCodeKeyLocker.activityname = "HidePhotoFragment";
                        startActivity(new Intent(activity, ImageEditor.class));
                    } else {
                        new StringBuilder().append("other format: ").append(imagePath);
                    }
                } else if (isAlbum) {
                    Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                } else {
                    selectSingleImage(sendHideImage, currenrtPosition);
                }
            }

            @Override
            public void onLongClickCallBack(ArrayList<ImageModel> images, Integer position, Boolean isAlbum, View v) {
                sendHideImage = new ArrayList<>();
                sendHideImage = images;
                if (!isAlbum) {
                    folderPath = sendHideImage.get(position).folderPath;
                    // The controls are shown before the toggle. If the item was already selected,
                    // the toggle clears it, and when the count drops to zero selectSingleImage
                    // hides them again.
                    visibleView();
                    selectSingleImage(sendHideImage, position);
                }
            }

            @Override
            public void onClickMore(ArrayList<ImageModel> images, Integer position, View v, Boolean isAlbum) {
                morepopupWindow(images, position, v);
            }
        });

        unlokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking needs at least one selected item; the confirmation dialog starts the
                // UnLockImage task.
                if (getSelected().size() > 0) {
                    unlockImageDialog();

                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // btnSelectAll is a static view of HomeActivity, so this listener replaces whatever the
        // previous view creation set. An "isLockStatus" of 0 or 1 only shows a toast, and any
        // other value lets the action run.
        HomeActivity.btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int status = preferenc.getInt("isLockStatus", 0);
                if (status == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (status == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    // Toggles between all and none, and swaps the toolbar icon to match the new
                    // state.
                    if (isSelectAll) {
                        deselectAll();
                        HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                    } else {
                        if (hideImage.size() >= 1) {
                            selectAll();
                            HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                        } else {
                            Toast.makeText(context, "No Photos Found!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Uses the same lock-status gate as select-all. A new dialogue is built on the current
        // hideImage each time, and its result goes to sortHideImageCallBack.
        HomeActivity.btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int status = preferenc.getInt("isLockStatus", 0);
                if (status == 0) {
                    Toast.makeText(context, "Please Set Security!!", Toast.LENGTH_SHORT).show();
                } else if (status == 1) {
                    Toast.makeText(context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (hideImage.size() >= 1) {
                        final SortingHideImageDialogue sortingImageDialogue = new SortingHideImageDialogue(getActivity(), hideImage, sortingHideImageCallBack);
                        sortingImageDialogue.ShowSortingDialogue();
                    } else {
                        Toast.makeText(context, "No Photos Found!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Creates the RefreshData callback that only asks the current adapter to redraw.
        intializeRefreshAdapter();

        setMyFont(view.findViewById(R.id.rootview));

        // The hint text gets the same Cairo font loaded above.
        TextView txtHintText = view.findViewById(R.id.txtHintText);
        txtHintText.setTypeface(typeface);
        return view;
    }

    /**
     * Builds the More menu for an album cell. It is shown through a MenuPopupHelper built on the
     * popup's own MenuBuilder so that icons are forced visible and the menu aligns to the end.
     * Item clicks still reach the listener set on the popup, because both share that menu object.
     */
    private void morepopupWindow(final ArrayList<ImageModel> images, final Integer postition, View v) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(getActivity(), R.style.MyPopupMenu), v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.private_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_rename: {
                        renameAlbum(images, postition);
                        break;

                    }
                    case R.id.menu_delete: {
                        deleteImageAlbum(images, postition);
                        break;
                    }
                    case R.id.menu_details: {
                        getAlbumDetailDialog(images, postition);
                        break;
                    }
                }
                // Returns true for every item, so the click is always consumed, including ids that
                // have no case.
                return true;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popup.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

    /**
     * Builds the album details dialog. The size counts only image files directly inside the
     * folder, the date is the entry's own last-modified time, and the item count comes from the
     * model's getSubFile() list rather than from the scan below.
     */
    private void getAlbumDetailDialog(ArrayList<ImageModel> images, Integer postition) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.album_detail_dialog);
        dialog.setTitle("Details");
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView hintName = dialog.findViewById(R.id.hintname);
        TextView txtAlbumName = dialog.findViewById(R.id.txtAlbumName);
        TextView hintPath = dialog.findViewById(R.id.hintpath);
        TextView txtAlbumPath = dialog.findViewById(R.id.txtAlbumPath);
        TextView hintSize = dialog.findViewById(R.id.hintsize);
        TextView txtAlbumSize = dialog.findViewById(R.id.txtAlbumSize);
        TextView hintItem = dialog.findViewById(R.id.hintitem);
        TextView txtAlbumItem = dialog.findViewById(R.id.txtAlbumItem);
        TextView hintDate = dialog.findViewById(R.id.hintdate);
        TextView txtAlbumCreatedOn = dialog.findViewById(R.id.txtAlbumCreatedOn);
        TextView btnCloseDialog = dialog.findViewById(R.id.btnCloseDialog);
        //============================Calculate Size =================
        long length = 0;
        // list() returns null when the folder is missing or unreadable, and the total then stays
        // 0. For example, image files of 1,000,000 and 500,000 bytes plus a text file give
        // 1,500,000.
        File actualfile = new File(images.get(postition).getFolderPath());
        String str[] = actualfile.list();
        if (str != null) {
            for (String s : str) {
                File f;
                f = new File(actualfile + "/" + s);
                if (f.exists()) {
                    // Takes the name after the last '/' so that the extension test below looks
                    // only at the file name.
                    String filename = f.getPath().substring(f.getPath().lastIndexOf("/") + 1);
                    if (filename.endsWith(".jpg") || filename.endsWith(".JPG") || filename.endsWith(".jpeg") || filename.endsWith(".JPEG") || filename.endsWith(".png") || filename.endsWith(".PNG") || filename.endsWith(".gif") || filename.endsWith(".GIF")) {
                        length += f.length();
                    }
                }
            }
        }
        //============================Calculate Size ================

        Date lastModDate = new Date(new File(images.get(postition).path).lastModified());

        // File.lastModified returns 0 for a missing path, which shows as the epoch date.
        txtAlbumName.setText("" + images.get(postition).folderName);
        txtAlbumPath.setText(images.get(postition).folderPath);
        txtAlbumSize.setText(FileUtils.convertToHumanReadableSize(getActivity(), length));
        // The figure comes from getSubFile(), so it can include files that the size total skips.
        txtAlbumItem.setText(images.get(postition).getSubFile().size() + " Files.");
        txtAlbumCreatedOn.setText("" + lastModDate);

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rename dialog pre-filled with the current folder name; the work happens in RenamePhotoAlbum.
     */
    private void renameAlbum(final ArrayList<ImageModel> images, final Integer postition) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_dialog);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        final EditText edit1 = dialog.findViewById(R.id.edit1);
        edit1.setText(images.get(postition).folderName);
        edit1.setTypeface(typeface);
        Button btnDoneRename = dialog.findViewById(R.id.btnDoneRename);
        btnDoneRename.setTypeface(typeface);
        btnDoneRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length test runs on the trimmed text that is passed on, so a name made only
                // of spaces keeps the dialog open.
                if (edit1.getText().toString().trim().length() > 0) {
                    RenamePhotoAlbum renamePhotoAlbum = new RenamePhotoAlbum(images, postition, edit1.getText().toString().trim());
                    renamePhotoAlbum.execute();
                    dialog.dismiss();
                }
            }
        });
        Button btnCancelRename = dialog.findViewById(R.id.btnCancelRename);
        btnCancelRename.setTypeface(typeface);
        btnCancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation for deleting a whole album; DeletePhotoAlbum removes its contents only after
     * the user confirms.
     */
    private void deleteImageAlbum(final ArrayList<ImageModel> images, final Integer postition) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_album_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePhotoAlbum deletePhotoAlbum = new DeletePhotoAlbum(images, postition);
                deletePhotoAlbum.execute();
                dialog.dismiss();
            }
        });
        Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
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
     * Collections.sort is stable, and comparing o2 to o1 puts directories first. For example,
     * [fileA, dir1, fileB, dir2] becomes [dir1, dir2, fileA, fileB], so the earlier order within
     * each group is kept.
     */
    private void getFirstHiddenAlbum() {
        Collections.sort(hideImage, new Comparator<ImageModel>() {
            @Override
            public int compare(ImageModel o1, ImageModel o2) {
                return Boolean.compare(o2.isDirectory, o1.isDirectory);
            }
        });
    }

    /**
     * Binds the views and sends the four bottom icons to this fragment's onClick.
     */
    private void findView(View view) {
        hidePhotoGridView = view.findViewById(R.id.grid_view_private_photo_album);
        hintNoHideImageLayout = view.findViewById(R.id.hintNoHideImageLayout);
        bottomControlLayout = view.findViewById(R.id.bottomControlLayout);
        unlokButton = view.findViewById(R.id.btnImageUnloackButton);
        editIc = view.findViewById(R.id.edit_ic);
        deleteIc = view.findViewById(R.id.delete_ic);
        setWallpaperIc = view.findViewById(R.id.setWallpaper_ic);
        shareIc = view.findViewById(R.id.share_ic);

        editIc.setOnClickListener(this);
        deleteIc.setOnClickListener(this);
        setWallpaperIc.setOnClickListener(this);
        shareIc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Delete and share accept any non-empty selection. Wallpaper needs exactly one selected
        // image, so a selection of zero or of two or more only gets a toast.
        switch (view.getId()) {
            case R.id.delete_ic:
                if (getSelected().size() >= 1) {
                    deleteImage();
                } else {
                    Toast.makeText(getActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setWallpaper_ic:
                if (getSelected().size() == 1) {
                    String imagePath = getSelected().get(0).path;
                    setImageWallpaper(imagePath);
                } else {
                    Toast.makeText(getActivity(), "Select at least one image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_ic:
                if (getSelected().size() >= 1) {
                    shareImage(getSelected());
                } else {
                    Toast.makeText(getActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Confirmation dialog for deleting the selected images; confirming calls deleteSelected and
     * closes the dialog.
     */
    private void deleteImage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);

        TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
                dialog.dismiss();
            }
        });
        Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void deleteSelected() {
        // Takes a snapshot of the selection before any file is removed, so both loops below work
        // on the same items.
        ArrayList<ImageModel> selected = new ArrayList<>(getSelected());


        for (int i = 0; i < selected.size(); i++) {
            File file = new File(selected.get(i).path);
            try {
                file.delete();
                new StringBuilder().append("deleteSelected: ").append(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the MediaStore rows whose DATA column equals each file's path, so gallery apps
        // stop listing them.
        for (int j = 0; j < selected.size(); j++) {
            File originalPath = new File(selected.get(j).path);
            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                    new String[]{originalPath.getPath()});
        }
        // Resets selection mode before the rebuild, because the fields survive the detach and
        // reattach while the list does not.
        countSelected = 0;
        isSingleSelection = false;
        isSelectAll = false;
        // Detaching and reattaching destroys and recreates the view, so onCreateView rereads the
        // files and rewires the toolbar buttons.
        getFragmentManager().beginTransaction().detach(HidePhoto.this).attach(HidePhoto.this).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the user grants document access, the permission is persisted with only the read
        // and write bits taken from the returned flags. The unlock dialog then reopens if a
        // selection is still present.
        if (resultCode == Activity.RESULT_OK && requestCode == GRANT_PERMISSION) {
            getActivity().getContentResolver().takePersistableUriPermission(data.getData(), data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            if (getSelected().size() > 0) {
                unlockImageDialog();
            } else {
                Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PRIVATE_ALBUM_RESULT) {
            refreshAdapter();
        } else if (requestCode == REFRESH_RESULT) {
            refreshAdapter();
        }
    }

    private void unlockImageDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_image_dialog);
        dialog.setTitle("Delete Image");
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface);
        TextView exithint1 = dialog.findViewById(R.id.exithint1);
        exithint1.setTypeface(typeface);
        Button btndeleteimage = dialog.findViewById(R.id.btndeleteimage);
        btndeleteimage.setTypeface(typeface);
        btndeleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are reset before the task starts. getSelected still reads the models'
                // isSelected flags, which this reset leaves alone, so the task receives the
                // current selection.
                isSelectAll = false;
                isSingleSelection = false;
                countSelected = 0;
                UnLockImage unLockImage = new UnLockImage(getSelected());
                unLockImage.execute();
                dialog.dismiss();
            }
        });
        Button btncanceldelete = dialog.findViewById(R.id.btncanceldelete);
        btncanceldelete.setTypeface(typeface);
        btncanceldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        orientationBasedUI(orientation);
    }

    private void orientationBasedUI(int orientation) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            // Portrait uses 3 columns and landscape 6, each cell one column's share of the screen
            // width. A 1080 px portrait width gives 360 px cells, and a 2340 px landscape width
            // gives 390 px. Any orientation other than portrait counts as landscape.
            int scale = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 6;
            adapter.setLayoutParams(scale);
        }
        hidePhotoGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
    }

    /**
     * Flips the item's isSelected flag. The count moves by one in the direction of the new state.
     */
    public void selectSingleImage(ArrayList<ImageModel> images, int currenrtPosition) {

        // Entering this method turns on selection mode, so the next tap toggles instead of
        // opening.
        isSingleSelection = true;
        images.get(currenrtPosition).isSelected = !images.get(currenrtPosition).isSelected;
        if (images.get(currenrtPosition).isSelected) {
            countSelected = countSelected + 1;
        } else {
            countSelected = countSelected - 1;
        }
        adapter.notifyDataSetChanged();
        // Selection mode ends once nothing is selected. For example, select A (1), select B (2),
        // clear A (1), clear B (0), and the controls hide.
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            hideView();
        }
    }

    /**
     * Selection-mode controls: the unlock button and bottom bar appear, and the add-album button
     * is hidden.
     */
    private void visibleView() {
        unlokButton.setVisibility(View.VISIBLE);
        bottomControlLayout.setVisibility(View.VISIBLE);
        HomeActivity.addAlbum.setVisibility(View.GONE);
        HomeActivity.btnSelectAll.setVisibility(View.VISIBLE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves selection mode visually. Select-all and sort stay visible in both states, and
     * add-album stays hidden in both.
     */
    private void hideView() {
        bottomControlLayout.setVisibility(View.GONE);
        unlokButton.setVisibility(View.GONE);
        HomeActivity.btnSelectAll.setVisibility(View.VISIBLE);
        HomeActivity.addAlbum.setVisibility(View.GONE);
        HomeActivity.btnSort.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag on every entry, folders included, then resets the counters and hides the
     * controls.
     */
    private void deselectAll() {
        for (int i = 0; i < hideImage.size(); i++) {
            hideImage.get(i).isSelected = false;
        }
        countSelected = 0;
        isSingleSelection = false;
        new StringBuilder().append("deselectAll: 215 ").append(isSingleSelection);
        isSelectAll = false;
        hideView();
        adapter.notifyDataSetChanged();
    }

    private void selectAll() {
        for (int i = 0; i < hideImage.size(); i++) {

            // Folders are never selected, so countSelected counts only the files.
            if (!hideImage.get(i).isDirectory) {
                hideImage.get(i).isSelected = true;
            }
        }

        // Recounts from the flags instead of adding, so items selected earlier are not counted
        // twice. For example, 2 already selected out of 5 files and 1 folder gives 5, not 7.
        countSelected = getSelected().size();
        isSingleSelection = true;
        isSelectAll = true;
        visibleView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list of the flagged models in grid order on each call, so callers get a fresh
     * snapshot each time.
     */
    private ArrayList<ImageModel> getSelected() {
        ArrayList<ImageModel> selection = new ArrayList<>();
        for (int i = 0; i < hideImage.size(); i++) {
            if (hideImage.get(i).isSelected) {
                selection.add(hideImage.get(i));
            }
        }
        return selection;
    }

    private void refreshAdapter() {
        // Posted to the UI thread because UnLockImage calls this from doInBackground.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // commit() only schedules the detach and reattach. The lines below first reload
                // the current grid, and the recreated view then loads the list again in
                // onCreateView.
                getFragmentManager().beginTransaction().detach(HidePhoto.this).attach(HidePhoto.this).commit();
                hideImage = new ArrayList<>();
                hideImage = getHideImageFiles(getActivity());
                getFirstHiddenAlbum();
                adapter = new BinderHidePhoto(getActivity(), getContext(), hideImage);
                hidePhotoGridView.setAdapter(adapter);
                int orientation = getResources().getConfiguration().orientation;
                orientationBasedUI(orientation);
                // Resets the shared select-all icon, since the reloaded list starts with nothing
                // selected.
                HomeActivity.btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
            }
        });
    }


    private void intializeRefreshAdapter() {
        refreshAdapterCallBack = new RefreshData();
    }

    /**
     * Callback that only redraws the current adapter, without reloading from disk.
     */
    class RefreshData implements RefreshAdapterCallBack {
        @Override
        public void Refresh(Boolean success) {
            adapter.notifyDataSetChanged();
        }
    }

    private void sortingCallBack() {
        sortingHideImageCallBack = new sortCallBack();
    }

    /**
     * Receives the sorted list from the sort dialogue. It copies the list into a new hideImage,
     * moves folders to the front again and builds a new adapter; that adapter gets its click
     * callback here, the same way as in onCreateView.
     */
    class sortCallBack implements SortingHideImageCallBack {
        @Override
        public void Sorting(ArrayList<ImageModel> sortedList) {
            hideImage = new ArrayList<>();
            hideImage.addAll(sortedList);
            getFirstHiddenAlbum();
            adapter = new BinderHidePhoto(getActivity(), getContext(), hideImage);
            hidePhotoGridView.setAdapter(adapter);
            int orientation = getResources().getConfiguration().orientation;
            orientationBasedUI(orientation);
            adapter.setItemClickCallback(new OnClickHideCallback<ArrayList<ImageModel>, Integer, Boolean, View>() {
                @Override
                public void onClickCallBack(ArrayList<ImageModel> images, Integer currenrtPosition, Boolean isAlbum, View v) {

                    sendHideImage = new ArrayList<>();
                    sendHideImage = images;
                    // Not in selection mode: open the image.
                    if (!isSingleSelection) {
                        String imagePath = sendHideImage.get(currenrtPosition).path;
                        String extension = imagePath.substring(imagePath.lastIndexOf("."));
                        if (imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG") || imagePath.endsWith(".jpeg") || imagePath.endsWith(".JPEG") || imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".gif") || imagePath.endsWith(".GIF")) {
                            AdCodeKeyLocker.imagePath = sendHideImage.get(currenrtPosition).path;
                            AdCodeKeyLocker.totalimage = sendHideImage.size();
                            AdCodeKeyLocker.currenrtPosition = currenrtPosition;
                            AdCodeKeyLocker.arrayType = "private";
                            AdCodeKeyLocker.activityname = "HidePhotoFragment";
                            startActivity(new Intent(activity, ImageEditor.class));

                        }
                    } else if (isAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        selectSingleImage(sendHideImage, currenrtPosition);
                    }
                }

                @Override
                public void onLongClickCallBack(ArrayList<ImageModel> images, Integer position, Boolean isAlbum, View v) {
                    sendHideImage = new ArrayList<>();
                    sendHideImage = images;
                    if (!isAlbum) {
                        folderPath = sendHideImage.get(position).folderPath;
                        visibleView();
                        selectSingleImage(sendHideImage, position);
                    }
                }

                @Override
                public void onClickMore(ArrayList<ImageModel> images, Integer position, View v, Boolean isAlbum) {
                    morepopupWindow(images, position, v);
                }
            });
        }
    }


    /**
     * Restores each selected hidden file. A file whose name matches an entry in the "oldPath"
     * preference list is moved back to that original path. Any other file is moved to "Gallery
     * Backup" on external storage. Either way the moved file is registered in MediaStore; a file
     * whose move is blocked by a file of the same name, or fails, stays hidden.
     */
    public class UnLockImage extends AsyncTask<Void, Void, Void> {

        /**
         * Created in the constructor from the context saved in onAttach and shown before the
         * background work starts.
         */
        private ProgressDialog progressDialog;
        ArrayList<ImageModel> patharraylist = new ArrayList<>();
        /**
         * Reset for each file. It stays true only when no "oldPath" entry has the same file name,
         * which sends the file to the backup folder.
         */
        private boolean isRecover = true;

        public UnLockImage(ArrayList<ImageModel> arrayList) {
            this.patharraylist = arrayList;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The recorded original paths are loaded once. Each restored entry is removed and the
            // list saved back at once, so the stored list matches the files already moved.
            ArrayList<String> oldPath = new ArrayList<>();
            oldPath = preferenc.getListString("oldPath");
            for (int i = 0; i < patharraylist.size(); i++) {

                File hiddenFile = new File(patharraylist.get(i).path);
                String hidden = hiddenFile.getName();
                isRecover = true;
                // Matching is by file name only. With two recorded originals named IMG_1.jpg in
                // different folders, the first one in list order whose move succeeds receives the
                // file. A match without an image extension clears isRecover and moves nothing, so
                // that file stays hidden.
                for (int j = 0; j < oldPath.size(); j++) {
                    File oldFile = new File(oldPath.get(j));
                    String old = oldFile.getName();
                    if (hidden.equals(old)) {
                        isRecover = false;
                        ContentValues contentValues = new ContentValues();
                        if (old.endsWith(".jpg") || old.endsWith(".JPG") || old.endsWith(".jpeg") || old.endsWith(".JPEG") || old.endsWith(".png") || old.endsWith(".PNG") || old.endsWith(".gif") || old.endsWith(".GIF")) {
                            // The old folder may be gone since the lock, so it is made again.
                            oldFile.getParentFile().mkdirs();
                            // A file already at the old path is kept, and a failed move leaves the
                            // file hidden with its record.
                            if (oldFile.exists() || !hiddenFile.renameTo(oldFile)) {
                                continue;
                            }
                            oldPath.remove(j);
                            preferenc.putListString("oldPath", oldPath);
                            hiddenFile.delete();

                            // MediaStore's DATE_TAKEN is in milliseconds, so the raw
                            // currentTimeMillis is stored here.
                            contentValues.put(MediaStore.MediaColumns.DATA, oldFile.getPath());
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                            getActivity().getContentResolver().notifyChange(Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(getActivity(), "com.zenlevex.gallerylock.provider", oldFile) : Uri.fromFile(oldFile), null);
                            new StringBuilder().append("UnLock Image Count: ").append(i);
                        }
                    }

                }

                if (isRecover) {
                    // No original path stored: move the file to the backup folder.
                    new StringBuilder().append("Recover File: ").append(i).append("  ").append(patharraylist.get(i).path);
                    // The backup folder sits at the root of external storage and is created on
                    // first use.
                    File myDir = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    // A file with the same name already in the backup folder is kept, and the
                    // file then stays hidden, as it does when the move fails.
                    File recovePath = new File(myDir + "/" + hidden);
                    if (recovePath.exists() || !hiddenFile.renameTo(recovePath)) {
                        continue;
                    }
                    hiddenFile.delete();
                    ContentValues contentValues = new ContentValues();
                    if (hidden.endsWith(".jpg") || hidden.endsWith(".JPG") || hidden.endsWith(".jpeg") || hidden.endsWith(".JPEG") || hidden.endsWith(".png") || hidden.endsWith(".PNG") || hidden.endsWith(".gif") || hidden.endsWith(".GIF")) {
                        contentValues.put(MediaStore.MediaColumns.DATA, recovePath.getPath());
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, hence the
                        // division by 1000 on this line only.
                        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + recovePath.getPath()), null);
                    }
                }
            }
            // Called on the background thread; refreshAdapter posts the actual rebuild to the UI
            // thread.
            refreshAdapter();
            progressDialog.dismiss();
            return null;
        }
    }


    /**
     * Renames an album by copying its image files into a sibling folder with the new name and
     * deleting the original. The vault's files get no MediaStore rows.
     */
    public class RenamePhotoAlbum extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<ImageModel> arrayList = new ArrayList<>();
        private int postion;
        private String newAlbumName;

        public RenamePhotoAlbum(ArrayList<ImageModel> images, Integer postition, String newName) {
            arrayList = images;
            postion = postition;
            newAlbumName = newName;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public void onPreExecute() {
            // onPreExecute already runs on the UI thread, and runOnUiThread then runs the block at
            // once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }


        @Override
        public Void doInBackground(Void... voids) {

            // The new folder is a sibling of the old one with the same parent. For example,
            // /x/Album renamed to Trip becomes /x/Trip.
            File actualfile = new File(arrayList.get(postion).folderPath);
            File newPath = new File(actualfile.getParent() + "/" + newAlbumName);
            String str[] = actualfile.list();
            if (str != null) {
                for (String s : str) {
                    File sourceFile, destFile;
                    sourceFile = new File(actualfile + "/" + s);
                    destFile = new File(newPath + "/" + s);
                    if (sourceFile.exists()) {
                        String extension = FileUtils.getExtension(sourceFile);
                        // The target folder is created only once the source folder has at least
                        // one existing entry.
                        newPath.mkdirs();
                        // Only image files are copied. Any other file stays behind, which keeps
                        // the old folder from being empty and so from being removed below.
                        if (extension.endsWith("jpg") || extension.endsWith("JPG") || extension.endsWith("jpeg") || extension.endsWith("JPEG") || extension.endsWith("png") || extension.endsWith("PNG") || extension.endsWith("gif") || extension.endsWith("GIF")) {
                            try {
                                // Copies, then deletes the source once the copy exists.
                                File myFile = FileUtils.copyFile(sourceFile, destFile);
                                if (myFile.exists()) {
                                    sourceFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
            // The old folder is removed once nothing is left in it.
            if (actualfile.list() != null && actualfile.list().length == 0) {
                actualfile.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread after the copy, so the reloaded grid shows the
            // new folder.
            super.onPostExecute(aVoid);
            refreshAdapter();
            progressDialog.dismiss();
        }
    }

    /**
     * Deletes every entry directly inside the album folder and each entry's MediaStore row, then
     * removes the folder if nothing is left. The grid is rebuilt afterwards.
     */
    private class DeletePhotoAlbum extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private ArrayList<ImageModel> arrayList = new ArrayList<>();
        private int postion;

        public DeletePhotoAlbum(ArrayList<ImageModel> images, Integer postition) {
            arrayList = images;
            postion = postition;
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public String doInBackground(String... strings) {
            File myDir = new File(arrayList.get(postion).folderPath);
            String str[] = new String[0];
            try {
                str = myDir.list();
                if (str != null) {
                    for (String s : str) {
                        String deletePath = myDir.getPath() + "/" + s;
                        File f;
                        f = new File(myDir.getPath() + "/" + s);
                        if (f.exists()) {
                            new StringBuilder().append("Delete Album Inside Image : ").append(f.getPath());
                            f.delete();
                            // The MediaStore row is matched by the exact path string built above.
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                                    new String[]{deletePath});
                        }
                    }
                    // A subfolder that was not empty cannot be deleted, so it keeps the album
                    // folder in place. If list() returns null at this point, the
                    // NullPointerException is caught and onPostExecute still refreshes.
                    if (myDir.list().length <= 0) {
                        myDir.delete();
                    }

                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String aVoid) {
            // Runs on the UI thread after the deletion, so the grid no longer shows the album.
            refreshAdapter();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {

            // The dialog is the one created in the constructor, using the context saved in
            // onAttach.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Loading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        public void onProgressUpdate(String... values) {

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }


}
