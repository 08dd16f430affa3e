/*
 * Read-only holder for one note. Every value, counts and flags included, is a String or String
 * array with a getter and no setter, so readers parse numbers such as zan themselves and must
 * expect null.
 */
package com.tortavia.wysy99.gsonbean.sortnote;

/** A note in the site's answer. */
public class SortNoteInfo {

    private String id;
    private String title;
    private String content;
    private String[] images;
    private String zan;
    private String shoucang;
    private String ontime;
    private String iszan;
    private String uid;
    private String logo;
    private String username;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored array itself, so writes to it change this object.
     */
    public String[] getImages() {
        return images;
    }

    public String getZan() {
        return zan;
    }

    public String getShoucang() {
        return shoucang;
    }

    public String getOntime() {
        return ontime;
    }

    public String getIszan() {
        return iszan;
    }

    public String getUid() {
        return uid;
    }

    public String getLogo() {
        return logo;
    }

    public String getUsername() {
        return username;
    }
}
