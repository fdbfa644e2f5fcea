/*
 * Collects what one share sends: the text body, the title, the link the share points to, the link
 * behind the title and the image link. There is no constructor, so each field stays null until its
 * setter runs. A share built without setImageUrl, for example, keeps imageUrl null.
 */
package com.prirotix.bean;

/**
 * What a share carries: text, title, link, title link and image.
 */
public class ShareModel {
    private String text;
    private String title;
    private String url;
    private String titleUrl;
    private String imageUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
