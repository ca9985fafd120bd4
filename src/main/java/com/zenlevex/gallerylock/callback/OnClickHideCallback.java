/*
 * Click callback whose events also carry a directory flag. The A type serves as the image list in
 * two methods and as the view in onClickMore.
 */
package com.zenlevex.gallerylock.callback;

public interface  OnClickHideCallback<T,P,B,A> {
    void onClickCallBack(T object, P position, B isDirectory, A arrListImages);
    void onLongClickCallBack(T object, P position, B isDirectory, A arrListImages);
    void onClickMore(T object, P position, A view, B isDirectory);
}
