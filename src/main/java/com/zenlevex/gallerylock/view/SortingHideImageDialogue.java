/*
 * Shows the sort dialog for a list of hidden images and reorders that list in place, by file name
 * or by last-modified time. The flow matches the other sort dialogs. The constructor seeds missing
 * preferences, ShowSortingDialogue preselects from them and sends the checked buttons' texts to
 * Sorting, and Sorting sorts, calls the callback with the same list and saves the labels.
 * Directions are compared with the fixed strings "Asending" and "Desending" instead of string
 * resources.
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
import com.zenlevex.gallerylock.callback.SortingHideImageCallBack;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortingHideImageDialogue {
    Activity activity;
    /**
     * The same key strings the other two sort dialogs use.
     */
    public static String SortingName = "Nameofsorting";
    public static String SortingType = "Typeofsorting";
    /**
     * The constructor replaces this with the caller's list, which Sorting then reorders directly.
     */
    ArrayList<ImageModel> pathlist = new ArrayList<>();
    SortingHideImageCallBack sortingHideImageCallBack;
    private static final String TAG = "SortingDialogue";

    private Typeface typeface;

    /**
     * Seeding before any dialog is shown keeps the equalsIgnoreCase calls in ShowSortingDialogue
     * from running on a null value.
     */
    public SortingHideImageDialogue(Activity activity, ArrayList<ImageModel> pathlist, SortingHideImageCallBack sortingHideImageCallBack) {
        this.activity = activity;
        this.pathlist = pathlist;
        this.sortingHideImageCallBack = sortingHideImageCallBack;
        IntializePreferene();
    }

    public void ShowSortingDialogue() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sortingdialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The font is loaded again on every call and applied only to the title and the done
        // button.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");
        TextView txt = dialog.findViewById(R.id.txtTitle);
        txt.setTypeface(typeface);

        final RadioGroup radioGroup = dialog.findViewById(R.id.myRadioGroup);
        final RadioButton lastmodified = dialog.findViewById(R.id.lastmodified);
        final RadioButton name = dialog.findViewById(R.id.name);
        if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Name")) {
            name.setChecked(true);
        } else if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Last modifyDate")) {
            lastmodified.setChecked(true);
        }
        final RadioGroup radioSortGroup = dialog.findViewById(R.id.mySortGroup);
        final RadioButton asending = dialog.findViewById(R.id.ascending);
        final RadioButton desending = dialog.findViewById(R.id.descending);
        // Because the keys are shared, a direction saved by another dialog checks a button here
        // only if it equals one of these two literals, ignoring case.
        if (LoginPreferenceManager.GetStringData(activity, SortingType).equalsIgnoreCase("Asending")) {
            asending.setChecked(true);
        } else if (LoginPreferenceManager.GetStringData(activity, SortingType).equalsIgnoreCase("Desending")) {
            desending.setChecked(true);
        }

        Button btnSortDone = dialog.findViewById(R.id.btnSelectSort);
        btnSortDone.setTypeface(typeface);
        btnSortDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first; the final groups captured by this listener are still
                // readable afterwards.
                dialog.dismiss();

                int selectedSortOptionId = radioSortGroup.getCheckedRadioButtonId();
                RadioButton selectedSortRadioButton = radioSortGroup.findViewById(selectedSortOptionId);

                int selectedOptionId = radioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = radioGroup.findViewById(selectedOptionId);

                // A button's displayed text must equal "Name" or "Last modifyDate" and "Asending"
                // or "Desending", ignoring case, for any sort branch below to run.
                Sorting(selectedRadioButton.getText().toString(), selectedSortRadioButton.getText().toString());
            }
        });
        dialog.show();
    }

    public void Sorting(String name, String type) {
        try {
            // An empty list skips both the sort and the callback, but the labels are still saved.
            if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // A to Z by file name, ignoring case.
                            String lhs = new File(selFileObject.name).getName();
                            String rhs = new File(destFileObject.name).getName();
                            // For example, "a.jpg" against "B.jpg" gives a negative value, so
                            // a.jpg comes first; the stable Collections.sort keeps equal names in
                            // their earlier order.
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                    sortingHideImageCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // Reading destFileObject first reverses the result, giving Z to A.
                            String lhs = new File(destFileObject.name).getName();
                            String rhs = new File(selFileObject.name).getName();
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                    sortingHideImageCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase("Asending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // Time order uses the path field. File.lastModified returns 0 for a
                            // missing or unreadable file, so such images sort first; times of 1000
                            // and 2000 give a negative result, so the older image comes first.
                            Date d1 = new Date(new File(selFileObject.path).lastModified());
                            Date d2 = new Date(new File(destFileObject.path).lastModified());
                            return d1.compareTo(d2);
                        }
                    });
                    sortingHideImageCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase("Desending")) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<ImageModel>() {
                        public int compare(ImageModel selFileObject, ImageModel destFileObject) {
                            // Swapped, so the newest image comes first and files with a time of 0
                            // come last.
                            Date d1 = new Date(new File(destFileObject.path).lastModified());
                            Date d2 = new Date(new File(selFileObject.path).lastModified());
                            return d1.compareTo(d2);
                        }

                    });
                    // The callback gets the same list object that was sorted.
                    sortingHideImageCallBack.Sorting(pathlist);
                }
            }
            // These saves are skipped when anything above throws, because control goes straight to
            // the catch.
            LoginPreferenceManager.SaveStringData(activity, SortingName, name);
            LoginPreferenceManager.SaveStringData(activity, SortingType, type);

        } catch (Exception e) {
        }
    }

    /**
     * Writes defaults only for values GetStringData returns as null; the defaults are "Name" and
     * the literal "Asending", which select the name, ascending branch.
     */
    public void IntializePreferene() {
        if (LoginPreferenceManager.GetStringData(activity, SortingName) == null)
            LoginPreferenceManager.SaveStringData(activity, SortingName, "Name");
        if (LoginPreferenceManager.GetStringData(activity, SortingType) == null)
            LoginPreferenceManager.SaveStringData(activity, SortingType, "Asending");
    }
}
