/*
 * Holds one card of NoteAdapter: picture and logo addresses, text fields, a card height and the
 * like state and count.
 */
package com.tortavia.wysy99.bean;

/** A local note of NoteActivity. */
public class NoteData {

    private String icon;
    private String content;
    private String nick;
    private String time;
    private String logo;
    /**
     * NoteAdapter writes this into the picture's layout height, so it is in pixels.
     */
    private int height;
    /**
     * NoteAdapter compares this with "1" to pick the liked color; any other value shows grey.
     */
    private String isZan;
    /**
     * Shown as the like label's text without formatting.
     */
    private String zan;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
