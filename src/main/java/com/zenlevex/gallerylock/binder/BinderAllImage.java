/*
 * Binds an image-picker grid in which each cell shows a square thumbnail and reveals an overlay
 * when its ImageModel is marked selected. Through BinderAllImageGenericAdpt it uses the
 * layoutInflater, context, arrayList and size fields.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public class BinderAllImage extends BinderAllImageGenericAdpt<ImageModel> {


    public BinderAllImage(Activity activity, Context context, ArrayList<ImageModel> arrayList) {
        super(activity, context, arrayList);
    }

    /**
     * Reuses convertView through its ViewHolder tag. Because cells are recycled, every call resets
     * size, overlay visibility and image, so a reused cell keeps nothing from its earlier
     * position.
     */
    public View getView(final int position, View child, ViewGroup parent) {
        ViewHolder holder;
        if (child == null) {
            child = layoutInflater.inflate(R.layout.image_select_row, null);
            holder = new ViewHolder();
            holder.imageView = child.findViewById(R.id.image_view_image_select);
            holder.relativelayout_bg = child.findViewById(R.id.relativelayout_bg);
            child.setTag(holder);
        } else {
            holder = (ViewHolder) child.getTag();
        }
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        holder.relativelayout_bg.getLayoutParams().width = size;
        holder.relativelayout_bg.getLayoutParams().height = size;

        if (arrayList.get(position).isSelected) {
            holder.relativelayout_bg.setVisibility(View.VISIBLE);
        } else {
            holder.relativelayout_bg.setVisibility(View.GONE);
        }
        // Cancels any load still pending on a recycled view, so an image for an earlier position
        // cannot land after this one.
        Glide.clear(holder.imageView);
        // Decodes at 200x200 and center-crops whatever the display size set above, which keeps
        // memory per cell fixed.
        Glide.with(context)
                .load(arrayList.get(position).path)
                .placeholder(R.color.white)
                .override(200, 200)
                .crossFade()
                .centerCrop()
                .into(holder.imageView);
        return child;
    }

    private static class ViewHolder {
        public RelativeLayout relativelayout_bg;
        public ImageView imageView;
    }

}
