/*
 * Constructing this class has no effect: the constructor ignores all five arguments, and both
 * fields stay null.
 */
package com.ralrirex.app_advertise.AddUtils_1;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MediumRectangle_12 {
    RelativeLayout rl_ad_top;
    ConnectionDetector cd;

    public MediumRectangle_12(int medium_rect, Activity activity, ImageView img_add_banner_medium, RelativeLayout rl_ad_top, int is_wall_app_screen) {
    }
}
