// Stand-in for the Appodeal SDK's com.appodeal.ads.NativeAd: the members Native_11 reads.
package com.appodeal.ads;

import android.content.Context;
import android.view.View;

public interface NativeAd {
    String getTitle();

    String getDescription();

    float getRating();

    String getCallToAction();

    View getProviderView(Context context);

    String getAgeRestrictions();
}
