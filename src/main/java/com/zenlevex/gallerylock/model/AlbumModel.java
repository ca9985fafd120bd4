package com.zenlevex.gallerylock.model;

import java.util.ArrayList;

/**
 * One media bucket shown as an album: its folder, cover and the paths of its files.
 */
public class AlbumModel {
    public String bucket_id;
    public String foldername;
    public String coverThumb;
    public String folderPath;
    public String id;
    /**
     * Starts empty, so readers need no null check unless it is reassigned. isSelected is false
     * until set.
     */
    public ArrayList<String> pathlist = new ArrayList<>();
    public boolean isSelected;

    public String getFoldername() {
        return foldername;
    }

    public String getCoverThumb() {
        return coverThumb;
    }
}
