/*
 * Shows one album's images as a selectable square grid with a name search. Rows are built from
 * fields inherited from BinderInnerAlbumGeneric: the inflater, the cell size, the context, the
 * live list arrayList and the full list mStringFilterList. getView sizes each cell, toggles the
 * selection overlay and loads the image path through Glide, while a tap or long press passes the
 * current list and index to the OnClickCallback. The filter searches the full list and swaps
 * arrayList for the result, so indexes sent to callbacks always refer to the list as filtered now.
 */
package com.zenlevex.gallerylock.binder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.callback.OnClickCallback;
import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

public class BinderInnerImageSelect extends BinderInnerAlbumGeneric<ImageModel> implements Filterable {

    private OnClickCallback<ArrayList<ImageModel>, Integer, View> mSingleCallback;
    ValueFilter valueFilter;

    public BinderInnerImageSelect(Activity activity, Context context, ArrayList<ImageModel> arrayList) {
        super(activity, context, arrayList);
    }

    /**
     * Reuses a recycled row through its tagged ViewHolder or inflates a new one, then rebinds
     * size, overlay, image and listeners for position i.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.image_grid_row, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.image_view_image_select);
            viewHolder.view = view.findViewById(R.id.view_alpha);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Cell and overlay get the same side on every bind so recycled rows pick up the current
        // size.
        viewHolder.imageView.getLayoutParams().width = this.size;
        viewHolder.imageView.getLayoutParams().height = this.size;

        viewHolder.view.getLayoutParams().width = this.size;
        viewHolder.view.getLayoutParams().height = this.size;

        try {
            // Visibility is set in both branches so a recycled cell never keeps another image's
            // selection.
            if (this.arrayList.get(i).isSelected) {
                viewHolder.view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new StringBuilder().append("getView: ").append(e);
        }
        try {
            // The path is passed to Glide as a string, decoded at 150x150 and centre-cropped, with
            // a placeholder until it loads.
            Glide.with(this.context).load(this.arrayList.get(i).path)
                    .placeholder(R.drawable.image_place_holder)
                    .override(150, 150)
                    .crossFade()
                    .centerCrop()
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            new StringBuilder().append("getView Size: ").append(e);
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The list passed is whatever arrayList holds now, filtered or not; exceptions
                    // thrown by the callback are caught and printed.
                    mSingleCallback.onClickCallBack(arrayList, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                try {
                    mSingleCallback.onLongClickCallBack(arrayList, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        return view;
    }

    public void setItemClickCallback(OnClickCallback hideCallback) {
        this.mSingleCallback = hideCallback;
    }

    /**
     * Builds the filter on first use and returns the same instance afterwards.
     */
    public android.widget.Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;

    }

    /**
     * Caches the image and overlay views of a cell so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public RelativeLayout view;
    }


    // Case-insensitive filter on the item name over the unfiltered list
    private class ValueFilter extends android.widget.Filter {
        private ValueFilter() {
        }

        /**
         * Both strings are upper-cased before contains, so the query "cat" matches a name such as
         * "MyCat.jpg".
         */
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).name.toUpperCase().contains(charSequence.toString().toUpperCase())) {
                        // Matches are the entries of mStringFilterList themselves, so a selection
                        // made on the filtered grid stays when the search is cleared.
                        arrayList.add(mStringFilterList.get(i));
                    }
                }
                filterResults.count = arrayList.size();
                filterResults.values = arrayList;
            } else {
                // A null or empty query hands back the full list object itself, which restores the
                // grid to every item.
                filterResults.count = mStringFilterList.size();
                filterResults.values = mStringFilterList;
            }
            return filterResults;
        }

        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the adapter's list reference with the results and redraws, so getView and
            // the callbacks then index into the filtered list.
            BinderInnerImageSelect.this.arrayList = (ArrayList) filterResults.values;
            BinderInnerImageSelect.this.notifyDataSetChanged();
        }
    }
}
