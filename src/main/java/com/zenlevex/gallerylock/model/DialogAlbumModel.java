package com.zenlevex.gallerylock.model;

import java.util.ArrayList;

/**
 * An album offered as a target in the move/copy dialog.
 */
public class DialogAlbumModel {
    /**
     * Same fields as AlbumModel without isSelected; pathlist starts empty.
     */
    public String bucket_id;
    public String foldername;
    public String coverThumb;
    public String folderPath;
    public String id;
    public ArrayList<String> pathlist = new ArrayList<>();
}
