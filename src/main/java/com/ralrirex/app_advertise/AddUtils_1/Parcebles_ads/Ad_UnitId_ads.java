/*
 * Carries five ad unit key strings (interstitial, banner, native, medium, reward) so they can be
 * passed between Android components as a Parcelable. The public constructor fills them directly.
 * writeToParcel and the Parcel constructor move the same five fields in the same fixed order. The
 * static CREATOR rebuilds instances from a Parcel.
 */
package com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads;

import android.os.Parcel;
import android.os.Parcelable;

public class Ad_UnitId_ads implements Parcelable {
    String inter_app_key;
    String banner_app_key;
    String native_app_key;
    String medium_app_key;
    String reward_app_key;

    public Ad_UnitId_ads(
            String inter_app_key,
            String banner_app_key,
            String native_app_key,
            String medium_app_key,
            String reward_app_key
  )
    {
        this.inter_app_key = inter_app_key;
        this.banner_app_key = banner_app_key;
        this.native_app_key = native_app_key;
        this.medium_app_key = medium_app_key;
        this.reward_app_key = reward_app_key;
    }

    /**
     * Returns the same CREATOR instance the Parcelable framework uses.
     */
    public static Creator<Ad_UnitId_ads> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads must follow writeToParcel's order exactly, because Parcel strings are positional;
     * swapping two lines would silently put keys in the wrong fields.
     */
    protected Ad_UnitId_ads(Parcel in){
        this.inter_app_key = in.readString();
        this.banner_app_key = in.readString();
        this.native_app_key = in.readString();
        this.medium_app_key = in.readString();
        this.reward_app_key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inter_app_key);
        dest.writeString(banner_app_key);
        dest.writeString(native_app_key);
        dest.writeString(medium_app_key);
        dest.writeString(reward_app_key);
    }

    /**
     * Android requires a public static field named CREATOR to unparcel this type; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<Ad_UnitId_ads> CREATOR = new Parcelable.Creator<Ad_UnitId_ads>() {
        public Ad_UnitId_ads createFromParcel(Parcel p) {
            return new Ad_UnitId_ads(p);
        }

        public Ad_UnitId_ads[] newArray(int size) {
            return new Ad_UnitId_ads[size];
        }

    };
}
