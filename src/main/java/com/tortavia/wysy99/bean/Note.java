/*
 * Holds one note's text, pictures, counts and author as plain fields. It implements Serializable
 * so a whole Note can travel in an intent extra, as NotedetailsActivity reads it under "notekey".
 */
package com.tortavia.wysy99.bean;

import java.io.Serializable;

/** A note of a category, passed to the note details screen. */
public class Note implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * NotedetailsActivity adds one picture view per entry, in array order.
     */
    private String[] images;
    /**
     * Kept as text and inserted into the screens_zan format string as it is.
     */
    private String zan;
    private String shoucang;
    /**
     * A decimal string that NotedetailsActivity parses and multiplies by 1000 before formatting it
     * as a time.
     */
    private String ontime;
    private String iszan;
    private String uid;
    private String logo;
    private String username;
    /**
     * The one non-string field; 0 unless set.
     */
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public void setShoucang(String shoucang) {
        this.shoucang = shoucang;
    }

    public String getOntime() {
        return ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public String getIszan() {
        return iszan;
    }

    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
