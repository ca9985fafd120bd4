/*
 * Shows a sort-options dialog for a list of hidden-video entries, then sorts that list and hands
 * it back through a callback. The constructor seeds default preferences, ShowSortingDialogue
 * pre-checks radio buttons from the stored choice, and the button click passes the chosen labels
 * to Sorting. Sorting reorders the caller's list in place by file name or file modification time,
 * ascending or descending, and then stores the chosen labels as the new preferences.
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
import com.zenlevex.gallerylock.callback.SortingHideVideoCallBack;
import com.zenlevex.gallerylock.model.ImageModel;
import com.zenlevex.gallerylock.utils.LoginPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortingHideVideoDialogue {

	/**
	 * Preference keys for the chosen sort field and direction; the values stored under them are
	 * the radio-button label texts.
	 */
	public static String SortingName = "Nameofsorting";
	public static String SortingType = "Typeofsorting";

	Activity activity;
	SortingHideVideoCallBack sortingHideVideoCallBack;
	ArrayList<ImageModel> pathlist = new ArrayList<ImageModel>();
	private Typeface typeface;
	private static final String TAG = "SortingDialogue";

	/********
	 * 
	 * @param activity
	 * @param pathlist
	 *            List of ImageModel
	 * @param sortingHideVideoCallBack
	 *            CallBack For Sorting
	 */
	public SortingHideVideoDialogue(Activity activity, ArrayList<ImageModel> pathlist, SortingHideVideoCallBack sortingHideVideoCallBack) {
		this.activity = activity;
		this.pathlist = pathlist;
		this.sortingHideVideoCallBack = sortingHideVideoCallBack;
		// Runs before any dialog is shown, so the GetStringData lookups in ShowSortingDialogue
		// find defaults instead of null on first use.
		IntializePreferene();
	}

	/************
	 * 
	 * show Sorting Dialogue
	 */
	public void ShowSortingDialogue() {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sortingdialog);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Cairo-SemiBold.ttf");

		TextView txtTitle = dialog.findViewById(R.id.txtTitle);
		txtTitle.setTypeface(typeface);

		final RadioGroup radioGroup = dialog.findViewById(R.id.myRadioGroup);
		RadioButton lastmodified = dialog.findViewById(R.id.lastmodified);
		RadioButton name = dialog.findViewById(R.id.name);
		// Pre-selects the button whose label matches the saved field. If the saved text matches
		// neither label, no button is pre-checked.
		if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Name")) {
			name.setChecked(true);
		} else if (LoginPreferenceManager.GetStringData(activity, SortingName).equalsIgnoreCase("Last modifyDate")) {
			lastmodified.setChecked(true);
		}

		final RadioGroup radioSortGroup = dialog.findViewById(R.id.mySortGroup);
		RadioButton ascending = dialog.findViewById(R.id.ascending);
		RadioButton descending = dialog.findViewById(R.id.descending);
		if (LoginPreferenceManager.GetStringData(activity, SortingType).equalsIgnoreCase("Asending")) {
			ascending.setChecked(true);
		} else if (LoginPreferenceManager.GetStringData(activity, SortingType).equalsIgnoreCase("Desending")) {
			descending.setChecked(true);
		}

		Button btnSelectSort = dialog.findViewById(R.id.btnSelectSort);
		btnSelectSort.setTypeface(typeface);
		btnSelectSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				int selectedOptionId = radioGroup.getCheckedRadioButtonId();
				RadioButton radioButton = radioGroup.findViewById(selectedOptionId);
				// The button's visible text becomes the sort key. Sorting matches it
				// case-insensitively against "Name", "Last modifyDate", "Asending" and
				// "Desending", so the layout labels must spell exactly these words.
				String selectedOption = radioButton.getText().toString();

				int selectedSortOptionId = radioSortGroup.getCheckedRadioButtonId();
				RadioButton selectedSortRadioButton = radioSortGroup.findViewById(selectedSortOptionId);
				String selectedSortOption = selectedSortRadioButton.getText().toString();
				// The list is sorted only after the dialog is dismissed; nothing is sorted if the
				// dialog is cancelled.
				Sorting(selectedOption, selectedSortOption);
			}
		});
		dialog.show();
	}

	public void Sorting(String selectedOption, String selectedSortOption) {

		try {

			if (selectedOption.equalsIgnoreCase("Name") && selectedSortOption.equalsIgnoreCase("Asending")) {
				if (pathlist.size() > 0) {
					if (pathlist != null) {
						// Collections.sort reorders pathlist in place. Because the constructor
						// kept the caller's reference, the caller's own list changes too, and the
						// callback receives that same object.
						Collections.sort(pathlist, new Comparator<ImageModel>() {
							@Override
							public int compare(ImageModel file1, ImageModel file2) {
								// Compares only the last segment of the name field. For example,
								// "/x/Zeta.mp4" against "b.mp4" compares "Zeta.mp4" with "b.mp4"
								// ignoring case, so "b.mp4" sorts first.
								String lhs = new File(file1.name).getName();
								String rhs = new File(file2.name).getName();
								return lhs.compareToIgnoreCase(rhs);

							}

						});

						sortingHideVideoCallBack.Sorting(pathlist);

					}
				}
			} else if (selectedOption.equalsIgnoreCase("Name") && selectedSortOption.equalsIgnoreCase("Desending")) {

				if (pathlist.size() > 0) {
					if (pathlist != null) {
						Collections.sort(pathlist, new Comparator<ImageModel>() {
							@Override
							public int compare(ImageModel file1, ImageModel file2) {
								// Arguments are swapped: file2 is compared to file1, so this branch
								// yields reverse alphabetical order by file name.
								String lhs = new File(file2.name).getName();
								String rhs = new File(file1.name).getName();
								return lhs.compareToIgnoreCase(rhs);

							}

						});

						sortingHideVideoCallBack.Sorting(pathlist);

					}
				}

			} else if (selectedOption.equalsIgnoreCase("Last modifyDate") && selectedSortOption.equalsIgnoreCase("Asending")) {

				if (pathlist.size() > 0) {
					if (pathlist != null) {
						Collections.sort(pathlist, new Comparator<ImageModel>() {

							@Override
							public int compare(ImageModel file1, ImageModel file2) {
								// Sorts by the on-disk file's timestamp, read through the path
								// field. File.lastModified returns 0 for a file that does not
								// exist, so such entries sort as the oldest.
								Date lhsDate = new Date(new File(file1.path).lastModified());
								Date rhsDate = new Date(new File(file2.path).lastModified());
								return lhsDate.compareTo(rhsDate);
							}
						});

						sortingHideVideoCallBack.Sorting(pathlist);

					}

				}
			} else if (selectedOption.equalsIgnoreCase("Last modifyDate") && selectedSortOption.equalsIgnoreCase("Desending")) {
				if (pathlist.size() > 0) {
					if (pathlist != null) {

						Collections.sort(pathlist, new Comparator<ImageModel>() {

							@Override
							public int compare(ImageModel file1, ImageModel file2) {
								// Swapping file2 and file1 reverses the order, so the newest files
								// come first.
								Date lhsDate = new Date(new File(file2.path).lastModified());
								Date rhsDate = new Date(new File(file1.path).lastModified());
								return lhsDate.compareTo(rhsDate);
							}
						});

						sortingHideVideoCallBack.Sorting(pathlist);

					}
				}

			}

			// Runs after any of the four branches, and also when no branch matched or the list was
			// empty, so the selection is saved even though nothing was sorted. If anything above
			// throws, the catch block skips the save.
			LoginPreferenceManager.SaveStringData(activity, SortingName, selectedOption);
			LoginPreferenceManager.SaveStringData(activity, SortingType, selectedSortOption);

		} catch (Exception e) {
		}

	}

	public void IntializePreferene() {
		// Stores "Name" and "Asending" only when no value exists yet, so an earlier user choice is
		// never overwritten.
		if (LoginPreferenceManager.GetStringData(activity, SortingName) == null) {
			LoginPreferenceManager.SaveStringData(activity, SortingName, "Name");
		}

		if (LoginPreferenceManager.GetStringData(activity, SortingType) == null) {
			LoginPreferenceManager.SaveStringData(activity, SortingType, "Asending");
		}

	}
}
