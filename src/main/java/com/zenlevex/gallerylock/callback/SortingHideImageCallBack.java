/*
 * Same shape as SortingCallBack: one Sorting method that takes an ImageModel list.
 */
package com.zenlevex.gallerylock.callback;

import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public interface SortingHideImageCallBack {
    void Sorting(ArrayList<ImageModel> arrListPath);
}
