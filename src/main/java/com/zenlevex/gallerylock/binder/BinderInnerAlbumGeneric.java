package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Grid adapter base for an album's items; mStringFilterList keeps the whole list while a search
 * narrows arrayList.
 */
public abstract class BinderInnerAlbumGeneric<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected ArrayList<T> mStringFilterList;
    protected Context context;
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    protected int size;

    public BinderInnerAlbumGeneric(Activity activity, Context context, ArrayList<T> arrayList) {
        this.activity = activity;
        this.context = context;
        this.arrayList = arrayList;
        this.mStringFilterList = arrayList;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public T getItem(int i) {
        return this.arrayList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    public void releaseResources() {
        this.arrayList = null;
        this.mStringFilterList = null;
        this.context = null;
        this.activity = null;
    }
}
