/*
 * Holds one ad entry as four strings and carries it between Android components as a Parcelable.
 * The CREATOR rebuilds an entry through the Parcel constructor.
 */
package com.ralrirex.app_advertise.AddUtils_1.Parcebles_ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One exit (or lock-screen) ad entry of the ad config; the parcel order must match between the
 * constructor and writeToParcel.
 */
public class Exit_ads implements Parcelable {
    String exit_id;
    String view_id;
    String enabled;
    String app_id;

    public Exit_ads(String exit_id, String view_id, String enabled, String app_id) {
        this.exit_id = exit_id;
        this.view_id = view_id;
        this.enabled = enabled;
        this.app_id = app_id;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: exit_id, view_id, enabled, app_id.
     * A new field must go at the same position in both methods.
     */
    protected Exit_ads(Parcel in) {
        this.exit_id = in.readString();
        this.view_id = in.readString();
        this.enabled = in.readString();
        this.app_id = in.readString();
    }

    public String getExit_id() {
        return exit_id;
    }

    public String getView_id() {
        return view_id;
    }

    /**
     * Returns the raw string, because this class never parses enabled into a boolean.
     */
    public String getEnabled() {
        return enabled;
    }

    public String getApp_id() {
        return app_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor, so no special content flag is
        // needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exit_id);
        dest.writeString(view_id);
        dest.writeString(enabled);
        dest.writeString(app_id);
    }

    public static final Parcelable.Creator<Exit_ads> CREATOR = new Parcelable.Creator<Exit_ads>() {
        public Exit_ads createFromParcel(Parcel p) {
            return new Exit_ads(p);
        }

        public Exit_ads[] newArray(int size) {
            return new Exit_ads[size];
        }
    };
}
