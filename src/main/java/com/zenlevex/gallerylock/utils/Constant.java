/*
 * Holds app-wide constants: integer codes for permission requests and fetch progress, plus string
 * keys whose values mostly repeat their field names.
 */
package com.zenlevex.gallerylock.utils;

public class Constant {

    /**
     * Not final, so any code can reassign it; the value contains a space, so matches must use this
     * constant rather than a retyped string.
     */
    public static String SELECTED_IMAGE = "selected _image";


    /**
     * The 1000-range permission codes never collide with the 2000-range fetch codes, so one switch
     * can tell them apart.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_GRANTED = 1001;

    public final static int FETCH_STARTED = 2001;
    public final static int FETCH_COMPLETED = 2002;
    public final static int ERROR = 2005;


    /**
     * Some values differ in case from their field names, such as "questionanswer", so lookups
     * should use these constants.
     */
    public static final String email = "email";
    public static final String question = "question";
    public static final String questionAnswer = "questionanswer";
    public static final String useMasterPassword = "useMasterPassword";
    public static final String masterPassword = "masterPassword";
    public static final String newPassword = "newPassword";
    public static final String tempPassword = "tempPassword";
    public static final String reenterpassword = "reenterpassword";
    public static final String oldPath = "oldPath";
    public static final String currentPath = "currentPath";
    public static final String folderPath = "folderPath";
    public static final String currentPassword = "currentPassword";


    public static final String IS_FINISH = "isfinish";

    public static final String fileName = "fileName";
    public static final String albumPath = "albumPath";
    public static final String folderName = "folderName";


    public static final String activityname = "activityname";
    public static final String isLockStatus = "isLockStatus";
    public static final String imagePath = "imagePath";
    public static final String storeJsonArray = "storeJsonArray";
    public static final String totalimage = "totalimage";
    public static final String albumType = "albumType";
    public static final String arrayType = "arrayType";
    public static final String oneTimeRecover = "oneTimeRecover";
    /**
     * The value repeats the field's spelling exactly.
     */
    public static final String currenrtPosition = "currenrtPosition";

}
