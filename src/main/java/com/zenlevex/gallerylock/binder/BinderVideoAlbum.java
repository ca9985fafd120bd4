/*
 * Binds a RecyclerView grid of video albums whose list mixes AlbumModel entries, the string "Ads"
 * as an ad slot, and null entries. getItemViewType sorts each position, onCreateViewHolder
 * inflates the album row for type 1 and the native-ad layout for every other type, and
 * onBindViewHolder either starts a native banner or fills an album row with cover, name, count and
 * selection overlay. Taps, long presses and the details button go to the OnClickCallback, each
 * behind a null check. Ad binds bump a static counter shared through All_Banner_Data, and album
 * binds load the row font from assets every time.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.model.AlbumModel;
import com.ralrirex.app_advertise.AddUtils_1.All_Banner_Data;
import com.ralrirex.app_advertise.AddUtils_1.Native_banner_1;

import java.io.File;
import java.util.ArrayList;

public class BinderVideoAlbum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "VideoAlbumAdapter";
    protected Activity activity;
    protected ArrayList<Object> arrayList;
    protected Context context;
    private OnClickCallback<ArrayList<Object>, Integer, View> mSingleCallback;
    protected int size;

    protected Typeface typeface;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 0 and 2 share the ad layout, so a null slot takes up an ad-sized row that is never
        // filled.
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

        // Checked before equals so a null entry cannot throw; any entry that is neither null nor
        // "Ads" is treated as an album.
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
        // Logs the view type of every bind at error level.
        Log.e("kk", "onBindViewHolder: " + viewType);
        if (viewType == 2) {
            NativeAdViewHolder adViewHolder = ((NativeAdViewHolder) viewHolder);
            // The static counter grows on each ad bind, rebinds after scrolling included, and its
            // new value is handed to Native_banner_1.
            All_Banner_Data.ads_count_native++;
            // Casts context to AppCompatActivity, so the adapter must be built with an
            // AppCompatActivity as its context.
            new Native_banner_1(0, (AppCompatActivity) context, adViewHolder.img_native, adViewHolder.rl_native_ad, All_Banner_Data.ads_count_native);
        } else if (viewType == 1) {

            // Captured by the listeners below, which report this index to the callback.
            final int i = viewHolder.getPosition();
            // The font is read from the app's assets on every album-row bind and stored in
            // typeface before the texts below use it.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Cairo-SemiBold.ttf");
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.imageView.getLayoutParams().width = this.size;
            holder.imageView.getLayoutParams().height = this.size;
            try {
                // Failures here, such as an entry that is not an AlbumModel, are dropped without
                // logging and leave that view showing whatever it held before.
                holder.txtCount.setText("(" + ((AlbumModel) this.arrayList.get(i)).pathlist.size() + ")");
                holder.txtCount.setTypeface(typeface);
            } catch (Exception exception) {
            }
            try {
                holder.textView.setText((((AlbumModel) this.arrayList.get(i)).getFoldername()));
                holder.textView.setTypeface(typeface);
            } catch (Exception exception) {
            }
            try {
                // Visibility is set both ways so a recycled holder loses the previous album's
                // selection overlay.
                if (((AlbumModel) this.arrayList.get(i)).isSelected) {
                    holder.view_alpha.setVisibility(View.VISIBLE);
                } else {
                    holder.view_alpha.setVisibility(View.GONE);
                }
            } catch (Exception exception) {
            }
            try {
                // Unlike the image albums, every cover here is loaded from its file path, decoded
                // at 200x200 and centre-cropped, with white until it loads.
                Glide.with(this.context).load(Uri.fromFile(new File(((AlbumModel) this.arrayList.get(i)).getCoverThumb())))
                        .placeholder(R.color.white)
                        .override(200, 200)
                        .crossFade()
                        .centerCrop()
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.btnMoreDetail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // With no callback set, clicks on the button do nothing.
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
                    // Consumes the long press so no ordinary click is delivered after it.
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
     * Keeps the caller's list itself, so later changes to it appear after a notify call.
     */
    public BinderVideoAlbum(Activity activity, Context context, ArrayList<Object> arrayList) {
        this.activity = activity;
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Accepts a raw OnClickCallback, so its type arguments are not checked when it is assigned.
     */
    public void setItemClickCallback(OnClickCallback hideCallback) {
        this.mSingleCallback = hideCallback;
    }


    /**
     * Holds the ad container and image; null slots use this holder too but are never bound.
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
     * Caches the album row's views; view_alpha is the selection overlay and btnMoreDetail opens
     * the details action.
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
