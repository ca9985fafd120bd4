/*
 * Displays the grid of hidden items, where an entry is either a file or a folder of sub-files.
 * Each cell shows a square thumbnail, a selection overlay, a name and count strip for folders, and
 * a more-details button. getView recycles cells through ViewHolder and wires fresh listeners on
 * each bind. Taps, long presses and more-details presses all go to the one OnClickHideCallback set
 * by setItemClickCallback. releaseResources drops the list, context and activity, after which the
 * adapter must not draw again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.callback.OnClickHideCallback;
import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public class BinderHidePhoto extends BaseAdapter {

    private static final String TAG = "HidePhotoAdapter";
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected Activity activity;
    protected ArrayList<ImageModel> arrayList;
    protected Typeface typeface;
    /**
     * Cell edge in pixels set by setLayoutParams; 0 until then.
     */
    protected int size;
    /**
     * Callback arguments in order: the list, a position, a folder flag, and the tapped view.
     */
    private OnClickHideCallback<ArrayList<ImageModel>, Integer, Boolean, View> mSingleCallback;

    public BinderHidePhoto(Activity activity, Context context, ArrayList<ImageModel> hidePhotoModel) {
        this.arrayList = hidePhotoModel;
        this.context = context;
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the model itself, unlike the album adapters, which return the position.
        return this.arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    /**
     * Nulls the references so the adapter no longer holds the activity. getCount and getView would
     * then fail, so call this only once the grid is gone.
     */
    public void releaseResources() {
        this.arrayList = null;
        this.context = null;
        this.activity = null;
    }

    /**
     * Reuses a recycled cell through its tag. Every visible property is reset below, because the
     * cell may last have shown another item.
     */
    public View getView(final int position, View child, ViewGroup parent) {
        ViewHolder holder;
        if (child == null) {
            child = this.layoutInflater.inflate(R.layout.hide_photo_grid_row, null);
            holder = new ViewHolder();

            holder.hide_photo_row_image = child.findViewById(R.id.hide_photo_row_image);
            holder.hide_photo_row_image_view = child.findViewById(R.id.view_alpha);
            holder.albumViewLayout = child.findViewById(R.id.albumViewLayout);
            holder.text_view_album_name = child.findViewById(R.id.text_view_album_name);
            holder.text_view_album_size = child.findViewById(R.id.text_view_album_size);
            holder.btnMoreDetail = child.findViewById(R.id.btnMoreDetails);
            child.setTag(holder);
        } else {
            holder = (ViewHolder) child.getTag();
        }

        holder.hide_photo_row_image.getLayoutParams().width = this.size;
        holder.hide_photo_row_image.getLayoutParams().height = this.size;

        holder.hide_photo_row_image_view.getLayoutParams().width = this.size;
        holder.hide_photo_row_image_view.getLayoutParams().height = this.size;

        // The overlay marks selection, shown only while the model's isSelected is true.
        if (this.arrayList.get(position).isSelected) {
            holder.hide_photo_row_image_view.setVisibility(View.VISIBLE);
        } else {
            holder.hide_photo_row_image_view.setVisibility(View.GONE);
        }

        // No decode size is given, so Glide sizes the load from the ImageView's layout params set
        // above.
        Glide.with(this.context)
                .load(this.arrayList.get(position).path)
                .placeholder(R.color.white)
                .into(holder.hide_photo_row_image);

        // Folders pass their sub-file list with true, at its first file; files pass the whole list
        // with false so the receiver can page across them.
        holder.hide_photo_row_image.setOnClickListener(new View.OnClickListener() {
            // Any exception from the callback is caught and printed, so a failed tap leaves the
            // grid running.
            public void onClick(View view) {
                try {
                    if (arrayList.get(position).isDirectory) {
                        mSingleCallback.onClickCallBack(arrayList.get(position).getSubFile(), 0, true, view);
                    } else {
                        mSingleCallback.onClickCallBack(arrayList, position, false, view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The folder strip is explicitly hidden for files, because a recycled cell may last have
        // shown a folder. For example, a folder with 5 sub-files shows "(5)" beside its name.
        if (arrayList.get(position).isDirectory) {
            holder.albumViewLayout.setVisibility(View.VISIBLE);
            holder.text_view_album_size.setText("(" + arrayList.get(position).getSubFile().size() + ")");
            holder.text_view_album_name.setText(arrayList.get(position).name);

        } else {
            holder.albumViewLayout.setVisibility(View.GONE);
        }

        // Long presses always pass the whole list and position, and only the flag tells folders
        // from files.
        holder.hide_photo_row_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    if (arrayList.get(position).isDirectory) {
                        mSingleCallback.onLongClickCallBack(arrayList, position, true, view);
                    } else {
                        mSingleCallback.onLongClickCallBack(arrayList, position, false, view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Consumed, so the release does not also fire the normal click, which would toggle
                // the selection back.
                return true;
            }
        });

        // Passes false as the last argument for every item, folder or file, and is not wrapped in
        // a try like the other listeners.
        holder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mSingleCallback.onClickMore(arrayList, position, view, false);
            }
        });

        return child;
    }

    /**
     * Replaces any earlier callback. The listeners read the field when tapped, so a callback set
     * after binding still receives later taps.
     */
    public void setItemClickCallback(final OnClickHideCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    /**
     * Caches the cell's child views so that rebinding a recycled cell skips findViewById.
     */
    private static class ViewHolder {
        public RelativeLayout hide_photo_row_image_view;
        public ImageView hide_photo_row_image;
        public TextView text_view_album_name;
        public TextView text_view_album_size;
        public RelativeLayout albumViewLayout;
        ImageView btnMoreDetail;

    }
}
