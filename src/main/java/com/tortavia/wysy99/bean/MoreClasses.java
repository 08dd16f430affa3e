/*
 * Holds one category: its id, picture address and type name as strings, and an int height.
 */
package com.tortavia.wysy99.bean;

/** A category of the more-categories grid. */
public class MoreClasses {

    private String id;
    private String imgurl;
    private String typename;
    /**
     * Unlike the other fields this is an int, and it is 0 when never set.
     */
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
