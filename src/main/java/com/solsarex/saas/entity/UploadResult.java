package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * One uploaded image: path is the server path, url the full address, ylMediaId and xwFildId the ids
 * that the payment channels gave the image when it was forwarded to them.
 */
public class UploadResult implements Serializable {
    private String path;
    private String url;
    private String ylMediaId;
    private String xwFildId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYlMediaId() {
        return ylMediaId;
    }

    public void setYlMediaId(String ylMediaId) {
        this.ylMediaId = ylMediaId;
    }

    public String getXwFildId() {
        return xwFildId;
    }

    public void setXwFildId(String xwFildId) {
        this.xwFildId = xwFildId;
    }
}
