package com.zenlevex.gallerylock;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenlevex.gallerylock.binder.BinderCustomPager;
import com.zenlevex.gallerylock.fragment.HidePhoto;
import com.zenlevex.gallerylock.model.ImageModel;

import java.util.ArrayList;

/**
 * Full-screen viewer. The caller fills AdCodeKeyLocker before starting it: arrayType
 * names the list to page over ("open": InnerImageSelect.sendImg, "private":
 * HidePhoto.sendHideImage), currenrtPosition the first page and totalimage the count.
 */
public class ImageEditor extends AppCompatActivity {
    private ArrayList<ImageModel> allImages;
    private TextView txtCount;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.image_editor_activity);
        ArrayList<ImageModel> list = "private".equals(AdCodeKeyLocker.arrayType) ? HidePhoto.sendHideImage : InnerImageSelect.sendImg;
        // With no list, or an empty one, there is nothing to page through, so the activity closes
        // at once.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        // A copy, so that a reload of the caller's grid does not change the pages under the pager.
        allImages = new ArrayList<>(list);
        txtCount = findViewById(R.id.txtCount);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new BinderCustomPager(this, allImages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        // The start page is clamped to 0..size-1. For example, position 12 with 10 images opens
        // page index 9, and -3 opens page 0.
        int position = Math.max(0, Math.min(AdCodeKeyLocker.currenrtPosition, allImages.size() - 1));
        viewPager.setCurrentItem(position, false);
        showCount(position);
    }

    private void showCount(int position) {
        // The total comes from AdCodeKeyLocker.totalimage as set by the caller, not from
        // allImages.size().
        txtCount.setText((position + 1) + " / " + AdCodeKeyLocker.totalimage);
    }
}
