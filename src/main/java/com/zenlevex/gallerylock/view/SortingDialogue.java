/*
 * Shows the same sort dialog for a list of images and reorders that list in place, either by file
 * name or by last-modified time. The constructor keeps the caller's list and callback and seeds
 * any missing preferences. ShowSortingDialogue preselects buttons from the saved labels and, on
 * the done button, hands the checked buttons' texts to Sorting. Sorting picks one of four
 * comparators from the label pair, sorts, passes the list to the callback and then saves the pair.
 * Directions are matched against the asending and desending string resources.
 */
package com.zenlevex.gallerylock.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.callback.SortingCallBack;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortingDialogue {
    Activity activity;
    /**
     * These key strings are the same ones AlbumSortingDialogue and SortingHideImageDialogue use.
     */
    public static String SortingName = "Nameofsorting";
    public static String SortingType = "Typeofsorting";
    /**
     * The constructor replaces this empty list with its argument, so Sorting reorders the caller's
     * own list.
     */
    ArrayList<ImageModel> pathlist = new ArrayList<>();
    SortingCallBack photoSortingCallBack;
    private static final String TAG = SortingDialogue.class.getSimpleName();

    private Typeface typeface;

    /**
     * Seeding here ensures both stored values are set before ShowSortingDialogue calls
     * equalsIgnoreCase on them.
     */
    public SortingDialogue(Activity activity, ArrayList<ImageModel> pathlist, SortingCallBack photoSortingCallBack) {
        this.activity = activity;
        this.pathlist = pathlist;
        this.photoSortingCallBack = photoSortingCallBack;
        IntializePreferene();
    }

    /**
     * Unlike the album dialog, only the title and the done button get the loaded font; the radio
     * buttons keep the typeface the layout gives them.
     */
    public void ShowSortingDialogue() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sortingdialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set typeFace
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");

        TextView txt = dialog.findViewById(R.id.txtTitle);
        txt.setTypeface(typeface);

        final RadioGroup radioGroup = dialog.findViewById(R.id.myRadioGroup);
        final RadioButton lastmodified = dialog.findViewById(R.id.lastmodified);
        final RadioButton name = dialog.findViewById(R.id.name);
        // A stored value matching neither label leaves both field buttons as the layout sets them;
        // the direction check below works the same way with the string resources.
        if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Name")) {
            name.setChecked(true);
        } else if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Last modifyDate")) {
            lastmodified.setChecked(true);
        }
        final RadioGroup radioSortGroup = dialog.findViewById(R.id.mySortGroup);
        final RadioButton asending = dialog.findViewById(R.id.ascending);
        final RadioButton desending = dialog.findViewById(R.id.descending);
        if (LoginPreferenceManager.GetStringData(activity, SortingType).equalsIgnoreCase(activity.getResources().getString(R.string.asending))) {
            asending.setChecked(true);
        } else if (LoginPreferenceManager.GetStringData(activity, SortingType).equalsIgnoreCase(activity.getResources().getString(R.string.desending))) {
            desending.setChecked(true);
        }

        Button btnSortDone = dialog.findViewById(R.id.btnSelectSort);
        btnSortDone.setTypeface(typeface);
        btnSortDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before sorting, and the captured final groups can still be
                // read after dismissal.
                dialog.dismiss();

                int selectedSortOptionId = radioSortGroup.getCheckedRadioButtonId();
                RadioButton selectedSortRadioButton = radioSortGroup.findViewById(selectedSortOptionId);

                int selectedOptionId = radioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = radioGroup.findViewById(selectedOptionId);

                // The checked buttons' displayed texts are the labels, so Sorting acts only when
                // they equal "Name" or "Last modifyDate" and the asending or desending string,
                // ignoring case.
                Sorting(selectedRadioButton.getText().toString(), selectedSortRadioButton.getText().toString());
            }
        });
        dialog.show();
    }


    public void Sorting(String name, String type) {
        try {
            // With an empty list no branch sorts or calls back, but the labels are still saved
            // below.
            if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase(activity.getResources().getString(R.string.asending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // a against b gives A to Z by the last segment of name, ignoring
                            // case.
                            String lhs = new File(selFileObject.name).getName();
                            String rhs = new File(destFileObject.name).getName();
                            // A name with no separator, such as "b.jpg", is compared whole;
                            // "a.jpg" against "B.jpg" gives a negative value, so a.jpg comes
                            // first. Collections.sort is stable, so equal names keep their earlier
                            // order.
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                    // The callback receives the same list object that was sorted.
                    photoSortingCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase(activity.getResources().getString(R.string.desending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        // Swapped, so this gives Z to A.
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            String lhs = new File(destFileObject.name).getName();
                            String rhs = new File(selFileObject.name).getName();
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                    photoSortingCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase(activity.getResources().getString(R.string.asending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // Time order reads the path field, not name. File.lastModified returns
                            // 0 for a missing or unreadable file, so such images come first; times
                            // of 1000 and 2000 give a negative result, so the older image comes
                            // first.
                            Date d1 = new Date(new File(selFileObject.path).lastModified());
                            Date d2 = new Date(new File(destFileObject.path).lastModified());
                            return d1.compareTo(d2);
                        }
                    });
                    photoSortingCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase(activity.getResources().getString(R.string.desending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // Swapping the two files puts the newest first and files with a time
                            // of 0 last.
                            Date d1 = new Date(new File(destFileObject.path).lastModified());
                            Date d2 = new Date(new File(selFileObject.path).lastModified());
                            return d1.compareTo(d2);
                        }
                    });
                    photoSortingCallBack.Sorting(pathlist);
                }
            }

            // Reached only when no exception was thrown above; these saved texts are what the next
            // dialog preselects.
            LoginPreferenceManager.SaveStringData(activity, SortingName, name);
            LoginPreferenceManager.SaveStringData(activity, SortingType, type);

        } catch (Exception e) {
        }
    }

    /**
     * Fills only the values GetStringData returns as null, so an existing choice survives; the
     * default pair selects the name, ascending branch.
     */
    public void IntializePreferene() {
        if (LoginPreferenceManager.GetStringData(activity, SortingName) == null)
            LoginPreferenceManager.SaveStringData(activity, SortingName, "Name");
        if (LoginPreferenceManager.GetStringData(activity, SortingType) == null)
            LoginPreferenceManager.SaveStringData(activity, SortingType, activity.getResources().getString(R.string.asending));
    }
}
