/*
 * A Serializable value holder with six private String fields. Each field is read and written only
 * through its own getter and setter pair, with no checks, defaults or derived values. An unset
 * field reads as null, and the review status and ID number are plain text that the class never
 * validates.
 */
package com.tortavia.wysy99.bean;

import java.io.Serializable;

/** The user's real-name data: ID number, the three ID pictures, review status and name. */
public class RealInfo implements Serializable {

    private String sfz;
    private String pic_up;
    private String pic_down;
    private String pic_hold;
    private String dstatus;
    private String name;

    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public String getPic_up() {
        return pic_up;
    }

    public void setPic_up(String pic_up) {
        this.pic_up = pic_up;
    }

    public String getPic_down() {
        return pic_down;
    }

    public void setPic_down(String pic_down) {
        this.pic_down = pic_down;
    }

    public String getPic_hold() {
        return pic_hold;
    }

    public void setPic_hold(String pic_hold) {
        this.pic_hold = pic_hold;
    }

    public String getDstatus() {
        return dstatus;
    }

    public void setDstatus(String dstatus) {
        this.dstatus = dstatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
