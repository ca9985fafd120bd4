/*
 * Single-method callback that passes a list of ImageModel entries to its Sorting method.
 */
package com.zenlevex.gallerylock.callback;

import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public interface SortingCallBack {
    void Sorting(ArrayList<ImageModel> arrListPath);
}
