/*
 * Supplies a ViewPager with one zoomable page per ImageModel path, loading animated GIFs
 * separately from still images. instantiateItem inflates a page, adds it to the container and
 * returns the page view itself as its key. isViewFromObject and destroyItem then cast that key
 * back to LinearLayout, so the root of pager_item has to be a LinearLayout.
 */
package com.zenlevex.gallerylock.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.TouchImageView;
import com.zenlevex.gallerylock.model.ImageModel;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class BinderCustomPager extends PagerAdapter {
    private static final String TAG = "CustomPagerAdapter";
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<ImageModel> allImages;

    public BinderCustomPager(Context context, ArrayList<ImageModel> allImages) {
        mContext = context;
        this.allImages = allImages;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the list size live, so the pager must be notified whenever the list changes.
        return allImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        TouchImageView imageView = itemView.findViewById(R.id.imageView);
        container.addView(itemView);

        // getExtension returns the text after the last dot, or an empty string when there is none.
        // Only "gif" and "GIF" match, so for example "a.Gif" takes the still-image branch.
        File file = new File(allImages.get(position).path);
        String extension = FilenameUtils.getExtension(file.getName());

        if (extension.equals("gif") || extension.equals("GIF")) {
            // GIFs skip both disk and memory caches, so each time the page is created the file is
            // decoded again.
            Glide.with(mContext)
                    .load(allImages.get(position).path)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(com.zenlevex.gallerylock.R.drawable.image_place_holder)
                    .into(imageView);
        } else {
            // Still images use Glide's default caching and cross-fade in over the placeholder.
            Glide.with(mContext)
                    .load(allImages.get(position).path)
                    .placeholder(R.drawable.image_place_holder)
                    .crossFade()
                    .into(imageView);
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page view, undoing the addView done in instantiateItem.
        container.removeView((LinearLayout) object);
    }
}
