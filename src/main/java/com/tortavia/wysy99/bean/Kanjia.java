package com.tortavia.wysy99.bean;

/** A bargain item of the home carousel: its picture and its page. */
public class Kanjia {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return pic;
    }
}
