package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * An image picked for upload or read back from an order. filename and url are what the server
 * knows (url being relative); path is what the image views load (the local file before upload, the
 * url afterwards); localPath is the picked local file, empty for images that came from the server.
 */
public class UploadImageEntity implements Serializable {
    private String filename;
    private String url;
    private String path;
    private String localPath;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
