/*
 * Single-method callback that passes one Boolean flag to its implementer through Refresh.
 */
package com.zenlevex.gallerylock.callback;

public interface RefreshAdapterCallBack {
    void Refresh(Boolean aBoolean);
}
