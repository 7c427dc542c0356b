// Stand-in for the PictureSelector 2.x library (not served by any registry), written for this project's build and tests.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file: its path, the path of its compressed copy, and its MIME type. */
public class LocalMedia implements Serializable {

    private final String path;
    private final String pictureType;
    private String compressPath;

    /** A picked file; its MIME type is guessed from the file name's extension. */
    public LocalMedia(String path) {
        this.path = path;
        this.pictureType = guessType(path);
    }

    private static String guessType(String path) {
        String lower = path == null ? "" : path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }
}
