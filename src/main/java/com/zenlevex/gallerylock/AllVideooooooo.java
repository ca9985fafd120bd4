package com.zenlevex.gallerylock;

import android.provider.MediaStore;

/**
 * Fills a new video album: Video's add dialog puts the folder in AdCodeKeyLockerrrrrrrrrr.albumPath,
 * and Done moves the picked videos there, as AllImageeeeee does for images.
 */
public class AllVideooooooo extends AllImageeeeee {

    public AllVideooooooo() {
        this.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        this.mimeType = "video/*";
        this.mediaWord = "Video";
    }
}
