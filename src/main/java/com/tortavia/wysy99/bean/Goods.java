/*
 * Holds one goods entry as plain strings: picture address, name, both prices and id.
 */
package com.tortavia.wysy99.bean;

/** A recommended goods item of the home page. */
public class Goods {

    private String image;
    private String name;
    /**
     * Both prices are strings, so any formatting or comparison is up to the code that displays
     * them.
     */
    private String original_price;
    private String now_price;
    private String id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
