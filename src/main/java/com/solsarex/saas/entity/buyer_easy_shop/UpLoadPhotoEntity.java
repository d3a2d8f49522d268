package com.solsarex.saas.entity.buyer_easy_shop;

import java.io.Serializable;

/**
 * A photo of a shelved goods item: on the server (a URL) or a local file still to upload.
 */
public class UpLoadPhotoEntity implements Serializable {
    /** Name of the image on the server; empty until a local file is uploaded. */
    private String photoName;
    /** What the banner loads: a URL or "file://" + local path. */
    private String photoPath;
    /** A URL for server images, else the local file path to upload. */
    private String photoAbsolutePath;

    public UpLoadPhotoEntity(String photoName, String photoPath, String photoAbsolutePath) {
        this.photoName = photoName;
        this.photoPath = photoPath;
        this.photoAbsolutePath = photoAbsolutePath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoAbsolutePath() {
        return photoAbsolutePath;
    }

    public void setPhotoAbsolutePath(String photoAbsolutePath) {
        this.photoAbsolutePath = photoAbsolutePath;
    }
}
