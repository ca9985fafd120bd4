/*
 * Base fragment that gives its subclasses shared helpers for fonts, intents, MediaStore lookups
 * and scanning hidden folders. onCreateView loads the typeface that setMyFont later applies, so
 * font setup depends on that method having run first. getHideVideoFiles and getHideImageFiles read
 * one root folder and turn each subfolder into a single directory entry holding its children. They
 * keep top-level files only when the extension matches, and they delete subfolders that turn out
 * to be empty. recoverImage walks up to three levels under a given path and returns only
 * file-style entries, with no directory grouping.
 */
package com.zenlevex.gallerylock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.Preferenc;
import com.zenlevex.gallerylock.utils.Utills;

import java.io.File;
import java.util.ArrayList;

public class Base extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * Set only in onCreateView and read by setMyFont; it stays null until onCreateView has run.
     */
    private Typeface typeface;
    /**
     * Rebuilt in onCreateView and again at the start of each hidden-file scan, using the activity
     * passed in.
     */
    Preferenc preferenc;

    /**
     * Request code that startActivityForResult uses for the wallpaper chooser, so its result can
     * be matched to this request.
     */
    private int REQUEST_ID_SET_AS_WALLPAPER = 111;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change.
     */
    public Base(){
    }

    /**
     * Creates the shared Preferenc and typeface before deferring to the base Fragment for the
     * view, so subclasses that override this method should call super to get them. getActivity
     * must be non-null here, which holds while the fragment is attached.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        preferenc = new Preferenc(getActivity());
        // createFromAsset throws if this font path is not present in the app's assets.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cairo-SemiBold.ttf");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Walks the view tree depth-first and sets the typeface on every TextView, including
     * subclasses such as Button. For example, a LinearLayout holding a Button and a FrameLayout
     * that wraps a TextView sets the Button directly, then recurses into the FrameLayout to reach
     * the TextView.
     */
    public void setMyFont(ViewGroup view) {

        for (int i = 0; i < view.getChildCount(); i++) {
            View viewGroup = view.getChildAt(i);
            // A child that is a ViewGroup is recursed into rather than styled; its own TextView
            // children are handled one level down.
            if (viewGroup instanceof ViewGroup) {
                setMyFont((ViewGroup) viewGroup);
            } else if (viewGroup instanceof TextView) {
                ((TextView) viewGroup).setTypeface(typeface);
            }
        }
    }

    /**
     * Wraps an ACTION_ATTACH_DATA intent for the file in a chooser so the user can pick a target
     * such as a wallpaper setter. Any exception is printed and swallowed, so the caller gets no
     * signal that nothing opened.
     */
    public void setImageWallpaper(String path){
        try {
            // The path becomes a file-scheme Uri directly, without going through a content
            // provider.
            Uri myUri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(myUri, "image/*");
            intent.putExtra("jpg","image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), REQUEST_ID_SET_AS_WALLPAPER);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resolves the path against the working directory first, then drops its last segment:
     * "/a/b/c.jpg" gives "/a/b". It returns null only when the absolute path has no parent, as
     * with "/".
     */
    public String GetParentPath(String path) {
        return new File(path).getAbsoluteFile().getParent();
    }

    /**
     * Returns the DATA path of every external-storage image whose bucket id equals bucketId. The
     * sort order is null, so the order is whatever the provider returns. No match gives an empty
     * list.
     */
    public ArrayList<String> getCameraCover(String bucketId) {

        ArrayList<String> cameraCoverList = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        };
        // The bucket id is bound through the "?" placeholder rather than concatenated into the
        // selection text.
        Cursor c = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId},
                null
        );

        // moveToFirst is false on an empty cursor, which skips the loop and leaves the list empty.
        if (c.moveToFirst()) {
            // Column indexes are resolved once, before the loop, and reused for every row.
            int dataCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketDisplayNameCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                String data = c.getString(dataCol);
                String bucketDisplayName = c.getString(bucketDisplayNameCol);
                cameraCoverList.add(data);

            } while (c.moveToNext());
        }
        // Closed on the normal path before returning, after all rows have been copied into the
        // list.
        c.close();
        return cameraCoverList;
    }

    /**
     * Converts each ImageModel path to a file Uri in list order and offers them all to a share
     * chooser. An empty input list still opens the chooser, with no streams.
     */
    public void shareImage(ArrayList<ImageModel> arrayList) {

        // The list keeps the same order as the input models.
        ArrayList<Uri> fileList = new ArrayList();

        for (int i = 0; i < arrayList.size(); i++) {
            fileList.add(Uri.fromFile(new File(arrayList.get(i).path)));
        }

        try{
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // Replaces the ACTION_SEND passed to the constructor, so receivers always see
            // ACTION_SEND_MULTIPLE, even for a single image.
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists the direct children of the video root. Each non-empty subfolder becomes one directory
     * entry whose subFile list holds every child of that folder. Top-level files are kept only for
     * the matched video extensions. The result follows listFiles order, which File does not
     * guarantee to be sorted.
     */
    public ArrayList<ImageModel> getHideVideoFiles(FragmentActivity activity) {
        preferenc = new Preferenc(activity);
        ArrayList<ImageModel> filterList = new ArrayList<>();

        // listFiles returns null when this path is missing or is not a directory; the null check
        // below then yields an empty list.
        File f = new File(Utills.SDCARD_PATH_VIDEO);
        File[] files = f.listFiles();

        if (files != null) {
            // b caches the array length for the loop bound.
            for (int i = 0, b = files.length; i < b; i++) {
                File file = files[i];
                if (file != null) {
                    if (file.isDirectory()) {

                        String directoryPath = file.getParent();
                        // Takes the text after the last "/": "/root/Trip" gives "Trip".
                        String folderName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        ImageModel myHidden = new ImageModel();
                        ArrayList<ImageModel> arrListImages = new ArrayList<>();
                        // Children are added without an extension check, and nested directories
                        // are listed as plain entries; only one level is read.
                        for (File subfile : file.listFiles()) {
                            String fileParentPath = subfile.getParent();
                            String fileName = subfile.getPath().substring(subfile.getPath().lastIndexOf("/") + 1);
                            ImageModel myImages = new ImageModel();
                            myImages.isDirectory = false;
                            myImages.directory = fileParentPath;
                            myImages.id = 0;
                            myImages.name = fileName;
                            myImages.folderName = folderName;
                            myImages.folderPath = fileParentPath;
                            myImages.path = subfile.getPath();
                            myImages.oldpath = "";
                            myImages.isSelected = false;
                            arrListImages.add(myImages);
                        }

                        // A folder with no children is not listed; instead it is deleted from
                        // disk, so each scan can change storage.
                        if (arrListImages.size() > 0) {
                            myHidden.setSubFile(arrListImages);
                            myHidden.directory = directoryPath;
                            myHidden.isDirectory = true;
                            myHidden.id = 0;
                            myHidden.name = folderName;
                            myHidden.folderName = folderName;
                            myHidden.folderPath = file.getPath();
                            // The entry's path is its first child's path in listing order: with
                            // children a.mp4 and b.mp4 listed in that order, it points at a.mp4.
                            myHidden.path = arrListImages.get(0).path;
                            // For directory entries oldpath holds the folder's own path, while
                            // file entries get an empty string.
                            myHidden.oldpath = file.getPath();
                            myHidden.isSelected = false;
                            filterList.add(myHidden);
                        } else {
                            file.delete();
                            new StringBuilder().append("Delete Empty Directory: ").append(directoryPath);
                        }
                    } else {

                        // For a top-level file the parent is the scanned root itself, so
                        // folderName is the root folder's last segment.
                        String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        File folder = new File(file.getParent());
                        String folderName = folder.getPath().substring(folder.getPath().lastIndexOf("/") + 1);
                        // The match is case-sensitive on two spellings per extension: ".mp4" and
                        // ".MP4" pass, but ".Mp4" does not.
                        if (fileName.endsWith(".mp4") ||
                                fileName.endsWith(".MP4") ||
                                fileName.endsWith(".3gp") ||
                                fileName.endsWith(".3GP") ||
                                fileName.endsWith(".mkv") ||
                                fileName.endsWith(".MKV")) {

                            ImageModel myImages = new ImageModel();
                            myImages.id = 0;
                            myImages.name = fileName;
                            myImages.path = file.getPath();
                            myImages.folderName = folderName;
                            myImages.folderPath = folder.getPath();
                            myImages.oldpath = "";
                            // Top-level files carry an empty directory, unlike children of a
                            // folder, which store their parent path there.
                            myImages.directory = "";
                            myImages.isDirectory = false;
                            myImages.isSelected = false;
                            filterList.add(myImages);
                        }
                    }
                }
            }
        }
        return filterList;

    }

    /**
     * Same scan as getHideVideoFiles, applied to the image root. Subfolders are grouped the same
     * way, and top-level files are kept for jpg, jpeg, png and gif extensions.
     */
    public ArrayList<ImageModel> getHideImageFiles(FragmentActivity activity){
        preferenc = new Preferenc(activity);
        ArrayList<ImageModel> filterList = new ArrayList<>();

        // listFiles returns null when this root is missing, which produces an empty result.
        File f = new File(Utills.SDCARD_PATH_IMAGE);
        File[] files = f.listFiles();

        if (files != null) {
            for (int i = 0, b = files.length; i < b; i++) {
                File file = files[i];
                if (file != null) {
                    if (file.isDirectory()) {

                        String directoryPath = file.getParent();
                        String folderName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        ImageModel myHidden = new ImageModel();
                        ArrayList<ImageModel> arrListImages = new ArrayList<>();
                        // As in the video scan, a folder's children are included whatever their
                        // extension.
                        for (File subfile : file.listFiles()) {
                            String fileParentPath = subfile.getParent();
                            String fileName = subfile.getPath().substring(subfile.getPath().lastIndexOf("/") + 1);
                            ImageModel myImages = new ImageModel();
                            myImages.isDirectory = false;
                            myImages.directory = fileParentPath;
                            myImages.id = 0;
                            myImages.name = fileName;
                            myImages.folderName = folderName;
                            myImages.folderPath = fileParentPath;
                            myImages.path = subfile.getPath();
                            myImages.oldpath = "";
                            myImages.isSelected = false;
                            arrListImages.add(myImages);
                        }

                        // Empty folders are deleted here rather than returned as directory
                        // entries.
                        if (arrListImages.size() > 0) {
                            myHidden.setSubFile(arrListImages);
                            myHidden.directory = directoryPath;
                            myHidden.isDirectory = true;
                            myHidden.id = 0;
                            myHidden.name = folderName;
                            myHidden.folderName = folderName;
                            myHidden.folderPath = file.getPath();
                            // Uses the first listed child's path for the folder entry, just as the
                            // video scan does.
                            myHidden.path = arrListImages.get(0).path;
                            myHidden.oldpath = file.getPath();
                            myHidden.isSelected = false;
                            filterList.add(myHidden);
                        } else {
                            file.delete();
                            new StringBuilder().append("Delete Empty Directory: ").append(directoryPath);
                        }
                    } else {

                        // Builds the name and folder name for a file that sits directly in the
                        // image root.
                        String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        File folder = new File(file.getParent());
                        String folderName = folder.getPath().substring(folder.getPath().lastIndexOf("/") + 1);
                        // Case-sensitive check on two spellings per extension: ".JPEG" passes,
                        // ".Jpeg" does not.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG") || fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".gif") || fileName.endsWith(".GIF")) {
                            ImageModel myImages = new ImageModel();
                            myImages.id = 0;
                            myImages.name = fileName;
                            myImages.path = file.getPath();
                            myImages.folderName = folderName;
                            myImages.folderPath = folder.getPath();
                            myImages.oldpath = "";
                            myImages.directory = "";
                            myImages.isDirectory = false;
                            myImages.isSelected = false;
                            filterList.add(myImages);
                        }
                    }
                }
            }
        }
        return filterList;

    }

    /**
     * Flattens everything under whichpath into file-style entries, reading at most three levels,
     * and never marks any entry as a directory. For example, whichpath/A/B/x.jpg becomes an entry
     * named x.jpg, with folderName "A" and folderPath whichpath/A/B. The activity argument is not
     * read here.
     */
    public ArrayList<ImageModel> recoverImage(Activity activity, String whichpath){
        ArrayList<ImageModel> filterList = new ArrayList<>();
        // When whichpath is missing or not a directory, listFiles gives null and an empty list is
        // returned.
        File f = new File(whichpath);
        File[] files = f.listFiles();

        // Only entries directly under whichpath pass through the extension filter; entries found
        // in deeper folders are kept unfiltered.
        if (files != null) {
            for (int i = 0, b = files.length; i < b; i++) {
                File file = files[i];
                if (file != null) {
                    if (file.isDirectory()) {
                        // it is a folder...
                        String folderName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        // Each child is handled by type: sub-folders are opened one more level,
                        // and files are added directly.
                        for (File subfile : file.listFiles()) {
                            if (subfile.isDirectory()) {
                                // it is a sub-folder...
                                File folder = subfile;

                                // Only one more level is read; anything in it, file or directory,
                                // is added as a file entry.
                                for (File subfile2 : folder.listFiles()) {
                                    ImageModel myHidden = new ImageModel();
                                    String directoryPath2 = subfile2.getParent();
                                    String file2Name = subfile2.getPath().substring(subfile2.getPath().lastIndexOf("/") + 1);
                                    myHidden.isDirectory = false;
                                    myHidden.directory = directoryPath2;
                                    myHidden.id = 0;
                                    myHidden.name = file2Name;
                                    // folderName stays the first-level folder's name, not the name
                                    // of the sub-folder that holds the item.
                                    myHidden.folderName = folderName;
                                    myHidden.folderPath = directoryPath2;
                                    myHidden.path = subfile2.getPath();
                                    myHidden.oldpath = "";
                                    myHidden.isSelected = false;
                                    filterList.add(myHidden);
                                }

                            } else {
                                // it is a file...
                                ImageModel myHidden = new ImageModel();
                                // directory and folderPath both take the file's own parent, which
                                // is the first-level folder.
                                String directoryPath1 = subfile.getParent();
                                String fileName = subfile.getPath().substring(subfile.getPath().lastIndexOf("/") + 1);
                                myHidden.isDirectory = false;
                                myHidden.directory = directoryPath1;
                                myHidden.id = 0;
                                myHidden.name = fileName;
                                // Again the first-level folder name, shared by direct files and
                                // deeper items alike.
                                myHidden.folderName = folderName;
                                myHidden.folderPath = directoryPath1;
                                myHidden.path = subfile.getPath();
                                myHidden.oldpath = "";
                                myHidden.isSelected = false;
                                filterList.add(myHidden);
                            }
                        }

                    } else {
                        // it is a file...
                        String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        // For a top-level file the folder is whichpath itself, so folderName is
                        // its last segment.
                        File folder = new File(file.getParent());
                        String folderName = folder.getPath().substring(folder.getPath().lastIndexOf("/") + 1);
                        // Accepts image and video extensions together; unlike getHideImageFiles,
                        // ".gif" files at this level are not matched.
                        if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPEG") || fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {
                            ImageModel myImages = new ImageModel();
                            myImages.id = 0;
                            myImages.name = fileName;
                            myImages.path = file.getPath();
                            myImages.folderName = folderName;
                            myImages.folderPath = folder.getPath();
                            myImages.oldpath = "";
                            // Top-level files get an empty directory, matching how the hide scans
                            // mark root-level files.
                            myImages.directory = "";
                            myImages.isDirectory = false;
                            myImages.isSelected = false;
                            filterList.add(myImages);
                        }
                    }
                }
            }
        }
        // Entries appear in traversal order: each top-level item in listing order, with a folder's
        // contents expanded in place.
        return filterList;
    }


}
