/*
 * Holds shared screen-size scaling helpers and storage path constants. Hieght and Width must be
 * set before getWidth or getHeight is used, because both start at zero and the helpers would then
 * return 0.
 */
package com.zenlevex.gallerylock.utils;

import android.os.Environment;

import java.io.File;

public class Utills {
    public final static String LOGIN_PREFERENCE = "photogallerydata";
    public static int Hieght, Width;
	/**
	 * Converts a percentage of the stored width into pixels and truncates toward zero. For
	 * example, with Width 1080 and percent 12.5 the result is 135.
	 */
	public static int getWidth(float percent) {
		return (int) ((Width * percent) / 100f);
	}

	public static int getHeight(float percent) {
		return (int) ((Hieght * percent) / 100f);
	}

    /**
     * These paths are built once, when the class loads, from the external storage root. Several of
     * the fields below resolve to the same hidden image or video folder.
     */
    public static String RECOVER_PATH = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/";

    public static String PRIVATE_Video_PATH = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/video/";

    public static String PRIVATE__PATH = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/image/";

    public static String APP_FOLDER = Environment.getExternalStorageDirectory()
            + File.separator + "PhotoGallery" + "/";

    public static String SDCARD_PATH_IMAGE = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/image/";

    public static String SDCARD_PATH_VIDEO = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/video/";

   public static String SDCARD_PATH_HIDE_IMAGE = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/image/";

    public static String PRIVATE_IMAGE_PATH = Environment
            .getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1/image/";


    /**
     * The caller appends an email address after the trailing query parameter.
     */
    public static String serverURL = "http://forgot-password.example/GameWebServices/ForgotPassword/SendForgotEmailPassword.php?email=";

}
