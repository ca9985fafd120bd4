package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Grid adapter base for an album's items; mStringFilterList keeps the whole list while a search
 * narrows arrayList.
 */
public abstract class BinderInnerAlbumGeneric<T> extends BinderAllImageGenericAdpt<T> {
    protected ArrayList<T> mStringFilterList;

    public BinderInnerAlbumGeneric(Activity activity, Context context, ArrayList<T> arrayList) {
        super(activity, context, arrayList);
        // This starts as the same list object as arrayList. Filtering must assign a new list to
        // arrayList, not change it in place, or the full list changes too.
        this.mStringFilterList = arrayList;
    }

    /** Lets go of the activity once it is destroyed. */
    public void releaseResources() {
        this.context = null;
        this.activity = null;
    }
}
