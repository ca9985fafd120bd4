package com.zenlevex.gallerylock.model;

/**
 * A file to recover; HideVideo only declares a field of this type.
 */
public class RecoverImageModel {
}
