/*
 * Plain holder for one advert as six strings (id, name, image URL, link, place and is_open),
 * filled by setters or parsing with no checks or conversion.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * An advert (banner) and, for the annual report check, whether it is open.
 */
public class AdvertEntity implements Serializable {
    private String id;
    private String name;
    private String img_url;
    private String link;
    private String place;
    /**
     * A string, so the open test is a text comparison; it is null when the answer leaves it out,
     * which a caller must handle before calling equals on it.
     */
    private String is_open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
