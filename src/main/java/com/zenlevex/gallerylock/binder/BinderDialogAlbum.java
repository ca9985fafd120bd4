/*
 * Fills the album chooser grid: each row shows a folder name, its file count in parentheses and a
 * square cover thumbnail. Two constructors accept either the image-select screen or any
 * FragmentActivity, and both keep it for assets, inflation and Glide. getView inflates a fresh row
 * on every call rather than using convertView, so the Holder only groups lookups within that call.
 * setLayoutParams supplies the cover edge length that getView applies.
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

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.InnerImageSelect;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.model.DialogAlbumModel;

import java.util.ArrayList;

public class BinderDialogAlbum extends BaseAdapter {

    Activity activity;
    ArrayList<DialogAlbumModel> albumArrayList;
    private Typeface typeface;
    /**
     * Cover edge in pixels. It stays 0 until setLayoutParams is called, and rows drawn before then
     * get a zero-size cover.
     */
    protected int size;
    /**
     * The inflater of this adapter's activity.
     */
    private LayoutInflater inflater = null;

    public BinderDialogAlbum(InnerImageSelect innerImageSelect,
                             ArrayList<DialogAlbumModel> albumArrayList) {
        this.albumArrayList = albumArrayList;
        this.activity = innerImageSelect;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BinderDialogAlbum(FragmentActivity activity,
                             ArrayList<DialogAlbumModel> albumArrayList) {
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
        // Returns the position boxed, not the album model; callers must index albumArrayList
        // themselves.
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
        // The Cairo SemiBold font is loaded from assets again for every row and applied to both
        // text views.
        this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Cairo-SemiBold.ttf");
        View rowView = inflater.inflate(R.layout.image_album_grid_row, null);

        holder.txtAlbumName = rowView.findViewById(R.id.text_view_album_name);
        holder.imgAlbumCover = rowView.findViewById(R.id.image_view_album_image);
        holder.txtCount = rowView.findViewById(R.id.text_view_album_size);

        holder.txtAlbumName.setText(albumArrayList.get(position).foldername);
        holder.txtAlbumName.setTypeface(this.typeface);
        // The count is the number of entries in the album's pathlist; for example, 12 paths show
        // "(12)".
        holder.txtCount.setText("(" + albumArrayList.get(position).pathlist.size() + ")");
        holder.txtCount.setTypeface(this.typeface);

        // The row is newly inflated, so clearing has no earlier request to cancel here.
        Glide.clear(holder.imgAlbumCover);
        Glide.with(activity)
                .load(albumArrayList.get(position).coverThumb)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imgAlbumCover);

        // The display size is set after the load is queued; the 200x200 decode size does not
        // depend on it.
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
