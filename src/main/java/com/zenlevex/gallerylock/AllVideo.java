package com.zenlevex.gallerylock;

import android.provider.MediaStore;

/**
 * Fills a new video album: Video's add dialog puts the folder in AdCodeKeyLocker.albumPath,
 * and Done moves the picked videos there, as AllImage does for images.
 */
public class AllVideo extends AllImage {

    /**
     * Set in the constructor, before onCreate, so the AllImage query, hint and inserts all use
     * video values.
     */
    public AllVideo() {
        this.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        this.mimeType = "video/*";
        this.mediaWord = "Video";
    }
}
