/*
 * Shows a banner ad from the constructor alone. It reads the banner key saved in PrefManager_data,
 * initializes the SDK for banner views, asks it to show the banner, and adds the SDK's banner view
 * to the given container, centered.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;

public class Banner_11 {
    private final PrefManager_data prefManager_data;
    Activity activity;
    ConnectionDetector cd;
    RelativeLayout app_opti_banner_container;

    /**
     * The constructor uses only the activity and the container; the two int arguments are never
     * read.
     */
    public Banner_11(int is_banner_count, Activity activity, RelativeLayout app_opti_banner_container, int is_wall_app_screen) {
        this.activity = activity;
        this.app_opti_banner_container = app_opti_banner_container;

        prefManager_data = new PrefManager_data(activity);


        String String_banner_key = prefManager_data.getBanner_app_key();

        Appodeal.initialize(activity, String_banner_key, Appodeal.BANNER_VIEW);
        BannerView bannerView = Appodeal.getBannerView(activity);
        Appodeal.show(activity, Appodeal.BANNER_VIEW);

        this.app_opti_banner_container.setGravity(Gravity.CENTER);
        this.app_opti_banner_container.addView(bannerView);
    }
}
