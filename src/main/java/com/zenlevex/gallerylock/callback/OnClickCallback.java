/*
 * Generic callback for tap, long-press and more-button events on an item and position.
 */
package com.zenlevex.gallerylock.callback;

public interface  OnClickCallback<T,P,A> {
    void onClickCallBack(T object, P position);
    void onLongClickCallBack(T object,P position);
    void onClickMore(T object, P position, A view);
}
