/*
 * Fills the video album chooser: each row shows a folder name, its item count in parentheses and a
 * square cover from coverThumb. It reuses the image_album_grid_row layout and inflates a new row
 * on every getView call. The constructor stores the video-select screen for assets, inflation and
 * Glide, and setLayoutParams sets the cover edge.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.InnerVideoSelect;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.model.DialogAlbumModel;

import java.util.ArrayList;

public class BinderDialogVideo extends BaseAdapter {

    Activity activity;
    ArrayList<DialogAlbumModel> albumArrayList;
    /**
     * Cover edge in pixels, 0 until setLayoutParams runs.
     */
    protected int size;
    private Typeface typeface;
    /**
     * The inflater of this adapter's activity.
     */
    private LayoutInflater inflater = null;

    public BinderDialogVideo(InnerVideoSelect innerVideoSelect,
                             ArrayList<DialogAlbumModel> albumArrayList) {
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
        // Returns the boxed position, so callers look up albumArrayList by index.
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
        // The Cairo SemiBold font is re-created from assets for each row.
        this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Cairo-SemiBold.ttf");
        View rowView = inflater.inflate(R.layout.image_album_grid_row, null);

        holder.txtAlbumName = rowView.findViewById(R.id.text_view_album_name);
        holder.imgAlbumCover = rowView.findViewById(R.id.image_view_album_image);
        holder.txtCount = rowView.findViewById(R.id.text_view_album_size);

        holder.txtAlbumName.setText(albumArrayList.get(position).foldername);
        holder.txtAlbumName.setTypeface(this.typeface);
        // Shows the pathlist size, for example "(3)" for three entries.
        holder.txtCount.setText("(" + albumArrayList.get(position).pathlist.size() + ")");
        holder.txtCount.setTypeface(this.typeface);

        Glide.clear(holder.imgAlbumCover);
        // The cover loads from coverThumb rather than from the first path, at 200x200
        // center-cropped.
        Glide.with(activity)
                .load(albumArrayList.get(position).coverThumb)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);

        // The display size is applied after loading starts and does not affect the decode size.
        holder.imgAlbumCover.getLayoutParams().width = size;
        holder.imgAlbumCover.getLayoutParams().height = size;
        return rowView;
    }

    public class Holder {
        TextView txtAlbumName;
        ImageView imgAlbumCover;
        TextView txtCount;
    }
}
