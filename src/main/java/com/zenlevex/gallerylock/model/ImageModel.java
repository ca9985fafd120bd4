/*
 * Carries one media entry as public fields. A directory entry also holds its children in subFile,
 * which starts as an empty list.
 */
package com.zenlevex.gallerylock.model;

import java.util.ArrayList;

/**
 * One image or video file, or a folder of them (isDirectory, with its files in subFile).
 */
public class ImageModel {
    public long id;
    public String name;
    public String path;
    public String oldpath;
    public String directory;
    public String folderName;
    public String folderPath;
    public boolean isDirectory;
    public boolean isSelected;
    private ArrayList<ImageModel> subFile = new ArrayList<>();

    public ImageModel() {
    }

    /**
     * This constructor leaves folderName, folderPath and isDirectory at their defaults, and
     * subFile empty.
     */
    public ImageModel(long id, String name, String path, String oldpath, String directory, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.oldpath = oldpath;
        this.directory = directory;
        this.isSelected = isSelected;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ArrayList<ImageModel> getSubFile() {
        return subFile;
    }

    /**
     * Stores the given list itself, so later changes made through either reference affect both.
     */
    public void setSubFile(ArrayList<ImageModel> subFile) {
        this.subFile = subFile;
    }
}
