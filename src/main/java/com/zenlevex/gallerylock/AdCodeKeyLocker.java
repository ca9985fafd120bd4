package com.zenlevex.gallerylock;

/**
 * Values handed from one screen to the next: the album that was opened, the new album's folder and
 * the image or video that the viewer starts at.
 */
public class AdCodeKeyLocker {
    /**
     * Static and never saved: after the process dies these are null or 0 again, and readers must
     * cope.
     */
    public static String bucket_id;
    public static String foldername;
    public static String albumPath;
    public static String imagePath;
    public static String arrayType;
    public static String activityname;
    public static int totalimage;
    public static int currenrtPosition;
}
