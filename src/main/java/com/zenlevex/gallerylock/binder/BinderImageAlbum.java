/*
 * Binds a RecyclerView grid of image albums whose list mixes AlbumModel entries, the string "Ads"
 * as an ad slot, and null entries. getItemViewType sorts each position, onCreateViewHolder
 * inflates the album row for type 1 and the native-ad layout for every other type, and
 * onBindViewHolder fills album rows or starts a native banner. Album rows show a cover, the folder
 * name and a file count, with an overlay when selected; taps, long presses and the details button
 * go to the OnClickCallback, each behind a null check. Each ad bind also bumps a static counter
 * shared through All_Banner_Data.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.model.AlbumModel;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Native_banner_1;

import java.io.File;
import java.util.ArrayList;

public class BinderImageAlbum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ImageAlbumAdapter";
    protected Activity activity;
    protected ArrayList<Object> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int size;
    private OnClickCallback<ArrayList<Object>, Integer, View> mSingleCallback;
    protected Typeface typeface;

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show here after a notify
     * call.
     */
    public BinderImageAlbum(Activity activity, Context context, ArrayList<Object> arrayList) {
        this.activity = activity;
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Takes a raw OnClickCallback, so its type arguments are not checked at compile time.
     */
    public void setItemClickCallback(OnClickCallback hideCallback) {
        this.mSingleCallback = hideCallback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 0 and 2 both get the ad layout, so a null slot is laid out as an ad row;
        // onBindViewHolder then fills it only for type 2.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.image_album_grid_row, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.native_ad_recyclerview, viewGroup, false);
            return new NativeAdViewHolder(view);
        }
    }


    // 0 = empty slot, 1 = album row, 2 = native ad placeholder ("Ads")
    public int getItemViewType(int position) {

        // The null check must come first, since calling equals on a null entry would throw.
        if (arrayList.get(position) == null) {
            return 0;
        } else if (arrayList.get(position).equals("Ads")) {

            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        if (viewType == 2) {
            NativeAdViewHolder adViewHolder = ((NativeAdViewHolder) viewHolder);
            // The counter is static and grows on every ad bind, including rebinds of the same slot
            // after scrolling, and its new value goes to Native_banner_1.
            All_Banner_Data.ads_count_native++;
            // Casts context to AppCompatActivity, so this adapter must be built with an
            // AppCompatActivity as its context.
            new Native_banner_1(0, (AppCompatActivity) context, adViewHolder.img_native, adViewHolder.rl_native_ad, All_Banner_Data.ads_count_native);
        } else if (viewType == 1) {

            // The index is taken from the holder and captured by the listeners below, which hand
            // it back to the callback.
            final int i = viewHolder.getPosition();

            ViewHolder holder = (ViewHolder) viewHolder;

            // Set on every bind because a recycled holder may carry an older size.
            holder.imageView.getLayoutParams().width = this.size;
            holder.imageView.getLayoutParams().height = this.size;
            try {
                // Each field is bound in its own try, so a failing cast or value only skips that
                // one view.
                if (((AlbumModel) this.arrayList.get(i)).isSelected) {
                    holder.view_alpha.setVisibility(View.VISIBLE);
                } else {
                    holder.view_alpha.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                new StringBuilder().append("getView: ").append(e);
            }
            try {
                holder.textView.setText((((AlbumModel) this.arrayList.get(i)).getFoldername()));
                holder.textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The count is the size of the album's path list, so an album with 12 paths shows
                // "(12)".
                holder.txtCount.setText("(" + ((AlbumModel) this.arrayList.get(i)).pathlist.size() + ")");
                holder.txtCount.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The "Take Photo" entry loads its cover as a GIF with disk and memory caching
                // off, so it is fetched again on each bind; other albums load the cover file at
                // 200x200, centre-cropped.
                if (((AlbumModel) this.arrayList.get(i)).getFoldername().equals("Take Photo")) {
                    Glide.with(context).load(((AlbumModel) this.arrayList.get(i)).getCoverThumb()).asGif()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .placeholder(R.drawable.image_place_holder)
                            .into(holder.imageView);
                } else {
                    File file = new File(((AlbumModel) this.arrayList.get(i)).getCoverThumb());
                    Glide.with(this.context)
                            .load(Uri.fromFile(file))
                            .placeholder(R.color.white)
                            .override(200, 200)
                            .crossFade()
                            .centerCrop()
                            .into(holder.imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // With no callback set, clicks are ignored rather than failing.
                    if (mSingleCallback != null) {
                        mSingleCallback.onClickMore(arrayList, i, view);
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mSingleCallback != null) {
                        mSingleCallback.onClickCallBack(arrayList, i);
                    }
                }
            });

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (mSingleCallback != null) {
                        mSingleCallback.onLongClickCallBack(arrayList, i);
                    }
                    // Returns true to consume the long press so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setLayoutParams(int size) {
        this.size = size;
    }

    /**
     * Holds the ad container and image for the ad layout; it also serves null slots, which get no
     * ad.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_native_ad;
        ImageView img_native;

        NativeAdViewHolder(View view) {
            super(view);
            rl_native_ad = view.findViewById(R.id.rl_native_banner_ad);
            img_native = view.findViewById(R.id.img_native_banner);
        }
    }


    /**
     * Caches the album row's views; view_alpha is the selection overlay toggled in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView txtCount;
        ImageView view_alpha;

        ImageView btnMoreDetail;
        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view_album_image);
            textView = itemView.findViewById(R.id.text_view_album_name);
            txtCount = itemView.findViewById(R.id.text_view_album_size);
            this.view_alpha = itemView.findViewById(R.id.view_alpha);
            btnMoreDetail = itemView.findViewById(R.id.btnMoreDetails);
        }
    }
}
