/*
 * Holds one view's ad settings as strings plus a list of S_Apps entries, and lets Android pass the
 * object between components through a Parcel. writeToParcel writes the three id and view strings,
 * then the S_Apps list, then the five is_ flags. The Parcel constructor, called through CREATOR,
 * reads them back in that exact sequence. The no-argument constructor and the setters allow
 * filling the object field by field instead.
 */
package com.ralrirex.app_advertise.Banners.modelclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class View_Parceble implements Parcelable {
    /**
     * The flags are kept as strings rather than booleans, so any value given is stored and
     * parcelled unchanged, and a null string comes back as null after a Parcel round trip.
     */
    String view_id,view,shown_app_id,is_intertial,is_native_intertial,is_medium_rectangle,is_banner,is_native_banner;

    /**
     * Parcelled with writeTypedList, so each element must be an S_Apps that S_Apps.CREATOR can
     * rebuild; a null list is written as a marker and read back as null.
     */
    List<S_Apps> s_appsList;
    /**
     * The framework uses this to rebuild instances; newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<View_Parceble> CREATOR = new Creator<View_Parceble>() {
        @Override
        public View_Parceble createFromParcel(Parcel in) {
            return new View_Parceble(in);
        }

        @Override
        public View_Parceble[] newArray(int size) {
            return new View_Parceble[size];
        }
    };

    public String getView_id() {
        return view_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public String getIs_intertial() {
        return is_intertial;
    }

    public void setIs_intertial(String is_intertial) {
        this.is_intertial = is_intertial;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getIs_native_intertial() {
        return is_native_intertial;
    }
    public String getIs_banner() {
        return is_banner;
    }

    public void setIs_banner(String is_banner) {
        this.is_banner = is_banner;
    }

    public String getIs_native_banner() {
        return is_native_banner;
    }

    public void setIs_native_banner(String is_native_banner) {
        this.is_native_banner = is_native_banner;
    }

    public String getIs_medium_rectangle() {
        return is_medium_rectangle;
    }

    public void setIs_medium_rectangle(String is_medium_rectangle) {
        this.is_medium_rectangle = is_medium_rectangle;
    }

    public void setIs_native_intertial(String is_native_intertial) {
        this.is_native_intertial = is_native_intertial;
    }

    public String getShown_app_id() {
        return shown_app_id;
    }

    public void setShown_app_id(String shown_app_id) {
        this.shown_app_id = shown_app_id;
    }

    public List<S_Apps> getS_appsList() {
        return s_appsList;
    }

    public void setS_appsList(List<S_Apps> s_appsList) {
        this.s_appsList = s_appsList;
    }

    protected View_Parceble(Parcel in) {
        view_id = in.readString();
        view = in.readString();
        shown_app_id = in.readString();
        // Read right after shown_app_id to mirror writeToParcel; moving either side alone would
        // shift every later string into the wrong field.
        s_appsList = in.createTypedArrayList(S_Apps.CREATOR);
        // read back in the same order as writeToParcel
        is_intertial = in.readString();
        is_banner = in.readString();
        is_native_banner = in.readString();
        is_native_intertial = in.readString();
        is_medium_rectangle = in.readString();
    }

    /**
     * The flags come in the order is_intertial, is_native_intertial, is_banner, is_native_banner,
     * is_medium_rectangle, which matches neither the field declarations nor the parcel order, so
     * callers passing arguments by position must follow this signature.
     */
    public View_Parceble(String view_id, String view, String shown_app_id,String is_intertial,String is_native_intertial,String is_banner,String is_native_banner,String is_medium_rectangle,List<S_Apps>s_appsList) {
        this.view_id=view_id;
        this.view=view;
        this.shown_app_id=shown_app_id;
        this.s_appsList=s_appsList;
        this.is_banner=is_banner;
        this.is_intertial=is_intertial;
        this.is_native_banner=is_native_banner;
        this.is_native_intertial=is_native_intertial;
        this.is_medium_rectangle=is_medium_rectangle;

    }

    public View_Parceble() {

    }


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(view_id);
        parcel.writeString(view);
        parcel.writeString(shown_app_id);
        parcel.writeTypedList(s_appsList);
        parcel.writeString(is_intertial);
        parcel.writeString(is_banner);
        parcel.writeString(is_native_banner);
        parcel.writeString(is_native_intertial);
        parcel.writeString(is_medium_rectangle);
    }
}
