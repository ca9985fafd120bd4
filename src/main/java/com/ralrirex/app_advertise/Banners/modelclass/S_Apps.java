/*
 * Carries one promoted app's data as plain strings. An instance is built either from thirteen
 * values through the public constructor or back out of a Parcel through CREATOR. Seven fields have
 * getters. app_id, the three ad fields, the account name and the update date are only stored and
 * parcelled.
 */
package com.ralrirex.app_advertise.Banners.modelclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promoted app of a view, with its 13 string fields in the server's order. The field order in
 * writeToParcel and in the Parcel constructor must stay identical.
 */
public class S_Apps implements Parcelable {
    /**
     * All thirteen fields are package-private Strings, so classes in this package can read them
     * directly, and none of them is checked for null.
     */
    String app_id, app_name, app_logo, app_rate, app_banner, app_link, app_short_desc, app_fb_ads, app_admob_ads, app_startup_ads, app_live, app_account_name, app_update_date;

    /**
     * The framework finds this static field by its name when it unparcels S_Apps objects. It calls
     * createFromParcel for each object and newArray for arrays.
     */
    public static final Creator<S_Apps> CREATOR = new Creator<S_Apps>() {
        @Override
        public S_Apps createFromParcel(Parcel in) {
            return new S_Apps(in);
        }

        @Override
        public S_Apps[] newArray(int size) {
            return new S_Apps[size];
        }
    };

    /**
     * The parameters follow the parcel's field order. Swapping two of these String arguments still
     * compiles but stores the values in the wrong fields.
     */
    public S_Apps(String app_id, String app_name, String app_logo, String app_rate, String app_banner, String app_link, String app_short_desc,
                  String app_fb_ads, String app_admob_ads, String app_startup_ads, String app_live, String app_account_name, String app_update_date) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.app_logo = app_logo;
        this.app_rate = app_rate;
        this.app_banner = app_banner;
        this.app_link = app_link;
        this.app_short_desc = app_short_desc;
        this.app_fb_ads = app_fb_ads;
        this.app_admob_ads = app_admob_ads;
        this.app_startup_ads = app_startup_ads;
        this.app_live = app_live;
        this.app_account_name = app_account_name;
        this.app_update_date = app_update_date;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. One mismatch shifts
     * every later field by one position.
     */
    protected S_Apps(Parcel in) {
        app_id = in.readString();
        app_name = in.readString();
        app_logo = in.readString();
        app_rate = in.readString();
        app_banner = in.readString();
        app_link = in.readString();
        app_short_desc = in.readString();
        app_fb_ads = in.readString();
        app_admob_ads = in.readString();
        app_startup_ads = in.readString();
        app_live = in.readString();
        app_account_name = in.readString();
        app_update_date = in.readString();
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_rate() {
        return app_rate;
    }

    public String getApp_banner() {
        return app_banner;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getApp_short_desc() {
        return app_short_desc;
    }

    /**
     * Returns the raw string, because this class does not interpret app_live.
     */
    public String getApp_live() {
        return app_live;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(app_id);
        parcel.writeString(app_name);
        parcel.writeString(app_logo);
        parcel.writeString(app_rate);
        parcel.writeString(app_banner);
        parcel.writeString(app_link);
        parcel.writeString(app_short_desc);
        parcel.writeString(app_fb_ads);
        parcel.writeString(app_admob_ads);
        parcel.writeString(app_startup_ads);
        parcel.writeString(app_live);
        parcel.writeString(app_account_name);
        parcel.writeString(app_update_date);
    }
}
