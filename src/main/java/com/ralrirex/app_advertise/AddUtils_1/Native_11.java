/*
 * Requests one native ad and, when it loads, swaps a placeholder image for the ad. The constructor
 * stores the views it is given and reads the native key from PrefManager_data. It then turns
 * auto-cache off, initializes the SDK, asks for one ad to be cached and registers load callbacks.
 * When the load callback finds a cached ad, it hides the placeholder image and adds a stock
 * content-stream ad view to the container. fillCustomNativeAdView holds the binding steps for a
 * custom layout, include_native_ads.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.NativeIconView;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.ralrirex.app_advertise.R;

import java.util.List;

public class Native_11 {
    PrefManager_data prefManager_data;
    /**
     * Becomes true once a loaded ad has been added to the container, and is never set back to
     * false.
     */
    public boolean is_appodeal_load = false;
    Activity activity;
    ImageView img_banner;
    RelativeLayout rl_ad_top;


    /**
     * native_count, is_wall_count and isShowWall are never read.
     */
    public Native_11(int native_count, Activity activity, ImageView img_banner, RelativeLayout rl_ad_top, int is_wall_count, boolean isShowWall) {
        this.activity = activity;
        this.img_banner = img_banner;
        this.rl_ad_top = rl_ad_top;

        prefManager_data = new PrefManager_data(activity);

        String String_native_key = prefManager_data.getNative_app_key();

             /*----Native AD-------*/

        Appodeal.setAutoCache(Appodeal.NATIVE, false);
        // Auto-cache is turned off before initializing, so only the cache request below fetches an
        // ad, and each further ad needs its own cache call.
        Appodeal.initialize(activity, String_native_key, Appodeal.NATIVE);
        Appodeal.cache(activity, Appodeal.NATIVE);

        Appodeal.setNativeCallbacks(new NativeCallbacks() {
            @Override
            public void onNativeLoaded() {
                // Acts only when the SDK reports a cached native ad; otherwise this callback does
                // nothing.
                if (Appodeal.isLoaded(Appodeal.NATIVE)) {
                    is_appodeal_load = true;
                    img_banner.setVisibility(View.GONE);

                    // Asks for at most one ad, and get(0) takes the first one.
                    List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
                    // Each load that completes adds another view, so the container keeps every ad
                    // shown here until something removes them.
                    rl_ad_top.addView(new NativeAdViewContentStream(activity, nativeAds.get(0)));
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

    /**
     * Binds each part of the ad to its view in include_native_ads: title, description, rating,
     * call-to-action button, icon, provider view, age label and media. It then registers the whole
     * view with the ad.
     */
    private NativeAdView fillCustomNativeAdView(NativeAd nativeAd) {
        NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(activity).inflate(
                R.layout.include_native_ads, rl_ad_top, true);
        //Setting data from native ad object
        final TextView textView = nativeAdView
                .findViewById(R.id.tv_title);
        textView.setText(nativeAd.getTitle());
        nativeAdView.setTitleView(textView);

        final TextView tvDescription = nativeAdView.findViewById(R.id.tv_description);
        tvDescription.setText(nativeAd.getDescription());
        nativeAdView.setDescriptionView(tvDescription);

        final RatingBar rating = nativeAdView.findViewById(R.id.rb_rating);

        // A rating of 0 hides the bar but keeps its space. Any other value, for example 4.5, is
        // drawn with a step size of 0.1.
        if (nativeAd.getRating() == 0) {
            rating.setVisibility(View.INVISIBLE);
        } else {
            rating.setVisibility(View.VISIBLE);
            rating.setRating(nativeAd.getRating());
            rating.setStepSize(0.1f);
        }
        nativeAdView.setRatingView(rating);

        final Button button = nativeAdView.findViewById(R.id.b_cta);
        button.setText(nativeAd.getCallToAction());
        nativeAdView.setCallToActionView(button);

        NativeIconView nativeIconView = nativeAdView.findViewById(R.id.icon);
        nativeAdView.setNativeIconView(nativeIconView);

        final View providerView = nativeAd.getProviderView(activity);
        // The provider view is added to the provider_view frame at its own size, and only when the
        // ad supplies one.
        if (providerView != null) {

            // Detach the provider view from a previous parent before adding it here.
            if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) providerView.getParent()).removeView(providerView);
            }

            FrameLayout providerViewContainer = nativeAdView.findViewById(R.id.provider_view);
            providerViewContainer.addView(providerView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        nativeAdView.setProviderView(providerView);


        final TextView ageRestrictionsView = nativeAdView.findViewById(R.id.tv_age_restriction);
        // The age label shows only when the ad supplies that text; otherwise it is GONE and takes
        // no space.
        if (nativeAd.getAgeRestrictions() != null) {
            ageRestrictionsView.setText(nativeAd.getAgeRestrictions());
            ageRestrictionsView.setVisibility(View.VISIBLE);
        } else {
            ageRestrictionsView.setVisibility(View.GONE);
        }

        NativeMediaView nativeMediaView = nativeAdView.findViewById(R.id.appodeal_media_view_content);
        nativeAdView.setNativeMediaView(nativeMediaView);

        // The view is registered under the placement name "default", after every child view has
        // been assigned.
        nativeAdView.registerView(nativeAd, "default");
        //And return it
        nativeAdView.setVisibility(View.VISIBLE);
        return nativeAdView;
    }
}
