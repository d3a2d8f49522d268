package com.solsarex.saas.entity;

/**
 * What to share of an order or bill: the server's title, summary, link, image and share id,
 * image_base64 as the card picture for the mini program; the share dialogs fill content and
 * platformName (the ShareSDK platform) before passing it to ShareUtil. sell_to_customer_open and
 * custom_check_share_type "1" share to the buyers' mini program.
 */
public class ShareOwedOrder {
    private String share_id;
    private String title;
    private String summary;
    private String content;
    private String url;
    private String img_url;
    private String image_base64;
    private String platformName;
    private String sell_to_customer_open;
    private String custom_check_share_type;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImage_base64() {
        return image_base64;
    }

    public void setImage_base64(String image_base64) {
        this.image_base64 = image_base64;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getSell_to_customer_open() {
        return sell_to_customer_open;
    }

    public void setSell_to_customer_open(String sell_to_customer_open) {
        this.sell_to_customer_open = sell_to_customer_open;
    }

    public String getCustom_check_share_type() {
        return custom_check_share_type;
    }

    public void setCustom_check_share_type(String custom_check_share_type) {
        this.custom_check_share_type = custom_check_share_type;
    }
}
