/*
 * Holds the item list, activity, context and inflater that grid adapters share, and answers count,
 * item and id from the list. Subclasses supply getView.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Grid adapter base for picking items; size is the side of a square cell.
 */
public abstract class BinderAllImageGenericAdpt<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected Context context;
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    protected int size;

    public BinderAllImageGenericAdpt(Activity activity, Context context, ArrayList<T> arrayList) {
        this.activity = activity;
        this.context = context;
        this.arrayList = arrayList;
        // The inflater is built from the activity, not from the context argument.
        this.layoutInflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public T getItem(int i) {
        return this.arrayList.get(i);
    }

    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes when the list is narrowed or
        // reordered.
        return (long) i;
    }

    /**
     * Only stores the side length; no view's layout params are changed here.
     */
    public void setLayoutParams(int size) {
        this.size = size;
    }
}
