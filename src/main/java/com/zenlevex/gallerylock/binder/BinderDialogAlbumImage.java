/*
 * Fills the grid of images inside one chosen album: each row is a single square thumbnail loaded
 * from an ImageModel path. Either constructor stores the hosting activity and its inflater.
 * getView inflates a new row on every call, and the thumbnail edge comes from setLayoutParams.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.InnerImageSelect;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public class BinderDialogAlbumImage extends BaseAdapter {

    Activity activity;
    ArrayList<ImageModel> albumArrayList;
    /**
     * Thumbnail edge in pixels, 0 until setLayoutParams is called.
     */
    protected int size;
    /**
     * The inflater of this adapter's activity.
     */
    private LayoutInflater inflater = null;

    public BinderDialogAlbumImage(InnerImageSelect innerImageSelect,
                             ArrayList<ImageModel> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerImageSelect;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BinderDialogAlbumImage(FragmentActivity activity,
                             ArrayList<ImageModel> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the ImageModel.
        return position;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // A new row is inflated each time, and convertView is ignored.
        View rowView = inflater.inflate(R.layout.album_image_grid_row, null);

        holder.imgAlbumCover = rowView.findViewById(R.id.image_view_image_select);

        Glide.clear(holder.imgAlbumCover);
        // Decodes a 200x200 center-cropped thumbnail with a white placeholder while it loads.
        Glide.with(activity)
                .load(albumArrayList.get(position).path)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);

        // The displayed size comes from setLayoutParams, independent of the decode size above.
        holder.imgAlbumCover.getLayoutParams().width = size;
        holder.imgAlbumCover.getLayoutParams().height = size;
        return rowView;
    }

    public class Holder {
        ImageView imgAlbumCover;
    }
}
