/*
 * Feeds a grid of hidden items, held as a list of ImageModel, to a list-style widget through
 * BaseAdapter, one recycled row per item. Each row shows a square thumbnail sized by
 * setLayoutParams, a selection overlay when isSelected is set, and, for folder entries, an album
 * strip with the folder name and its sub-file count. Taps, long presses and the details button all
 * go to the one OnClickHideCallback given to setItemClickCallback, which is read when the event
 * fires, so it can be set after the grid is shown. releaseResources drops the list and context, so
 * the adapter must be detached first: getCount would then dereference a null list.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.callback.OnClickHideCallback;
import com.zenlevex.gallerylock.model.ImageModel;

import java.io.File;
import java.util.ArrayList;

public class BinderHideVideo extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<ImageModel> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Side in pixels of each square thumbnail and its overlay; stays 0 until setLayoutParams is
     * called.
     */
    protected int size;
    private OnClickHideCallback<ArrayList<ImageModel>, Integer, Boolean,View> mSingleCallback;
    protected Typeface typeface;

    public BinderHideVideo(Activity activity, Context context, ArrayList<ImageModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public Object getItem(int i) {
        return this.arrayList.get(i);
    }

    /**
     * The position doubles as the id, so an item's id changes when items before it are added or
     * removed.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Only stores the side; rows already on screen keep their old size until they are bound again.
     */
    public void setLayoutParams(int size) {
        this.size = size;
    }

    public void releaseResources() {
        this.arrayList = null;
        this.context = null;
        this.activity = null;
    }

    /**
     * Reuses a recycled row through the ViewHolder kept in its tag, or inflates a new one, then
     * rebinds every view from the item at i so nothing from the row's previous item stays visible.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.hide_photo_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.hide_photo_row_image = view.findViewById(R.id.hide_photo_row_image);
            viewHolder.hide_photo_row_image_view = view.findViewById(R.id.view_alpha);
            viewHolder.albumViewLayout = view.findViewById(R.id.albumViewLayout);
            viewHolder.text_view_album_name = view.findViewById(R.id.text_view_album_name);
            viewHolder.text_view_album_size = view.findViewById(R.id.text_view_album_size);
            viewHolder.btnMoreDetail = view.findViewById(R.id.btnMoreDetails);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Sizes are applied on every bind, not only after inflating, because a recycled row may
        // have been sized under an older value.
        viewHolder.hide_photo_row_image.getLayoutParams().width = this.size;
        viewHolder.hide_photo_row_image.getLayoutParams().height = this.size;

        viewHolder.hide_photo_row_image_view.getLayoutParams().width = this.size;
        viewHolder.hide_photo_row_image_view.getLayoutParams().height = this.size;

        // Both branches set visibility so a recycled row does not keep the previous item's
        // selection overlay.
        if(this.arrayList.get(i).isSelected){
            viewHolder.hide_photo_row_image_view.setVisibility(View.VISIBLE);
        }else {
            viewHolder.hide_photo_row_image_view.setVisibility(View.GONE);
        }

        // The file path becomes a file Uri; the image is decoded at 200x200 and centre-cropped
        // whatever the cell size, with white shown until it loads.
        Glide.with(this.context)
                .load(Uri.fromFile(new File(this.arrayList.get(i).path)))
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(viewHolder.hide_photo_row_image);

        // Folder entries get the album strip; for a folder with 3 sub-files the count reads "(3)".
        if(this.arrayList.get(i).isDirectory){
            viewHolder.albumViewLayout.setVisibility(View.VISIBLE);
            viewHolder.text_view_album_size.setText("("+this.arrayList.get(i).getSubFile().size()+")");
            viewHolder.text_view_album_name.setText(this.arrayList.get(i).name);

        }else {
            // Hidden for plain files so a recycled folder row loses its strip.
            viewHolder.albumViewLayout.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so the captured i always matches the item now shown
        // in this row; exceptions from the callback are caught and printed.
        viewHolder.hide_photo_row_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    if(arrayList.get(i).isDirectory){
                        // A folder passes its own sub-file list, with true, instead of the adapter
                        // list, and the index of its first file.
                        mSingleCallback.onClickCallBack(arrayList.get(i).getSubFile(), 0,true,view);

                    }else {
                        mSingleCallback.onClickCallBack(arrayList, i,false,view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Unlike a tap, a long press always passes the adapter list and the row index; only the
        // boolean tells a folder from a file.
        viewHolder.hide_photo_row_image.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                try {
                    if(arrayList.get(i).isDirectory){
                        mSingleCallback.onLongClickCallBack(arrayList, i,true,view);
                    }else {
                        mSingleCallback.onLongClickCallBack(arrayList, i,false,view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Consumed, so the release does not also deliver a normal click, which would
                // toggle the selection back.
                return true;
            }
        });

        viewHolder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The details button passes false as its last argument for files and folders
                // alike.
                mSingleCallback.onClickMore(arrayList, i,view,false);
            }
        });
        return view;
    }

    public void setItemClickCallback(OnClickHideCallback hideCallback) {
        this.mSingleCallback = hideCallback;
    }

    /**
     * Caches a row's child views so getView does not repeat findViewById on recycled rows.
     */
    private static class ViewHolder {
        public RelativeLayout albumViewLayout;
        ImageView btnMoreDetail;
        public ImageView hide_photo_row_image;
        public RelativeLayout hide_photo_row_image_view;
        public TextView text_view_album_name;
        public TextView text_view_album_size;
    }
}
