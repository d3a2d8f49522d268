/*
 * Groups the five strings a share needs into one serializable object, each read and written
 * through its own accessor. None is checked or filled in here, so any of them can be null.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * What to share on a platform (WeChat, moments, QQ, QZone): title, text, link and image.
 */
public class ShareInfoVo implements Serializable {
    private String platformName;
    private String title;
    private String content;
    /**
     * url and imgUrl are stored as given, with no check of their form.
     */
    private String url;
    private String imgUrl;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
