/*
 * Fills the grid of items inside a chosen video album, one square thumbnail per ImageModel path.
 * Its only constructor takes the video-select screen. getView inflates album_video_grid_row anew
 * on every call, and setLayoutParams supplies the thumbnail edge.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.InnerVideoSelect;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public class BinderDialogAlbumVideo extends BaseAdapter {

    Activity activity;
    ArrayList<ImageModel> albumArrayList;
    /**
     * Thumbnail edge in pixels, 0 until setLayoutParams is called, which leaves the thumbnail at
     * zero size.
     */
    protected int size;
    /**
     * The inflater of this adapter's activity.
     */
    private LayoutInflater inflater = null;

    public BinderDialogAlbumVideo(InnerVideoSelect innerVideoSelect,
                                  ArrayList<ImageModel> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerVideoSelect;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the item.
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
        // A new row is inflated each call, with convertView ignored.
        View rowView = inflater.inflate(R.layout.album_video_grid_row, null);

        holder.imgAlbumCover = rowView.findViewById(R.id.image_view_image_select);

        Glide.clear(holder.imgAlbumCover);
        // Loads the path as a 200x200 center-cropped thumbnail, white until it arrives.
        Glide.with(activity)
                .load(albumArrayList.get(position).path)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);

        // The on-screen size is applied after the load is queued and is separate from the decode
        // size.
        holder.imgAlbumCover.getLayoutParams().width = size;
        holder.imgAlbumCover.getLayoutParams().height = size;
        return rowView;
    }

    public class Holder {
        ImageView imgAlbumCover;
    }
}
