/*
 * Single-method callback that passes an untyped album list to its Sorting method.
 */
package com.zenlevex.gallerylock.callback;

import java.util.ArrayList;

public interface AlbumSortingCallBack {
    void Sorting(ArrayList<Object> arrListAlbum);
}
