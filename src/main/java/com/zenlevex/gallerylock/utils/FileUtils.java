/*
 * Thin wrappers over Apache Commons IO and Android's Formatter for copying files, reading
 * extensions and formatting sizes.
 */
package com.zenlevex.gallerylock.utils;

import android.content.Context;
import android.text.format.Formatter;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Copies source to target, creating target's folder, and returns the copy.
     */
    public static File copyFile(File source, File target) throws IOException {
        // Any failure reaches the caller as an IOException.
        org.apache.commons.io.FileUtils.copyFile(source, target);
        return target;
    }

    public static String getExtension(String path) {
        // Returns the text after the last dot of the file name, or nothing when the name has no
        // dot.
        return FilenameUtils.getExtension(path);
    }

    public static String getExtension(File file) {
        return getExtension(file.getName());
    }

    public static String convertToHumanReadableSize(Context context, long size) {
        // The unit base and wording follow the platform and the locale of the given context.
        return Formatter.formatFileSize(context, size);
    }
}
