/*
 * Shows a sort-choice dialog for a list of albums and reorders that list in place. The constructor
 * keeps the activity, the caller's list and the callback, then seeds the two stored preferences so
 * the dialog can read them. ShowSortingDialogue checks the radio buttons that match the saved
 * labels. On the done button it passes the texts of the checked buttons to Sorting. Sorting picks
 * one of four orders from that label pair, sorts the caller's own list, hands it to the callback
 * and saves the pair for the next time the dialog opens.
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
import com.zenlevex.gallerylock.callback.AlbumSortingCallBack;
import com.zenlevex.gallerylock.model.AlbumModel;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class AlbumSortingDialogue {
    Activity activity;
    /**
     * Keys for the saved sort field and direction; SortingDialogue and SortingHideImageDialogue
     * declare these same two key strings.
     */
    public static String SortingName = "Nameofsorting";
    public static String SortingType = "Typeofsorting";
    ArrayList<AlbumModel> pathlist1;
    /**
     * Held by reference, not copied, so the reordering and the removal of "Ads" entries in Sorting
     * change the caller's list directly.
     */
    ArrayList<Object> pathlist;
    AlbumSortingCallBack photoSortingCallBack;

    private Typeface typeface;

    /**
     * Seeding runs here so both stored values are set before ShowSortingDialogue calls
     * equalsIgnoreCase on them; an unseeded null would throw there.
     */
    public AlbumSortingDialogue(Activity activity, ArrayList<Object> pathlist, AlbumSortingCallBack photoSortingCallBack) {
        this.activity = activity;
        this.pathlist = pathlist;
        this.photoSortingCallBack = photoSortingCallBack;
        IntializePreferene();
    }

    /**
     * Each call builds a new dialog from the sortingdialog layout and loads the font from assets
     * again, applying it to the title, all four radio buttons and the done button.
     */
    public void ShowSortingDialogue() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sortingdialog);
        dialog.setCancelable(true);
        // Replaces the default window background with a transparent one, so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set typeFace
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");

        TextView txt = dialog.findViewById(R.id.txtTitle);
        txt.setTypeface(typeface);

        final RadioGroup radioGroup = dialog.findViewById(R.id.myRadioGroup);
        final RadioButton lastmodified = dialog.findViewById(R.id.lastmodified);
        lastmodified.setTypeface(typeface);
        final RadioButton name = dialog.findViewById(R.id.name);
        name.setTypeface(typeface);
        // A stored field value that matches neither "Name" nor "Last modifyDate", ignoring case,
        // leaves both buttons in the check state the layout gives them.
        if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Name")) {
            name.setChecked(true);
        } else if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Last modifyDate")) {
            lastmodified.setChecked(true);
        }
        final RadioGroup radioSortGroup = dialog.findViewById(R.id.mySortGroup);
        final RadioButton asending = dialog.findViewById(R.id.ascending);
        asending.setTypeface(typeface);
        final RadioButton desending = dialog.findViewById(R.id.descending);
        desending.setTypeface(typeface);

        // Directions are matched against the asending and desending string resources, the same
        // strings Sorting tests, so a saved label checks a button only when it equals one of them
        // ignoring case.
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
                // Dismissing first closes the dialog before sorting starts; the two groups are
                // final locals captured by this listener, so they can still be read afterwards.
                dialog.dismiss();

                int selectedSortOptionId = radioSortGroup.getCheckedRadioButtonId();
                RadioButton selectedSortRadioButton = radioSortGroup.findViewById(selectedSortOptionId);

                int selectedOptionId = radioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = radioGroup.findViewById(selectedOptionId);

                // The displayed texts, not the ids, become the labels, so renaming a button in the
                // layout changes what Sorting matches and what it saves.
                Sorting(selectedRadioButton.getText().toString(), selectedSortRadioButton.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * Sorts pathlist in place by the label pair; any other pair leaves the order and callback
     * alone but still saves the labels. Every element is cast to AlbumModel, and any exception is
     * swallowed.
     */
    public void Sorting(String name, String type) {
        try {
            // FragPhoto's "Ads" placeholders would make every cast below throw, so they leave the
            // list first; FragPhoto puts them back when the callback shows the sorted list.
            pathlist.removeAll(Collections.singleton("Ads"));
            // Every branch needs a non-empty list; with an empty list nothing is sorted and the
            // callback is not called, yet the labels are still saved below.
            if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase(activity.getResources().getString(R.string.asending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    // Collections.sort is stable, so albums whose compared names are equal
                    // ignoring case keep their earlier relative order.
                    Collections.sort(pathlist, new Comparator<Object>() {
                        public int compare(Object selFileObject, Object destFileObject) {
                            // a is compared against b, so the order runs from A to Z. Only the
                            // last path segment of the folder name is compared.
                            AlbumModel sourceFile = (AlbumModel) selFileObject;
                            AlbumModel destFile = (AlbumModel) destFileObject;
                            String lhs = new File(sourceFile.getFoldername()).getName();
                            String rhs = new File(destFile.getFoldername()).getName();
                            // For example, "apple" against "Banana" gives a negative value, so
                            // apple comes first even though B is a capital.
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                    // The callback receives the same list object that was just sorted.
                    photoSortingCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Name") && type.equalsIgnoreCase(activity.getResources().getString(R.string.desending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<Object>() {
                        public int compare(Object selFileObject, Object destFileObject) {
                            // Swapped, so the order runs from Z to A.
                            AlbumModel sourceFile = (AlbumModel) destFileObject;
                            AlbumModel destFile = (AlbumModel) selFileObject;
                            String lhs = new File(sourceFile.getFoldername()).getName();
                            String rhs = new File(destFile.getFoldername()).getName();
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                    photoSortingCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase(activity.getResources().getString(R.string.asending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<Object>() {
                        public int compare(Object selFileObject, Object destFileObject) {
                            AlbumModel sourceFile = (AlbumModel) selFileObject;
                            AlbumModel destFile = (AlbumModel) destFileObject;
                            // Date order reads the folderPath field, while the name branches read
                            // getFoldername(). File.lastModified returns 0 for a path that is
                            // missing or cannot be read, so such albums come first here.
                            Date d1 = new Date(new File(sourceFile.folderPath).lastModified());
                            Date d2 = new Date(new File(destFile.folderPath).lastModified());
                            // Times of 1000 and 2000 give a negative result, so the older folder
                            // comes first.
                            return d1.compareTo(d2);
                        }
                    });
                    photoSortingCallBack.Sorting(pathlist);
                }
            } else if (name.equalsIgnoreCase("Last modifyDate") && type.equalsIgnoreCase(activity.getResources().getString(R.string.desending))) {
                if (pathlist.size() > 0 && pathlist != null) {
                    Collections.sort(pathlist, new Comparator<Object>() {
                        public int compare(Object selFileObject, Object destFileObject) {
                            // Arguments are swapped, so the newest folder comes first and paths
                            // with a time of 0 come last.
                            AlbumModel sourceFile = (AlbumModel) destFileObject;
                            AlbumModel destFile = (AlbumModel) selFileObject;
                            Date d1 = new Date(new File(sourceFile.folderPath).lastModified());
                            Date d2 = new Date(new File(destFile.folderPath).lastModified());
                            return d1.compareTo(d2);
                        }
                    });
                    photoSortingCallBack.Sorting(pathlist);
                }
            }
            // These saves run only if everything above completed, since an exception jumps
            // straight to the catch; ShowSortingDialogue compares against the saved texts the next
            // time it opens.
            LoginPreferenceManager.SaveStringData(activity, AlbumSortingDialogue.SortingName, name);
            LoginPreferenceManager.SaveStringData(activity, AlbumSortingDialogue.SortingType, type);

        } catch (Exception e) {
        }
    }

    /**
     * Writes a default only where GetStringData returns null, so an earlier choice is kept; the
     * default pair selects the name, ascending branch of Sorting.
     */
    public void IntializePreferene() {
        if (LoginPreferenceManager.GetStringData(activity, AlbumSortingDialogue.SortingName) == null)
            LoginPreferenceManager.SaveStringData(activity, AlbumSortingDialogue.SortingName, "Name");
        if (LoginPreferenceManager.GetStringData(activity, AlbumSortingDialogue.SortingType) == null)
            LoginPreferenceManager.SaveStringData(activity, AlbumSortingDialogue.SortingType, activity.getResources().getString(R.string.asending));
    }
}
