/*
 * Another one-method callback that takes an ImageModel list, this time named for videos.
 */
package com.zenlevex.gallerylock.callback;

import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public interface SortingHideVideoCallBack {
    void Sorting(ArrayList<ImageModel> arrListVideo);
}
