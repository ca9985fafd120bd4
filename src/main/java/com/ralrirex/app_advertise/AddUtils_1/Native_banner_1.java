/*
 * Does the same as Native_11, but for the banner slot. It reads the native key, turns auto-cache
 * off, initializes the SDK and asks for one native ad to be cached. When the ad loads, it hides
 * the placeholder image and adds an app-wall style ad view to the banner container.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.native_ad.views.NativeAdViewAppWall;

import java.util.List;

public class Native_banner_1 {
    PrefManager_data prefManager_data;
    public boolean is_appodeal_load = false;
    Activity activity;
    RelativeLayout app_opti_banner_container;
    ImageView img_banner;

    /**
     * Only the activity, img_add_banner and the container are used; both int arguments are never
     * read.
     */
    public Native_banner_1(int native_banner_count, AppCompatActivity activity, ImageView img_add_banner, RelativeLayout app_opti_banner_container, int is_wall_native_banner) {

        this.activity = activity;
        this.app_opti_banner_container = app_opti_banner_container;
        this.img_banner = img_add_banner;

        prefManager_data = new PrefManager_data(activity);


        String String_native_key = prefManager_data.getNative_app_key();
             /*----Native AD-------*/

        Appodeal.setAutoCache(Appodeal.NATIVE, false);
        Appodeal.initialize(activity, String_native_key, Appodeal.NATIVE);
        Appodeal.cache(activity, Appodeal.NATIVE);

        Appodeal.setNativeCallbacks(new NativeCallbacks() {
            @Override
            public void onNativeLoaded() {
                if (Appodeal.isLoaded(Appodeal.NATIVE)) {
                    is_appodeal_load = true;
                    // This uses the constructor parameter img_add_banner, which is the same view
                    // that is stored in img_banner.
                    img_add_banner.setVisibility(View.GONE);

                    List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
                    // Each load that completes adds another ad view to the container.
                    app_opti_banner_container.addView(new NativeAdViewAppWall(activity, nativeAds.get(0)));
                }
            }

            @Override
            public void onNativeFailedToLoad() {

            }

            @Override
            public void onNativeShown(NativeAd nativeAd) {

            }

            @Override
            public void onNativeShowFailed(NativeAd nativeAd) {

            }

            @Override
            public void onNativeClicked(NativeAd nativeAd) {

            }

            @Override
            public void onNativeExpired() {

            }
        });
    }
}
